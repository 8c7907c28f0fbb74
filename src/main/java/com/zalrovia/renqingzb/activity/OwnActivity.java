/*
 * Keeps a two-tab header and a ViewPager in step. Tapping a tab sets both the header and the page,
 * and swiping reaches the same setButtonColor through onPageSelected. The current tab is marked by
 * its selected state, 16 dp text instead of 14 dp, and a visible underline.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.ViewPagerAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.fragment.HomeOweFragment;
import com.zalrovia.renqingzb.utils.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages of HomeOweFragment: page 0 (argument 1) is the "other" tab and page 1 (argument 2) is
 * the "me" tab. The "type" extra picks the page shown first.
 */
public class OwnActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_own_me)
    TextView mTvOwnMe;
    @BindView(R.id.tv_own_other)
    TextView mTvOwnOther;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.line_other)
    View mLineOther;
    @BindView(R.id.line_me)
    View mLineMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own);
        ButterKnife.bind(this);
        // 状态栏透明
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // 设置状态栏字体为黑色
        RomUtils.setLightStatusBar(this, true);
        setSwipeBackEnable(false);
        initContent();
    }

    private void initContent() {
        HomeOweFragment fragment1 =  HomeOweFragment.getInstance(1);
        HomeOweFragment fragment2 =  HomeOweFragment.getInstance(2);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 1 keeps the other page alive as well, since there are only two pages.
        mViewPager.setOffscreenPageLimit(1);
        int type = getIntent().getIntExtra("type", 0);
        // Setting page 0 while it is already current fires no onPageSelected, so the header is set
        // directly on the next line rather than left to the listener.
        mViewPager.setCurrentItem(type);
        setButtonColor(type);
    }

    /**
     * Index 0 highlights "other" and 1 highlights "me"; any other value, such as a "type" extra of
     * 2, marks "me" selected but leaves text sizes and underlines unchanged.
     */
    private void setButtonColor(int index) {
        mTvOwnOther.setSelected(index == 0);
        mTvOwnMe.setSelected(index != 0);
        if(index == 0) {
            mTvOwnOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvOwnMe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mLineOther.setVisibility(View.VISIBLE);
            mLineMe.setVisibility(View.INVISIBLE);
        }else if(index == 1){
            mTvOwnOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvOwnMe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mLineOther.setVisibility(View.INVISIBLE);
            mLineMe.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_own_other)
    public void ownOther() {
        setButtonColor(0);
        // When the page actually changes, setCurrentItem also fires onPageSelected, which applies
        // the same header state again.
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.layout_own_me)
    public void ownMe() {
        setButtonColor(1);
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header in step when the user swipes between pages.
        setButtonColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
