/*
 * Configures a WebView for script-driven pages and adds a helper that rescales page images. config
 * returns early on a null context or WebView. Otherwise it turns on JavaScript, DOM storage and
 * geolocation, allows pinch zoom, loads without the cache and blocks mixed content where the API
 * allows it. It then installs a chrome client: alerts and confirms go to JsUtil dialogs, and each
 * geolocation request is answered through a yes/no dialog. Last, it attaches the caller's
 * WebViewClient. imgReset is an instance method and acts only on the page that is already loaded.
 */
package com.zalrovia.renqingzb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {
    public static void config(Context context, WebView webView, WebViewClient webViewClient) {
        // Both checks come before any setting is touched, so a null argument leaves the WebView
        // unchanged; webViewClient is not checked and is passed straight to setWebViewClient.
        if (context == null  ||  webView == null) {
            return;
        }

        WebSettings webSettings = webView.getSettings();

        // Enable database
        String databasePath = context.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        // Geolocation permission data is stored in the app-private "database" directory, which
        // getDir creates if it is missing.
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        // Support zoom
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // Other webSettings
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);
        // LOAD_NO_CACHE sends every load to the network, so pages always reflect the server's
        // current content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode exists only from API 21, so the guard keeps older devices from
        // calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


       webView.setWebChromeClient(new WebChromeClient() {
           @Override
           public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
               // The message is shown, and result.cancel() releases the page script at once, so
               // the script does not wait for the dialog. Returning true stops the WebView from
               // also showing its default alert.
               new JsUtil().showJsDialog(context, message, true, null);
               result.cancel();
               return true;
           }

           @Override
           public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
               // The JsResult goes to JsUtil, whose dialog is left to confirm or cancel it; the
               // page script stays blocked until that happens.
               new JsUtil().showJsDialog(context, message, false, result);
               return true;
           }

           @Override
           public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
               // Prompts keep WebChromeClient's default handling.
               return super.onJsPrompt(view, url, message, defaultValue, result);
           }

           @Override
           public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
               // The dialog cannot be cancelled, so the user must choose. The third argument to
               // invoke is false, so the choice is not retained and the same origin is asked again
               // on its next request.
               new AlertDialog.Builder(context)
                       .setMessage(origin + " 请求获取您的位置信息")
                       .setCancelable(false)
                       .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               callback.invoke(origin, true, false);
                           }
                       })
                       .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               callback.invoke(origin, false, false);
                           }
                       })
                       .show();
           }
       });

        // This is set after the chrome client, and it replaces any client already on the WebView.
        webView.setWebViewClient(webViewClient);
    }
    /*设置图片样式*/
    public void imgReset(WebView webview)//设置图片自适应手机屏幕
    {
        if(webview == null){
            return;
        }
        // A javascript: URL runs this function in the current document. It caps every img element
        // present at that moment at the screen width and keeps its aspect ratio; images added
        // later are not changed.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
}
