/*
 * Runs the entry login screen, which offers WeChat login and a link to phone-code login, and lets
 * either go ahead only once the agreement box is ticked. initContent restores the ticked state
 * from SPUtils, asks for storage and phone-state permissions, registers with the WeChat SDK and
 * may show a logout dialog. loginWxSdk sends an authorization request to WeChat, and onResume
 * later picks up any code saved under "key_wechat_code". That code then passes through
 * getAccess_token, getWxUserInfo and loginApp in that order, ending in MainActivity. A MsgEvent
 * with code 1 from the phone screen closes this screen.
 */
package com.zalrovia.renqingzb.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.entity.WxUserEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.AppUtils;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.OkHttpUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 登录页面：
 * 1. checkbox 选中状态 sp保存；
 * 2. 申请权限（读写、电话）；
 * 3. 判断是否需要弹出退出的提示；
 * 4. 手机验证码登录；
 * 5. 微信登录；
 */
public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Log tag used when the WeChat token exchange starts.
     */
    private static final String TAG = "wechat";
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;

    /**
     * Set from the "show_logout" intent extra and cleared inside the delayed runnable, so
     * showLogoutDialog runs at most once per creation.
     */
    private boolean mShowLogoutDialog = false;
    private BtnDialog dialog;
    /**
     * Created in regToWx during onCreate; loginWxSdk uses it without a null check, so it depends
     * on that setup having run.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initContent();
    }

    private void initContent() {
        SpConstant.removeUserCache(this);
        // Defaults to false, so a first launch shows the box unticked; toggleAgree writes to the
        // same key.
        boolean agree = (boolean) SPUtils.get(mContext, "key_agree_rule", false);// 默认不勾选
        mIvAgree.setSelected(agree);

        mShowLogoutDialog = getIntent().getBooleanExtra("show_logout", false);

        requestBasicPermission();

        regToWx();// 注册到微信

        // 判断是否需要弹出退出框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShowLogoutDialog) {
                    mShowLogoutDialog = false;
                    showLogoutDialog();
                }
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty default means no WeChat code is waiting. A non-empty value starts the chain
        // getAccess_token, then getWxUserInfo, then loginApp.
        String wxCode = (String) SPUtils.get(mContext, "key_wechat_code", "");
        if (!TextUtils.isEmpty(wxCode)) {
            getAccess_token(wxCode);
        }

    }

    /**
     * 动态申请运行时权限
     */
    private final String[] BASIC_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Prompts only when at least one of the three permissions is missing; request code 7001 comes
     * back in the EasyPermissions callbacks.
     */
    private void requestBasicPermission() {
        if (!EasyPermissions.hasPermissions(mContext, BASIC_PERMISSIONS)) {
            EasyPermissions.requestPermissions(this,
                    mContext.getString(R.string.permission_rationale_app),
                    7001,
                    BASIC_PERMISSIONS);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what makes onPermissionsGranted and
        // onPermissionsDenied get called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain denial does nothing. Only when a permission is denied permanently does
        // CommonUtils show its permission dialog, because the system will no longer prompt for it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new CommonUtils().showPermissionDialog(this, true);
        }
    }


    // 初始化唤起微信的接口
    private void regToWx() {
        // registerApp must run before sendReq or isWXAppInstalled are used in loginWxSdk.
        api = WXAPIFactory.createWXAPI(this, Constants.API_WECHAT_APPID);
        api.registerApp(Constants.API_WECHAT_APPID);
    }

    /**
     * Called on the main thread. Code 1 is posted by LoginPhoneActivity.success, so this screen
     * closes once a phone login opens MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MsgEvent event) {
        // 手机号登录成功
        if (event.getCode() == 1) {
            finish();
        }
    }

    @OnClick(R.id.btn_login_wx)
    public void loginWxSdk() {

        // Same agreement check as loginPhone; the tick state is the one toggleAgree restores and
        // saves.
        if (!mIvAgree.isSelected()) {
            showToast("请先阅读并同意用户协议及隐私政策");
            return;
        }

        if (!api.isWXAppInstalled()) {
            showToast("请先安装微信");
            return;
        }
        // Scope "snsapi_userinfo" is what allows the later /sns/userinfo call. The state value is
        // "renqingzb_" followed by the current time in milliseconds. This method only sends the
        // request; the resulting code is read from SPUtils in onResume.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "renqingzb_" + System.currentTimeMillis();
        api.sendReq(req);
    }

    // 验证码登录
    @OnClick(R.id.tv_login_phone)
    public void loginPhone() {

        if (!mIvAgree.isSelected()) {
            showToast("请先阅读并同意用户协议及隐私政策");
            return;
        }

        startActivity(new Intent(this, LoginPhoneActivity.class));
    }

    @OnClick(R.id.tv_protocol)
    public void toProtocol() {
        WebActivity.start(mContext, "https://www.app.example/Public/static/user_agreement.html", "用户协议");
    }
    @OnClick(R.id.tv_rule)
    public void toRule() {
        WebActivity.start(mContext, "https://www.app.example/Public/static/privacy_policy.html", "隐私政策");
    }

    @OnClick(R.id.layout_protocal)
    public void toggleAgree() {
        mIvAgree.setSelected(!mIvAgree.isSelected());
        SPUtils.put(mContext,"key_agree_rule",mIvAgree.isSelected());// 保存选中状态
    }



    // 微信登录
    /*********************************************** 微信登录：获取用户信息 ↓ *****************************************************************/
    private void getAccess_token(String code){
        // The progress dialog stays up across all three network steps. Each failure branch
        // dismisses it, and on success loginApp's onResult dismisses it.
        showDialog();

        // Swaps the one-time authorization code for an access token and openid using the standard
        // authorization_code grant.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                   "appid=" + Constants.API_WECHAT_APPID+"&secret=" +Constants.API_WECHAT_APP_SECRET+
                "&code=" + code + "&grant_type=authorization_code";
        Log.i(TAG,"getAccess_token");
        OkHttpUtils.doGet(url, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // 请求基础access_token接口失败
                dismissDialog();
                // The code is removed on failure as well, so the next onResume does not send it
                // again.
                SPUtils.remove(mContext,"key_wechat_code");
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                // The code is removed first, before any body check, so none of the later return
                // paths leaves a used code behind for onResume to resend.
                SPUtils.remove(mContext,"key_wechat_code");
                if(response.body()==null){
                    dismissDialog();
                    return;
                }
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response.body().string());
                    // optString gives an empty string instead of throwing when a key is missing,
                    // so only a body that isn't valid JSON reaches the catch.
                    String access_token = jObj.optString("access_token");
                    String openid = jObj.optString("openid");
                    // The dialog stays open here; getWxUserInfo or loginApp dismiss it later.
                    getWxUserInfo(access_token,openid);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }

            }
        });
    }
    /**
     * Second step: fetches the WeChat profile (nickname, avatar, openid, unionid) using the token
     * and openid from getAccess_token.
     */
    private void getWxUserInfo(String access_token ,String openid){

        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token
                +"&openid="+openid;
        OkHttpUtils.doGet(url, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                dismissDialog();
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if(response.body()==null){
                    dismissDialog();
                    return;
                }
                String userInfoJsonStr = response.body().string();
                // Gson returns null for an empty body, which the check below handles by closing
                // the dialog.
                WxUserEntity userEntity = new Gson().fromJson(userInfoJsonStr, WxUserEntity.class);

                if(userEntity==null){
                    dismissDialog();
                    return;
                }
                // Saved in a field because loginApp takes no arguments and reads the profile from
                // there.
                user = userEntity;
                Log.i("http","wx user："+user.getNickname()+" "+user.getOpenid()+" "+user.getHeadimgurl()+" "+user.getUnionid());
                loginApp();
            }
        });
    }
    /**
     * Holds the last fetched WeChat profile between getWxUserInfo and loginApp; loginApp returns
     * early while it is null.
     */
    private WxUserEntity user;
    private void loginApp() {
        if(user==null){
            dismissDialog();
            return;
        }
        // Sends the WeChat openid, unionid, nickname and avatar URL plus the device id to the
        // app's own account service.
        Map<String,Object> param = new HashMap<>();
        param.put("open_id", user.getOpenid());
        param.put("unionid", user.getUnionid());
        param.put("name", user.getNickname());
        param.put("avatar", user.getHeadimgurl());
        param.put("device_no", AppUtils.getDeviceId(mContext));

        // On success the returned user is saved with SpConstant.saveUser and passed to
        // MainActivity as the "user" extra, then this screen finishes. On error only the dialog is
        // dismissed, so the user stays here and can retry.
        RetrofitClient.getInstance().create(AccountService.class)
                .loginWechat(param)
                .compose(DefaultTransformer.<UserEntity>create())
                .subscribe(new BaseSubscriber<UserEntity>(mContext,false,true) {
                    @Override
                    public void onResult(UserEntity userEntity) {
                        dismissDialog();
                        SpConstant.saveUser(mContext, userEntity);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("user", userEntity);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissDialog();
                    }
                });
    }
/*********************************************** 微信登录：获取用户信息 ↑ *****************************************************************/
}
