/*
 * Supplies gallery cells from an in-memory list of bitmaps, one ImageView per bitmap, in the order
 * they were added. Bitmaps are appended through addBitmap and read back by position, and the list
 * only grows, so a position stays valid once it exists.
 */
package com.common.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.common.toolkit.DisplayUtils;

import java.util.ArrayList;

public class BitmapGalleryAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Bitmap> bitmaps;
	
	public BitmapGalleryAdapter(Context context) {
		this.context = context;
		bitmaps = new ArrayList<Bitmap>();
	}
	
	public Bitmap getBitmap(int position) {
		return bitmaps.get(position);
	}
	
	/**
	 * Appends without notifying anyone, so the owner has to call notifyDataSetChanged before the
	 * gallery shows the new bitmap.
	 */
	public void addBitmap(Bitmap screenshot) {
		bitmaps.add(screenshot);
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return getBitmap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built on every call, ignoring convertView, and sized to 223 by 368 dip
		// converted to pixels.
		ImageView view = new ImageView(context);
		view.setImageBitmap(bitmaps.get(position));
		view.setLayoutParams(new Gallery.LayoutParams(
			(int) DisplayUtils.dipToPixels(context, 223),
			(int) DisplayUtils.dipToPixels(context, 368)));
		return view;
	}

}
