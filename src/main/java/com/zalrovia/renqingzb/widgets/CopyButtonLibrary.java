package com.zalrovia.renqingzb.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalrovia.renqingzb.utils.ToastUtil;

/**
 * Copies a text to the clipboard and tells the user so.
 */
public class CopyButtonLibrary {

    private final Context mContext;
    private final String mText;
    private final boolean mQuiet;

    /**
     * @param quiet true to copy without the toast
     */
    public CopyButtonLibrary(Context context, String text, boolean quiet) {
        mContext = context;
        mText = text;
        mQuiet = quiet;
    }

    public void copy() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", mText == null ? "" : mText));
        if (!mQuiet) {
            ToastUtil.shortToast(mContext, "已复制到剪贴板");
        }
    }
}
