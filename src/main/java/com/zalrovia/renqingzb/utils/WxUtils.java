/*
 * Sends WeChat payment and share requests through the WeChat OpenSDK. pay fills a PayReq from a
 * WxPayEntity and sends it through the IWXAPI the caller supplies. The share methods each create a
 * fresh IWXAPI into the shared static field and show a toast instead of sending when WeChat is not
 * installed. They then wrap text, a local file or a web link in a WXMediaMessage and send it to a
 * chat or the timeline. Private helpers read a file into bytes, encode the logo thumbnail as PNG
 * and build transaction strings from the current time.
 */
package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.ShareEntity;
import com.zalrovia.renqingzb.entity.WxPayEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class WxUtils {

    /**
     * Shared by the share methods; each share call replaces it with a newly created instance.
     * pay's parameter of the same name shadows it, so pay never uses this field.
     */
    private static IWXAPI api;
    /*微信支付*/
    public static void pay (IWXAPI api, WxPayEntity wxPayEntity) {

        // Either argument being null sends nothing. The entity's values are copied into the
        // request as they are, with no check.
        if(api == null  || wxPayEntity == null){
            return;
        }

        PayReq req = new PayReq();

        req.appId = wxPayEntity.getAppid();

        req.partnerId    = wxPayEntity.getPartnerid();
        req.prepayId     = wxPayEntity.getPrepayid();
        req.packageValue = wxPayEntity.getPackages();
        req.nonceStr     = wxPayEntity.getNoncestr();
        req.timeStamp    = wxPayEntity.getTimestamp();
        req.sign         = wxPayEntity.getSign();

        // sendReq only hands the request to WeChat; the payment outcome is delivered separately to
        // the app's WeChat callback.
        api.sendReq(req);
    }

    /*文本*/
    public static void shareText(Context context, ShareEntity shareEntity, boolean isCircle) {
        if(shareEntity == null){
            return;
        }
        String title = shareEntity.getTitle();
        String description = shareEntity.getDescription();

        // 1、初始化微信API
        api = WXAPIFactory.createWXAPI(context, Constants.API_WECHAT_APPID);
        // 2、判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtil.shortToast(AppManager.getAppManager().currentActivity(), "请先安装微信");
            return;
        }
        // 3、初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // The shared text is the title, falling back to the share_app_title string when the title
        // is null or empty.
        textObj.text = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.share_app_title) : title;
        // 4、初始化WXMediaMessage消息，此处不设置标题
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // An empty description falls back to the share_app_description string.
        msg.description = TextUtils.isEmpty(description) ? context.getResources().getString(R.string.share_app_description) : description;
        // 5、构造一个Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message     = msg;
        // isCircle true posts to the timeline (WXSceneTimeline); false sends to a chat
        // (WXSceneSession).
        req.scene       = isCircle ?  SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 6、调用api发送请求到微信
        api.sendReq(req);
    }

    /**
     * Always targets a chat, never the timeline, and reads the whole file into memory first.
     */
    public static void shareFileToWeiXin(Context context, String localPath, String title) {
        // 1、初始化微信API
        api = WXAPIFactory.createWXAPI(context, Constants.API_WECHAT_APPID);
        // 2、判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtil.shortToast(AppManager.getAppManager().currentActivity(), "请先安装微信");
            return;
        }
        // 3、初始化一个WXFileObject对象，填写文件内容和路径
        WXFileObject fileObj = new WXFileObject();
        // If reading fails, fileData is null while filePath is still set.
        fileObj.fileData = inputStreamToByte(localPath);
        fileObj.filePath = localPath;

        // 4、初始化WXMediaMessage消息，填写标题和缩略图
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = title;
        // The bundled logo_108 drawable is decoded and encoded as the thumbnail, then recycled
        // during encoding.
        msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_108), true);
        // 5、构造一个Req对象

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the bare millisecond timestamp, with no type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message     = msg;
        req.scene       = SendMessageToWX.Req.WXSceneSession;
        // 6、调用api发送请求到微信
        api.sendReq(req);


    }

    /*链接*/
    public static void shareWeb(Context context, ShareEntity shareEntity, boolean isCircle) {

        if(shareEntity == null){
            return;
        }
        String title = shareEntity.getTitle();
        String description = shareEntity.getDescription();
        // 1、初始化微信API
        api = WXAPIFactory.createWXAPI(context, Constants.API_WECHAT_APPID);
        // 2、判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtil.shortToast(AppManager.getAppManager().currentActivity(), "请先安装微信");
            return;
        }
        // 3、初始化一个WXWebpageObject对象，填写url
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareEntity.getTargetUrl();
        // 4、用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage webMediaMessage = new WXMediaMessage(webPage);
        // For the timeline the description is used as the title. For example, title "A" with
        // description "B" and isCircle true gives title "B"; with isCircle false it gives "A". An
        // empty description leaves a timeline title empty even though the description line below
        // falls back to the string resource.
        webMediaMessage.title = isCircle ? description :  title;
        webMediaMessage.description = TextUtils.isEmpty(description) ? context.getResources().getString(R.string.share_app_description) : description;

        webMediaMessage.thumbData = bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_108), true);


        // 5、构造一个Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = webMediaMessage;
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 6、调用api发送请求到微信
        api.sendReq(req);
    }

    //读取文件内容为字节数组

    private static byte[] inputStreamToByte(String filepath) {
        // try-with-resources closes the stream on every path. Any exception, such as a missing
        // file, is printed and the method returns null.
        try (FileInputStream fis = new FileInputStream(filepath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // The file is read one byte at a time; count holds each byte value from 0 to 255 until
            // read() returns -1 at the end.
            for (int count = 0; (count = fis.read()) != -1; ) {
                bos.write(count);
            }
            byte[] bytes = bos.toByteArray();
            bos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * bmp must be non-null. PNG is lossless, so the quality value of 100 has no effect. With
     * needRecycle true, the bitmap cannot be used after this call.
     */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String generateSign(String appid, String partnerid, String key) {
        return null;
    }

    // 建立唯一标识,用于区分不同请求
    private static String buildTransaction(final String type) {
        // A null type gives only the millisecond timestamp; otherwise the type is prefixed, so
        // "webpage" at time 12345 gives "webpage12345". Two calls in the same millisecond with the
        // same type produce the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
