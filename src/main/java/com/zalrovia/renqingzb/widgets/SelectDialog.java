package com.zalrovia.renqingzb.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;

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
        float density = activity.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (50 * density + 0.5f);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(activity);
            tvTitle.setText(title);
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(Color.parseColor("#999999"));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setBackgroundColor(Color.WHITE);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }

        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#E5E5E5")));
        listView.setDividerHeight(1);
        final int height = rowHeight;
        listView.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : null;
                if (row == null) {
                    row = new TextView(getContext());
                    row.setGravity(Gravity.CENTER);
                    row.setTextSize(16);
                    row.setTextColor(Color.parseColor("#333333"));
                    row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                row.setText(getItem(position));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        // Tall lists scroll inside at most 60% of the screen.
        int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.6f);
        int listHeight = items == null ? 0 : items.size() * (rowHeight + 1);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(listHeight, maxHeight)));

        TextView tvCancel = new TextView(activity);
        tvCancel.setText("取消");
        tvCancel.setTextSize(16);
        tvCancel.setTextColor(Color.parseColor("#333333"));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setBackgroundColor(Color.WHITE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        cancelParams.topMargin = (int) (8 * density + 0.5f);
        root.addView(tvCancel, cancelParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
