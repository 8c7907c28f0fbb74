/*
 * Shows a form for adding or editing one book record and saving or deleting it on the server. With
 * no "data" extra it starts empty with the current time and the type from the intent. With the
 * extra it fills the form from the passed BookEntity, then fetches the detail and fills it again.
 * Type, reason and time are chosen through a dialog and two child activities, and their results
 * update mBookType, mSelectReason and mSelectTime, which save reads together with the text fields.
 * Both save and delete post a MsgEvent with code 6 on EventBus and close the screen when they
 * succeed.
 */
package com.zalrovia.renqingzb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.SelectDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BookEditActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    EditText mTvName;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_remarks)
    TextView mTvRemarks;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.layout_time)
    View mLayoutTime;

    /**
     * Starts from the intent's "type" extra, but setBookInfo replaces it with the book's own type
     * in edit mode and setType replaces it on each pick; save sends it as "type".
     */
    private int mBookType = 2; //2:收礼, 1:送礼
    private ReasonEntity mSelectReason;
    /**
     * Seconds since the epoch as a decimal string, for example 1700000000123 ms / 1000 gives
     * "1700000000"; save sends it as "date", even for type 1, where the time row is hidden.
     */
    private String mSelectTime;
    private String mSelectLunar;
    /**
     * Null means add mode, which also picks the title, hides the delete icon (-1) and makes
     * showConfirmDialog, delete and getDetail return early.
     */
    private BookEntity mBook;
    /**
     * Kept in a field so both button listeners, created before the dialog is assigned, can dismiss
     * it.
     */
    private BtnDialog dialog;

    /**
     * Maps isSend true to type 1 and false to type 2, and passes no "data" extra, so the screen
     * always opens in add mode from here.
     */
    public static void start(Context context, boolean isSend){
        Intent intent = new Intent(context, BookEditActivity.class);
        intent.putExtra("type", isSend?1:2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_edit);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent(){
        mBook = (BookEntity) getIntent().getSerializableExtra("data");
        mBookType = getIntent().getIntExtra("type", 2);
        initTitle(true, false, "", mBook==null? "添加礼簿":"编辑礼簿", false, "", mBook==null?-1:R.drawable.delete_black);

        // One watcher is shared by the name, time and reason views, so any of them changing
        // rechecks the OK button: type 2 needs both name and time to be non-empty, while any other
        // type needs only the name.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mBookType == 2){
                    if (mTvName.getText().length()==0 || mTvTime.getText().length()==0) {
                        mTvOk.setEnabled(false);
                    }else {
                        mTvOk.setEnabled(true);
                    }
                }else {
                    if (mTvName.getText().length()==0 ) {
                        mTvOk.setEnabled(false);
                    }else {
                        mTvOk.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        mTvName.addTextChangedListener(watcher);
        mTvTime.addTextChangedListener(watcher);
        mTvReason.addTextChangedListener(watcher);

        // In add mode the click does nothing, because showConfirmDialog returns while mBook is
        // null.
        mTitleBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // The passed data is shown at once, and getDetail later replaces it with the server copy
        // by calling setBookInfo again.
        setBookInfo();
        getDetail();
    }

    /**
     * In add mode only the time and type are set. In edit mode the book's type wins over the
     * intent extra and a ReasonEntity is rebuilt from aff_id and aff_name. Type 1 resets the time
     * to now because its time row is hidden, while type 2 turns the book's date text back into a
     * timestamp through TimeUtil.
     */
    private void setBookInfo(){
        if (mBook == null){
            mSelectTime = System.currentTimeMillis()/1000+"";
            mTvTime.setText(TimeUtil.getTimeDesYMD(mSelectTime));
            setType(mBookType);
            return;
        }
        mBookType = mBook.getType();
        mSelectReason = new ReasonEntity();
        mSelectReason.setId(mBook.getAff_id());
        mSelectReason.setName(mBook.getAff_name());
        mTvReason.setText(mBook.getAff_name());
        if (mBookType == 1){
            mSelectTime = System.currentTimeMillis()/1000+"";
            mTvTime.setText(TimeUtil.getTimeDesYMD(mSelectTime));
        }else {
            mSelectTime = TimeUtil.getTimestamp(mBook.getDate());
            mTvTime.setText(mBook.getDate());
        }
        mTvName.setText(mBook.getName());
        // Moves the cursor to the end of the name; it is skipped for a null or empty name, since
        // length() cannot be called on null.
        if (!TextUtils.isEmpty(mBook.getName())){
            mTvName.setSelection(mBook.getName().length());
        }
        mTvRemarks.setText(mBook.getRemark());
        setType(mBook.getType());
    }

    /**
     * Requests the full record by eti_id; on success mBook becomes the returned entity and the
     * whole form is refilled from it.
     */
    private void getDetail(){
        if (mBook == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("eti_id", mBook.getId());
        RetrofitClient.getInstance().create(CommonService.class)
                .getBookDetail(params)
                .compose(DefaultTransformer.<BookEntity>create())
                .subscribe(new BaseSubscriber<BookEntity>(mContext, false, false){

                    @Override
                    public void onResult(BookEntity bookEntity) {
                        mBook = bookEntity;
                        setBookInfo();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @OnClick(R.id.layout_type)
    public void selectType(){
        // The order matters: setType receives position + 1, so index 0 becomes type 1 and index 1
        // becomes type 2.
        String[] list = new String[]{"送礼礼簿", "收礼礼簿"};
        new SelectDialog(this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setType(position + 1);
            }
        }, Arrays.asList(list)).show();
    }

    /**
     * Type 1 hides the time row and marks the reason as optional in its hint; any other value is
     * shown as type 2 with the time row visible.
     */
    private void setType(int type){
        this.mBookType = type;
        mTvType.setText(type==1?"送礼礼簿":"收礼礼簿");
        mTvReason.setHint(type==1?"选填":"请选择");
        mLayoutTime.setVisibility(type==1?View.GONE:View.VISIBLE);
    }

    public void showConfirmDialog() {
        if (mBook == null) {
            return;
        }
        dialog = new BtnDialog(mContext, "重要提示", getString(R.string.tip_delete_book),
                "确定删除", "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the book's eti_id with delete_all set to "1"; on success listeners are notified before
     * the screen finishes.
     */
    private void delete(){
        if (mBook == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("eti_id", mBook.getId());
        params.put("delete_all", "1");
        RetrofitClient.getInstance().create(CommonService.class)
                .deleteBook(params)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(mContext){

                    @Override
                    public void onResult(Object o) {
                        updateBook();
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * Lets subscribers elsewhere react to an added, edited or deleted book; both save and delete
     * call it.
     */
    private void updateBook(){
        EventBus.getDefault().post(new MsgEvent<>(6));
    }

    @OnClick(R.id.layout_reason)
    public void selectReason(){
        // Request code 1 is what onActivityResult checks to read the chosen ReasonEntity from the
        // "data" extra.
        Intent intent = new Intent(mContext, ReasonListActivity.class);
        intent.putExtra("select", true);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.layout_time)
    public void selectTime(){
        // Passes the date text currently shown; the result is read in onActivityResult under
        // SelectTimeActivity.REQUEST_CODE_SELECT_TIME.
        SelectTimeActivity.start(this, mTvTime.getText().toString());
    }

    @OnClick(R.id.tv_ok)
    public void save(){
        // eti_id is put in only when editing. aff_id and aff_name are sent only when a reason with
        // a non-null id has been picked, so an untouched optional reason leaves them out.
        Map<String, Object> params = new HashMap<>();
        if (mBook != null){
            params.put("eti_id", mBook.getId());
        }
        params.put("name", mTvName.getText().toString());
        params.put("date", mSelectTime);
        params.put("remark", mTvRemarks.getText().toString());
        params.put("type", mBookType);
        if (mSelectReason != null && mSelectReason.getId() != null) {
            params.put("aff_id", mSelectReason.getId());
            params.put("aff_name", mSelectReason.getName());
        }
        RetrofitClient.getInstance().create(CommonService.class)
                .editBook(params)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(mContext){

                    @Override
                    public void onResult(Object o) {
                        updateBook();
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * Results other than RESULT_OK are ignored. The reason branch shows the new name only when the
     * extra is present, and the time branch stores the returned seconds and redraws mTvTime from
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            if (requestCode== 1){
                if (data == null){
                    return;
                }
                mSelectReason = (ReasonEntity) data.getSerializableExtra("data");
                if (mSelectReason!=null){
                    mTvReason.setText(mSelectReason.getName());
                }
            }else if (requestCode == SelectTimeActivity.REQUEST_CODE_SELECT_TIME){
                if (data == null){
                    return;
                }
                mSelectTime = data.getStringExtra("second");
                mSelectLunar = data.getStringExtra("lunar");
                mTvTime.setText(TimeUtil.getTimeDesYMD(mSelectTime));
            }
        }
    }
}
