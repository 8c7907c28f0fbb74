/*
 * Creates a contact, or edits one when a "person" entity arrives in the intent. In edit mode the
 * title reads as editing, a right-hand icon is shown, and getDetail fetches the full record by id
 * before setPersonInfo fills the form; in add mode the form starts blank. A relation picked in
 * RelationListActivity comes back through onActivityResult into mSelectRelation. save sends every
 * field to the same editPerson call in both modes. On success it posts event 5, returns RESULT_OK
 * with "refresh" and closes.
 */
package com.zalrovia.renqingzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactsEditActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    EditText mTvName;
    @BindView(R.id.tv_relation)
    TextView mTvRelation;
    @BindView(R.id.tv_phone1)
    EditText mTvPhone1;
    @BindView(R.id.tv_phone2)
    EditText mTvPhone2;
    @BindView(R.id.tv_phone3)
    EditText mTvPhone3;
    @BindView(R.id.tv_address)
    EditText mTvAddress;
    @BindView(R.id.tv_remarks)
    EditText mTvRemarks;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    /**
     * Null in add mode. It decides the title, the right-hand icon and whether save sends con_id.
     */
    private ContactEntity mPerson;
    /**
     * Sent as rel_id. It is rebuilt from the fetched contact and replaced by a pick from the
     * relation list; while null, an empty rel_id is sent.
     */
    private ReasonEntity mSelectRelation;
    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_edit);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent() {
        mPerson = getIntent().getParcelableExtra("person");

        // The last argument is the right button's icon: R.drawable.delete_black when editing and
        // -1 when adding.
        initTitle(true, false, "", mPerson == null ? "添加联系人" : "编辑联系人",
                false, "", mPerson == null ? -1 : R.drawable.delete_black);
        mTvName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK follows the name field: no text disables it and any text enables it. Because
                // setText in setPersonInfo also fires this watcher, a loaded non-empty name
                // enables OK.
                if(s.length() == 0) {
                    mTvOk.setEnabled(false);
                }else {
                    mTvOk.setEnabled(true);
                }
            }
        });

        mTitleBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode there is no id yet, so the right button does nothing.
                if(mPerson == null) return;
                // The current contact's id is handed to ApiManager.checkBorrowRecord with the flag
                // true.
                ApiManager.getInstance().checkBorrowRecord(mContext, mPerson.getId(), true);
            }
        });

        getDetail();
    }



    private void setPersonInfo() {
        if (mPerson == null) return;
        // A relation is built from the contact's rel_id and rel_name, so saving without picking
        // again keeps the current relation.
        mSelectRelation = new ReasonEntity();
        mSelectRelation.setId(mPerson.getRel_id());
        mSelectRelation.setName(mPerson.getRel_name());

        mTvName.setText(mPerson.getName());
        if(!TextUtils.isEmpty(mPerson.getName())) {
            // Moves the cursor to the end of the loaded name.
            mTvName.setSelection(mPerson.getName().length());
        }

        mTvRelation.setText(mPerson.getRel_name());
        List<String> phoneList = mPerson.getPhones();
        // Only the first three phones fill the three fields; any further entries are ignored.
        if (phoneList != null && phoneList.size() > 0) {
            mTvPhone1.setText(phoneList.get(0));
            if (phoneList.size() > 1) {
                mTvPhone2.setText(phoneList.get(1));
            }
            if (phoneList.size() > 2) {
                mTvPhone3.setText(phoneList.get(2));
            }
        }
        mTvAddress.setText(mPerson.getAddress());
        mTvRemarks.setText(mPerson.getRemark());
    }

    @OnClick(R.id.layout_relation)
    public void relation() {
        Intent intent = new Intent(mContext, RelationListActivity.class);
        // The "select" flag asks the relation list to return a choice; request code 1 is matched
        // in onActivityResult.
        intent.putExtra("select", true);
        startActivityForResult(intent, 1);
    }


    private void getDetail() {
        // Add mode skips the fetch and keeps the form blank.
        if(mPerson == null) return;
        Map<String, Object> mapFormData = new HashMap<>();
        mapFormData.put("con_id", mPerson.getId());
        RetrofitClient.getInstance().create(CommonService.class)
                .getPersonDetail(mapFormData)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<ContactEntity>(mContext, false, false) {

                    @Override
                    public void onResult(ContactEntity data) {
                        mPerson = data;
                        setPersonInfo();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        // Empty fields are sent as empty strings, and CommonUtils.appendPhone joins the three
        // phone fields into the single "phones" value.
        Map<String, Object> mapFormData = new HashMap<>();
        if (mPerson != null) {
            // The same editPerson call serves both modes; con_id is added only when editing.
            mapFormData.put("con_id", mPerson.getId());
        }
        mapFormData.put("name", mTvName.getText().toString());
        mapFormData.put("rel_id", mSelectRelation == null ? "" : mSelectRelation.getId());
        mapFormData.put("phones", CommonUtils.appendPhone(mTvPhone1.getText().toString(), mTvPhone2.getText().toString(), mTvPhone3.getText().toString()));
        mapFormData.put("address", mTvAddress.getText().toString());
        mapFormData.put("remark", mTvRemarks.getText().toString());
        RetrofitClient.getInstance().create(CommonService.class)
                .editPerson(mapFormData)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {

                    @Override
                    public void onResult(Object data) {
                        // Code 5 is posted before finishing, so an open ContactsDetailActivity
                        // fetches this contact again.
                        EventBus.getDefault().post(new MsgEvent<>(5));
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        // A caller that started this screen for a result receives refresh=true.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request 1, started by relation(), is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                // The relation comes back as a Serializable under "data". The label changes only
                // when a non-null relation is present.
                mSelectRelation = (ReasonEntity) data.getSerializableExtra("data");
                if (mSelectRelation != null) {
                    mTvRelation.setText(mSelectRelation.getName());
                }
            }
        }
    }

}
