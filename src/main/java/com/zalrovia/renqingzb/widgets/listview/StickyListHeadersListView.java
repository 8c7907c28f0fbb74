package com.zalrovia.renqingzb.widgets.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SectionIndexer;

/**
 * The list with sticky section headers, from the stickylistheaders library, taking the app's
 * own StickyListHeadersAdapter. An adapter that is also a SectionIndexer keeps its sections.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
        } else if (adapter instanceof SectionIndexer) {
            super.setAdapter(new SectionIndexerAdapterWrapper(getContext(), adapter));
        } else {
            super.setAdapter(new AdapterWrapper(getContext(), adapter));
        }
    }
}
