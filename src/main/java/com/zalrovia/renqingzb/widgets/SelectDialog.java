/*
 * Builds a bottom action sheet from dialog_select entirely in the constructor. The two-argument
 * constructor forwards with a null title, which hides the title row. An ArrayAdapter shows the
 * items one per row, and the list height is capped so long lists scroll. The window is pinned to
 * the bottom edge at full display width. The cancel row and every item tap dismiss the sheet, but
 * only an item tap reaches the listener.
 */
package com.zalrovia.renqingzb.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.utils.ScreenUtil;

import java.util.List;

/**
 * Bottom action sheet: an optional title, one row per item and a cancel row. Tapping an item
 * closes the sheet and reports the item's index in the given list as position.
 */
public class SelectDialog extends Dialog {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, SelectDialogListener listener, List<String> items) {
        this(activity, listener, items, null);
    }

    public SelectDialog(Activity activity, final SelectDialogListener listener, List<String> items, String title) {
        super(activity, R.style.dialog_default_style);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_select);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_dialog_select, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the listener runs, and a null listener still
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        // Tall lists scroll inside at most 60% of the screen; rows are 50dp (item_dialog_select)
        // with a 1px divider.
        int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.6f);
        // Example: if dip2px(50) gives 150 px, 4 items need 4 × 151 = 604 px, which fits under a
        // 1152 px cap on a 1920 px tall display. 10 items need 1510 px, so they are held to 1152
        // px and scroll. Null or empty items give a height of 0.
        int rowHeight = ScreenUtil.dip2px(50);
        int listHeight = items == null ? 0 : items.size() * (rowHeight + 1);
        // This overrides the height from the layout file in place, and the list picks it up when
        // it is first laid out.
        listView.getLayoutParams().height = Math.min(listHeight, maxHeight);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Taking the full display width together with bottom gravity makes the sheet span edge
            // to edge.
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
