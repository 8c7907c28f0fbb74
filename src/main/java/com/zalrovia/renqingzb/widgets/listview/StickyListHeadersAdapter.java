package com.zalrovia.renqingzb.widgets.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * An adapter should at least always return a stable header ID.
	 * 
	 * @param position
	 *            the item's position
	 * @return the header ID of the item at the specified position
	 */
	public long getHeaderId(int position);

	/**
	 * Builds the header view for the item at position, as getView does for items.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
