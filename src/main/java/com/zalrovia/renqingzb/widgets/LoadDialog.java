/*
 * Keeps one loading mask in a static field, shared by every caller. shown() builds and shows a new
 * mask unless the calling Activity is finishing or a mask is already showing. dismissed() hides it
 * and clears the field, so the next shown() builds a fresh one. The constructor sets the theme,
 * layout and tip text and sizes the window. A mask built as not cancellable swallows the back key
 * and toasts its tip instead.
 */
package com.zalrovia.renqingzb.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.ToastUtil;

public class LoadDialog extends Dialog {
    /**
     * Holds the one mask that shown() and dismissed() work on, and is null whenever no mask is
     * known to be up.
     */
    private static LoadDialog loadDialog;
    private TextView mShowMessage;

    /**
     * When true, the back key is consumed in onKeyDown; both public shown overloads pass false.
     */
    private boolean canNotCancel;

    private String tipMsg;
    public LoadDialog(Context context,boolean canNotCancel, String tipMsg) {
        super(context);
        this.canNotCancel = canNotCancel;
        this.tipMsg=tipMsg;
        getContext().setTheme(R.style.dialog_default_style);
        setContentView(R.layout.layout_dialog_loading);
        mShowMessage = findViewById(R.id.show_message);
        // A null or empty tip hides the text view, so the mask shows only its layout without a
        // blank line.
        if(!TextUtils.isEmpty(this.tipMsg)){
            mShowMessage.setVisibility(View.VISIBLE);
            mShowMessage.setText(this.tipMsg);
        }else{
            mShowMessage.setVisibility(View.GONE);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.dip2px(80);
        params.height = ScreenUtil.dip2px(80);
        window.setAttributes(params);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不可取消时拦截返回键，仅提示
        if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
            // The toast reuses the tip given at construction, so the user sees the same text as on
            // the mask.
            ToastUtil.shortToast(getContext(),tipMsg);
            return true;
        }
        return  super.onKeyDown(keyCode, event);
    }
    /**
     *  显示遮罩
     */
    public static void shown(Context context) {
        shown(context,null,false);
    }
    /**
     *  显示遮罩
     */
    public static void shown(Context context,String tip) {
        shown(context,tip,false);
    }

    private static void shown(Context context,String tip ,boolean canNotCancel) {
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }
        // A second call while a mask is showing keeps the existing mask and its tip, even if a
        // different tip was passed.
        if(loadDialog!=null && loadDialog.isShowing()){
            return;
        }

        loadDialog=new LoadDialog(context,canNotCancel,tip);
        loadDialog.show();
    }

    /**
     *  取消遮罩
     */
    public static void dismissed(Context context) {
        try{
            // For a finishing caller the dialog is dismissed as well, since another screen may
            // have shown it, and the reference is dropped.
            if(context instanceof Activity && ((Activity)context).isFinishing()) {
                if (loadDialog != null && loadDialog.isShowing()) loadDialog.dismiss();
                loadDialog=null;
                return;
            }
            // Only a mask that is currently showing is dismissed; a hidden one is left as it is,
            // and so is the field.
            if(loadDialog != null && loadDialog.isShowing()) {
                Context dialogContext = loadDialog.getContext();
                // If the Activity that owns the mask is already finishing, the field is cleared
                // without calling dismiss on its window.
                if( null != dialogContext && dialogContext instanceof Activity && ((Activity)dialogContext).isFinishing() ) {
                    loadDialog=null;
                    return;
                }
                loadDialog.dismiss();
                loadDialog=null;
            }
        }catch(Exception e){
            e.printStackTrace();
            loadDialog=null;
        }
    }
}
