/*
 * Growable list of Hotword entries. addItem appends, keeping order and duplicates.
 */
package com.common.push;

import java.util.ArrayList;
import java.util.List;

public class HotwordList {
	public List<Hotword> items = new ArrayList<Hotword>();

	public void addItem(Hotword hot) {
		items.add(hot);
	}
}
