/*
 * Edits or adds one borrowing record and sends it to the server. A launcher builds an intent that
 * carries either a whole record or only an id. onCreate binds the views, and initContent reads the
 * extras and fills the form through setRecordInfo; when only an id was given, it reloads the
 * record with getDetail. The mRecord field is shared state: the pickers and the contact dropdown
 * write relation, name and date into it, while save reads type, name, date, money and remark from
 * the views and takes only id and rel_id from mRecord. A text watcher enables OK only while name,
 * time and money are filled and any comma-free amount is above 0.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.AutoCompleteTextAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.SelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BorrowRecordEditActivity extends BaseActivity {
    public static int SOURCE_RECORDLIST_TIME = 34;
    /**
     * Request codes that onActivityResult uses to tell which picker has returned.
     */
    private static final int REQUEST_CODE_RELATION = 1001;
    private final static int REQUEST_CODE_PERSON = 1004;
    private static final int REQUEST_CODE_TIME = 2001;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_del)
    ImageView mIvDel;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_name)
    AutoCompleteTextView mTvName;
    @BindView(R.id.tv_relation)
    TextView mTvRelation;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_remarks)
    TextView mTvRemarks;
    @BindView(R.id.layout_record)
    View mLayoutRecord;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    /**
     * The record being edited; initContent creates a blank one with today's date and type 1 when
     * the intent carries none.
     */
    private BorrowRecordEntity mRecord;
    private boolean mIsAdd;
    /**
     * Id used by getDetail and delete; setRecordInfo overwrites it with mRecord's id each time it
     * runs.
     */
    private String mRecordId;
    private int mListPosition = -1;
    private String mSelectLunar;
    /**
     * Contacts from CommonUtils.getSpContacts, feeding both the name dropdown and the pinyin match
     * in setRecordInfo.
     */
    private List<ContactEntity> mLocalContacts = new ArrayList<>();
    private AutoCompleteTextAdapter mNameAdapter;

    private BtnDialog mDialog;
    private boolean mIsFinish = false; // 是否结束页面
    private int mSourceCode = 0;

    /**
     * Opens the screen with a full record, or with none for an empty form; isFinish travels as the
     * "finish" extra.
     */
    public static void start(Context context, BorrowRecordEntity record,
                             boolean isAdd, boolean isFinish) {
        if (context == null) return;

        Intent intent = new Intent(context, BorrowRecordEditActivity.class);
        if (record != null) {
            intent.putExtra("record", record);
        }
        intent.putExtra("add", isAdd);
        intent.putExtra("finish", isFinish);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for an existing record known only by id, so initContent fetches it through
     * getDetail; the add flag is always false here.
     */
    public static void start(Context context, String recordId, int position,
                             int sourceCode) {
        if (context == null) return;

        Intent intent = new Intent(context, BorrowRecordEditActivity.class);
        intent.putExtra("id", recordId);
        intent.putExtra("add", false);
        intent.putExtra("pos", position);
        intent.putExtra("source", sourceCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_edit);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(BorrowRecordEditActivity.this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        initContent();
    }

    private void initContent() {
        mRecord = (BorrowRecordEntity) getIntent().getSerializableExtra("record");
        // The defaults make a bare launch behave as add mode: add true, finish false, position -1
        // and source 0.
        mIsAdd = getIntent().getBooleanExtra("add", true);
        mIsFinish = getIntent().getBooleanExtra("finish", false);
        mRecordId = getIntent().getStringExtra("id");
        mListPosition = getIntent().getIntExtra("pos", -1);
        mSourceCode = getIntent().getIntExtra("source", 0);
        mTvTitle.setText(mIsAdd ? "添加外债" : "编辑外债");
        mIvDel.setVisibility(mIsAdd ? View.GONE : View.VISIBLE);

        if (mRecord == null) { // 添加
            mRecord = new BorrowRecordEntity();
            // Opened by id, the blank record keeps that id until getDetail fills the form.
            mRecord.setId(mRecordId);
            // Today's date is computed from the current epoch seconds as a string, formatted by
            // TimeUtil.getTimeDesYMD.
            mRecord.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
            mRecord.setType(1); // 默认为借入
        }

        // A single watcher, shared by name, time and money, recomputes the OK state after any of
        // them changes, including text that is set from code.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String moneyStr = mTvMoney.getText().toString();
                int money = 0;
                // Text containing a comma is not parsed, so money stays 0 for it. A parse failure
                // also leaves 0, and the cast drops the fraction: "12.5" gives 12 and "0.5" gives
                // 0.
                if (!TextUtils.isEmpty(moneyStr) && !moneyStr.contains(",")) {
                    try {
                        money = (int) Double.parseDouble(moneyStr);
                    } catch (Exception e) {
                    }
                }
                // OK is disabled when any of the three fields is empty, or when comma-free money
                // text works out to 0 or less. For example, "0.5" or "abc" disables it and "12.5"
                // enables it, while "1,000" skips the amount check so only the emptiness checks
                // apply.
                if ((!TextUtils.isEmpty(moneyStr) && !moneyStr.contains(",") && money <= 0)
                        || mTvName.getText().length() == 0
                        || mTvTime.getText().length() == 0
                        || mTvMoney.getText().length() == 0) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }

        };
        mTvName.addTextChangedListener(watcher);
        mTvTime.addTextChangedListener(watcher);
        mTvMoney.addTextChangedListener(watcher);

        // Contacts load before setRecordInfo so that its pinyin match can see them. The watcher is
        // already attached, so filling the fields also sets the OK state.
        setLocalContacts();
        setRecordInfo(true);
        // Only the id launch triggers a fetch; the form first shows the blank record and is
        // refilled when the result arrives.
        if (!TextUtils.isEmpty(mRecordId)) getDetail();
    }

    /**
     * Loads the record the screen was opened for by id. Errors are ignored, so the form keeps the
     * blank record.
     */
    private void getDetail() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The record id is sent under the debt_id key.
        map.put("debt_id", mRecordId);
        RetrofitClient.getInstance().create(CommonService.class)
                .getBorrowDetail(map)
                .compose(DefaultTransformer.<BorrowRecordEntity>create())
                .subscribe(new BaseSubscriber<BorrowRecordEntity>(mContext, true, false) {
                    @Override
                    public void onResult(BorrowRecordEntity record) {
                        // Replaces the blank record wholesale and redraws every field from it.
                        mRecord = record;
                        setRecordInfo(true);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    /**
     * Reloads the saved contacts and attaches a new adapter; picking a suggestion copies its name
     * and relation into the form, and its relation into mRecord.
     */
    private void setLocalContacts() {
        mLocalContacts.clear();
        mLocalContacts = CommonUtils.getSpContacts(mContext);
        mNameAdapter = new AutoCompleteTextAdapter(mContext, mLocalContacts);
        mTvName.setAdapter(mNameAdapter);
        mTvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is looked up in the adapter's static newvalues list rather
                // than in mLocalContacts; a null or empty list makes the click do nothing.
                ArrayList<ContactEntity> newValues = AutoCompleteTextAdapter.newvalues;
                if (null != newValues && newValues.size() > 0) {
                    ContactEntity entity = newValues.get(position);
                    mTvName.setText(entity.getName());
                    if (!TextUtils.isEmpty(entity.getName())) {
                        // Moves the cursor to the end of the inserted name.
                        mTvName.setSelection(entity.getName().length());
                    }
                    mTvRelation.setText(entity.getRel_name());
                    mRecord.setRel_id(entity.getRel_id());
                    mRecord.setRel_name(entity.getRel_name());
                }
            }
        });
    }

    /**
     * Copies a contact's relation into mRecord and into the relation field; null is ignored.
     */
    private void setRelation(ContactEntity entity) {
        if (entity == null) {
            return;
        }
        mRecord.setRel_id(entity.getRel_id());
        mRecord.setRel_name(entity.getRel_name());
        mTvRelation.setText(entity.getRel_name());
    }

    /**
     * Type 1 shows 借入, and any other value shows 借出.
     */
    private void setType(int type) {
        mRecord.setType(type);
        mTvType.setText(type == 1 ? "借入" : "借出");
    }

    /**
     * Reads the type back from the label rather than from mRecord: 借入 maps to 1 and anything else
     * maps to 2. save sends this value.
     */
    private int getType() {
        return "借入".equals(mTvType.getText().toString()) ? 1 : 2;
    }

    /**
     * Copies every field of mRecord into the views, filling in today's date when the record has
     * none, and syncs mRecordId with the record's id. It does nothing when mRecord is null.
     */
    private void setRecordInfo(boolean selectContact) {
        if (mRecord == null) {
            return;
        }

        mRecordId = mRecord.getId();
        setType(mRecord.getType());
        if (TextUtils.isEmpty(mRecord.getDate())) {
            mRecord.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
        }
        mTvTime.setText(mRecord.getDate());
        mTvRelation.setText(mRecord.getRel_name());
        mTvMoney.setText(mRecord.getMoney());
        mTvRemarks.setText(mRecord.getRemark());

        mTvName.setText(mRecord.getName());
        // Match the record's name against local contacts by pinyin
        String recordName = "";
        // Looks for a local contact whose name has the same pinyin as the record's name. The first
        // match wins: it supplies the relation, and its own spelling replaces the record's name in
        // the field. A contact whose name yields empty pinyin never matches.
        if (mLocalContacts != null && mLocalContacts.size() > 0) {
            for (ContactEntity entity : mLocalContacts) {
                String contactPinyin = PinyinUtils.getPinyin(entity.getName());
                String recordPinyin = PinyinUtils.getPinyin(mRecord.getName());
                if (!TextUtils.isEmpty(contactPinyin) && contactPinyin.equals(recordPinyin)) {
                    recordName = entity.getName();
                    setRelation(entity);
                    break;
                }
            }
        }
        // With no match, the record's own name stays in the field.
        if (!TextUtils.isEmpty(recordName)) {
            mTvName.setText(recordName);
        } else {
            mTvName.setText(mRecord.getName());
        }
    }

    @OnClick(R.id.layout_type)
    public void selectType() {
        // The order matters: position 0 becomes type 1 and position 1 becomes type 2, matching
        // setType.
        final String[] types = new String[]{"借入", "借出"};
        SelectDialog dialog = new SelectDialog(this, new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                setType(position + 1);
            }
        }, Arrays.asList(types));
        dialog.show();
    }

    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_select)
    public void selectPerson() {
        // The chosen contact comes back in onActivityResult under REQUEST_CODE_PERSON.
        Intent intent = new Intent(mContext, ContactsSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PERSON);
    }

    @OnClick(R.id.layout_relation)
    public void relation() {
        // select=true is passed to RelationListActivity, and the chosen relation returns under
        // REQUEST_CODE_RELATION.
        Intent intent = new Intent(mContext, RelationListActivity.class);
        intent.putExtra("select", true);
        startActivityForResult(intent, REQUEST_CODE_RELATION);
    }

    @OnClick(R.id.layout_time)
    public void selectTime() {
        // Hands the date currently shown to SelectTimeActivity as its starting value.
        SelectTimeActivity.start(this, mTvTime.getText().toString());
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        // Builds the request mostly from the views. An id is sent only when the record has one,
        // and rel_id only when it is set. Type comes from the label, TimeUtil.getTimestamp turns
        // the date text into a timestamp, and money and remark go as raw strings.
        Map<String, Object> map = new HashMap<String, Object>();
        if (mRecord != null && !TextUtils.isEmpty(mRecord.getId())) {
            map.put("id", mRecord.getId());
        }
        map.put("type", getType());
        map.put("name", mTvName.getText().toString());
        if (!TextUtils.isEmpty(mRecord.getRel_id())) {
            map.put("rel_id", mRecord.getRel_id());
        }
        map.put("date", TimeUtil.getTimestamp(mTvTime.getText().toString()));
        map.put("money", mTvMoney.getText().toString());
        map.put("remark", mTvRemarks.getText().toString());

        RetrofitClient.getInstance().create(CommonService.class).editBorrowRecord(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object response) {
                        // Posts MsgEvent 37 on EventBus for other screens, then either clears the
                        // form in add mode or closes the screen in edit mode.
                        EventBus.getDefault().post(new MsgEvent<String>(37));
                        if (mIsAdd) {
                            initRecord();
                        } else {
                            finish();
                        }
                    }

                    // The form keeps its input when the request fails.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                    }
                });
    }

    /**
     * Clears name, relation, money and remark in both mRecord and the views so another record can
     * be entered; type and date are kept. Emptying name and money also disables OK through the
     * watcher.
     */
    private void initRecord() {
        if (mRecord == null) return;

        mRecord.setName("");
        mRecord.setRel_id("");
        mRecord.setRel_name("");
        mRecord.setMoney("");
        mRecord.setRemark("");

        mTvName.setText("");
        mTvRelation.setText("");
        mTvMoney.setText("");
        mTvRemarks.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RELATION:
                    ReasonEntity entity = null;
                    if (data != null) {
                        // A relation comes back as a Serializable ReasonEntity whose id and name
                        // become rel_id and rel_name.
                        entity = (ReasonEntity) data.getSerializableExtra("data");
                    }
                    if (entity != null) {
                        mRecord.setRel_id(entity.getId());
                        mRecord.setRel_name(entity.getName());
                        mTvRelation.setText(entity.getName());
                    }
                    break;
                case REQUEST_CODE_PERSON:
                    ContactEntity contact = null;
                    if (data != null) {
                        // A contact comes back as a Parcelable. Its name is stored on mRecord only
                        // when non-empty, while its relation fields are copied as given.
                        contact = data.getParcelableExtra("data");
                    }
                    if (contact != null) {
                        mTvName.setText(contact.getName());
                        if (!TextUtils.isEmpty(contact.getName())){
                            mTvName.setSelection(contact.getName().length());
                            mRecord.setName(contact.getName());
                        }
                        mTvRelation.setText(contact.getRel_name());
                        mRecord.setRel_id(contact.getRel_id());
                        mRecord.setRel_name(contact.getRel_name());
                    }
                    break;
                case REQUEST_CODE_TIME:
                    if (data != null) {
                        // The time arrives as seconds text under "second" and is formatted to the
                        // displayed date for both the view and mRecord; the "lunar" extra is kept
                        // in mSelectLunar.
                        String time = data.getStringExtra("second");
                        mSelectLunar = data.getStringExtra("lunar");
                        mTvTime.setText(TimeUtil.getTimeDesYMD(time));
                        mRecord.setDate(TimeUtil.getTimeDesYMD(time));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.iv_del)
    public void delete() {
        // Leaves the confirmation and the deletion to ApiManager, passing the current mRecordId.
        ApiManager.getInstance()
                .showDeleteBorrorRecordDialog(mContext, mRecordId, true);
    }
}
