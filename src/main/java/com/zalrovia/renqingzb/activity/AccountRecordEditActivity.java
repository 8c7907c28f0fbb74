/*
 * Adds or edits one gift record, either received (收礼) or sent (送礼), with a form bound by
 * ButterKnife and backed by the single AccountRecordEntity held in mRecord. The static start
 * methods pass either a whole record or only a record id; with an id, initContent makes a
 * placeholder that getRecordDetail fills later, and setRecordInfo copies a record into the views.
 * The contact, relation, book, reason and date pickers and the speech screen all return through
 * onActivityResult, which writes to both mRecord and the matching view. A shared TextWatcher
 * enables or disables the confirm button. addOrEdit builds the request from the visible fields
 * plus ids kept on mRecord, then either finishes or clears the form for another entry.
 */
package com.zalrovia.renqingzb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.AutoCompleteTextAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.AddRecordSuccessEntity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.manager.GuideViewManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.GuideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新建来往，编辑来往
 */

public class AccountRecordEditActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The speech button opens SpeakActivity at once only if all three are already granted;
     * otherwise all three are requested together under code 7001.
     */
    private final String[] BASIC_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    @BindView(R.id.layout_root)
    View mRootView;
    private View mLayoutDragSayhi;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private View dragExcel;

    @BindView(R.id.layout_check_receive)
    View mLayoutCheckReceive;
    @BindView(R.id.layout_check_send)
    View mLayoutCheckSend;
    @BindView(R.id.tv_check_receive)
    TextView mTvCheckReceive;
    @BindView(R.id.tv_check_send)
    TextView mTvCheckSend;
    @BindView(R.id.iv_check_receive)
    ImageView mIvCheckReceive;
    @BindView(R.id.iv_check_send)
    ImageView mIvCheckSend;

    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_name)
    AutoCompleteTextView mTvName;
    @BindView(R.id.tv_relation)
    TextView mTvRelation;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_time_right)
    ImageView mIvTimeRight;
    @BindView(R.id.layout_reason)
    View mLayoutReason;
    @BindView(R.id.tv_reason)
    EditText mTvReason;
    @BindView(R.id.tv_book)
    TextView mTvBook;
    @BindView(R.id.iv_book_right)
    ImageView mIvBookRight;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_remarks)
    EditText mTvRemarks;

    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.iv_speak)
    ImageView mIvSpeak;
    @BindView(R.id.iv_del)
    ImageView mIvDel;

    @BindView(R.id.layout_relation)
    View mLayoutRealtion;
    @BindView(R.id.layout_remarks)
    View mLayoutRemarks;
    @BindView(R.id.tv_tag_relation)
    TextView mTvTagRelation;
    @BindView(R.id.tv_tag_remark)
    TextView mTvTagRemark;
    @BindView(R.id.layout_multiple_tips)
    View mLayoutMultipleTips;
    @BindView(R.id.tv_multiple_nums)
    TextView mTvMultipleNums;
    @BindView(R.id.tv_in)
    View mTvBottomIn;
    @BindView(R.id.tv_dealings)
    View mTvBottomDealings;

    @BindView(R.id.layout_name)
    View mLayoutName;

    @BindView(R.id.layout_money)
    View mLayoutMoney;
    @BindView(R.id.layout_book)
    View mLayoutBook;

    /**
     * The record being edited. Ids that have no text field of their own (contact, relation, book,
     * reason) live only here, and addOrEdit reads them back. getRecordDetail and the speech result
     * each replace the whole object.
     */
    private AccountRecordEntity mRecord;
    private BtnDialog mDialog;
    private int mEditMode = MODE_ADD;
    public static int MODE_ADD = 1;
    public static int MODE_EDIT = 2;

    /**
     * The source passed by the id-based start, usually one of the SOURCE_ values, and 0 otherwise.
     * Only del reads it, passing it on with mListPosition.
     */
    private int mSourceCode = 0;


    /**
     * Opens the editor with a whole record, or with none for a blank new one. A successful save
     * then clears the form instead of closing the screen.
     */
    public static void start(Context context, AccountRecordEntity record, int mode) {
        start(context,record,mode,false);
    }

    /**
     * 设置是否需要跳转页面finish
     * */
    public static void start(Context context, AccountRecordEntity record, int mode, boolean finish) {
        // A null record is simply left out of the intent, so initContent builds a fresh one. With
        // finish true, a successful save closes the screen.
        if(context == null) return;
        Intent intent = new Intent(context, AccountRecordEditActivity.class);
        if(record != null){
            intent.putExtra("record",record);
        }
        intent.putExtra("mode",mode);
        intent.putExtra("finish",finish);
        context.startActivity(intent);
    }

    /**
     * Values meant for the source argument of the id-based start; they are handed unchanged to the
     * delete dialog.
     */
    public static int SOURCE_HOME_TIME = 25;
    public static int SOURCE_RECORDLIST_TIME = 24;
    public static int SOURCE_DEALINGS = 23;
    public static int SOURCE_RECORDLIST_CONTACT = 33;
    /**
     * 按记录id进入编辑
     * */
    public static void start(Context context, String id ,int pos,int source) {
        // No record object is passed here. The mode is forced to edit and finish to true,
        // initContent creates a placeholder that carries only the id, and getRecordDetail loads
        // the rest. pos and source are kept for the delete dialog.
        if(context == null) return;
        Intent intent = new Intent(context, AccountRecordEditActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("mode",MODE_EDIT);
        intent.putExtra("pos",pos);
        intent.putExtra("source",source);
        intent.putExtra("finish",true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run after setContentView and before initContent, because
        // initContent reads and writes the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit3);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(AccountRecordEditActivity.this, 0, null);
        RomUtils.setLightStatusBar(AccountRecordEditActivity.this,true);
        initContent();
    }


    @OnClick(R.id.iv_del)
    public void del(){
        // mListPosition and mSourceCode are set only by the id-based start; other entries leave
        // them -1 and 0. The id is the shown record's, however the screen was opened.
        ApiManager.getInstance().showDeleteAccountRecordDialog(mContext,mRecord.getId(),mSourceCode,mListPosition,true);
    }

    @OnClick(R.id.iv_speak)
    public void speak(){
        // Opens the speech screen straight away only when every permission in BASIC_PERMISSIONS is
        // held.
        requestBasicPermission();
    }

    @OnClick(R.id.return_btn)
    public void back(){
        finish();
    }

    @OnClick(R.id.layout_select)
    public void selectPerson(){
        // The chosen contact comes back under REQUEST_CODE_PERSON and fills the name, contact id
        // and relation.
        startActivityForResult(new Intent(mContext,ContactsSelectActivity.class),REQUEST_CODE_PERSON);
    }

    @OnClick(R.id.layout_relation)
    public void relation(){
        Intent intent = new Intent(mContext,RelationListActivity.class);
        // The choice comes back under REQUEST_CODE_RELATION as a ReasonEntity in the "data" extra.
        intent.putExtra("select",true);
        startActivityForResult(intent,REQUEST_CODE_RELATION);
    }

    /**
     * 跳转选择日历页面
     * */
    @OnClick(R.id.layout_time)
    public void selectTime(){
        // Passes the date text currently shown. The chosen day comes back in onActivityResult as a
        // "second" extra, which is formatted into the date field.
        SelectTimeActivity.start(this,mTvTime.getText().toString());
    }

    @OnClick(R.id.layout_book)
    public void book(){
        Intent intent = new Intent(mContext,BookListActivity.class);
        intent.putExtra("select",true);
        // The current side from getType (1 send, 2 receive) goes with the request, and the chosen
        // BookEntity returns under REQUEST_CODE_BOOK.
        intent.putExtra("type",getType());
        startActivityForResult(intent,REQUEST_CODE_BOOK);
    }
    @OnClick(R.id.layout_check_send)
    public void checkSend(){
        checkType(false,true);
    }

    @OnClick(R.id.layout_check_receive)
    public void checkReceive(){
        checkType(true,true);
    }

    /**
     * Switches the toggle between receive (type 2) and send (type 1), updating both pills, their
     * check marks, the type label and mRecord. getType later reads the send check mark set here.
     * Taps pass clearBook true because the book picker is opened per side, so a book chosen before
     * the switch is dropped; setRecordInfo passes false so a loaded book is kept.
     */
    private void checkType(boolean isReceive,boolean clearBook){
        mLayoutCheckReceive.setBackgroundResource(isReceive ? R.drawable.bg_red_round : R.drawable.bg_gray_d_round);
        mIvCheckReceive.setVisibility(isReceive ? View.VISIBLE : View.GONE);
        mLayoutCheckSend.setBackgroundResource(!isReceive ? R.drawable.bg_blue_round : R.drawable.bg_gray_d_round);
        mIvCheckSend.setVisibility(!isReceive ? View.VISIBLE : View.GONE);
        mRecord.setType(isReceive ? 2 : 1);
        mTvType.setText(!isReceive ? "送礼" : "收礼");
        if(clearBook){
            mRecord.setEti_id("");
            mRecord.setEti_name("");mTvBook.setText("");
        }
    }

    @OnClick(R.id.layout_clear_book)
    public void clearBook(){
        // Clearing the book text fires the shared watcher, which turns the book icon back into the
        // enter arrow through changeBookMode.
        mRecord.setEti_id("");
        mRecord.setEti_name("");mTvBook.setText("");
    }

    /**
     * Shows the enter arrow when no book is set and the close icon when one is. It runs from the
     * shared text watcher, which also listens on mTvBook.
     */
    private void changeBookMode(){
        if (TextUtils.isEmpty(mTvBook.getText().toString())) {
            mIvBookRight.setImageResource(R.drawable.enter);
        } else {
            mIvBookRight.setImageResource(R.drawable.close2);
        }
    }

    @OnClick(R.id.tv_tag_relation)
    public void showRelation(){
        setRelationVisibility(true);
    }

    @OnClick(R.id.tv_tag_remark)
    public void showRemarks(){
        setRemarksVisibility(true);
    }

    /**
     * The relation row and its add tag are never both visible. The row's visibility affects saving
     * as well as layout, because addOrEdit sends rel_id only while the row is shown.
     */
    private void setRelationVisibility(boolean show){
        mLayoutRealtion.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvTagRelation.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * Remarks follow the same pairing. Hiding the row keeps the typed text, but addOrEdit then
     * leaves remark out of the request.
     */
    private void setRemarksVisibility(boolean show){
        mLayoutRemarks.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvTagRemark.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.layout_relation_del)
    public void hideRelation(){
        setRelationVisibility(false);
    }

    @OnClick(R.id.layout_remark_del)
    public void hideRemarks(){
        setRemarksVisibility(false);
    }

    @OnClick(R.id.tv_in)
    public void inDealings(){
        startActivity(new Intent(mContext, ImportActivity.class));
    }

    @OnClick({R.id.tv_save,R.id.tv_ok})
    public void save(){
        addOrEdit();
    }

    @OnClick(R.id.tv_dealings)
    public void viewDealings(){
        // The dealings screen is keyed by contact id, which is set only when a contact was picked,
        // matched or loaded; without one, a toast is shown instead.
        if(mRecord == null || TextUtils.isEmpty(mRecord.getContact_id())){
            ToastUtil.shortToast(mContext,"暂无相关来往");
            return;
        }
        DealingsDetailActivity.start(mContext,mRecord.getContact_id());
    }

    /** 记录id */
    private String mRecordId;
    /** 在列表中的位置 */
    private int mListPosition = -1;
    /**
     * Contacts read from local storage through CommonUtils.getSpContacts. They feed the name
     * autocomplete and the pinyin match in setRecordInfo.
     */
    private List<ContactEntity> mLocalContacts = new ArrayList<>();
    private AutoCompleteTextAdapter mNameAdapter;

    /**
     * Reads every intent extra before touching the views. The delete icon is shown only in edit
     * mode and the separate save button only in add mode.
     */
    private void initContent(){
        mRecord = (AccountRecordEntity) getIntent().getSerializableExtra("record");
        mEditMode = getIntent().getIntExtra("mode", MODE_ADD);
        mNeedFinish = getIntent().getBooleanExtra("finish",false);
        mRecordId = getIntent().getStringExtra("id");
        mListPosition = getIntent().getIntExtra("pos",-1);
        mSourceCode = getIntent().getIntExtra("source",0);


        if(mEditMode == MODE_ADD){mTvTitle.setText("添加来往");}
        else if(mEditMode == MODE_EDIT){mTvTitle.setText("编辑来往");}
        mIvDel.setVisibility(mEditMode == MODE_EDIT ? View.VISIBLE : View.GONE);
        mTvSave.setVisibility(mEditMode == MODE_EDIT ? View.GONE : View.VISIBLE);
        // A new record defaults to today and to receive. getTimeDesYMD is given seconds as a
        // string. Opened by id, it keeps that id until the detail request fills the form.
        if(mRecord == null) {
            mRecord = new AccountRecordEntity();
            mRecord.setId(mRecordId);
            mRecord.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
            //默认收礼
            mRecord.setType(2);
        }

        // The watchers are attached before any text is set, so setRecordInfo, the detail load and
        // later edits all re-run the button check. Local contacts are loaded before setRecordInfo
        // because it matches the record name against them.
        TextWatcher textWatcher = createTextWatcher();
        mTvName.addTextChangedListener(textWatcher);
        mTvTime.addTextChangedListener(textWatcher);
        mTvMoney.addTextChangedListener(textWatcher);
        mTvBook.addTextChangedListener(textWatcher);
        mTvSave.addTextChangedListener(textWatcher);
        setLocalContacts();
        // When an id is present, the form stays unfilled until the detail request returns.
        if(!TextUtils.isEmpty(mRecordId)) getRecordDetail();
        else setRecordInfo(true);
    }

    private TextWatcher createTextWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after any change to the name, date, money or book text and decides whether
                // the form can be confirmed. The money text is parsed as a double and truncated to
                // int: "0.5" gives 0, and "abc" fails to parse and stays 0, so both disable
                // confirm; "100" gives 100.
                String money = mTvMoney.getText().toString();
                int moneyInt = 0;
                if(!TextUtils.isEmpty(money) && !money.contains(",")){
                    try {
                        moneyInt = (int)Double.parseDouble(money);
                    }catch (Exception e){
                    }
                }

                changeBookMode();
                // && binds tighter than ||, so the positivity check applies only to non-empty
                // money without a comma; "1,000" skips parsing and only needs to be non-empty. An
                // empty name, date or money also disables confirm. Only tv_ok is disabled; tv_save
                // is just greyed out, which is why addOrEdit repeats the check.
                if((!TextUtils.isEmpty(money) && !money.contains(",")) && (moneyInt <= 0)
                        || mTvName.getText().length() == 0
                        || mTvTime.getText().length() == 0
                        || mTvMoney.getText().length() == 0
                        ){
                    //未输入
                    mTvOk.setEnabled(false);
                    mTvSave.setTextColor(getResources().getColor(R.color.gray_hint));
                }else{
                    mTvOk.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.black_main));
                }
            }
        };
    }

    /**
     * 权限申请
     */
    private void requestBasicPermission() {
        // The request uses the rationale string. The outcome reaches onPermissionsGranted or
        // onPermissionsDenied through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(mContext, BASIC_PERMISSIONS)) {
            openSpeakActivity();
        } else {
            // Ask for all of them
            EasyPermissions.requestPermissions(this, mContext.getString(R.string.permission_rationale),
                    7001, BASIC_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the raw result into the granted and denied
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //权限申请成功
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The permission dialog appears only when the system will no longer prompt for a
        // permission; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new CommonUtils().showPermissionDialog(this);
        }
    }

    /**
     * Rebuilds the list from local storage and sets a fresh adapter on the name field. Picking a
     * suggestion puts the name in with the cursor at its end and copies the contact's relation and
     * id into mRecord, so addOrEdit can send rel_id and viewDealings can open that contact.
     */
    private void setLocalContacts() {
        mLocalContacts.clear();
        mLocalContacts = CommonUtils.getSpContacts(mContext);
        mNameAdapter = new AutoCompleteTextAdapter(mContext, mLocalContacts);
        mTvName.setAdapter(mNameAdapter);
        mTvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos indexes the adapter's current filtered results held in
                // AutoCompleteTextAdapter.newvalues, not mLocalContacts.
                ArrayList<ContactEntity> newValues = AutoCompleteTextAdapter.newvalues;
                if (newValues == null || newValues.size() <= 0) return;
                ContactEntity contact = newValues.get(pos);
                mTvName.setText(contact.getName());
                if (!TextUtils.isEmpty(contact.getName())) {
                    mTvName.setSelection(contact.getName().length());
                }
                mTvRelation.setText(contact.getRel_name());
                mRecord.setRel_id(contact.getRel_id());
                mRecord.setRel_name(contact.getRel_name());
                mRecord.setContact_id(contact.getId());
            }
        });
    }


    private String mSelectLunar;

    /**
     * Copies a matched contact's relation into mRecord and the relation text; a null contact is
     * ignored.
     */
    private void setRelation(ContactEntity contact){
        if(contact == null) return;
        mRecord.setRel_id(contact.getRel_id());
        mRecord.setRel_name(contact.getRel_name());
        mTvRelation.setText(contact.getRel_name());
    }

    /**
     * Read from the send check mark rather than from mRecord, so it follows the toggle set by
     * checkType: visible gives 1 (send), anything else 2 (receive).
     */
    private int getType(){
        return mIvCheckSend.getVisibility() == View.VISIBLE ? 1 : 2;
    }

    /**
     * Pushes mRecord into every field. The side is applied with clearBook false so a loaded book
     * survives, and a blank date becomes today. The relation row opens only for a real relation
     * name, one that is neither empty nor "其他"; the remarks row opens only for non-empty remarks.
     */
    private void setRecordInfo(boolean isAddMode){
            //种类
            checkType(mRecord.getType() == 2,false);

            if(TextUtils.isEmpty(mRecord.getDate())) {
                mRecord.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
            }
            if(!TextUtils.isEmpty(mRecord.getRel_name()) && !"其他".equals(mRecord.getRel_name())){
                setRelationVisibility(true);
            }else {
                setRelationVisibility(false);
            }

            if(!TextUtils.isEmpty(mRecord.getRemarks())){
                setRemarksVisibility(true);
            }else {
                setRemarksVisibility(false);
            }

            //set data
            mTvTime.setText(mRecord.getDate());mTvRelation.setText(mRecord.getRel_name());
            mTvReason.setText(mRecord.getAff_name());mTvBook.setText(mRecord.getEti_name());
            mTvMoney.setText(mRecord.getMoney());
            mTvRemarks.setText(mRecord.getRemarks());mTvName.setText(mRecord.getName());
            // Looks for a local contact whose name gives the same PinyinUtils.getPinyin string as
            // the record name. The first match wins: its spelling replaces the name shown and its
            // relation overwrites the record's, so a name written with other characters but the
            // same pinyin appears as the saved contact. Contacts whose pinyin is empty never
            // match. setRelation fills in the relation text but leaves the row's visibility as
            // decided above.
            String name = "";
            if(mLocalContacts != null && mLocalContacts.size() > 0){
                for (ContactEntity contact : mLocalContacts) {
                    String pinyin = PinyinUtils.getPinyin(contact.getName());
                    String pinyinTag = PinyinUtils.getPinyin(mRecord.getName());
                    if(TextUtils.isEmpty(pinyin) || !pinyin.equals(pinyinTag)) continue;
                    name = contact.getName();
                    setRelation(contact);//根据名字改关系
                    break;
                }
            }
            if(!TextUtils.isEmpty(name)){
                mTvName.setText(name);
            }else {
                mTvName.setText(mRecord.getName());
            }
    }



    /**
     * A non-null result replaces the placeholder mRecord and fills the form. A null result or an
     * error leaves the form unfilled.
     */
    private void getRecordDetail(){
        if(TextUtils.isEmpty(mRecordId)) return;
        Map<String,Object> params = new HashMap<>();
        params.put("id", mRecordId);
        RetrofitClient.getInstance().create(CommonService.class)
                .getRecordDetail(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<AccountRecordEntity>(mContext, true,false) {
                    @Override
                    public void onResult(AccountRecordEntity record) {
                        if(record != null) {
                            mRecord = record;
                            setRecordInfo(false);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });

    }

    @OnClick(R.id.layout_type)
    public void selectType(){
    }

    private void openSpeakActivity() {
        // The current record goes along; the result comes back under REQUEST_CODE_SPEAK and
        // replaces mRecord.
        startActivityForResult(new Intent(mContext, SpeakActivity.class).putExtra("record", mRecord), REQUEST_CODE_SPEAK);
    }

    /**
     * Set from the "finish" extra. After a successful save, true closes the screen and false
     * clears the form for the next entry.
     */
    private boolean mNeedFinish = false;

    /**
     * 添加或编辑来往
     * */
    private void addOrEdit(){
        // Repeats the watcher's check because tv_save is never disabled. An incomplete form
        // returns silently, with no message.
        String money = mTvMoney.getText().toString();
        int moneyInt = 0;
        if(!TextUtils.isEmpty(money) && !money.contains(",")){
            try {
                moneyInt = (int)Double.parseDouble(money);
            }catch (Exception e){
            }

        }

        if((!TextUtils.isEmpty(money) && !money.contains(",")) && (moneyInt <= 0)
                || mTvName.getText().length() == 0
                || mTvTime.getText().length() == 0
                || mTvMoney.getText().length() == 0
                ){
            //未输入
            return;
        }
        Map<String,Object> params = new HashMap<>();
        // id is sent only when the record has one, so a new record is sent without it. Name, date,
        // reason text and money come from the views; the related ids come from mRecord.
        if(mRecord != null && !TextUtils.isEmpty(mRecord.getId())) params.put("id",mRecord.getId());
        params.put("type",getType());
        params.put("name",mTvName.getText().toString());
        // rel_id is sent only while the relation row is open and an id is set, so hiding the row
        // leaves the stored relation out of the request.
        if(mLayoutRealtion.getVisibility() == View.VISIBLE) {
            if(!TextUtils.isEmpty(mRecord.getRel_id())){
                params.put("rel_id",mRecord.getRel_id());
            }
        }
        // TimeUtil.getTimestamp turns the displayed date text back into a timestamp. The reason
        // goes as typed text in aff_name, so an aff_id on mRecord is not sent. A missing book goes
        // as an empty eti_id.
        params.put("date",TimeUtil.getTimestamp(mTvTime.getText().toString()));
        params.put("aff_name",mTvReason.getText().toString());
        params.put("eti_id",TextUtils.isEmpty(mRecord.getEti_id()) ? "" : mRecord.getEti_id());
        params.put("money",mTvMoney.getText().toString());
        if(mLayoutRemarks.getVisibility() == View.VISIBLE) params.put("remark",mTvRemarks.getText().toString());
        if(mRecord != null) {
            // is_voice is carried over from the record; initRecord resets it to 0 after a save.
            params.put("is_voice", mRecord.getIs_voice());
        }
        RetrofitClient.getInstance().create(CommonService.class)
                .editRecord(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<AddRecordSuccessEntity>(mContext) {
                    @Override
                    public void onResult(AddRecordSuccessEntity entity) {
                        // MsgEvent codes 7 and 5 are posted on the default EventBus before the
                        // screen decides whether to close, so they go out in both cases.
                        EventBus.getDefault().post(new MsgEvent<>(7));
                        EventBus.getDefault().post(new MsgEvent<>(5));

                        if(mNeedFinish){
                            finish();
                            return;
                        }

                        // The form is cleared before the null check, so it resets even when the
                        // response carries no entity.
                        initRecord();
                        if(entity == null) return;

                        // The free-count dialog appears only while the stored "key_tip_free_count"
                        // flag is false, and the flag is set to true once the dialog is shown. It
                        // also needs the server's remind flag, a user who is not a paid VIP, and
                        // current_count at or above remind_start: with remind_start 10, a
                        // current_count of 10 shows it and 9 does not.
                        boolean isTipFree = (Boolean)SPUtils.get(mContext, "key_tip_free_count", false);
                        int currentCount = entity.getCurrent_count();
                        int remindCount = entity.getRemind_start();
                        if(entity.isIf_remind() && !SpConstant.isPayVip() && !isTipFree && currentCount >= remindCount){
                            new CommonUtils().showFreeCountDialog(AccountRecordEditActivity.this,entity.getFree_count());
                            SPUtils.put(mContext,"key_tip_free_count",true);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Server code 2 brings up the tip_vip_voice prompt and code 3 the
                        // tip_record_add_full prompt; any other error shows nothing here.
                        if(e == null) return;
                        if(e.code == 2) {
                            new CommonUtils().showVipDialog(getResources().getString(R.string.tip_vip_voice));
                        }else if(e.code == 3){
                            new CommonUtils().showVipDialog(getResources().getString(R.string.tip_record_add_full));
                        }
                    }
                });


    }

    /**
     * 添加成功，界面数据初始化
     * */
    private void initRecord(){
        // Clears everything that differs between entries: name, relation, reason, contact, money,
        // remarks and the voice flag. Type, date and book are kept for the next entry. Emptying
        // the name and money fires the shared watcher, which disables confirm until they are
        // filled again.
        if(mRecord == null) return;
        mTvName.requestFocus();
        //                    清空原数据
        mRecord.setName("");mRecord.setRel_id("");mRecord.setRel_name("");mRecord.setAff_id("");mRecord.setAff_name("");
        mRecord.setContact_id("");
        mRecord.setMoney("");mRecord.setRemarks("");
        mRecord.setIs_voice(0);

        mTvName.setText("");
        mTvRelation.setText("");
        mTvMoney.setText("");mTvRemarks.setText("");
        mTvReason.setText("");
        // The keyboard for the name field is requested 100 ms after focus moves there, not at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(AccountRecordEditActivity.this, mTvName);
            }
        }, 100);
    }

    /**
     * onActivityResult matches each picker's result by these request codes.
     */
    private static final int REQUEST_CODE_SPEAK = 2002;
    private static final int REQUEST_CODE_RELATION = 1001;
    private static final int REQUEST_CODE_BOOK = 1002;
    private static final int REQUEST_CODE_REASON = 1003;
    private static final int REQUEST_CODE_PERSON = 1004;

    private static final int REQUEST_CODE_TIME = 2001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker or speech screen, leaves the
        // form unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_TIME:
                if(data == null) return;
                // second holds a seconds value as text; the same formatted date goes to both the
                // view and mRecord.
                String second = data.getStringExtra("second");
                mSelectLunar = data.getStringExtra("lunar");
                mTvTime.setText(TimeUtil.getTimeDesYMD(second));
                mRecord.setDate(TimeUtil.getTimeDesYMD(second));
                break;
            case REQUEST_CODE_RELATION:
                // The relation picker returns a ReasonEntity, whose id and name become rel_id and
                // rel_name.
                ReasonEntity contact = null;
                if (data != null) {
                    contact = (ReasonEntity) data.getSerializableExtra("data");
                }
                if (contact != null) {
                    mRecord.setRel_id(contact.getId());
                    mRecord.setRel_name(contact.getName());
                    mTvRelation.setText(contact.getName());
                }
                break;
            case REQUEST_CODE_BOOK:
                BookEntity book = null;
                if(data != null) {
                     book = (BookEntity) data.getSerializableExtra("data");
                }
                if(book != null){
                    mRecord.setEti_id(book.getId());
                    mRecord.setEti_name(book.getName());
                    mTvBook.setText(book.getName());
                    //非其他收礼簿且为收礼时，使用礼簿的日期
                    if(!Constants.isOtherReceiveBook(book.getId()) && mIvCheckSend.getVisibility() != View.VISIBLE){
                        mTvTime.setText(book.getDate());
                        mRecord.setDate(book.getDate());
                    }
                    //礼簿已有事由时隐藏事由输入
                    if(!TextUtils.isEmpty(book.getAff_name()) && !"其他".equals(book.getAff_name())){
                        // The reason row is hidden but not cleared, so addOrEdit still sends
                        // whatever text it holds as aff_name.
                        mLayoutReason.setVisibility(View.GONE);
                    }else {
                        mLayoutReason.setVisibility(View.VISIBLE);
                    }
                }


                break;
            case REQUEST_CODE_REASON:
                // Fills aff_id, aff_name and the reason text, but addOrEdit reads back only the
                // text.
                ReasonEntity reason = null;
                if(data != null) {
                    reason = (ReasonEntity) data.getSerializableExtra("data");
                }
                if(reason != null){
                    mRecord.setAff_id(reason.getId());
                    mRecord.setAff_name(reason.getName());
                    mTvReason.setText(reason.getName());
                }
                break;
            case REQUEST_CODE_PERSON:
                // Unlike the other pickers, the contact picker returns a Parcelable. The record
                // name is set only when the name is non-empty, while the contact id and relation
                // are copied in every case.
                ContactEntity person = null;
                if(data != null){
                    person = data.getParcelableExtra("data");
                }
                if(person != null){
                    mTvName.setText(person.getName());
                    if (!TextUtils.isEmpty(person.getName())) {
                        mTvName.setSelection(person.getName().length());
                        mRecord.setName(person.getName());
                    }
                    mTvRelation.setText(person.getRel_name());
                    mRecord.setContact_id(person.getId());
                    mRecord.setRel_id(person.getRel_id());
                    mRecord.setRel_name(person.getRel_name());
                }
                break;
            case REQUEST_CODE_SPEAK:
                if(data == null) return;
                // The spoken result replaces the whole record: SpeakActivity hands back this
                // editor's record with the spoken name, money and side (a new side drops the book).
                mRecord = (AccountRecordEntity) data.getSerializableExtra("record");

                // setRecordInfo then runs the pinyin contact match on the returned name, which can
                // replace both the name and its relation.
                setRecordInfo(false);
                break;

        }

    }

    private void setGuide(){
        GuideView guideView = new GuideViewManager().createGuideView(this, R.drawable.guide_import,dragExcel,
                20,GuideView.Direction.TOP, GuideView.MyShape.RECTANGULAR,null,-ScreenUtil.dip2px(20),ScreenUtil.dip2px(35));
        guideView.show();
        guideView.showOnce();
    }
}
