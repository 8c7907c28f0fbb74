/*
 * Shows a sorted contact list with a letter index. The contacts come from the server or from the
 * phone's address book, and the list can be view-only, single-select or multi-select. getInstance
 * stores the arguments, and initContent reads them before it builds the buttons, the search header
 * and the adapter. getData runs from onStart, onHiddenChanged and EventBus codes 5 and 8, and
 * branches on mDataFromPhone. Phone results arrive in onFetcherContactsComplete while a loading
 * dialog is shown. Event code 4 reports the current selection, and the OK button uploads the
 * selected phone contacts as URL-encoded JSON, then posts code 5 and finishes the activity.
 */
package com.zalrovia.renqingzb.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.ContactsEditActivity;
import com.zalrovia.renqingzb.activity.ContactsSelectActivity;
import com.zalrovia.renqingzb.adapter.ContactsListAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ContactsFetcherManager;
import com.zalrovia.renqingzb.manager.GuideViewManager;
import com.zalrovia.renqingzb.utils.AppManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.DialogUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinComparator;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.GuideView;
import com.zalrovia.renqingzb.widgets.SideBar;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, ContactsFetcherManager.OnFetchContactsListener, DialogInterface.OnDismissListener, EasyPermissions.PermissionCallbacks {
    /**
     * Display modes stored under the "type" argument. SHOW_ONLY shows the import and add buttons
     * and hides back, the other two modes show back, and only SELECT_MULTIPLE shows the OK button
     * at start.
     */
    public static final int SHOW_ONLY = 0;
    public static final int SELECT_ONE = 1;
    public static final int SELECT_MULTIPLE = 2;
    @BindView(R.id.fake_status_bar)
    View mStatusBar;
    @BindView(R.id.return_btn)
    View mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_import)
    ImageView mIvImport;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.layout_noFilter)
    View mLayoutNone;
    @BindView(R.id.letter_hint_tv)
    TextView mTvLetterHint;
    @BindView(R.id.sidebar)
    SideBar mSideBar;
    @BindView(R.id.sticky_list_view)
    StickyListHeadersListView mStickyListview;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    //inlude view
    TextView mTvSearch;
    /**
     * These three search views live in the inflated list header rather than the bound layout, so
     * initContent looks them up by hand.
     */
    EditText mEdtSearch;
    TextView mTvCancel;
    private ContactsListAdapter mAdapter;
    private int mShowType = SHOW_ONLY;
    /**
     * Picks the phone or server source in getData, and gates the import that the OK button starts.
     */
    private boolean mDataFromPhone = false;
    private Dialog mDialog;
    /**
     * A new fetcher is made for each phone load, so onDismiss and the completion callback always
     * act on the newest one.
     */
    private ContactsFetcherManager mContactHelper;
    /**
     * Cleared and refilled in place rather than replaced. filterData falls back to it for an empty
     * query, and openContactSelect sends it on.
     */
    private ArrayList<ContactEntity> mDatas = new ArrayList<>();
    /**
     * Becomes null when the "selected" argument is absent, because Bundle.getParcelableArrayList
     * returns null for a missing key.
     */
    private List<ContactEntity> mInitSelectedDatas = new ArrayList<>();
    /**
     * Replaced wholesale by the list carried in event code 4; importPhoneContacts reads it.
     */
    private List<ContactEntity> mSelectDatas = new ArrayList<>();
    private List<ContactEntity> mFilterDatas = new ArrayList<>();
    private String mTitle;

    /**
     * Builds the "type", "fromPhone" and "title" arguments that initContent reads back.
     */
    public static ContactsFragment getInstance(int showType, boolean dataFromPhone, String title) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", showType);
        bundle.putBoolean("fromPhone", dataFromPhone);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always uses SELECT_MULTIPLE. "selected" is stored only for a non-empty list, so an empty or
     * null list reaches the adapter as null.
     */
    public static ContactsFragment getInstance(ArrayList<ContactEntity> selectData, boolean dataFromPhone, String title) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", SELECT_MULTIPLE);
        bundle.putBoolean("fromPhone", dataFromPhone);
        bundle.putString("title", title);
        if (selectData != null && selectData.size() > 0) {
            bundle.putParcelableArrayList("selected", selectData);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_contacts3;
    }

    /**
     * Arguments are read before the visibilities and the adapter are set up, because both depend
     * on mShowType and the preselected list. EventBus registration here is paired with
     * unregistration in onDetach.
     */
    @Override
    protected void initContent() {
        super.initContent();
        RomUtils.setLightStatusBar(getActivity(), true);
        EventBus.getDefault().register(this);
        mSideBar.setTextView(mTvLetterHint);
        // The empty-state view fills the screen minus 65dp. For example, if dip2px(65) gives 195
        // on a screen 2000 px tall, the view is 1805 px high.
        mLayoutNone.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.screenHeight - ScreenUtil.dip2px(65.0f)));
        if (getArguments() != null) {
            mShowType = getArguments().getInt("type", SHOW_ONLY);
            mDataFromPhone = getArguments().getBoolean("fromPhone", false);
            // The default also applies when getInstance was given a null title, since getString
            // with a default returns it for null values.
            mTitle = getArguments().getString("title", "联系人");
            mInitSelectedDatas = getArguments().getParcelableArrayList("selected");
        }
        mIvImport.setVisibility(mShowType == SHOW_ONLY ? View.VISIBLE : View.GONE);
        mIvAdd.setVisibility(mShowType == SHOW_ONLY ? View.VISIBLE : View.GONE);
        mIvBack.setVisibility(mShowType == SHOW_ONLY ? View.GONE : View.VISIBLE);
        mTvOk.setVisibility(mShowType == SELECT_MULTIPLE ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        // Added as a list header, the search view takes adapter position 0, which the item click
        // listener relies on.
        View searchView = LayoutInflater.from(mContext).inflate(R.layout.include_search_view, null);
        mTvSearch = searchView.findViewById(R.id.tv_search);
        mEdtSearch = searchView.findViewById(R.id.search_et);
        mTvCancel = searchView.findViewById(R.id.tv_cancel);
        mEdtSearch.setHint("输入姓名搜索联系人");
        mStickyListview.addHeaderView(searchView);
        mStickyListview.setAreHeadersSticky(true);
        mAdapter = new ContactsListAdapter(mContext, mDatas, mShowType, mInitSelectedDatas);
        mStickyListview.setAdapter(mAdapter);
    }

    /**
     * Loads only while the list is empty. A non-empty list is not refetched on return, but an
     * empty result is retried on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mDatas.size() == 0) {
            getData();
        }
    }

    /**
     * Becoming visible reloads an empty list and reapplies the light status bar and the guide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mDatas.size() == 0) {
            getData();
        }
        if (!hidden) {
            RomUtils.setLightStatusBar(getActivity(), true);
            setGuide();
        }
    }

    private void setGuide() {
        //通讯录导引
        GuideView guideView = new GuideViewManager().createGuideView(getActivity(), R.drawable.guide_contact,
                mIvImport, 20, GuideView.Direction.BOTTOM, GuideView.MyShape.CIRCULAR, null, ScreenUtil.dip2px(40.0f), 0);
        // Shows the guide anchored on the import button.
        guideView.show();
        guideView.showOnce();
    }

    /**
     * Also dismisses any loading dialog still open from a phone fetch.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread. Code 4 must carry an ArrayList<ContactEntity>, or the cast throws.
     * With 3 selected, OK reads "确定 (3)" and is enabled, and with 0 it is disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
        if (event.getCode() == 4) {
            mSelectDatas = (ArrayList<ContactEntity>) event.getData();
            int selectSize = mSelectDatas.size();
            mTvOk.setEnabled(selectSize > 0);
            mTvOk.setText("确定 (" + selectSize + ")");
        } else if (event.getCode() == 5 || event.getCode() == 8) {
            getData();
        }
    }

    private void getData() {
        if (mDataFromPhone) {
            getPhoneContacts();
        } else {
            getWebContacts();
        }
    }

    private final String[] BASIC_PERMISSIONS = {
            // 读取通讯录权限
            Manifest.permission.READ_CONTACTS,
    };

    /**
     * When READ_CONTACTS is already granted, the selection screen opens at once without a prompt.
     */
    private void requestBasicPermission() {
        if (EasyPermissions.hasPermissions(mContext, BASIC_PERMISSIONS)) {
            openContactSelect();
        } else {
            // Request code 7001. The request is made through the activity, so its outcome goes to
            // the activity's callbacks, not to onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(getActivity(), mContext.getString(R.string.permission_rationale), 7001, BASIC_PERMISSIONS);
        }
    }

    /**
     * EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied on this
     * fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //交给EasyPermissions处理结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 获取权限成功的回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The import button asked for the permission, so the selection screen it opens follows.
        openContactSelect();
    }

    /**
     * 权限获取失败的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing
        // further.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            //执行相应的权限被拒绝之后的操作
            new CommonUtils().showPermissionDialog(getActivity());
        }
    }

    /**
     * Sends an empty parameter map. On success each name gets its pinyin, the list is sorted, and
     * the side bar letters come from the adapter's sections.
     */
    private void getWebContacts() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getPersonList(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<ContactEntity>>(mContext, false, false) {
                    @Override
                    public void onResult(List<ContactEntity> list) {
                        mDatas.clear();
                        for (ContactEntity entity : list) {
                            entity.setPinyin(PinyinUtils.getPinyin(entity.getName()));
                            mDatas.add(entity);
                        }
                        // Sorting and caching happen only for a non-empty result. An empty one
                        // shows the empty view and hides the side bar.
                        if (mDatas.size() > 0) {
                            mLayoutNone.setVisibility(View.GONE);
                            mSideBar.setVisibility(View.VISIBLE);
                            Collections.sort(mDatas, new PinyinComparator());
                            //缓存到sp中
                            CommonUtils.saveContacts2Sp(mContext, mDatas);
                        } else {
                            mLayoutNone.setVisibility(View.VISIBLE);
                            mSideBar.setVisibility(View.GONE);
                        }
                        // Runs in both branches, so stale rows disappear when the server returns
                        // nothing.
                        mAdapter.updateListView(mDatas);
                        // The adapter's sections must be a String[] for this cast to hold.
                        mSideBar.setLetters((String[]) mAdapter.getSections());
                        mSideBar.requestLayout();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On failure only a toast appears, and mDatas keeps whatever it held
                        // before.
                        showToast("获取联系人失败");
                    }
                });
    }

    /**
     * The dialog is created once, on the current activity, and is shown only if not already
     * visible. The completion callback checks the cancel flag of whichever fetcher is newest.
     */
    private void getPhoneContacts() {
        if (mDialog == null) {
            mDialog = new DialogUtils().getDialog(AppManager.getAppManager().currentActivity(), "");
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        mContactHelper = new ContactsFetcherManager();
        mContactHelper.queryContactInfo(mContext, this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Jumps the list to the first row under the touched letter. getSectionForLetter returns -1
        // when no contact starts with that letter, and then nothing moves.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mDatas == null || mDatas.size() == 0) {
                    return;
                }
                //该字母首次出现的位置
                int position = mAdapter.getSectionForLetter(s);
                if (position != -1 && position < mAdapter.getCount()) {
                    mStickyListview.setSelection(position);
                }
            }
        });
        mStickyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header. Clearing its text fires onTextChanged, which
                // runs filterData with an empty string and restores the full list.
                if (position == 0) {
                    mEdtSearch.setText("");
                    changSearchView(true);
                }
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke keeps the search mode open and refilters the list from mDatas.
                changSearchView(true);
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvCancel.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvImport.setOnClickListener(this);
    }

    /**
     * An empty query makes mFilterDatas the same list as mDatas, so the sort below reorders mDatas
     * itself. A non-empty query builds a new list.
     */
    private void filterData(String filterStr) {
        mFilterDatas = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            mFilterDatas = mDatas;
        } else {
            for (ContactEntity person : mDatas) {
                String name = person.getName();
                // A case-sensitive substring test on the name. For example, "张" matches both "张三"
                // and "李张".
                if (name.contains(filterStr)) {
                    // Before sorting, this sets the matched entity's pinyin to the first letter of
                    // its name. The entity is the same object held in mDatas.
                    person.setPinyin(PinyinUtils.getFirstLetter(name));
                    mFilterDatas.add(person);
                }
            }
        }

        // Only the empty view follows the match count; the side bar is left as it was.
        if (mFilterDatas.size() > 0) {
            mLayoutNone.setVisibility(View.GONE);
        } else {
            mLayoutNone.setVisibility(View.VISIBLE);
        }
        Collections.sort(mFilterDatas, new PinyinComparator());
        mAdapter.updateListView(mFilterDatas);

    }

    @Override
    public void onClick(View v) {
        // tv_more shares the OK branch. In either case the import runs only when the data comes
        // from the phone.
        switch (v.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(mContext, ContactsEditActivity.class));
                break;
            case R.id.iv_import:
                requestBasicPermission();
                break;
            case R.id.return_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_cancel:
                // Leaves search mode and restores the full, sorted list.
                changSearchView(false);
                filterData("");
                break;
            case R.id.tv_more:
            case R.id.tv_ok:
                if (mDataFromPhone) {
                    importPhoneContacts();
                }
                break;
        }
    }

    /**
     * Always asks for multiple selection from phone data, and passes the currently loaded list as
     * "persons".
     */
    private void openContactSelect() {
        Intent intent = new Intent(mContext, ContactsSelectActivity.class);
        intent.putExtra("multiple", true);
        intent.putExtra("fromPhone", true);
        intent.putExtra("persons", mDatas);
        mContext.startActivity(intent);
    }

    /**
     * Needs at least one selected contact. It sends a "contacts" parameter holding the URL-encoded
     * JSON array of objects with name, address and phones fields.
     */
    private void importPhoneContacts() {
        if (mSelectDatas == null || mSelectDatas.size() == 0) {
            showToast("请至少选择一个联系人");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        for (ContactEntity person : mSelectDatas) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", person.getName());
                object.put("address", person.getAddress());
                object.put("phones", CommonUtils.appendPhone(person.getPhones()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        // UTF-8 is a charset every Java platform must support, so the empty fallback is not
        // expected to be sent.
        String encodedContacts = "";
        try {
            encodedContacts = URLEncoder.encode(jsonArray.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("contacts", encodedContacts);
        RetrofitClient.getInstance()
                .create(CommonService.class)
                .importPhonePerson(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object o) {
                        // Every registered fragment reloads on code 5, including this one before
                        // its activity finishes.
                        EventBus.getDefault().post(new MsgEvent<>(5));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        if (e != null) {
                            // This override reacts only to error code 2, by showing the VIP
                            // dialog.
                            if (e.code == 2) {
                                new CommonUtils().showVipDialog(null);
                            }
                        }
                    }
                });
    }

    /**
     * True shows the edit field and the cancel button, focuses the field and opens the keyboard.
     * False restores the static search label and hides the keyboard.
     */
    private void changSearchView(boolean flag) {
        mTvSearch.setVisibility(flag ? View.GONE : View.VISIBLE);
        mEdtSearch.setVisibility(flag ? View.VISIBLE : View.GONE);
        mTvCancel.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            mEdtSearch.requestFocus();
            showKeyboard(getActivity(), mEdtSearch);
        } else {
            hideKeyboard(getActivity());
        }
    }

    @Override
    public void onFetcherContactsComplete(List<ContactEntity> contactEntityList) {
        // A cancelled fetch is ignored entirely, so the list and the views keep their previous
        // state.
        if (mContactHelper.isCancel()) {
            return;
        }
        // Filtering and sorting happen on the callback thread. mDatas, which the list shows, is
        // refilled on the UI thread with the view updates.
        final List<ContactEntity> contacts = new ArrayList<>();
        // Null or empty input leaves the list empty, and entries that are null or have no name are
        // dropped.
        if (contactEntityList != null && contactEntityList.size() > 0) {
            for (ContactEntity entity : contactEntityList) {
                if (entity != null && !TextUtils.isEmpty(entity.getName())) {
                    contacts.add(entity);
                }
            }
        }
        Collections.sort(contacts, new PinyinComparator());
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDatas.clear();
                mDatas.addAll(contacts);
                // The dialog is dismissed only while the fragment is still attached.
                if (!isDetached()) {
                    mDialog.dismiss();
                }
                mAdapter.updateListView(mDatas);
                // The OK button appears whenever phone contacts exist, whatever the display mode
                // set in initContent.
                if (mDatas.size() > 0) {
                    mTvOk.setVisibility(View.VISIBLE);
                    mLayoutNone.setVisibility(View.GONE);
                    mSideBar.setVisibility(View.VISIBLE);
                    mSideBar.setLetters((String[]) mAdapter.getSections());
                    mSideBar.requestLayout();
                } else {
                    mTvOk.setVisibility(View.GONE);
                    mLayoutNone.setVisibility(View.VISIBLE);
                    mSideBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // mContactHelper is assigned only in getPhoneContacts, so this relies on a phone fetch
        // having started. It cancels that fetch, which makes onFetcherContactsComplete ignore its
        // result.
        mContactHelper.cancel();
        ToastUtil.shortToast(mContext, "取消导入");
    }
}
