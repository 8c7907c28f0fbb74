/*
 * Applies one set of changes to several account records at once: a date, a reason text and a book.
 * The record ids arrive as one string extra, and the screen shows how many were chosen. A shared
 * text watcher enables the save button whenever at least one of the three inputs has text. The
 * send and receive toggles decide which default book is filled in, and the book and date pickers
 * report back through onActivityResult. Saving sends only the non-empty inputs in a single
 * request, and on success it posts two EventBus events and closes the screen.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ConvertManager;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 记账记录批量编辑
 */
public class AccountRecordMultipleEditActivity extends BaseActivity {
    /**
     * Request code used when opening the book list for a result; onActivityResult reads the chosen
     * book back under this code.
     */
    private static final int REQUEST_CODE_BOOK = 1002;
    /**
     * Result code under which onActivityResult reads a 'second' extra and shows it as a date.
     */
    private static final int REQUEST_CODE_TIME = 2001;
    @BindView(R.id.layout_root)
    View mRootView;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.layout_book)
    View mLayoutBook;
    @BindView(R.id.tv_book)
    TextView mTvBook;
    @BindView(R.id.tv_reason)
    EditText mTvReason;
    @BindView(R.id.layout_reason)
    View mLayoutReason;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.layout_check_receive)
    View mLayoutCheckReceive;
    @BindView(R.id.iv_check_receive)
    ImageView mIvCheckReceive;
    @BindView(R.id.layout_check_send)
    View mLayoutCheckSend;
    @BindView(R.id.iv_check_send)
    ImageView mIvCheckSend;
    @BindView(R.id.tv_multiple_nums)
    TextView mTvMultipleNums;
    @BindView(R.id.iv_time_right)
    ImageView mIvTimeRight;
    @BindView(R.id.iv_book_right)
    ImageView mIvBookRight;
    /**
     * Record ids exactly as passed in the 'ids' extra. They are sent unchanged as the 'ids'
     * parameter, and an empty value makes save do nothing.
     */
    private String mRecordIds;
    private BookEntity mDefaultReceiveBook;
    private BookEntity mDefaultSendBook;
    /**
     * Book whose id is sent as 'eti_id'; null means no book change is sent. It is set by the book
     * picker or by checkType's defaults, and cleared by clearBook.
     */
    private BookEntity mSelectBook;

    /**
     * Returns silently on a null context. The ids string passed here is what initContent reads
     * back.
     */
    public static void start(Context context, String ids) {
        if (context == null) return;
        Intent intent = new Intent(context, AccountRecordMultipleEditActivity.class);
        intent.putExtra("ids", ids);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife.bind looks up views, and
        // initContent runs last because it uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit_multiple);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        //设置浅色状态栏
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent() {
        mRecordIds = getIntent().getStringExtra("ids");
        mDefaultReceiveBook = ConvertManager.createDefaultReceiveBook();
        mDefaultSendBook = ConvertManager.createDefaultSendBook();
        // The count shown comes from ConvertManager.getRecordNums applied to the raw ids string.
        mTvMultipleNums.setText("已选择" + ConvertManager.getRecordNums(mRecordIds) + "条来往");
        // One watcher serves all three inputs, so a change to any of them rechecks both row icons
        // and the save button state.
        TextWatcher textWatcher = createTextWatcher();
        mTvTime.addTextChangedListener(textWatcher);
        mTvBook.addTextChangedListener(textWatcher);
        mTvReason.addTextChangedListener(textWatcher);
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button is disabled only when time, reason and book are all empty. For
                // example, clearing the time while a reason is still typed leaves it enabled.
                changeBookMode();
                changeTimeMode();
                if (TextUtils.isEmpty(mTvTime.getText().toString())
                        && TextUtils.isEmpty(mTvReason.getText().toString())
                        && TextUtils.isEmpty(mTvBook.getText().toString())) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }
        };
    }

    /**
     * Maps the check icons to a direction code: 1 when the send icon is visible, 2 when the
     * receive icon is visible, and 0 when neither is. Send is tested first, although checkType
     * always hides one icon of the pair.
     */
    private int getType() {
        int type = 0;
        if (mIvCheckSend.getVisibility() == View.VISIBLE) {
            type = 1;
        } else if (mIvCheckReceive.getVisibility() == View.VISIBLE) {
            type = 2;
        }
        return type;
    }

    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_time)
    public void selectTime() {
        SelectTimeActivity.start(this, mTvTime.getText().toString());
    }

    @OnClick(R.id.layout_book)
    public void book() {
        Intent intent = new Intent(mContext, BookListActivity.class);
        intent.putExtra("select", true);
        // Passes the current direction code from getType, which is 0 when neither toggle is on.
        intent.putExtra("type", getType());
        startActivityForResult(intent, REQUEST_CODE_BOOK);
    }


    @OnClick(R.id.layout_check_send)
    public void checkSend() {
        checkType(false, true);
    }

    @OnClick(R.id.layout_check_receive)
    public void checkReceive() {
        checkType(true, true);
    }

    /**
     * 切换来账/往账选择，并设置对应的默认账本
     *
     * @param isReceive 是否是来账
     * @param userClick 是否时用户点击
     */
    private void checkType(boolean isReceive, boolean userClick) {
        // Visibility is read before anything changes, so tapping the option that is already
        // checked turns it off. For example, with receive checked, checkReceive hides the receive
        // icon; the send icon is already hidden, so getType returns 0 and the book is cleared.
        boolean wasReceiveChecked = mIvCheckReceive.getVisibility() == View.VISIBLE;
        boolean wasSendChecked = mIvCheckSend.getVisibility() == View.VISIBLE;
        if (isReceive) {
            mLayoutCheckSend.setBackgroundResource(R.drawable.bg_gray_d_round);
            mIvCheckSend.setVisibility(View.GONE);
            mLayoutCheckReceive.setBackgroundResource(wasReceiveChecked ? R.drawable.bg_gray_d_round : R.drawable.bg_red_round);
            mIvCheckReceive.setVisibility(wasReceiveChecked ? View.GONE : View.VISIBLE);
        } else {
            mLayoutCheckReceive.setBackgroundResource(R.drawable.bg_gray_d_round);
            mIvCheckReceive.setVisibility(View.GONE);
            mLayoutCheckSend.setBackgroundResource(wasSendChecked ? R.drawable.bg_gray_d_round : R.drawable.bg_blue_round);
            mIvCheckSend.setVisibility(wasSendChecked ? View.GONE : View.VISIBLE);
        }
        // A book of the matching type is kept. It is replaced with a fresh default only when there
        // is none or it has the opposite type, since book type 1 pairs with send and type 2 with
        // receive.
        if (getType() == 0) {//清空账本
            clearBook();
        } else if (getType() == 1) {//默认往账账本
            if (mSelectBook == null || mSelectBook.getType() == 2) {
                mSelectBook = ConvertManager.createDefaultSendBook();
                mTvBook.setText(mSelectBook.getName());
            }
        } else if (getType() == 2) {//默认来账账本
            if (mSelectBook == null || mSelectBook.getType() == 1) {
                mSelectBook = ConvertManager.createDefaultReceiveBook();
                mTvBook.setText(mSelectBook.getName());
            }
        }
    }

    @OnClick(R.id.layout_clear_time)
    public void clearTime() {
        // Does nothing when the date is already empty. Otherwise emptying the text fires the
        // watcher, which resets the row icon and may disable save.
        if (TextUtils.isEmpty(mTvTime.getText().toString())) return;
        mTvTime.setText("");
    }

    /**
     * Shows the close2 drawable beside a filled date and enter beside an empty one; changeBookMode
     * does the same for the book row.
     */
    private void changeTimeMode() {
        if (TextUtils.isEmpty(mTvTime.getText().toString())) {
            mIvTimeRight.setImageResource(R.drawable.enter);
        } else {
            mIvTimeRight.setImageResource(R.drawable.close2);
        }
    }

    @OnClick(R.id.layout_clear_book)
    public void clearBook() {
        // Both the field and the label are cleared, so the save request drops 'eti_id' and the
        // watcher sees an empty book.
        mSelectBook = null;
        mTvBook.setText("");
    }

    private void changeBookMode() {
        if (TextUtils.isEmpty(mTvBook.getText().toString())) {
            mIvBookRight.setImageResource(R.drawable.enter);
        } else {
            mIvBookRight.setImageResource(R.drawable.close2);
        }
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        editMultiple();
    }

    private void editMultiple() {
        // Without ids there is nothing to edit, so no request is made.
        if (TextUtils.isEmpty(mRecordIds)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ids", mRecordIds);
        // Only non-empty inputs become parameters. 'date' is the displayed date converted by
        // TimeUtil.getTimestamp, 'aff_name' is the reason text, and 'eti_id' is the selected
        // book's id.
        if (!TextUtils.isEmpty(mTvTime.getText().toString())) {
            params.put("date", TimeUtil.getTimestamp(mTvTime.getText().toString()));
        }
        if (!TextUtils.isEmpty(mTvReason.getText().toString())) {
            params.put("aff_name", mTvReason.getText().toString());
        }
        if (mSelectBook != null) {
            params.put("eti_id", mSelectBook.getId());
        }
        RetrofitClient.getInstance().create(CommonService.class).editMultipleRecords(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext, true, true) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                    }

                    @Override
                    public void onResult(Object result) {
                        // Posts event codes 7 and then 5, and closes the screen only after a
                        // successful result.
                        EventBus.getDefault().post(new MsgEvent<>(7));
                        EventBus.getDefault().post(new MsgEvent<>(5));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving the current book and date untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BOOK: {//选择账本
                    if (data != null) {
                        // mSelectBook is replaced by whatever the extra holds, even null, while
                        // the label changes only when a book came back.
                        mSelectBook = (BookEntity) data.getSerializableExtra("data");
                        if (mSelectBook != null) {
                            mTvBook.setText(mSelectBook.getName());
                        }
                    }
                }
                break;
                case REQUEST_CODE_TIME: {//时间
                    if (data != null) {
                        // The 'second' extra is formatted by TimeUtil.getTimeDesYMD for display;
                        // editMultiple later converts this text back with TimeUtil.getTimestamp.
                        mTvTime.setText(TimeUtil.getTimeDesYMD(data.getStringExtra("second")));
                    }
                }
            }
        }
    }
}
