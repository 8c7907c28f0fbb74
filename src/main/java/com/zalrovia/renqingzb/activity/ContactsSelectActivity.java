/*
 * Hosts a ContactsFragment for choosing contacts, set up from intent extras. A non-empty "persons"
 * list is passed to the fragment's list-taking getInstance. Otherwise the fragment receives 2 when
 * "multiple" is true and 1 when not. "fromPhone" changes the title and is passed on in both cases.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.fragment.ContactsFragment;

import java.util.ArrayList;

public class ContactsSelectActivity extends BaseActivity {
    private boolean mIsMultiple = false;
    private boolean mDataFromPhone = false;
    private String mTitle;
    /**
     * The initial empty list is replaced in initContent; it becomes null when the "persons" extra
     * is missing.
     */
    private ArrayList<ContactEntity> mSelectUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_select);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initContent();
    }

    private void initContent() {
        mIsMultiple = getIntent().getBooleanExtra("multiple", false);
        mDataFromPhone = getIntent().getBooleanExtra("fromPhone", false);
        mSelectUsers = getIntent().getParcelableArrayListExtra("persons");
        mTitle = "选择联系人";
        // With fromPhone set, the import title replaces the default one.
        if(mDataFromPhone) {
            mTitle = "导入手机通讯录";
        }
        showData();
    }

    private void showData() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both null and an empty list fall through to the mode-based fragment.
        if(mSelectUsers != null && mSelectUsers.size() > 0) {
            fragmentTransaction.add(R.id.container_layout, ContactsFragment.getInstance(mSelectUsers, mDataFromPhone, mTitle));
        }else {
            fragmentTransaction.add(R.id.container_layout, ContactsFragment.getInstance(mIsMultiple? 2:1, mDataFromPhone, mTitle));
        }
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost of it not being kept in that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
