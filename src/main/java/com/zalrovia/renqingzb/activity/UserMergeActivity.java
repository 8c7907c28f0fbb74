/*
 * Shows two accounts handed over in the Intent so the user can keep one, after which the server
 * removes the other. start packs the list under "users", and onCreate binds the views before
 * initContent reads the list back. initCheck then fills the type "1" and type "2" sides and
 * preselects the side with more gift records. The isChooseWechat flag is the one piece of shared
 * state: it drives the check icons, the button text, the confirmation message and which id merge
 * sends as user_id and which as destroy_id. On success the returned user is stored, two events are
 * posted and the screen closes.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.entity.UserMergeEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号合并
 */
public class UserMergeActivity extends BaseActivity {
    @BindView(R.id.tv_receive)
    TextView mTvReceive;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_receive_phone)
    TextView mTvReceivePhone;
    @BindView(R.id.tv_send_phone)
    TextView mTvSendPhone;
    @BindView(R.id.iv_wechat_check)
    ImageView mIvWechatCheck;
    @BindView(R.id.iv_phone_check)
    ImageView mIvPhoneCheck;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_recommend_wechat)
    TextView mTvRecommendWechat;
    @BindView(R.id.tv_recommend_phone)
    TextView mTvRecommendPhone;

    /**
     * Read by setCheckContent, showMergeDialog and merge, so all three always agree on which
     * account is kept.
     */
    private boolean isChooseWechat = true;//true:选择微信
    private List<UserMergeEntity> merges = new ArrayList<>();

    @BindView(R.id.tv_wechat_name)
    TextView mTvWechatName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    /**
     * Filled by initCheck from the last entry of each type. A side with no matching entry keeps
     * its initial value.
     */
    private String mWechatUserId = "";
    private String mWechatUserName = "";
    private String mPhoneUserId = "";
    private String mPhoneUserName = "";
    private BtnDialog dialog;

    /**
     * The cast needs a list class that implements Serializable, such as ArrayList; any other list
     * throws ClassCastException here, before the activity starts.
     */
    public static void start(Context context, List<UserMergeEntity> users) {
        Intent starter = new Intent(context, UserMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("users", (Serializable) users);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_merge);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        // Runs after ButterKnife.bind because initCheck writes into the bound views.
        initContent();
    }

    private void initContent() {
        initNormalTitle(true, "账号选择");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast. If "users" is absent, getSerializable yields null, and initCheck
            // then returns at once.
            merges = (List<UserMergeEntity>) bundle.getSerializable("users");
        }
        initCheck();
    }

    /**
     * 显示可选账号
     */
    private void initCheck() {
        // With fewer than two entries, the texts keep their layout defaults and setCheckContent is
        // never called, so no icon is marked selected.
        if (merges == null || merges.size() < 2) {
            return;
        }
        int wechat = 0;
        int phone = 0;
        // Entries of other types are ignored. A second entry of the same type overwrites the
        // first.
        for (int i = 0; i < merges.size(); i++) {
            UserMergeEntity entity = merges.get(i);
            //微信账户
            if ("1".equals(entity.getType())) {
                mWechatUserId = entity.getId();
                mWechatUserName = entity.getAccount();

                mTvReceive.setText("收礼: " + entity.getReceive_count() + "笔");
                mTvSend.setText("送礼: " + entity.getGive_count() + "笔");
                mTvWechatName.setText(mWechatUserName);
                wechat = entity.getReceive_count() + entity.getGive_count();
            } else if ("2".equals(entity.getType())) {//手机号账号
                mPhoneUserId = entity.getId();
                mPhoneUserName = entity.getAccount();

                mTvReceivePhone.setText("收礼: " + entity.getReceive_count() + "笔");
                mTvSendPhone.setText("送礼: " + entity.getGive_count() + "笔");
                mTvPhone.setText(mPhoneUserName);
                phone = entity.getReceive_count() + entity.getGive_count();
            }
        }
        // The side with more records (received plus given) is recommended, and a tie goes to type
        // "1". Example: type "1" has 3+2=5 and type "2" has 4+1=5, so 5>=5 keeps type "1"; if type
        // "2" had 4+2=6, the result would be false.
        isChooseWechat = wechat >= phone;
        setCheckContent(true);
    }

    /**
     * isInit is true only from initCheck, so the recommend labels mark the initial suggestion and
     * stay put when the user switches manually.
     */
    private void setCheckContent(boolean isInit) {
        if (isInit) {
            mTvRecommendWechat.setVisibility(isChooseWechat ? View.VISIBLE : View.GONE);
            mTvRecommendPhone.setVisibility(isChooseWechat ? View.GONE : View.VISIBLE);
        }
        mIvWechatCheck.setSelected(isChooseWechat);
        mIvPhoneCheck.setSelected(!isChooseWechat);
        mTvOk.setText(isChooseWechat?"保留微信账号":"保留手机账号");
    }

    @OnClick(R.id.layout_wechat)
    public void checkWechat() {
        // Tapping the side that is already chosen does nothing and skips a redundant refresh.
        if (isChooseWechat) {
            return;
        }
        isChooseWechat = true;
        setCheckContent(false);
    }

    @OnClick(R.id.layout_phone)
    public void checkPhone() {
        if (!isChooseWechat) {
            return;
        }
        isChooseWechat = false;
        setCheckContent(false);
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        showMergeDialog();
    }

    private void showMergeDialog() {
        // The kept name comes first and the deleted name second. Both are picked from the current
        // choice, so the text matches what merge will send.
        String content = "选择保留 「" + (isChooseWechat ? mWechatUserName : mPhoneUserName) + "」账号,将删除 「" + (isChooseWechat ? mPhoneUserName : mWechatUserName) + "」 所有相关信息,确定吗?";
        // The dialog field is read inside both listeners. It is assigned before show, so it is set
        // by the time any click arrives. Each tap on tv_ok builds a new dialog.
        dialog = new BtnDialog(mContext, "警告", content, "确定", "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The merge only starts from the confirm button. The cancel listener just closes
                // the dialog.
                merge();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void merge() {
        Map<String, Object> params = new HashMap<>();
        // user_id is the kept account and destroy_id the other, which mirrors the order of names
        // in the dialog.
        params.put("user_id", isChooseWechat ? mWechatUserId : mPhoneUserId);
        params.put("destroy_id", isChooseWechat ? mPhoneUserId : mWechatUserId);
        AccountService service = RetrofitClient.getInstance().create(AccountService.class);
        service.chooseAccount(params).compose(DefaultTransformer.<UserEntity>create()).subscribe(new BaseSubscriber<UserEntity>(mContext, true, true) {
            @Override
            public void onResult(UserEntity entity) {
                // The server's returned user replaces the stored one before events 7 and 68 go
                // out, so any listener that reads stored data sees the new user.
                SpConstant.saveUser(mContext, entity);
                ToastUtil.longToast(mContext, "绑定成功！");
                EventBus.getDefault().post(new MsgEvent<>(7));
                EventBus.getDefault().post(new MsgEvent<>(68));
                finish();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                // On failure only the loading dialog is closed; the screen stays open so the user
                // can try again.
                dismissDialog();
            }
        });
    }
}
