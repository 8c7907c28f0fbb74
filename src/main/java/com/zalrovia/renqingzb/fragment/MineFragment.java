/*
 * Shows the user's profile screen, with the avatar, the name, the VIP end date, totals of gifts
 * sent and received, and entries that open other screens. Each time the fragment resumes or
 * becomes visible, two independent requests reload the VIP info and the money statistics, and
 * their results fill the bound views. The VIP result is also written to shared preferences. If the
 * VIP request fails, the header falls back to values read through SpConstant. The share entry
 * first fetches share data and only then opens a dialog built with the listener set from outside.
 */
package com.zalrovia.renqingzb.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountManageActivity;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.BookListActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordList2Activity;
import com.zalrovia.renqingzb.activity.ExportRecordListActivity;
import com.zalrovia.renqingzb.activity.ImportActivity;
import com.zalrovia.renqingzb.activity.RelationListActivity;
import com.zalrovia.renqingzb.activity.RemindListActivity;
import com.zalrovia.renqingzb.activity.SecurityActivity;
import com.zalrovia.renqingzb.activity.SecurityListActivity;
import com.zalrovia.renqingzb.activity.SettingActivity;
import com.zalrovia.renqingzb.activity.Vip2Activity;
import com.zalrovia.renqingzb.activity.WebActivity;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.ShareEntity;
import com.zalrovia.renqingzb.entity.StaticsMoneyEntity;
import com.zalrovia.renqingzb.entity.VipEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.http.service.VipService;
import com.zalrovia.renqingzb.listener.BaseUiListener;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.ShareDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment {


    @BindView(R.id.layout_user)
    View mLayoutUser;
    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.tv_vip_time)
    TextView mTvVipTime;
    @BindView(R.id.tv_money_receive)
    TextView mTvMoneyReceive;
    @BindView(R.id.tv_num_receive)
    TextView mTvNumReceive;
    @BindView(R.id.tv_money_send)
    TextView mTvMoneySend;
    @BindView(R.id.tv_num_send)
    TextView mTvNumSend;
    private BtnDialog mBtnDialog;
    /**
     * Set by setTencentListener and handed to each ShareDialog; it stays null until that call is
     * made.
     */
    private BaseUiListener mIUiListener;
    /**
     * Replaced by a new dialog on every successful share request.
     */
    private ShareDialog shareDialog;

    @Override
    public int initContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initContent() {
        super.initContent();
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);
    }

    /**
     * Fragments switched with show/hide do not get onResume, so the reload is repeated here
     * whenever the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            RomUtils.setLightStatusBar(getActivity(), false);
            getCenterData();
            getStaticsData();
        }
    }

    @Override
    public void onResume() {
        // Runs again on return from any screen this fragment opened, so changes made there show up
        // in the header and totals.
        super.onResume();
        getCenterData();
        getStaticsData();
    }

    /**
     * The listener is only stored here and passed on when a share dialog is built.
     */
    public void setTencentListener(BaseUiListener listener) {
        this.mIUiListener = listener;
    }

    /**
     * Sends an empty parameter map. On success setUserInfo updates the header and the preferences;
     * on any error setDefaultInfo shows the cached values instead.
     */
    private void getCenterData() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(VipService.class)
                .getVipInfo(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<VipEntity>(mContext, false, false) {
                    @Override
                    public void onResult(VipEntity data) {
                        setUserInfo(data);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        setDefaultInfo();
                    }
                });
    }

    /**
     * Sends an empty parameter map and rewrites the send and receive rows. On error the rows keep
     * whatever they showed before.
     */
    private void getStaticsData() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(AccountService.class)
                .staticsMoney(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<StaticsMoneyEntity>>(mContext, false, false) {
                    @Override
                    public void onResult(List<StaticsMoneyEntity> data) {
                        // Each row starts at "0", so a null list, an empty list or a missing type
                        // still prints zero amounts and counts.
                        String outMoney = "0";
                        String outCount = "0";
                        String inMoney = "0";
                        String inCount = "0";
                        if (data != null) {
                            // Type "1" feeds the send row and type "2" the receive row. Other
                            // types are ignored, and if a type appears twice the later entry wins.
                            // Example: a list holding only {type "2", total_money "300", count ""}
                            // leaves send at "0" with count "0", and gives receive money "300"
                            // with count "0".
                            for (StaticsMoneyEntity entity : data) {
                                if ("1".equals(entity.getType())) {
                                    outMoney = entity.getTotal_money();
                                    // An empty or null count is shown as "0"; the total money is
                                    // passed on as given.
                                    outCount = TextUtils.isEmpty(entity.getCount()) ? "0" : entity.getCount();
                                } else if ("2".equals(entity.getType())) {
                                    inMoney = entity.getTotal_money();
                                    inCount = TextUtils.isEmpty(entity.getCount()) ? "0" : entity.getCount();
                                }
                            }
                        }
                        SpannableUtils.formatMoney(mTvMoneySend, outMoney, 20, 26, true);
                        mTvNumSend.setText("送礼 (" + outCount + "笔)");
                        SpannableUtils.formatMoney(mTvMoneyReceive, inMoney, 20, 26, true);
                        mTvNumReceive.setText("收礼 (" + inCount + "笔)");
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * Fallback when the VIP request fails. It shows the avatar, name and VIP end date held through
     * SpConstant, with the default head drawable as placeholder while the image loads.
     */
    private void setDefaultInfo() {
        String head = SpConstant.getUserHead();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_red);
        Glide.with(mContext).load(head).apply(options).into(mIvHead);
        mTvName.setText(SpConstant.getUserName());
        mTvVipTime.setText(SpConstant.getVipEndTime());
    }

    /**
     * A null result leaves the header untouched. Otherwise the avatar address is cached under
     * "key_user_head" before it is loaded into the image view.
     */
    private void setUserInfo(VipEntity entity) {
        if (entity == null) {
            return;
        }
        SPUtils.put(mContext, "key_user_head", entity.getAvatar());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_red);
        Glide.with(mContext).load(entity.getAvatar()).apply(options).into(mIvHead);
        mTvName.setText(entity.getName());
        // Both flags are stored as "1" only when the server value is exactly "1"; any other value,
        // null included, becomes "0".
        String pay_vip = entity.getVip();
        String vip = entity.getVip_state();
        SPUtils.put(mContext, "key_user_is_vip", "1".equals(vip) ? "1" : "0");  // 用户是否是VIP
        SPUtils.put(mContext, "key_user_is_pay_vip", "1".equals(pay_vip) ? "1" : "0"); // 用户是否是付费VIP
        // The cached end date is skipped only when the paid flag is exactly "0". A null or any
        // other value, for example "2", still overwrites it, while the label below is set in every
        // case.
        if (!"0".equals(pay_vip)) {
            SPUtils.put(mContext, "key_user_vip_endtime", entity.getVip_end_date());
        }
        mTvVipTime.setText(entity.getVip_end_date());
    }

    /**
     * Unlike the other entries, this one starts the activity through mContext rather than the
     * fragment's own startActivity.
     */
    @OnClick(R.id.layout_user)
    public void userInfo() {
        mContext.startActivity(new Intent(mContext, AccountManageActivity.class));
    }

    @OnClick(R.id.tv_vip)
    public void vip() {
        startActivity(new Intent(mContext, Vip2Activity.class));
    }

    @OnClick(R.id.tv_out)
    public void exportData() {
        startActivity(new Intent(mContext, ExportRecordListActivity.class));
    }

    @OnClick(R.id.tv_in)
    public void importData() {
        startActivity(new Intent(mContext, ImportActivity.class));
    }

    /**
     * Opens the help page in WebActivity with a fixed address and title.
     */
    @OnClick(R.id.tv_help)
    public void help() {
        WebActivity.start(mContext, "https://www.ledger-help.example/app/index.php/App/Show/qaList", "使用帮助");
    }

    /**
     * The trailing 2 here and the 1 in sendRecord match the statistics types: 2 for received, 1
     * for sent.
     */
    @OnClick(R.id.layout_receive_record)
    public void receiveRecord() {
        AccountRecordListActivity.start(mContext, "我的收礼", null, 2);
    }

    @OnClick(R.id.layout_send_record)
    public void sendRecord() {
        AccountRecordListActivity.start(mContext, "我的送礼", null, 1);
    }

    @OnClick(R.id.tv_remind)
    public void remind() {
        startActivity(new Intent(mContext, RemindListActivity.class));
    }

    @OnClick(R.id.tv_relation)
    public void relation() {
        startActivity(new Intent(mContext, RelationListActivity.class));
    }

    @OnClick({R.id.tv_book})
    public void book() {
        startActivity(new Intent(mContext, BookListActivity.class));
    }

    @OnClick(R.id.tv_setting)
    public void setting() {
        startActivity(new Intent(mContext, SettingActivity.class));
    }

    /**
     * When gestureGuard() returns false the security option list opens; when it returns true
     * SecurityActivity opens directly.
     */
    @OnClick(R.id.tv_security)
    public void security() {
        if (!SpConstant.gestureGuard()) {
            startActivity(new Intent(mContext, SecurityListActivity.class));
        } else {
            startActivity(new Intent(mContext, SecurityActivity.class));
        }
    }

    @OnClick(R.id.layout_borrow)
    public void borrow() {
        startActivity(new Intent(mContext, BorrowRecordList2Activity.class));
    }

    /**
     * Nothing is shown until the share data arrives, and an error is dropped here, so a failed
     * request opens no dialog.
     */
    @OnClick(R.id.tv_share)
    public void share() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getShareInfo(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<ShareEntity>(mContext) {
                    @Override
                    public void onResult(ShareEntity data) {
                        showShareDialog(data);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * A null payload shows no dialog. Each call builds a fresh ShareDialog with the current
     * mIUiListener, which is null if setTencentListener was never called.
     */
    private void showShareDialog(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        shareDialog = new ShareDialog(mContext, shareEntity, mIUiListener);
        shareDialog.shown();
    }

}
