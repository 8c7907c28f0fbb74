/*
 * Lets the user pick one day on a month calendar and returns it to the caller as seconds plus a
 * lunar string. The calendar starts from a "yyyy-MM-dd" extra, or from today. Taps on days, the
 * year-month-day wheel picker and month paging all feed selectData, which updates the solar and
 * lunar labels and mInitDate. Only the first two also replace mSelectDate, the value that is
 * returned. mInitDate therefore tracks what is shown and seeds the wheel picker, while mSelectDate
 * holds the chosen day.
 */
package com.zalrovia.renqingzb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.jaeger.library.StatusBarUtil;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.WheelPickerUtils;

import java.util.Date;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener, OnSingleChooseListener, DatePicker.OnYearMonthDayPickListener, OnPagerChangeListener {
    @BindView(R.id.iv_previous)
    ImageView mIvPrevious;
    @BindView(R.id.iv_next)
    ImageView mIvNext;
    @BindView(R.id.layout_title)
    View mLayoutTitle;
    @BindView(R.id.tv_solar)
    TextView mTvSolar;
    @BindView(R.id.tv_lunar)
    TextView mTvLunar;
    @BindView(R.id.calendar)
    CalendarView mCalendar;

    /**
     * start passes this request code to startActivityForResult, and callers match the result
     * against it.
     */
    public static int REQUEST_CODE_SELECT_TIME = 2001;
    private Date mInitDate;
    private String mInitTimeStr = "";
    private DateBean mSelectDate;

    /**
     * context must be an Activity, because the cast throws ClassCastException otherwise. time may
     * be null or empty, and then today is used.
     */
    public static void start(Context context, String time) {
        Intent intent = new Intent(context, SelectTimeActivity.class);
        intent.putExtra("day", time);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_SELECT_TIME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent() {
        initTitle(true, false, "", "选择日期", true, "选择", -1);
        String initTime = getIntent().getStringExtra("day");
        mInitDate = TimeUtil.getCurrentDate("yyyy-MM-dd");
        // Only a non-empty extra replaces today's date, and its format must be yyyy-MM-dd.
        if (!TextUtils.isEmpty(initTime)) {
            mInitDate = TimeUtil.getTimeFromString(initTime, "yyyy-MM-dd");
        }
        mInitTimeStr = TimeUtil.getStringFromTime(mInitDate, "yyyy.MM.dd");
        initOldCalendar();
        mTitleTvRight.setOnClickListener(this);
        mIvPrevious.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mCalendar.setOnSingleChooseListener(this);
        mCalendar.setOnPagerChangeListener(this);
        mLayoutTitle.setOnClickListener(this);
    }


    /**
     * Cutting mInitTimeStr at its last dot drops the day, so a yyyy.MM.dd string becomes yyyy.MM
     * for the opening month. The calendar's range is 2000.1 to 2049.12.
     */
    private void initOldCalendar() {
        //设置日历最小日期和最大日期
        mCalendar.setStartEndDate("2000.1", "2049.12");
        //设置日历默认日期
        mCalendar.setInitDate(mInitTimeStr.substring(0, mInitTimeStr.lastIndexOf(".")));
        //设置日历选中日期
        mCalendar.setSingleDate(mInitTimeStr);

        // init runs after the range and date setters so that the calendar opens on the starting
        // month with that day selected. mSelectDate is then built from mInitDate, so committing
        // without any tap returns the starting day.
        mCalendar.init();
        mSelectDate = CalendarUtil.getDateBean(TimeUtil.getYear(mInitDate.getTime()),
                TimeUtil.getMonth(mInitDate.getTime()),
                TimeUtil.getDay(mInitDate.getTime()));
        selectData(mSelectDate, true);
    }

    @Override
    public void onClick(View v) {
        // The arrows page the calendar, which triggers onPagerChanged. The commit case converts
        // mSelectDate, not the month on show, into the "second" and "lunar" extras. A tap on the
        // title opens the wheel picker at mInitDate.
        switch (v.getId()) {
            case R.id.iv_previous:
                mCalendar.lastMonth();
                break;
            case R.id.iv_next:
                mCalendar.nextMonth();
                break;
            case R.id.bar_commit_btn:
                Intent intent = new Intent();
                intent.putExtra("second", TimeUtil.dateBean2Second(mSelectDate));
                intent.putExtra("lunar", TimeUtil.dateBean2Lunar(mSelectDate));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_title:
                //年月日
                WheelPickerUtils.onYearMonthDayPicker(mContext, this, mInitDate.getTime());
                break;
        }
    }

    /**
     * select false (page change) updates the shown text and mInitDate but leaves mSelectDate,
     * so flipping months does not change the result.
     */
    private void selectData(DateBean bean, boolean select) {
        // A null bean leaves the labels and both dates unchanged.
        if (bean == null) {
            return;
        }
        if (select) {
            mSelectDate = bean;
        }
        mTvSolar.setText(bean.getSolar()[0] + "年" + bean.getSolar()[1] + "月" + bean.getSolar()[2] + "日");
        // mInitDate is parsed back from the label text, so it follows the day on show, including
        // day 1 after a page change.
        mInitDate = TimeUtil.getTimeFromString(mTvSolar.getText().toString(), "yyyy年MM月dd日");
        String[] lunar = bean.getLunar();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lunar.length; i++) {
            buffer.append(lunar[i]);
        }
        mTvLunar.setText("农历" + buffer.toString());
        Log.e("time", "choose:" + mTvSolar.getText().toString());
    }

    @Override
    public void onSingleChoose(View view, DateBean date) {
        selectData(date, true);
    }

    @Override
    public void onDatePicked(String s, String s1, String s2) {
        // The picker passes strings, so non-numeric input would throw NumberFormatException here.
        int year = Integer.parseInt(s);
        int month = Integer.parseInt(s1);
        int day = Integer.parseInt(s2);
        // The calendar is moved before the day is selected, so the page, the labels and the
        // returned date all match the picker.
        mCalendar.toSpecifyDate(year, month, day);
        DateBean bean = CalendarUtil.getDateBean(year, month, day);
        selectData(bean, true);
    }

    @Override
    public void onPagerChanged(int[] date) {
        for (int i = 0; i < date.length; i++) {
            Log.e("time", "i=" + i + " " + date[i]);
        }
        // Day 1 of the new page is shown, with date[0] as the year and date[1] as the month.
        DateBean bean = CalendarUtil.getDateBean(date[0], date[1], 1);
        selectData(bean, false);
    }
}
