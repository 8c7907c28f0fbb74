/*
 * Bottom sheet for paying a price with WeChat Pay or Alipay. The constructor wires the two method
 * rows, the close icon and the pay button, and preselects Alipay. The pay button dismisses the
 * sheet and asks the server for order data; the endpoint depends on the chosen method and on the
 * purchase type. A WeChat reply goes to the WeChat SDK through WxUtils, and an Alipay order string
 * goes to AliPayUtils with the caller's handler. Call shown() rather than show() to get the
 * full-width bottom layout.
 */
package com.zalrovia.renqingzb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.WxPayEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.VipService;
import com.zalrovia.renqingzb.utils.AliPayUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.WxUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PayDialog extends Dialog {

    /**
     * The type constants pick the server endpoint in getPayInfo; any other value makes the pay
     * button send no request.
     */
    public static int TYPE_VIP = 1;//vip
    public static int TYPE_EXPORT = 2;//项目列表导出权限
    public static int TYPE_VIP_PERMANENT = 3;//VIP永久

    private Context mContext;
    /**
     * Handler passed on to AliPayUtils for the Alipay result; if it is null, Alipay payment does
     * nothing.
     */
    private Handler mAlipayHandler;
    private boolean mIsPayWechat = false;
    private String mPrice;
    private String mPriceId;
    private int mDataType;//类型
    /**
     * Used only for TYPE_VIP_PERMANENT, where it becomes the request's "type" value.
     */
    private boolean mIsUpdatePermanent;//更新永久VIP TYPE_VIP_PERMANENT
    private TextView mTvPay;
    private LinearLayout mLayoutPayWechat, mLayoutPayAli;
    private ImageView mIvCheckWechat, mIvCheckAlipay;
    private ImageView mIvClose;

    public PayDialog(@NonNull Context context, Handler alipayHandler, String price, String priceId, int type, boolean isPermanent) {
        super(context, R.style.dialog_default_style);
        setContentView(R.layout.dialog_pay);
        setCanceledOnTouchOutside(true);
        mContext = context;
        mAlipayHandler = alipayHandler;
        mPrice = price;
        mPriceId = priceId;
        mDataType = type;
        mIsUpdatePermanent = isPermanent;
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mLayoutPayWechat = (LinearLayout) findViewById(R.id.layout_wechat);
        mLayoutPayAli = (LinearLayout) findViewById(R.id.layout_alipay);
        mIvCheckWechat = (ImageView) findViewById(R.id.iv_wechat_check);
        mIvCheckAlipay = (ImageView) findViewById(R.id.iv_alipay_check);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        // The price string is shown as given, e.g. "30" gives the label "确认支付 30 元".
        mTvPay.setText("确认支付 " + mPrice + " 元");

        mLayoutPayWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(true);
            }
        });
        mLayoutPayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(false);
            }
        });
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the request starts; the request and the payment call
                // still use mContext, not the dialog.
                dismiss();
                getPayInfo();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Alipay is the default, so a user who taps pay at once is charged through Alipay.
        selectPayType(false);
    }

    /**
     * 显示弹窗
     */
    public void shown() {

        // Sizing happens here, not in the constructor, so a plain show() keeps the theme's default
        // size and position.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width = ScreenUtil.getDisplayWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        show();
    }

    /**
     * 选择支付方式
     *
     * @param isPayWechat 是否微信支付
     */
    private void selectPayType(boolean isPayWechat) {
        // The selection lives only in mIsPayWechat and in the two icons' selected state, which are
        // always opposite.
        mIsPayWechat = isPayWechat;
        mIvCheckWechat.setSelected(isPayWechat);
        mIvCheckAlipay.setSelected(!isPayWechat);
    }

    private void getPayInfo() {
        // VIP and export purchases send the price id as buy_id; permanent VIP sends platform and
        // type instead.
        Map<String, Object> map = new HashMap<>();
        Observable<com.zalrovia.renqingzb.http.BaseResponse<WxPayEntity>> observableW = null;
        Observable<com.zalrovia.renqingzb.http.BaseResponse<String>> observableA = null;
        if (mIsPayWechat) {  //微信
            if (mDataType == TYPE_VIP) {
                map.put("buy_id", mPriceId);
                observableW = RetrofitClient.getInstance().create(VipService.class).getWxPayInfo(map);
            } else if (mDataType == TYPE_EXPORT) {
                map.put("buy_id", mPriceId);
                observableW = RetrofitClient.getInstance().create(VipService.class).getExportWxPayInfo(map);
            } else if (mDataType == TYPE_VIP_PERMANENT) {
                map.put("platform", "AND");
                // For example, a sheet built with isPermanent true sends type "2", and false sends
                // "1".
                map.put("type", mIsUpdatePermanent ? "2" : "1");
                observableW = RetrofitClient.getInstance().create(VipService.class).getWxPayPermanentInfo(map);
            }
            // Reached when mDataType matches no constant, so nothing is requested and the closed
            // sheet simply goes away.
            if (observableW == null)
                return;
            observableW.compose(DefaultTransformer.<WxPayEntity>create()).subscribe(new BaseSubscriber<WxPayEntity>(mContext, true, true) {
                @Override
                public void onResult(WxPayEntity wxPayEntity) {
                    wxPay(wxPayEntity);
                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) { }
            });
        } else {   //支付宝
            if (mDataType == TYPE_VIP) {
                map.put("buy_id", mPriceId);
                observableA = RetrofitClient.getInstance().create(VipService.class).getAliPayInfo(map);
            } else if (mDataType == TYPE_EXPORT) {
                map.put("buy_id", mPriceId);
                observableA = RetrofitClient.getInstance().create(VipService.class).getExportAliPayInfo(map);
            } else if (mDataType == TYPE_VIP_PERMANENT) {
                map.put("platform", "AND");
                map.put("type", mIsUpdatePermanent ? "2" : "1");
                observableA = RetrofitClient.getInstance().create(VipService.class).getAliPayPermanentInfo(map);
            }
            if (observableA == null)
                return;
            observableA.compose(DefaultTransformer.<String>create()).subscribe(new BaseSubscriber<String>(mContext, true, true) {
                @Override
                public void onResult(String aliPayInfo) {
                    aliPay(aliPayInfo);
                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) { }
            });
        }
    }

    /**
     * 微信支付
     */
    private void wxPay(WxPayEntity wxPayEntity) {
        if (wxPayEntity == null)
            return;
        // The app id returned by the server is written into the shared Constants field before the
        // API is created and registered, so other code that reads Constants later uses this id.
        Constants.API_WECHAT_APPID = wxPayEntity.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.API_WECHAT_APPID);
        api.registerApp(Constants.API_WECHAT_APPID);
        WxUtils.pay(api, wxPayEntity);
    }

    /**
     * 支付宝支付
     */
    private void aliPay(String aliPayInfo) {
        // A missing handler or an empty order string from the server ends here without starting
        // Alipay.
        if (mAlipayHandler == null || TextUtils.isEmpty(aliPayInfo))
            return;
        AliPayUtils.pay(mContext, mAlipayHandler, aliPayInfo);
    }
}
