package com.zalrovia.renqingzb.widgets.listview;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Adapter wrapper that passes every SectionIndexer call through to the wrapped adapter.
 */
class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

    /** The delegate that is used to implement the SectionIndexer-interface. */
    SectionIndexer mSectionIndexerDelegate;

    /**
     * Initializes a new SectionIndexerAdapterWrapper with the specified adapter
     * delegate.
     * 
     * @param context
     *            the Context
     * @param delegate
     *            the adapter
     */
    SectionIndexerAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        super(context, delegate);
        // The cast throws ClassCastException unless the delegate also implements SectionIndexer.
        mSectionIndexerDelegate = (SectionIndexer) delegate;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Positions are passed through unchanged.
        return mSectionIndexerDelegate.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionIndexerDelegate.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return mSectionIndexerDelegate.getSections();
    }
}
