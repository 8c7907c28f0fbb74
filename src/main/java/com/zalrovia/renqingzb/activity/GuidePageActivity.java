package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.utils.FingerPrintUtils;

import java.util.ArrayList;

/**
 * Three-page intro. The start button appears only on the last page. It leads to login or to the
 * main screen depending on the stored token, through the gesture check when the lock is on.
 */
public class GuidePageActivity extends BaseActivity {
    @BindView(R.id.cb)
    ConvenientBanner cb;
    @BindView(R.id.btn_start)
    View btnNext;

    private ArrayList<Integer> guideImages = new ArrayList<>();
    private String[] titles;
    private String[] subTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // initContent must run first, because the banner pages and the holders read guideImages,
        // titles and subTitles.
        initContent();
        initGuidePage();
    }

    private void initContent() {
        guideImages = new ArrayList<>();
        guideImages.add(R.drawable.guide1);
        guideImages.add(R.drawable.guide2);
        guideImages.add(R.drawable.guide3);
        titles = getResources().getStringArray(R.array.guide_title);
        subTitles = getResources().getStringArray(R.array.guide_subtitle);
    }

    private void initGuidePage() {
        cb.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, guideImages).setPageIndicator(new int[]{
                R.drawable.g_uncheck, R.drawable.g_check}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                .setPointViewVisible(true).setCanLoop(false).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last of the three pages in guideImages. Looping is off, so this is
                // the end of the intro. Adding or removing a page needs this index changed.
                if (i == 2) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.btn_start)
    public void start() {
        // An empty or missing token means the user is not logged in. finish() keeps back from
        // returning to the intro.
        if (TextUtils.isEmpty(SpConstant.getUserToken())) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else if (SpConstant.gestureGuard()) {
            // With the gesture lock on, the lock screen (and the fingerprint, whose key is made
            // here) comes first; it opens the main screen once passed.
            if (SpConstant.fingerGuard() && FingerPrintUtils.supportFingerprint(mContext, false)) FingerPrintUtils.initKey();
            GestureActivity.start(mContext, GestureActivity.MODE_CHECK);
        } else {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }


    /**
     * An inner class, so updateUI can read the activity's titles and subTitles.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView mImageView;
        private TextView mTvTitle;
        private TextView mTvSubTitle;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.iv_guide_page);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSubTitle = itemView.findViewById(R.id.tv_subtitle);

        }

        @Override
        public void updateUI(Integer data) {
            mImageView.setImageResource(data);
            // Each drawable is matched to its text by position. guide_title and guide_subtitle
            // need at least three entries or this throws. A drawable not listed here leaves the
            // holder's previous text in place.
            if (data == R.drawable.guide1) {
                mTvTitle.setText(titles[0]);
                mTvSubTitle.setText(subTitles[0]);
            } else if (data == R.drawable.guide2) {
                mTvTitle.setText(titles[1]);
                mTvSubTitle.setText(subTitles[1]);
            } else if (data == R.drawable.guide3) {
                mTvTitle.setText(titles[2]);
                mTvSubTitle.setText(subTitles[2]);
            }

        }
    }
}
