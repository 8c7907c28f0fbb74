// Stand-in for the XPopup library (com.lxj.xpopup): the list popup that asAttachList returns.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A PopupWindow listing the options (no icons: the app passes none); choosing one dismisses it
 * and reports the choice.
 */
public class AttachListPopup {
    private final Context context;
    private final View anchor;
    private final float touchX, touchY;
    private final int maxWidth;
    private final String[] data;
    private final OnSelectListener listener;
    private PopupWindow window;

    AttachListPopup(Context context, View anchor, float touchX, float touchY, int maxWidth,
                    String[] data, OnSelectListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.touchX = touchX;
        this.touchY = touchY;
        this.maxWidth = maxWidth;
        this.data = data;
        this.listener = listener;
    }

    public AttachListPopup show() {
        View parent = anchor;
        if (parent.getWindowToken() == null) {
            return this;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        bg.setStroke(Math.max(1, (int) density), Color.parseColor("#DDDDDD"));
        list.setBackground(bg);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER_VERTICAL);
            int ph = (int) (8 * density), pv = (int) (10 * density);
            item.setPadding(ph, pv, ph, pv);
            item.setMaxWidth(maxWidth);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting the choice, while XPopup's attach list calls
                    // onSelect first and dismisses afterwards.
                    window.dismiss();
                    listener.onSelect(position, data[position]);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = Math.min(list.getMeasuredWidth(), maxWidth);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        int height = list.getMeasuredHeight();

        // A plain PopupWindow with no animation and no shaded backdrop, unlike XPopup, whose
        // popups by default shade the screen behind them.
        window = new PopupWindow(list, width, height, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new GradientDrawable());

        // Opens at the touch point (or the anchor's centre), kept on screen.
        int[] loc = new int[2];
        parent.getLocationOnScreen(loc);
        int x = loc[0] + (int) (touchX >= 0 ? touchX : parent.getWidth() / 2f);
        int y = loc[1] + (int) (touchY >= 0 ? touchY : parent.getHeight() / 2f);
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        int screenH = context.getResources().getDisplayMetrics().heightPixels;
        if (x + width > screenW) {
            x = Math.max(0, x - width);
        }
        if (y + height > screenH) {
            y = Math.max(0, y - height);
        }
        window.showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        return this;
    }
}
