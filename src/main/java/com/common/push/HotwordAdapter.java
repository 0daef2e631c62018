package com.common.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter that shows each Hotword of a list as a plain TextView of its keyword. The list is kept
 * by reference, so later changes to it appear after notifyDataSetChanged.
 */
public class HotwordAdapter extends BaseAdapter {

	private Context context;
	private List<Hotword> items;

	public HotwordAdapter(Context context, List<Hotword> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new TextView on every call; convertView is not reused.
		TextView view = new TextView(context);
		view.setText(items.get(position).keyword);
		return view;
	}

}
