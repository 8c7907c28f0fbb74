/*
 * Asks a server endpoint whether a newer app version exists, using UpdateAppManager with
 * UpdateAppHttpUtil and a temp-storage download directory. parseJson turns the response into an
 * UpdateAppBean. onBefore and onAfter show and close a loading dialog kept in loadDialog. noNewApp
 * reports the "no update" result through an EventBus MsgEvent. showNoNew decides whether "no
 * update" is reported, and showDialog decides whether the loading dialog appears.
 */
package com.zalrovia.renqingzb.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.VersionUpdateEntity;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.ExternalStorage;
import com.zalrovia.renqingzb.utils.StorageType;
import com.zalrovia.renqingzb.utils.UpdateAppHttpUtil;
import com.zalrovia.renqingzb.widgets.LoadDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionManager {
    private LoadDialog loadDialog;
    public void update(Activity activity, boolean showNoNew, boolean showDialog){
        // updateUrl: 更新接口地址
        String updateUrl= RetrofitClient.baseUrl + "Pub/checkUpdate";
        // The map stays empty, and setPost(false) makes the check a GET with no extra parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        // path: APK 存储目录
        String path = ExternalStorage.getInstance().getDirectoryByDirType(StorageType.TYPE_TEMP);
        // 主题颜色（ARGB）

        UpdateAppManager updateAppManager=new UpdateAppManager.Builder()
                .setActivity(activity)
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(updateUrl)
                .setPost(false)
                .setParams(params)
                .setTargetPath(path)
                .setThemeColor(0xfffb6463)
                .build();

        updateAppManager.checkNewApp(new UpdateCallback() {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                // Starting from "No" means a parse error, a code other than "1" or a missing data
                // object all report that there is no update.
                UpdateAppBean updateAppBean = new UpdateAppBean();
                updateAppBean.setUpdate("No");
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // code 为 1 表示获取数据成功
                    String code =jsonObject.optString("code");
                    JSONObject data =jsonObject.optJSONObject("data");
                    // optString turns a numeric 1 into "1", so the server may send code as a
                    // number or as a string.
                    if ("1".equals(code) && data != null) {

                        Gson gson = new Gson();
                        // The data object is serialized back to text so that Gson can map it onto
                        // VersionUpdateEntity, which CommonUtils then converts into the bean.
                        VersionUpdateEntity entity=gson.fromJson(data.toString(),VersionUpdateEntity.class);
                        updateAppBean=CommonUtils.VersionItem2UpdateAppBean(activity,entity);

                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                return updateAppBean ;
            }

            @Override
            public void onBefore() {
                if(showDialog){
                    UpdateVersionManager.this.showDialog(activity);
                }
            }

            @Override
            public void onAfter() {
                // Runs whether or not a dialog was shown; dismissDialog does nothing visible when
                // there is no dialog.
                UpdateVersionManager.this.dismissDialog();
            }

            /**
             * 没有新版本
             */
            @Override
            public void noNewApp(String error) {
                if(showNoNew) {
                    // Code 20 identifies this event, and the error text from the update library is
                    // passed to subscribers as the payload.
                    EventBus.getDefault().post(new MsgEvent<>(20, error));
                }
            }
        });
    }

    private void showDialog(Context context){
        showDialog(context,"",false);
    }

    /**
     * An existing dialog is shown again as it is, so msg and cancelable only take effect when a
     * new dialog is created.
     */
    private void showDialog(Context context,String msg,boolean cancelable){
        if(loadDialog!=null){
            loadDialog.show();
        }else {
            loadDialog = new LoadDialog(context, cancelable, msg);
            loadDialog.show();
        }
    }

    /**
     * 关掉dialog
     */
    private void dismissDialog() {
        if (loadDialog != null&&loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Clearing the field makes the next check build a new dialog with the context it is given
        // then.
        loadDialog=null;
    }
}
