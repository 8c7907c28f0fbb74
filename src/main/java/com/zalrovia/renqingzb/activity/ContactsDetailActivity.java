/*
 * Shows one contact's details and lets the user call, text or edit the contact, or open the
 * contact's dealing records. start puts a contact, or a new entity holding only an id, into the
 * intent under "person". onCreate reads it back, and getDetail fetches the full record by that id,
 * replaces mData with it and fills the views through setPersonInfo. Nothing is shown until that
 * fetch succeeds. The call and message buttons share one path: showPhonesDialog records the mode,
 * and the number picked in the dialog goes to callAndMsg, which either dials it or opens SMS.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.IntentUtil;
import com.zalrovia.renqingzb.widgets.SelectDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsDetailActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    View mLayoutTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone1)
    TextView mTvPhone1;
    @BindView(R.id.tv_phone2)
    TextView mTvPhone2;
    @BindView(R.id.tv_phone3)
    TextView mTvPhone3;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_relation)
    TextView mTvRelation;
    @BindView(R.id.tv_remarks)
    TextView mTvRemarks;

    /**
     * Contact in use, first taken from the intent and then replaced by each successful fetch. It
     * is null when the intent had no "person" extra; edit, accountRecord, the phone buttons and
     * getDetail then all return early.
     */
    private ContactEntity mData;

    /**
     * The number picked in the dialog and whether to dial it (true) or text it (false); both are
     * set before callAndMsg reads them.
     */
    private String mCurrentPhone;
    private boolean mIsCall;

    /**
     * 启动联系人详情界面
     */
    public static void start(Context context, String contactId) {
        // Only the id is filled in, which is enough because getDetail sends just the id and swaps
        // in the server's full copy.
        ContactEntity data = new ContactEntity();
        data.setId(contactId);
        start(context, data);
    }

    /**
     * 启动联系人详情界面
     */
    public static void start(Context context, ContactEntity data) {
        Intent intent = new Intent(context, ContactsDetailActivity.class);
        // The key "person" must match the one read in onCreate here and in ContactsEditActivity.
        intent.putExtra("person", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, mLayoutTitle);

        // This may be null if the extra is missing, which makes getDetail skip the fetch.
        mData = getIntent().getParcelableExtra("person");
        getDetail();
    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // An event with code 8 closes this screen; code 5 (a contact or a record saved) reloads it.
        if (event.getCode() == 8) {
            finish();
        } else if (event.getCode() == 5) {
            getDetail();
        }
    }

    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_edit)
    public void edit() {
        if(mData == null) return;
        // Passing the loaded entity makes ContactsEditActivity open in edit mode, since it picks
        // add or edit by whether "person" is present.
        Intent intent = new Intent(mContext, ContactsEditActivity.class);
        intent.putExtra("person", mData);
        startActivity(intent);
    }

    @OnClick(R.id.layout_msg)
    public void sendMsg() {
        showPhonesDialog(false);
    }

    @OnClick(R.id.layout_call)
    public void call() {
        showPhonesDialog(true);
    }

    @OnClick(R.id.layout_record)
    public void accountRecord() {
        if(mData == null) return;
        DealingsDetailActivity.start(mContext,  mData.getId());
    }

    private void setPersonInfo() {
        if (mData == null) return;
        mTvName.setText(mData.getName());
        mTvRelation.setText(mData.getRel_name());
        // Only the first three phones are shown; any further entries are ignored. A reload first
        // clears the ones shown before.
        List<String> phoneList = mData.getPhones();
        mTvPhone1.setText("");
        mTvPhone2.setText("");
        mTvPhone3.setText("");
        if (phoneList != null && phoneList.size() > 0) {
            mTvPhone1.setText(phoneList.get(0));
            if (phoneList.size() > 1) {
                mTvPhone2.setText(phoneList.get(1));
            }
            if (phoneList.size() > 2) {
                mTvPhone3.setText(phoneList.get(2));
            }
        }
        mTvAddress.setText(mData.getAddress());
        mTvRemarks.setText(mData.getRemark());
    }

    private void getDetail() {
        // Only "con_id" is sent. On success, mData is replaced as a whole, so no field of the
        // entity passed to start is kept.
        if(mData == null) return;
        Map<String, Object> mapFormData = new HashMap<>();
        mapFormData.put("con_id", mData.getId());
        RetrofitClient.getInstance().create(CommonService.class)
                .getPersonDetail(mapFormData)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<ContactEntity>(mContext, false, false) {

                    @Override
                    public void onResult(ContactEntity data) {
                        mData = data;
                        setPersonInfo();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    private void showPhonesDialog(boolean isCall) {
        if (mData == null) return;
        // The mode is stored now because the dialog's click arrives later and callAndMsg reads it
        // from this field.
        mIsCall = isCall;
        // Phones go through CommonUtils.trimPhones before the empty check. The dialog lists this
        // result, so the clicked position indexes this list and not mData's raw one.
        final List<String> phones = CommonUtils.trimPhones(mData.getPhones());
        // A null or empty list shows a toast instead of opening the dialog.
        if (phones == null || phones.size() == 0) {
            showToast("暂无联系电话");
        } else {
            new SelectDialog(this, new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCurrentPhone = phones.get(position);
                    callAndMsg();
                }
            }, phones).show();
        }
    }


    private void callAndMsg() {
        // In message mode the SMS screen opens with an empty body for mCurrentPhone.
        if (mIsCall) {
            IntentUtil.intentToDial(mContext, mCurrentPhone);
        } else {
            IntentUtil.intentToSms(mContext, mCurrentPhone, "");
        }
    }
}
