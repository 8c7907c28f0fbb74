/*
 * Form for adding or editing one repayment record. initContent reads the entity and the add flag,
 * builds a default entity if none was passed, wires a watcher that gates the OK button, and
 * setRecordInfo copies the entity into the views. save builds its request from the views' text
 * rather than from the entity, posts event 36 on success and finishes. onActivityResult writes a
 * chosen date back to both the view and mHistory, and delete passes existing records to
 * ApiManager.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BackHistoryEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.SelectDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BorrowHistoryEditActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_del)
    ImageView mIvDel;

    @BindView(R.id.tv_type)
    TextView mTvType;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_money)
    TextView mTvMoney;

    @BindView(R.id.tv_remarks)
    TextView mTvRemarks;

    @BindView(R.id.tv_ok)
    TextView mTvOk;

    /**
     * Never null after initContent, which creates a default entity when the intent has none.
     */
    private BackHistoryEntity mHistory;

    private String mSelectLunar;

    /**
     * initContent reads "add" with a default of true, so an intent without that extra opens in add
     * mode.
     */
    private boolean mIsAdd = false;

    private BtnDialog mDialog;

    /**
     * onActivityResult accepts a result only when it carries this request code.
     */
    private final static int REQUEST_CODE_TIME = 2001;

    /**
     * Payment types offered by selectType; a dialog position indexes straight into this array.
     */
    String[] items = new String[]{"支付宝", "银行卡", "现金", "其他"};


    /**
     * A null context returns without launching anything; a null entity omits the extra, so
     * initContent builds a default one.
     */
    public static void start(Context context, BackHistoryEntity entity, boolean add, boolean isFromBorrowDetail) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BorrowHistoryEditActivity.class);
        if (entity != null) {
            intent.putExtra("record", entity);
        }

        intent.putExtra("add", add);
        intent.putExtra("finish", isFromBorrowDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_history_edit);
        setSwipeBackEnable(false);

        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        initContent();
    }

    private void initContent() {
        mHistory = (BackHistoryEntity) getIntent().getSerializableExtra("record");

        mIsAdd = getIntent().getBooleanExtra("add", true);
        mTvTitle.setText(mIsAdd ? "添加还款记录" : "编辑还款记录");
        // Add mode hides the delete icon, and delete() also refuses in add mode.
        mIvDel.setVisibility(mIsAdd ? View.GONE : View.VISIBLE);

        if (mHistory == null) {
            mHistory = new BackHistoryEntity();
            mHistory.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
            mHistory.setType("支付宝");
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads both fields no matter which one changed, so an edit to either re-checks
                // the whole form.
                String money = mTvMoney.getText().toString();
                int moneyInt = 0;
                if (!TextUtils.isEmpty(money) && !money.contains(",")) {
                    try {
                        // Truncates toward zero, so "12.9" becomes 12 and "0.5" becomes 0.
                        moneyInt = (int) Double.parseDouble(money);
                    } catch (Exception e) {
                        // unparsable amount counts as zero
                    }
                }
                // Traces: "0.5" or "abc" gives 0 and disables the button; "1,000" skips the amount
                // test, so only the two length checks apply; an empty date always disables it.
                if ((!TextUtils.isEmpty(money) && !money.contains(",") && moneyInt <= 0)
                        || mTvTime.getText().length() == 0 || mTvMoney.getText().length() == 0) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }
        };
        // The watchers are registered before setRecordInfo, so the setText calls there also set
        // the button's initial state.
        mTvTime.addTextChangedListener(watcher);
        mTvMoney.addTextChangedListener(watcher);

        setRecordInfo(true);
    }

    private void setRecordInfo(boolean init) {
        if (mHistory == null) {
            return;
        }

        // An empty date is filled with today's date before display, so the time field never starts
        // out empty.
        if (TextUtils.isEmpty(mHistory.getDate())) {
            mHistory.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
        }

        mTvType.setText(mHistory.getType());
        mTvTime.setText(mHistory.getDate());
        mTvMoney.setText(mHistory.getMoney());
        mTvRemarks.setText(mHistory.getRemark());

    }

    @OnClick(R.id.layout_type)
    public void selectType() {
        new SelectDialog(this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the view is updated; save reads the type from mTvType, not from mHistory.
                mTvType.setText(items[position]);
            }
        },
        Arrays.asList(items)).show();
    }

    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_time)
    public void selectTime() {
        // The current date text is passed as the starting value for the time picker.
        SelectTimeActivity.start(this,mTvTime.getText().toString());
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        Map<String,Object> map = new HashMap<String,Object>();
        // id and debt_id are sent only when non-empty; the other four fields always come from the
        // views' current text.
        if(mHistory != null && !TextUtils.isEmpty(mHistory.getId())){
            map.put("id",mHistory.getId());
        }
        if(mHistory != null && !TextUtils.isEmpty(mHistory.getDebt_id())){
            map.put("debt_id",mHistory.getDebt_id());
        }
        map.put("type",mTvType.getText().toString());
        // The displayed date text is turned back into a timestamp by TimeUtil.getTimestamp.
        map.put("date", TimeUtil.getTimestamp(mTvTime.getText().toString()));
        map.put("money",mTvMoney.getText().toString());
        map.put("remark",mTvRemarks.getText().toString());

        RetrofitClient.getInstance().create(CommonService.class)
                .editBackHistoryRecord(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object o) {
                        // BorrowDetailActivity reloads on code 36 before this screen closes.
                        EventBus.getDefault().post(new MsgEvent<String>(36));
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires RESULT_OK, the time request code and non-null data; any other result leaves the
        // date unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TIME && data != null) {
            String second = data.getStringExtra("second");
            mSelectLunar = data.getStringExtra("lunar");
            mTvTime.setText(TimeUtil.getTimeDesYMD(second));
            mHistory.setDate(TimeUtil.getTimeDesYMD(second));
        }
    }

    @OnClick(R.id.iv_del)
    public void delete() {
        // Only an existing record in edit mode can be deleted; its id is passed to ApiManager,
        // which shows the delete dialog.
        if(mHistory == null || mIsAdd){
            return;
        }
        ApiManager.getInstance().showDeleteBackHistoryDialog(mContext,mHistory.getId(),true);
    }
}
