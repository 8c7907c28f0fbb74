/*
 * Hosts the app's four main tabs (home, book, contacts, mine) as fragments in one container and
 * switches between them from the bottom bar, while a sector button opens the add-record screen for
 * a gift given or received. onCreate asks for storage permission, then initView binds the bar
 * views and the menu, and initContent builds the fragments and shows the tab named by the "tag"
 * extra. On the first onResume a chain of one-time guide overlays runs. Only after the last guide
 * is tapped, or at once when the first guide was already seen, do the WeChat-binding prompt, the
 * VIP notice request and the version check start. Back needs two presses within two seconds to
 * finish, and activity results are passed to the Tencent SDK with the same listener handed to
 * MineFragment.
 */
package com.zalrovia.renqingzb.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaeger.library.StatusBarUtil;
import com.rance.library.ButtonData;
import com.rance.library.ButtonEventListener;
import com.rance.library.SectorMenuButton;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.entity.VipNotifyEntity;
import com.zalrovia.renqingzb.fragment.BookFragment;
import com.zalrovia.renqingzb.fragment.ContactsFragment;
import com.zalrovia.renqingzb.fragment.HomeFragment3;
import com.zalrovia.renqingzb.fragment.MineFragment;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.listener.BaseUiListener;
import com.zalrovia.renqingzb.manager.GuideViewManager;
import com.zalrovia.renqingzb.manager.UpdateVersionManager;
import com.zalrovia.renqingzb.utils.AppManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.widgets.GuideView;
import com.zalrovia.renqingzb.widgets.UpdateDialog;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * These tags serve as fragment-manager tags in showFragment and as the accepted values of the
     * "tag" intent extra read in initContent.
     */
    public static String TAG_HOME = "home";
    public static String TAG_BOOK = "book";
    public static String TAG_CONTACTS = "contact";
    public static String TAG_MINE = "mine";

    private FragmentManager fragmentManager;
    private HomeFragment3 mHomeFragment;
    private BookFragment mBookFragment;
    private ContactsFragment mContactsFragment;
    private MineFragment mMineFragment;

    private View containerLayout;
    /**
     * mLayoutList, mIvList and mBtnList are parallel arrays filled in initView, and index i is the
     * same tab as showFragment's index i (0 home, 1 book, 2 contacts, 3 mine).
     */
    private View[] mLayoutList;
    private int[] mLayoutListId;
    private ImageView[] mIvList;
    private int[] mIvListID;
    private TextView[] mBtnList;
    private int[] mBtnListID;
    private Context mContext;

    /**
     * True until the first onResume, so the guide chain and the checks after it run once per
     * activity instance rather than on every resume.
     */
    private boolean mIsFirst = true;
    private UpdateDialog updateDialog;

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true finishes the activity.
     */
    private boolean mIsExit;

    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private SectorMenuButton mSectorMenu;

    /**
     * Raw "tag" extra; null or unknown values fall back to the home tab in initFragment.
     */
    private String mTag;

    /**
     * Optional "user" extra; when present and flagged with isShow_msg, its message is shown in a
     * dialog by showMergeInfo.
     */
    private UserEntity mShowUserInfo;

    private List<Fragment> fragments;

    /**
     * One listener instance is given both to MineFragment and to the Tencent calls in
     * onActivityResult, so the Tencent results delivered to this activity reach the same object
     * the fragment was handed.
     */
    private BaseUiListener mIUiListener;

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // An event with code 2 closes this activity; any other code only gets the base handling.
        if(event.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏字体为黑色
        RomUtils.setLightStatusBar(this, true);
        StatusBarUtil.setTranslucentForImageViewInFragment(MainActivity.this, 0, null);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        // mContext must be set before requestBasicPermission, which reads it for the permission
        // check and the rationale text.
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        // Runs before initView and does not block; the answer arrives later through
        // onRequestPermissionsResult.
        requestBasicPermission();

        // initView must come before initContent, because initContent ends in setButtonColor, which
        // reads the icon and label arrays filled by initView.
        initView();
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mIsFirst) {
            setMoreGuide();
            mIsFirst = false;
        }
    }

    /**
     * Shows the guide pointing at the sector button, and tapping it moves on to setBookGuide. If
     * hasShown reports the guide was seen before, the guides are skipped and the three startup
     * checks run straight away, so the checks run on both paths but never while a guide is on
     * screen.
     */
    private void setMoreGuide() {
        GuideViewManager manager = new GuideViewManager();
        GuideView guideView = manager.createGuideView(this, R.drawable.guide_add, mSectorMenu, 30,
                GuideView.Direction.TOP, GuideView.MyShape.CIRCULAR, new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        setBookGuide();
                    }
                }, ScreenUtil.dip2px(30), 0);
        if (!guideView.hasShown()) {
            guideView.show();
            // 设置引导页已显示过的记录
            guideView.showOnce();
        } else {
            showBindWxDialog();
            checkVipNotify();
            checkVersion();
        }
    }

    /**
     * Second guide, pointing at the book tab (mLayoutList[1]); it is reached only from the first
     * guide's tap, so it is shown without its own hasShown check, and its tap starts the same
     * three checks that setMoreGuide runs when the guides are skipped.
     */
    private void setBookGuide() {
        GuideViewManager manager = new GuideViewManager();
        GuideView guideView = manager.createGuideView(this, R.drawable.guide_book, mLayoutList[1], 25,
                GuideView.Direction.TOP, GuideView.MyShape.CIRCULAR, new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        showBindWxDialog();
                        checkVipNotify();
                        checkVersion();
                    }
                }, -ScreenUtil.dip2px(20), 0);
        guideView.show();
        // 设置引导页已显示过的记录
        guideView.showOnce();
    }

    private void requestBasicPermission() {
        // Requests only when a permission is missing; the rationale string is shown first only
        // when the system asks for one.
        if (!EasyPermissions.hasPermissions(mContext, BASIC_PERMISSIONS)) {
            EasyPermissions.requestPermissions(
                    this,
                    mContext.getString(R.string.permission_rationale),
                    7001,
                    BASIC_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the dialog, because the system will no longer show its own
        // prompt; an ordinary denial is dropped, and requestBasicPermission asks again on the next
        // onCreate.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new CommonUtils().showPermissionDialog(this);
        }
    }

    public void initView() {
        containerLayout = findViewById(R.id.container_layout);
        mSectorMenu = findViewById(R.id.sector_menu);
        // The three id arrays must list the tabs in the same order and have equal lengths, because
        // the loop below indexes all of them with the length of mLayoutListId.
        mLayoutListId = new int[] {R.id.layout_home, R.id.layout_book, R.id.layout_contacts, R.id.layout_me};
        mIvListID = new int[] {R.id.actionbar_iv_home, R.id.actionbar_iv_book, R.id.actionbar_iv_contacts, R.id.actionbar_iv_me};
        mBtnListID = new int[] {R.id.actionbar_home_btn, R.id.actionbar_book_btn, R.id.actionbar_contacts_btn, R.id.actionbar_me_btn};

        mLayoutList = new View[mLayoutListId.length];
        mIvList = new ImageView[mIvListID.length];
        mBtnList = new TextView[mBtnListID.length];

        for(int i = 0; i < mLayoutListId.length; i++) {
            mLayoutList[i] = findViewById(mLayoutListId[i]);
            mIvList[i] = findViewById(mIvListID[i]);
            mBtnList[i] = findViewById(mBtnListID[i]);
        }

        for(int i = 0; i < mLayoutListId.length; i++) {
            // The whole tab layout receives the click, not just its icon or label, and onClick
            // maps its id to a tab index.
            mLayoutList[i].setOnClickListener(this);
        }

        initSectorMenu();
    }

    private void initContent() {
        // Logs the Umeng test-device info only when the SDK returns at least two entries, so a
        // shorter array causes no index error.
        String info[] = UMConfigure.getTestDeviceInfo(mContext);
        if (info.length >= 2){
            Log.e("umeng", "testinfo:"+info[0] + "  " + info[1]);
        }
        mIUiListener = new BaseUiListener(mContext);
        mTag = getIntent().getStringExtra("tag");
        mShowUserInfo = (UserEntity) getIntent().getSerializableExtra("user");
        mHomeFragment = new HomeFragment3();
        mBookFragment = new BookFragment();
        mContactsFragment = ContactsFragment.getInstance(0, false, "联系人");
        mMineFragment = new MineFragment();
        mMineFragment.setTencentListener(mIUiListener);
        // setFragment must run before initFragment, because showFragment hides every entry of the
        // fragments list, which is still null until setFragment builds it.
        setFragment();
        initFragment();
        showMergeInfo();
    }

    private void showMergeInfo() {
        if(mShowUserInfo != null && mShowUserInfo.isShow_msg()) {
            new CommonUtils().showBandDialog(mShowUserInfo.getMsg());
        }
    }

    /**
     * Maps the tag to a tab index: "contact" selects 2, for example, while null or any other
     * string selects 0, home.
     */
    private void initFragment() {
        if(TAG_HOME.equals(mTag)) {
            setButtonColor(0);
        }else if(TAG_BOOK.equals(mTag)) {
            setButtonColor(1);
        }else if(TAG_CONTACTS.equals(mTag)) {
            setButtonColor(2);
        }else if(TAG_MINE.equals(mTag)) {
            setButtonColor(3);
        }else {
            setButtonColor(0);
        }
    }

    private void setFragment() {
        fragments = new ArrayList<>();
        fragments.add(mHomeFragment);
        fragments.add(mBookFragment);
        fragments.add(mContactsFragment);
        fragments.add(mMineFragment);
    }

    /**
     * Builds one transaction that hides all four fragments, adds the chosen one under its tag the
     * first time it is used, and shows it. Fragments are therefore created lazily and kept with
     * their state while hidden. For an index outside 0 to 3 the transaction is never committed, so
     * nothing on screen changes.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            transaction.hide(fragment);
        }
        if (index == 0) {
            if (!mHomeFragment.isAdded()) {
                transaction.add(R.id.container_layout, mHomeFragment, TAG_HOME);
            }
            // commitAllowingStateLoss lets a tab switch go through even after the activity state
            // has been saved, where a plain commit would throw.
            transaction.show(mHomeFragment).commitAllowingStateLoss();
        } else if (index == 1) {
            if (!mBookFragment.isAdded()) {
                transaction.add(R.id.container_layout, mBookFragment, TAG_BOOK);
            }
            transaction.show(mBookFragment).commitAllowingStateLoss();
        } else if (index == 2) {
            if (!mContactsFragment.isAdded()) {
                transaction.add(R.id.container_layout, mContactsFragment, TAG_CONTACTS);
            }
            transaction.show(mContactsFragment).commitAllowingStateLoss();
        } else if (index == 3) {
            if (!mMineFragment.isAdded()) {
                transaction.add(R.id.container_layout, mMineFragment, TAG_MINE);
            }
            transaction.show(mMineFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Saves nothing and skips the superclass, so no view or fragment state of this activity goes
     * into the bundle for a later re-creation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 设置底部按钮颜色
     */
    public void setButtonColor(int index) {
        // Switches the fragment first, then marks the icon and label of the chosen tab selected
        // and the other three unselected; for an index outside 0 to 3 every tab ends up
        // unselected.
        showFragment(index);
        for (int i = 0; i < 4; i++) {
            if (index == i) {
                mIvList[i].setSelected(true);
                mBtnList[i].setSelected(true);
            } else {
                mIvList[i].setSelected(false);
                mBtnList[i].setSelected(false);
            }
        }
    }

    /**
     * 初始化扇形按钮
     */
    private void initSectorMenu() {
        String[] btns = new String[]{"送礼", "收礼"};
        List<ButtonData> buttonDatas = new ArrayList<>();
        // Entry 0 is the icon button built from R.drawable.add, and entries 1 and 2 are the text
        // buttons "送礼" (gift given) and "收礼" (gift received), matching the indexes handled in
        // onButtonClicked.
        ButtonData buttonData1 = ButtonData.buildIconButton(this, R.drawable.add, 12);
        buttonData1.setBackgroundStartColorId(this, R.color.start_red);
        buttonData1.setBackgroundEndColorId(this, R.color.end_red);
        buttonDatas.add(buttonData1);
        ButtonData buttonData2  = ButtonData.buildTextButton(btns[0]);
        buttonData2.setBackgroundStartColorId(this, R.color.start_green);
        buttonData2.setBackgroundEndColorId(this, R.color.end_green);
        buttonDatas.add(buttonData2);
        ButtonData buttonData3  = ButtonData.buildTextButton(btns[1]);
        buttonData3.setBackgroundStartColorId(this, R.color.start_red);
        buttonData3.setBackgroundEndColorId(this, R.color.end_red);
        buttonDatas.add(buttonData3);

        mSectorMenu.setButtonDatas(buttonDatas);
        mSectorMenu.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                AccountRecordEntity record = new AccountRecordEntity();
                // Index 2, "收礼", opens a new record of type 2, and index 1, "送礼", opens one of
                // type 1; index 0 opens nothing.
                if(index == 2) {
                    record.setType(2);
                    AccountRecordEditActivity.start(mContext, record, AccountRecordEditActivity.MODE_ADD);
                }else if(index == 1) {
                    record.setType(1);
                    AccountRecordEditActivity.start(mContext, record, AccountRecordEditActivity.MODE_ADD);
                }
            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {

            }
        });
    }

    private void showBindWxDialog() {
        // Returns when SpConstant reports WeChat is already bound, and also unless
        // CommonUtils.isNewDay reports a new day for the key "key_alert_bindwx", so the prompt
        // needs both checks to pass.
        if(SpConstant.isBindWx()) {
            return;
        }
        if(!CommonUtils.isNewDay(mContext, "key_alert_bindwx")) {
            return;
        }
        // The "现在绑定" button leads to AccountManageActivity, and "以后再说" closes the dialog without
        // doing anything.
        updateDialog = new UpdateDialog(MainActivity.this, "绑定微信", getString(R.string.tip_wechat_bind), "现在绑定", "以后再说", new UpdateDialog.OnClickCallback() {
            @Override
            public void onOk() {
                goToActivity(mContext, AccountManageActivity.class);
            }

            @Override
            public void onCancel() {

            }
        }, false, true);
        updateDialog.setContentWrapVisiblity(View.VISIBLE);
        updateDialog.setContentCommonVisiblity(View.GONE);
        updateDialog.show();
    }

    private void checkVersion() {
        new UpdateVersionManager().update(this, false, false);
    }

    private void checkVipNotify() {
        // Sends an empty parameter map; the result goes to showVipDialog, and errors are ignored,
        // so no notice appears when the request fails.
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getVipNotify(params).compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<VipNotifyEntity>(mContext, false, false) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                    }
                    @Override
                    public void onResult(VipNotifyEntity data) {
                        showVipDialog(data);
                    }
                });
    }

    private void showVipDialog(VipNotifyEntity info) {
        if(info == null) {
            return;
        }
        // Stores whether the user has paid for VIP ("1" means yes) before the notify check, so the
        // flag is refreshed even when no dialog follows.
        SPUtils.put(mContext, "key_user_is_pay_vip", "1".equals(info.getVip()));
        if("0".equals(info.getNotify())) {
            return;
        }
        // With getDays() returning 7, the text reads "送您会员7天，到期时间" followed by getExpire() and the
        // closing phrase.
        String content = "送您会员" + info.getDays() + "天，到期时间"
                + info.getExpire() + "，快去试用吧~";
        // Attaches to the activity AppManager reports as current, not necessarily this one; its
        // single "了解详情" button goes to Vip2Activity, and hidenCancelBtn hides the cancel button
        // that was given empty text.
        updateDialog = new UpdateDialog(AppManager.getAppManager().currentActivity(), info.getTitle(), content, "了解详情", "", new UpdateDialog.OnClickCallback() {
            @Override
            public void onOk() {
                goToActivity(mContext, Vip2Activity.class);
            }

            @Override
            public void onCancel() {
            }
        }, true, true);
        updateDialog.hidenCancelBtn();
        updateDialog.setContentWrapVisiblity(View.VISIBLE);
        updateDialog.setContentCommonVisiblity(View.GONE);
        updateDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each tab layout id maps to the same index order used by showFragment and setButtonColor.
        switch (v.getId()) {
            case R.id.layout_home:
                setButtonColor(0);
                break;
            case R.id.layout_book:
                setButtonColor(1);
                break;
            case R.id.layout_contacts:
                setButtonColor(2);
                break;
            case R.id.layout_me:
                setButtonColor(3);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a press at 0 s shows the toast and a press at 1.5 s finishes, but a press
        // at 3 s only shows the toast again because the flag was reset at 2 s. Returning true
        // consumes the key so the base class does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mIsExit) {
                finish();
            }else {
                showToast("再按一次退出");
                mIsExit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent SDK with mIUiListener; for request code 10100 with
        // result code 10103, the data is also handed to handleResultData.
        Tencent.onActivityResultData(requestCode,resultCode,data,mIUiListener);
        if(requestCode == 10100 && resultCode == 10103){
            Tencent.handleResultData(data,mIUiListener);
        }
    }
}
