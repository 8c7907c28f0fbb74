// Stand-in for the XPopup library (com.lxj.xpopup): the builder chain the app uses.
package com.lxj.xpopup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private int maxWidth;
        private View watchView;
        // Last touch point on watchView, in the view's own coordinates; the popup opens there.
        private float touchX = -1, touchY = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /** Caps the popup's width, in pixels. */
        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** Anchors popups to this view, at the point where it was last touched. */
        @SuppressLint("ClickableViewAccessibility")
        public Builder watchView(View view) {
            this.watchView = view;
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchX = event.getX();
                        touchY = event.getY();
                    }
                    // Never consumes: clicks and long clicks of the view go on as before.
                    return false;
                }
            });
            return this;
        }

        /** A list of options shown beside the watched view; the app passes no icons (null). */
        public AttachListPopup asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return new AttachListPopup(context, watchView, touchX, touchY, maxWidth, data, listener);
        }
    }
}
