/*
 * Wraps construction of a LoadDialog with the given message and false flag; callers show it.
 */
package com.zalrovia.renqingzb.utils;

import android.app.Dialog;
import android.content.Context;

import com.zalrovia.renqingzb.widgets.LoadDialog;

public class DialogUtils {

    public Dialog getDialog(Context context, String msg) {
        return new LoadDialog(context, false, msg);
    }
}
