/*
 * Plain holder for one hot word. Three fields have setters; imageLink is set only through direct
 * field access.
 */
package com.common.push;

public class Hotword {
	public String keyword;
	public String description;
	public String link;
	public String imageLink;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
