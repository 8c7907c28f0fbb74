/*
 * Creates a new reminder, or edits the one passed as the "data" extra, and submits it through
 * editRemind. Date, repeat times and relation are chosen in other activities started for a result,
 * and onActivityResult copies their answers into the mSelect* fields and the matching text views.
 * save builds the request from those fields plus the typed content and remarks, adding rem_id only
 * when editing. A shared TextWatcher enables the OK button only while content, date and times all
 * have text. When editing, the title shows a delete icon that hands the reminder id to
 * ApiManager's delete dialog.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.entity.RemindEntity;
import com.zalrovia.renqingzb.entity.RemindTimesEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加/编辑提醒
 */
public class RemindEditActivity extends BaseActivity {

    /**
     * Request codes that tell the picker results apart in onActivityResult; the date picker result
     * uses SelectTimeActivity.REQUEST_CODE_SELECT_TIME instead.
     */
    private static final int REQUEST_CODE_TIMES = 1;
    private static final int REQUEST_CODE_REASON = 2;
    @BindView(R.id.tv_title_content)
    View mTargetView;
    @BindView(R.id.tv_content)
    EditText mTvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.tv_remarks)
    EditText mTvRemarks;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_reason)
    TextView mTvReason;

    /**
     * Chosen date as a seconds-since-epoch string, sent as "date" on save.
     */
    private String mSelectTime;
    private String mSelectLunar;
    private ReasonEntity mSelectReason;
    /**
     * Reminder being edited, or null when adding; it decides the title, the delete icon, the
     * prefilled fields and whether rem_id is sent.
     */
    private RemindEntity mData;
    /**
     * Chosen repeat times; save turns them into the "times" value with
     * CommonUtils.appendSelectRemindTimesId.
     */
    private ArrayList<RemindTimesEntity> mSelectTimes = new ArrayList<RemindTimesEntity>();
    /**
     * Display text of the chosen times, passed to RemindTimesActivity as its "data" extra.
     */
    private String mSelectTimesName = "";

    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_edit);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        initContent();
    }

    private void initContent() {
        mData = (RemindEntity) getIntent().getSerializableExtra("data");
        // When editing, the title reads 编辑提醒 and the right button gets the delete icon; when
        // adding, -1 is passed instead of an icon.
        initTitle(true,
                false,
                "",
                mData != null ? "编辑提醒" : "添加提醒",
                false,
                "",
                mData != null ? R.drawable.delete_black : -1);
        mTvTips.setText(getResources().getString(R.string.tip_remind_edit));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The reason field is also watched but not checked, so OK becomes enabled as soon
                // as content, date and times are non-empty, even with no relation chosen.
                if (mTvContent.getText().length() == 0
                        || mTvTime.getText().length() == 0
                        || mTvTimes.getText().length() == 0
                        ) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }
        };
        mTvContent.addTextChangedListener(watcher);
        mTvTime.addTextChangedListener(watcher);
        mTvReason.addTextChangedListener(watcher);
        mTvTimes.addTextChangedListener(watcher);

        mTitleBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                if (mData == null) return;
                // Deleting needs an existing reminder id; in add mode the button gets no icon and
                // the guard above returns early.
                ApiManager.getInstance().showDeleteRemindDialog(mContext, mData.getId(), true);
            }
        });

        // Runs after the watchers are attached, so the setText calls that prefill an existing
        // reminder fire them and enable OK when its fields are complete.
        setRemindInfo();
    }

    private void setRemindInfo() {
        if (mData == null) {
            // A new reminder defaults to the current time in whole seconds; for example, 5000123
            // ms becomes "5000".
            mSelectTime = System.currentTimeMillis() / 1000 + "";
            mTvTime.setText(TimeUtil.getTimeDesYMD(mSelectTime));
            return;
        }
        // Converts the stored date text to the same seconds form used for new reminders, so save
        // sends one format in both modes.
        mSelectTime = TimeUtil.getTimestamp(mData.getDate());
        mSelectTimesName = mData.getTimes_name();
        // Rebuilds a ReasonEntity from the reminder's aff_id and aff_name, so save sends the
        // existing relation again unless the user picks another one.
        mSelectReason = new ReasonEntity();
        mSelectReason.setId(mData.getAff_id());
        mSelectReason.setName(mData.getAff_name());
        mSelectTimes = CommonUtils.getRemindTimesIdList(mData.getTimes_id());

        mTvReason.setText(mData.getAff_name());
        mTvContent.setText(mData.getContent());
        mTvTime.setText(mData.getDate());
        mTvTimes.setText(mData.getTimes_name());
        mTvRemarks.setText(mData.getRemark());
    }

    @OnClick(R.id.layout_time)
    public void selectTime() {
        // Passes the displayed date text; the answer is handled in the
        // SelectTimeActivity.REQUEST_CODE_SELECT_TIME branch of onActivityResult.
        SelectTimeActivity.start(this, mTvTime.getText().toString());
    }

    @OnClick(R.id.layout_reason)
    public void selectReason() {
        Intent intent = new Intent(mContext, ReasonListActivity.class);
        // With "select" set to true the relation list is opened as a picker; its result extra
        // "data" is read back as a ReasonEntity.
        intent.putExtra("select", true);
        startActivityForResult(intent, REQUEST_CODE_REASON);
    }

    @OnClick(R.id.layout_times)
    public void selectTimes() {
        Intent intent = new Intent(mContext, RemindTimesActivity.class);
        intent.putExtra("data", mSelectTimesName);
        startActivityForResult(intent, REQUEST_CODE_TIMES);
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        // Reminders whose date_expire is "1" are refused before any request is built.
        if (mData != null && "1".equals(mData.getDate_expire())) {
            showToast("已过期的提醒不能编辑");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (mData != null) {
            params.put("rem_id", mData.getId());
        }
        params.put("content", mTvContent.getText().toString());
        params.put("date", mSelectTime);
        params.put("remark", mTvRemarks.getText().toString());
        params.put("times", CommonUtils.appendSelectRemindTimesId(mSelectTimes));
        // aff_id and aff_name are sent only when a relation with an id is chosen, so a reminder
        // can also be saved with no relation.
        if (mSelectReason != null && mSelectReason.getId() != null) {
            params.put("aff_id", mSelectReason.getId());
            params.put("aff_name", mSelectReason.getName());
        }
        RetrofitClient
                .getInstance()
                .create(CommonService.class)
                .editRemind(params)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object data) {
                        // Closing returns to the reminder list, whose onResume reloads it.
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Error code 2 opens the VIP dialog; other errors get no extra handling
                        // here.
                        if (e != null && e.code == 2) {
                            new CommonUtils().showVipDialog(null);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers are applied, so backing out of a picker keeps the current
        // choices.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TIMES) {
                if (data != null) {
                    mSelectTimes = data.getParcelableArrayListExtra("data");
                    if (mSelectTimes != null) {
                        mTvTimes.setText(CommonUtils.appendSelectRemindTimes(mSelectTimes));
                        // The name is read back from the text view, so the next
                        // RemindTimesActivity launch receives exactly the text that is displayed.
                        mSelectTimesName = mTvTimes.getText().toString();
                    }
                }
            } else if (requestCode == SelectTimeActivity.REQUEST_CODE_SELECT_TIME) {
                if (data != null) {
                    // "second" holds the seconds timestamp that save sends; the displayed date is
                    // derived from it.
                    mSelectTime = data.getStringExtra("second");
                    mSelectLunar = data.getStringExtra("lunar");
                    mTvTime.setText(TimeUtil.getTimeDesYMD(mSelectTime));
                }
            } else if (requestCode == REQUEST_CODE_REASON) {
                if (data != null) {
                    mSelectReason = (ReasonEntity) data.getSerializableExtra("data");
                    if (mSelectReason != null) {
                        mTvReason.setText(mSelectReason.getName());
                    }
                }
            }
        }
    }
}
