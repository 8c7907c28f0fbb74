/*
 * Keeps at most one BtnDialog on screen through an eagerly created single instance. showDialog
 * builds a dialog only when none is held. It registers a dismiss listener that clears the field
 * and then shows the dialog; dismissDialog dismisses and clears the field directly.
 */
package com.zalrovia.renqingzb.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zalrovia.renqingzb.widgets.BtnDialog;

public class BtnDialogManager {
    /**
     * Null whenever no dialog is held; both the dismiss listener and dismissDialog set it back to
     * null.
     */
    private BtnDialog btnDialog;
    private static BtnDialogManager btnDialogManager = new BtnDialogManager();

    public static BtnDialogManager instance(){
        return btnDialogManager;
    }

    public void showDialog(Context context, String title, String content, String firstText,
                           String secondText, boolean showCancel,boolean cancelable,
                           View.OnClickListener onConfirmListener,
                           View.OnClickListener onCancelListener){
        // If a dialog is already held, all the new arguments are ignored and the existing dialog
        // is shown again.
        if(btnDialog == null){
            btnDialog = new BtnDialog(context,title,content,firstText,secondText
                    ,onConfirmListener,onCancelListener,cancelable) ;
            btnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    btnDialog = null;
                }
            });
            if(!showCancel){
                // When showCancel is false, the cancel button is hidden.
                btnDialog.hidenCancelBtn();
            }
        }
        btnDialog.show();
    }

    public void dismissDialog(){
        if(btnDialog != null){
            btnDialog.dismiss();
            btnDialog = null;
        }
    }
}
