/*
 * Implements the update library's HttpManager on top of OkHttpUtils and OkGo. GET and POST adapt
 * OkHttp callbacks to the library's Callback, handing over either the whole body as a string or an
 * error message. download first checks whether an APK already at dirPath/fileName can be reused.
 * If not, it streams the file with OkGo and forwards start, progress, success and error to the
 * library's FileCallback.
 */
package com.zalrovia.renqingzb.utils;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Http网络请求实现类
 */
public class UpdateAppHttpUtil implements HttpManager {
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        OkHttpUtils.doGet(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(validateError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body is routed through onFailure with a null exception, which
                // validateError turns into an empty error message.
                if(response.body() ==null) {
                    onFailure(call, null);
                }else {
                    // string() reads the whole body into memory, and a body can be consumed only
                    // once.
                    callBack.onResponse(response.body().string());
                }
            }
        });

    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        OkHttpUtils.doPost(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(validateError(e));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The same null-body path as in asyncGet, with an extra check on the response
                // itself.
                if(response == null|| response.body() == null) {
                    onFailure(call, null);
                }else {
                    callBack.onResponse(response.body().string());
                }

            }
        });

    }

    @Override
    public void download(@NonNull String url, @NonNull String dirPath, @NonNull String fileName, final @NonNull FileCallback callback) {

        File file = new File(dirPath, fileName);
        String filePath = dirPath + "/" + fileName;
        // Example: dirPath ".../update/1.2.0" gives fileVersion "1.2.0", so the download directory
        // is expected to be named after the version.
        String fileVersion = dirPath.substring(dirPath.lastIndexOf("/") + 1);
        if (file.exists()) {
            //校验版本号和包名
            String apkPkgName = AppUtils.getLocalApkPkgName(filePath);
            String apkVersionName = AppUtils.getLocalApkVersionName(filePath);
            // A cached file is reused only if it is non-empty, its package name matches this app
            // and its version name equals the directory's last segment. Any mismatch falls through
            // to a fresh download into the same path.
            if (file.length() > 0 && "com.zalrovia.renqingzb".equals(apkPkgName) && !TextUtils.isEmpty(apkVersionName) && apkVersionName.equals(fileVersion)) {

                callback.onResponse(file);
                return;
            }
        }
        // OkGo's FileCallback writes the response to dirPath/fileName. Each override below lets
        // the base class do its handling first, then notifies the library.
        OkGo.get(url).execute(new com.lzy.okgo.callback.FileCallback(dirPath, fileName) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                callback.onBefore();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                // The library receives a fixed message rather than any detail from the failed
                // response.
                callback.onError("异常");
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1, and totalSize is the expected byte count.
                callback.onProgress(progress.fraction, progress.totalSize);
            }
        });
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it creates the directory,
     * calling mkdirs a second time if the first call returns false, which also happens when the
     * directory already exists. It then returns the absolute path.
     */
    private static String isExistDir(String saveDir) throws IOException {
// 下载位置
        String savePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadFile = new File(saveDir);
            boolean made = downloadFile.mkdirs();
            if (!made) {
                downloadFile.mkdirs();
            }
            savePath = downloadFile.getAbsolutePath();
            Log.e("savePath", savePath);
        }
        return savePath;
    }

    /**
     * @return 从下载连接中解析出文件名
     */
    private static String getNameFromUrl(String url) {
        // Example: "a/b/app.apk" yields "app.apk". A url without any slash is returned whole,
        // because lastIndexOf gives -1.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * A null exception or one with an empty message yields "", so the callback always receives a
     * non-null string.
     */
    private static String validateError(IOException e) {
        String returnMsg = "";
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            returnMsg = e.getMessage();
        }
        return returnMsg;
    }
}
