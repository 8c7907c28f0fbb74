/*
 * Every method passes the same call to mDelegate and returns its answer unchanged, so the wrapper
 * keeps no state of its own. It exists so one object can be handed to
 * StickyListHeadersListView.setAdapter as both the app's adapter interface and the library's.
 */
package com.zalrovia.renqingzb.widgets.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Hands the app's StickyListHeadersAdapter to the list library (se.emilsjolander
 * stickylistheaders) under the library's adapter type. Every call, the data-set observers
 * included, goes to the wrapped adapter, so its notifyDataSetChanged reaches the list.
 */
class AdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter,
        se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    /**
     * Set once in the constructor; StickyListHeadersListView.setAdapter only builds a wrapper for
     * a non-null adapter.
     */
    final StickyListHeadersAdapter mDelegate;

    /**
     * The context is not kept.
     */
    AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        mDelegate = delegate;
    }

    @Override
    public long getHeaderId(int position) {
        return mDelegate.getHeaderId(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return mDelegate.getHeaderView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mDelegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDelegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDelegate.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mDelegate.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return mDelegate.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mDelegate.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDelegate.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mDelegate.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDelegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDelegate.isEnabled(position);
    }

    /**
     * Observers go to the delegate rather than to BaseAdapter's own list, so the delegate's
     * notifyDataSetChanged reaches the list view; calling notifyDataSetChanged on the wrapper
     * itself would notify no one, as nothing registers here.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDelegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDelegate.unregisterDataSetObserver(observer);
    }
}
