/*
 * Member purchase screen. On each resume it fetches VipEntity and puts a new VipAdapter, built
 * with this activity and that entity, on the list. buy and buyOnce are public entry points for
 * starting a purchase; neither is called within this class. buyOnce works out the remaining price,
 * confirms through BtnDialog and then calls buy, which opens PayDialog with mHandler. A payment
 * result arrives on mHandler as message 1. Both a "9000" status there and event code 3 set the two
 * member flags in SPUtils, and the event also refetches.
 */
package com.zalrovia.renqingzb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.VipAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.PayResult;
import com.zalrovia.renqingzb.entity.VipEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.VipService;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.PayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Vip2Activity extends BaseActivity {

    /**
     * Null until the first fetch returns, and set to null again if a fetch yields null; buyOnce
     * and showBuyErrorDialog return early while it is null.
     */
    private VipEntity mVipEntity;
    private VipAdapter mAdapter;

    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_price_des)
    TextView mTvPriceDes;
    private PayDialog payDialog;
    private BtnDialog btnDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both flags are written as "1" on success. The same pair is written in
                        // onEvent for code 3.
                        SPUtils.put(mContext, "key_user_is_vip", "1");
                        SPUtils.put(mContext, "key_user_is_pay_vip", "1");
                        ToastUtil.shortToast(mContext, "支付成功");
                    } else {
                        // Any other status only shows the memo; no flag is changed.
                        ToastUtil.shortToast(mContext, payResult.getMemo());
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initContent();
    }

    private void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The cast below assumes the RecyclerView's item animator is a SimpleItemAnimator, as the
        // default one is.
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means returning from the order list or a payment shows the
        // current member state.
        getVipInfo();
    }

    private void getVipInfo() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(VipService.class).getVipInfo(params).compose(DefaultTransformer.<VipEntity>create()).subscribe(new BaseSubscriber<VipEntity>(mContext, false, false) {
            @Override
            public void onResult(VipEntity entity) {
                mVipEntity = entity;
                // A null entity still overwrites mVipEntity but keeps the old adapter on screen.
                if (entity != null) {
                    mAdapter = new VipAdapter(mContext, Vip2Activity.this, new ArrayList<>(), entity);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    //购买记录
    @OnClick(R.id.tv_record)
    public void buyRecord() {
        Intent starter = new Intent(mContext, OrderListActivity.class);
        startActivity(starter);
    }

    /**
     * 购买会员
     */
    public void buy(String price, String type, boolean isLifetime, boolean isTerm) {
        // isLifetime chooses between the permanent and the regular member type. mHandler is passed
        // in so PayDialog can deliver the result to handleMessage.
        payDialog = new PayDialog(Vip2Activity.this, mHandler, price, type, isLifetime ? PayDialog.TYPE_VIP_PERMANENT : PayDialog.TYPE_VIP, isTerm);
        payDialog.shown();
    }

    /**
     * 一次购买会员
     */
    public void buyOnce() {
        if (mVipEntity == null) {
            return;
        }
        // A null paid_price counts as 0. A value is parsed and then truncated, so "30.9" gives 30;
        // a value that isn't numeric throws NumberFormatException.
        int paid = (int) (mVipEntity.getPaid_price() == null ? 0 : Double.parseDouble(mVipEntity.getPaid_price()));
        // Example: once_and_price 68 with 30 paid gives 38. A result of 0 or less stops with a
        // toast, and this check runs before the buy_state_and check.
        int onceAndBuyPrice = mVipEntity.getOnce_and_price() - paid;
        if (onceAndBuyPrice <= 0) {
            ToastUtil.shortToast(mContext, "请联系客服直接升级");
            return;
        }
        String content;
        String okStr;
        String cancelStr;
        // A buy_state_and value of 1 replaces the purchase prompt with the server's buy_info text.
        if (mVipEntity.getBuy_state_and() == 1) {
            showBuyErrorDialog();
            return;
        }
        // A user who has paid nothing gets the first-purchase wording. Otherwise the prompt shows
        // the paid total and the remainder, and the cancel button opens the order list.
        if (paid <= 0) {
            content = "只需支付" + mVipEntity.getOnce_and_price() + "元即可成为会员.一次购买,长期使用人情账簿所有功能.是否购买?";
            okStr = "确定购买";
            cancelStr = "考虑一下";
        } else {
            content = "历史支付累积" + mVipEntity.getPaid_price() + "元,只需再支付" + onceAndBuyPrice + "元即可成为会员,长期使用人情账簿所有功能.是否升级?";
            okStr = "确定升级";
            cancelStr = "查看购买记录";
        }
        btnDialog = new BtnDialog(this, "温馨提示", content, okStr, cancelStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDialog.dismiss();
                // The price is recomputed from the same paid value, which is captured because it
                // is never reassigned. isTerm is true only when something was already paid.
                buy(mVipEntity.getOnce_and_price() - paid + "", "", true, paid > 0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDialog.dismiss();
                // The cancel button navigates only in the upgrade case, where it is labeled as the
                // purchase record.
                if (paid != 0) {
                    Intent starter = new Intent(mContext, OrderListActivity.class);
                    startActivity(starter);
                }
            }
        });
        btnDialog.show();
    }

    //特殊用户购买提示
    private void showBuyErrorDialog() {
        if (mVipEntity == null) {
            return;
        }
        btnDialog = new BtnDialog(this, "温馨提示", mVipEntity.getBuy_info(), "我知道了", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDialog.dismiss();
            }
        });
        // Only the confirm button is shown, and both handlers just dismiss.
        btnDialog.hidenCancelBtn();
        btnDialog.show();
    }

    @Override
    public void onEvent(MsgEvent msg) {
        super.onEvent(msg);
        // Code 3 updates the member flags and refetches; other codes are handled only by the
        // superclass.
        switch (msg.getCode()) {
            case 3:
                SPUtils.put(mContext, "key_user_is_vip", "1");
                SPUtils.put(mContext, "key_user_is_pay_vip", "1");
                getVipInfo();
                break;
        }
    }
}
