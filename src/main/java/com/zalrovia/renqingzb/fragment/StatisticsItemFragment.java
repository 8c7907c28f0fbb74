/*
 * Shows a horizontal bar chart of given versus received amounts, either per year or per relation,
 * depending on the type argument set by getInstance. initContent reads the type, loads fonts,
 * applies base chart settings so the no-data text shows, and starts the request in getData. A
 * successful response flows through setData, which broadcasts it on EventBus and, when it has
 * rows, configures both axes and hands the rows to setChartData. setChartData builds or refreshes
 * two data sets at fixed indices and groups their bars so each row fills one unit of the X axis.
 * The groups field is set in setData before setXAxis runs, because that axis is bounded by it.
 */
package com.zalrovia.renqingzb.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.StatisticsEntity;
import com.zalrovia.renqingzb.entity.StatisticsItemEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.widgets.RelationXAxisFormatter;
import com.zalrovia.renqingzb.widgets.StaticsYAxisFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class StatisticsItemFragment extends BaseFragment {

    @BindView(R.id.hbar)
    HorizontalBarChart mHbar;

    /**
     * Chart mode read from the arguments: 0 groups by year with date labels, 1 groups by relation
     * with relation names, and getData sends no request for any other value.
     */
    private int mType = 0;

    private Typeface boldType;
    private Typeface regularType;

    /**
     * Row count of the last non-empty response; setXAxis uses it as the axis maximum so each group
     * of bars gets one unit of room.
     */
    private int groups = 0;
    /**
     * Number of left-axis labels, applied exactly through setLabelCount in setYAxis.
     */
    private int DEFAULT_DATA_NUM = 6;


    /**
     * Stores the type in the arguments bundle so it survives fragment re-creation; initContent
     * reads it back, falling back to 0.
     */
    public static StatisticsItemFragment getInstance(int type) {
        StatisticsItemFragment fragment = new StatisticsItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent() {
        super.initContent();

        if (getArguments() != null) {
            mType = getArguments().getInt("type", 0);
        }

        // Both typefaces must be loaded before setXAxis, setYAxis and setChartData run, since
        // those apply them to labels and values.
        boldType = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Bold.ttf");
        regularType = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Semibold.ttf");

        // Applied before any data arrives so the chart shows its no-data text while the request is
        // pending.
        setChartProperties();
        getData();
    }

    private void setData(StatisticsEntity entity) {

        // Posted before the emptiness check, so event listeners receive the entity even when it is
        // null or has no rows.
        EventBus.getDefault().post(new MsgEvent<>(21, "", entity));

        // An empty or incomplete response leaves the chart unchanged once the event has been sent.
        if (entity == null || entity.getSummary() == null || entity.getList() == null || entity.getList().size() == 0) {
            return;
        }

        groups = entity.getList().size();

        // Re-running the base settings repeats the animateY call, so the Y animation plays over
        // the newly loaded bars.
        setChartProperties();
        setXAxis();
        setYAxis();
        setChartData(entity);

    }

    private void setChartProperties() {

        mHbar.getDescription().setEnabled(false);
        mHbar.setPinchZoom(false);
        mHbar.setDrawBarShadow(false);
        mHbar.setDrawGridBackground(false);
        mHbar.setDrawValueAboveBar(true);
        mHbar.setNoDataText("\u8fd8\u6ca1\u6709\u6765\u5f80\u8bb0\u5f55\uff0c\u5feb\u53bb\u6dfb\u52a0\u5427~");
        mHbar.setNoDataTextColor(getResources().getColor(R.color.gray_main));

        //去掉图例
        Legend l = mHbar.getLegend();
        l.setEnabled(false);

        //缩放
        mHbar.zoom(1, 1, 0, 0);

        mHbar.setFitBars(true);
        mHbar.setExtraLeftOffset(10);
        mHbar.setExtraRightOffset(25);
        mHbar.animateY(1500);

        mHbar.setScaleXEnabled(false);
        mHbar.setScaleYEnabled(true);
        mHbar.setTouchEnabled(true);
        mHbar.setDragEnabled(true);
    }

    private void setXAxis() {

        XAxis xAxis = mHbar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);//坐标轴
        xAxis.setDrawGridLines(false);
        xAxis.setXOffset(0);
        xAxis.setYOffset(0f);
        xAxis.setLabelRotationAngle(-45f);//坐标轴偏移角度
        // Centered labels sit in the middle of each one-unit group rather than at its edge, which
        // matches the groupBars layout in setChartData.
        xAxis.setCenterAxisLabels(true);
        xAxis.setTypeface(regularType);
        xAxis.setTextColor(getResources().getColor(R.color.black_main));
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);

        // Range 0 to groups: with three rows the axis spans 0 to 3, one unit per group.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(0 + groups);
    }

    private void setYAxis() {

        mHbar.getAxisLeft().setEnabled(true);
        mHbar.getAxisRight().setEnabled(false);
        YAxis yAxis = mHbar.getAxisLeft();
        // Passing true forces exactly six evenly spaced labels across the axis range.
        yAxis.setLabelCount(DEFAULT_DATA_NUM, true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisMinimum(0);
        yAxis.setXOffset(0);
        yAxis.setYOffset(10);
        yAxis.setTextSize(12f);
        yAxis.setTypeface(regularType);
        yAxis.setTextColor(getResources().getColor(R.color.black_main));

    }

    private void setBarChartLegend() {
        Legend l = mHbar.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setTypeface(boldType);
        l.setYEntrySpace(3f);
        l.setYOffset(16f);
        l.setTextSize(10);
        l.setTextColor(getResources().getColor(R.color.black_main));
    }

    private void setChartData(StatisticsEntity entity) {

        List<StatisticsItemEntity> list = entity.getList();

        if(list == null || list.size() == 0){
            return;
        }

        ArrayList<String> names = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Index i is both the X position of the row's two bars and the position of its label in
        // names.
        for(int i = 0; i < list.size(); i++){
            String giveMoney = list.get(i).getGive_money();
            String receiveMoney = list.get(i).getReceive_money();
            // An empty or null amount counts as 0; otherwise the string is parsed as a whole
            // number and widened to float, so "1500" becomes 1500f.
            float giveAmount = TextUtils.isEmpty(giveMoney) ? 0 : Long.parseLong(giveMoney);
            float receiveAmount = TextUtils.isEmpty(receiveMoney) ? 0 : Long.parseLong(receiveMoney);
            yVals1.add(new BarEntry(i, giveAmount));
            yVals2.add(new BarEntry(i, receiveAmount));
            // The label source depends on the mode; for any other type, names stays empty.
            if(mType == 0){
                names.add(list.get(i).getDate());
            }else if(mType == 1){
                names.add(list.get(i).getRel_name());
            }
        }

        StaticsYAxisFormatter formatter = new StaticsYAxisFormatter();
        // The same formatter serves both the bar values and the left-axis labels.
        formatter.setSuffix(new String[]{"", "k"});


        // Existing data is refreshed in place and depends on the order set in the else branch:
        // index 0 holds given amounts and index 1 received amounts.
        if (mHbar.getData() != null && mHbar.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mHbar.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) mHbar.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            mHbar.getData().notifyDataChanged();
            mHbar.notifyDataSetChanged();
        } else {
            // On the first load the two sets are created, colored and added with given first, so
            // later refreshes can find them by index.
            BarDataSet set2 = new BarDataSet(yVals2, "");
            set2.setColor(getResources().getColor(R.color.red_text_main));

            BarDataSet set1 = new BarDataSet(yVals1, "");
            set1.setColor(getResources().getColor(R.color.blue_main));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setDrawValues(true);
            data.setValueTextSize(10f);
            data.setValueTypeface(boldType);
            data.setValueTextColor(mContext.getResources().getColor(R.color.black_main));
            // A bar width of 0.25 works with the spacing passed to groupBars below to fit each
            // group into one axis unit.
            data.setBarWidth(0.25f);
            data.setValueFormatter(formatter);
            data.setHighlightEnabled(false);
            mHbar.setData(data);
        }


        // The label formatter is replaced on every load so labels follow the current names list.
        mHbar.getXAxis().setValueFormatter(new RelationXAxisFormatter(mType, names));

        // Group width is (0.25 + 0.05) × 2 + 0.4 = 1.0, so groupBars starting at 0 places row i in
        // the span i to i+1, matching the axis range from setXAxis.
        float groupSpace = 0.4f;
        float barSpace = 0.05f;
        mHbar.groupBars(0f, groupSpace, barSpace);

        mHbar.getAxisLeft().setValueFormatter(formatter);
        mHbar.invalidate();

    }

    private void getData() {

        Observable observable = null;

        // Both endpoints are called with an empty request body.
        HashMap<String, Object> body = new HashMap<>();
        if (mType == 0) {
            //交易往来按年份统计
            observable = RetrofitClient.getInstance().create(CommonService.class)
                    .getStatisticsByYear(body);
        } else if (mType == 1) {
            //人情往来按关系统计
            observable = RetrofitClient.getInstance().create(CommonService.class)
                    .getStatisticsByRelation(body);
        }

        // For types other than 0 and 1 nothing is sent, and the no-data text stays in place.
        if (observable == null) return;

        observable.compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<StatisticsEntity>(mContext, false, false) {
                    @Override
                    public void onResult(StatisticsEntity statisticsEntity) {
                        setData(statisticsEntity);
                    }

                    // A failure replaces the no-data text, which would tell the user there are no
                    // records.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        mHbar.setNoDataText("统计数据获取失败");
                        mHbar.invalidate();
                    }
                });
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_statistics;
    }


}
