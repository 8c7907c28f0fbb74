/*
 * Builds and shows styled wheel-picker dialogs from the cn.qqtheme library: a full date picker, a
 * year-month picker and single-column option pickers. Every picker goes through initPickerStyle
 * first, so all dialogs share colours, padding and divider style before their own settings are
 * applied. The pickers are built from context cast to Activity, so callers must pass an Activity
 * or a ClassCastException is thrown. Selections reach the caller through the library listener
 * passed in; a null listener still shows the dialog but reports nothing.
 */
package com.zalrovia.renqingzb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;
import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.zalrovia.renqingzb.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerUtils {


    /**
     * A public, process-wide mutable list that starts empty; any caller can read or fill it.
     */
    public static List<Province> mProvinceData = new ArrayList<>();


    /**
     * Applies the shared look: a 40-unit title bar, black wheel text, grey lines and pressed text,
     * and a submit colour from Constants.COLOR_RED_MAIN. That constant must be a colour string
     * Color.parseColor accepts, or it throws. Null pickers are ignored.
     */
    public static void initPickerStyle(WheelPicker picker)
    {

        if (picker == null) {
            return;
        }
        String pubColor = Constants.COLOR_RED_MAIN;
        picker.setTopHeight(40);
        picker.setContentPadding(10, 3);
        picker.setTopLineColor(Color.parseColor("#A3A3A8"));
        picker.setTextColor(Color.parseColor("#000000"));
        picker.setLabelTextColor(Color.parseColor("#000000"));
        picker.setSubmitTextColor(Color.parseColor(pubColor));
        picker.setPressedTextColor(Color.parseColor("#A3A3A8"));
        picker.setCancelTextColor(Color.parseColor("#151721"));
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(Color.parseColor("#A3A3A8"));
        config.setRatio(0.3f);
        picker.setDividerConfig(config);
    }


    /**
     * Uses the current time, so the date wheel opens on today.
     */
    public static void onYearMonthDayPicker(final Context context, final DatePicker.OnYearMonthDayPickListener onYearMonthDayPickListener) {
        onYearMonthDayPicker(context, onYearMonthDayPickListener, System.currentTimeMillis());
    }

    public static void onYearMonthDayPicker(final Context context, final DatePicker.OnYearMonthDayPickListener onYearMonthDayPickListener, final long currentTime) {
        // The cast fails with ClassCastException for a non-Activity context, such as the
        // application context.
        DatePicker picker = new DatePicker((Activity) context);
        initPickerStyle(picker);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ScreenUtil.dip2px(10));
        // Dates from 2000-01-01 through 2049-12-31 can be selected.
        picker.setRangeEnd(2049, 12, 31);
        picker.setRangeStart(2000, 1, 1);
        long timeMillis = currentTime;
        // Any time of zero or less falls back to now; a call with currentTime 0 opens on today,
        // not on 1970.
        if (timeMillis <= 0) {
            timeMillis = System.currentTimeMillis();
        }
        // The wheels open on the year, month and day that TimeUtil extracts from timeMillis.
        picker.setSelectedItem(TimeUtil.getYear(timeMillis), TimeUtil.getMonth(timeMillis), TimeUtil.getDay(timeMillis));
        picker.setResetWhileWheel(false);

        // Without a listener the picker can still be scrolled and dismissed, but the choice goes
        // nowhere.
        if (onYearMonthDayPickListener != null) {
            picker.setOnDatePickListener(onYearMonthDayPickListener);
        }

        picker.show();
    }


    /**
     * Callback used by the six-argument onOptionPicker, fired after its cancel button dismisses
     * the dialog.
     */
    public interface OnOptionPickerListener
    {
        void onCancel();
    }

    public static void onYearMonthPicker(final Context context, final DatePicker.OnYearMonthPickListener onYearMonthPickListener)
    {
        // YEAR_MONTH mode shows only year and month wheels, ranging from 1900-01 to 2100-12 and
        // opening on the current month. Unlike the other pickers, this one does not set
        // cancel-on-outside-touch.
        final DatePicker picker = new DatePicker((Activity) context, DateTimePicker.YEAR_MONTH);
        initPickerStyle(picker);
        picker.setRangeStart(1900, 1, 1);//开始范围
        picker.setRangeEnd(2100, 12, 31);//结束范围
        picker.setContentPadding(20, 0);
        picker.setSelectedItem(TimeUtil.getYear(System.currentTimeMillis()), TimeUtil.getMonth(System.currentTimeMillis()));//将选定的时间显示为默认值

        if (onYearMonthPickListener != null) {
            picker.setOnDatePickListener(onYearMonthPickListener);
        }
        picker.show();

    }

    /**
     * Uses the default cancel and submit labels "取消" and "确定", and has no cancel callback.
     */
    public static void onOptionPicker(final Context context, String[] items,  OnOptionPickListener onOptionPickListener)
    {
        onOptionPicker(context, items, "取消", "确定", onOptionPickListener);
    }

    public static void onOptionPicker(final Context context, String[] items, String cancel, String submit,  OnOptionPickListener onOptionPickListener) {
        onOptionPicker(context, items, cancel, submit, onOptionPickListener, null);

    }
    /**
     * The list opens on the first item, does not wrap around, has a divider ratio of 0 and uses
     * the caller's button labels.
     */
    public static void onOptionPicker(final Context context, String[] items, String cancel, String submit,  OnOptionPickListener onOptionPickListener,  OnOptionPickerListener onOptionPickerListener) {
        final OptionPicker picker = new OptionPicker((Activity) context, items);
        initPickerStyle(picker);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(0);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setCancelText(cancel);
        picker.setSubmitText(submit);
        if (onOptionPickListener != null) {
            picker.setOnOptionPickListener(onOptionPickListener);
        }

        picker.show();

        // The cancel button is looked up after show(), and the null check skips the override if it
        // is absent. The new listener replaces the library's own click handling, so it must call
        // dismiss() itself before notifying onCancel.
        if (picker.getCancelButton() != null) {
            picker.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.dismiss();
                    if (onOptionPickerListener != null) {
                        onOptionPickerListener.onCancel();

                    }
                }
            });
        }
    }

    public static void onConstellationPicker(final Context context, String[] items, String item, OnOptionPickListener onOptionPickListener)
    {
        // Null context, null items or an empty array returns without showing anything.
        if(context == null  ||  items == null  ||  items.length == 0){
            return;
        }
        OptionPicker picker = new OptionPicker((Activity)context, items);
        initPickerStyle(picker);
        picker.setCycleDisable(true);
        // An empty or null item opens on the first entry; otherwise the wheel is positioned on the
        // entry matching item by value.
        if (TextUtils.isEmpty(item)) {
            picker.setSelectedIndex(0);
        }else {
            picker.setSelectedItem(item);
        }
        picker.setCanceledOnTouchOutside(true);
        if (onOptionPickListener != null) {
            picker.setOnOptionPickListener(onOptionPickListener);
        }
        picker.show();
    }




}
