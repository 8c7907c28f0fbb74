/*
 * Shows confirmation dialogs for deleting account records, contacts, debt records, repayment
 * records and reminders, and sends the delete request once the user confirms. Each public show
 * method builds a BtnDialog into the shared mDialog field. Its confirm handler calls a private
 * delete method, which sends a one-entry id map through CommonService. On success that method
 * posts a MsgEvent to the default EventBus and may finish the calling Activity. Contact deletion
 * adds a step: checkBorrowRecord first queries the server and then picks one of two warning
 * dialogs.
 */
package com.zalrovia.renqingzb.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApiManager {
    /**
     * Created by the first getInstance call and reused afterwards; nothing here resets it.
     */
    private static ApiManager instance ;
    /**
     * Shared by every show method, and each show call replaces it. The button handlers dismiss
     * whatever dialog it holds at click time, not the one they were built with.
     */
    private BtnDialog mDialog ;
    public static ApiManager getInstance(){
        if(instance==null){
            instance = new ApiManager() ;
        }
        return instance ;
    }

    /**
     * 显示删除记账记录弹窗
     */
    public void showDeleteAccountRecordDialog(final Context context, final String recordId, final int sourceCode,
                                              final int listPosition, final boolean needFinish){
        // An empty id shows no dialog, so no deletion can start from here.
        if(TextUtils.isEmpty(recordId)){
            return;
        }
        // Confirm dismisses first and then calls deleteAccountRecord, so the dialog is closed
        // while the request runs; cancel only dismisses.
        mDialog = new BtnDialog(context, "提示", "确定删除该人情记录吗?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteAccountRecord(context,recordId,sourceCode,listPosition,needFinish) ;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 删除记账记录
     */
    private void deleteAccountRecord(final Context context, String recordId, final int sourceCode,
                                     final int listPosition, final boolean needFinish){
        if(TextUtils.isEmpty(recordId)){
            return;
        }
        Map<String,Object> map = new HashMap<>() ;
        map.put("id",recordId) ;
        // Builds the CommonService proxy from the shared Retrofit client, applies
        // DefaultTransformer and subscribes with a BaseSubscriber tied to context; the request
        // body carries the record id under the key id.
        RetrofitClient.getInstance().create(CommonService.class).deleteRecord(map)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(context){

                    @Override
                    public void onResult(Object o) {
                        // Posted before any finish, with sourceCode and listPosition passed
                        // straight through from the dialog call.
                        EventBus.getDefault().post(new MsgEvent<>(sourceCode,"",listPosition));
                        // When needFinish is true, context must be an Activity, because it is
                        // cast to call finish.
                        if(needFinish&&context!=null){
                            ((Activity)context).finish();
                        }
                    }

                    // Failures post no event and leave the screen open.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * 显示删除联系人弹窗
     */
    public void showDeletePersonDialog(final Context context, final String personId, final boolean needFinish){
        if(TextUtils.isEmpty(personId)){
            return ;
        }
        // Unlike the other dialogs, confirm calls deletePerson before dismissing. Context must be
        // non-null here because the message is read from its string resources.
        mDialog = new BtnDialog(context, "重要提示", context.getString(R.string.tip_delete_contact), "确定删除", "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePerson(context,personId,needFinish);
                mDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }) ;
        mDialog.show();
    }

    /**
     * 显示欠款记录提示弹窗
     */
    public void showHasBorrowDialog(final Context context, final String personId, final boolean needFinish){
        // Has no empty-id guard; deletePerson still skips the request when the id is empty. It has
        // the same buttons as showDeletePersonDialog but shows the tip_delete_has_borrow text.
        mDialog = new BtnDialog(context, "重要提示", context.getString(R.string.tip_delete_has_borrow), "确定删除", "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePerson(context,personId,needFinish);
                mDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }) ;
        mDialog.show();
    }

    /**
     * 检测是否有账目往来
     */
    public void checkBorrowRecord(final Context context, final String personId, final boolean needFinish){
        // Entry point for deleting a contact. A successful check leads to showHasBorrowDialog and
        // any error leads to showDeletePersonDialog, so both paths end in the same deletePerson
        // call.
        Map<String,Object> map = new HashMap<>() ;
        // The contact id goes out as contact_id here, while deletePerson sends it as con_id.
        map.put("contact_id",personId) ;
        RetrofitClient.getInstance().create(CommonService.class).checkBorrowRecord(map)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(context,true,false){

                    @Override
                    public void onResult(Object o) {
                        showHasBorrowDialog(context,personId,needFinish);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        showDeletePersonDialog(context,personId,needFinish);
                    }
                });
    }

    /**
     * 删除联系人
     */
    private void deletePerson(final Context context, String personId, final boolean needFinish){
        if(TextUtils.isEmpty(personId)){
            return ;
        }
        Map<String,Object> map = new HashMap<>() ;
        map.put("con_id",personId) ;
        RetrofitClient.getInstance().create(CommonService.class).deletePerson(map)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(context,true,false){
                    @Override
                    public void onResult(Object o) {
                        // Posts an event with code 8 and no other fields, then finishes context
                        // when needFinish is set; context must be an Activity in that case.
                        EventBus.getDefault().post(new MsgEvent<>(8));
                        if(needFinish&&context!=null){
                            ((Activity)context).finish();
                        }
                    }

                    // Errors post no event and do not finish the screen.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * 显示删除记借贷录弹窗
     */
    public void showDeleteBorrorRecordDialog(final Context context, final String recordId, final boolean needFinish){
        if(TextUtils.isEmpty(recordId)){
            return ;
        }
        // Follows the account-record pattern: confirm dismisses, then deleteBorrowRecord runs.
        mDialog = new BtnDialog(context, "提示", "确定删除该借债记录吗?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteBorrowRecord(context,recordId,needFinish);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show() ;
    }

    /**
     * 删除借贷记录
     */
    private void deleteBorrowRecord(final Context context, String id, final boolean needFinish){
        if(TextUtils.isEmpty(id)){
            return ;
        }
        Map<String,Object> map = new HashMap<>() ;
        // The record id is sent under debt_id.
        map.put("debt_id",id) ;
        RetrofitClient.getInstance().create(CommonService.class).deleteBorrowRecord(map)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(context){

                    @Override
                    public void onResult(Object o) {
                        // Posts an event with code 34 and an empty string before any finish; the
                        // cast below needs an Activity when needFinish is true.
                        EventBus.getDefault().post(new MsgEvent<>(34,""));
                        if(needFinish&&context!=null){
                            ((Activity)context).finish();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * 显示删除还款记录弹窗
     */
    public void showDeleteBackHistoryDialog(final Context context, final String historyId, final boolean needFinish){
        if(TextUtils.isEmpty(historyId)){
            return ;
        }
        // Confirm dismisses, then deleteBackHistory runs; cancel only dismisses.
        mDialog = new BtnDialog(context, "提示", "确定删除该还款记录吗?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteBackHistory(context,historyId,needFinish);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show()  ;
    }

    /**
     * 删除还款记录
     */
    private void deleteBackHistory(final Context context, String id, final boolean needFinish){
        if(TextUtils.isEmpty(id)){
            return ;
        }
        Map<String,Object> map = new HashMap<>() ;
        // The record id is sent under repay_id.
        map.put("repay_id",id) ;
        RetrofitClient.getInstance().create(CommonService.class).deleteBackHistory(map)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(context){

                    @Override
                    public void onResult(Object o) {
                        // Posts an event with code 35 and an empty string, then finishes an
                        // Activity context when asked.
                        EventBus.getDefault().post(new MsgEvent<>(35,""));
                        if(needFinish&&context!=null){
                            ((Activity)context).finish();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * 显示删除提醒弹窗
     */
    public void showDeleteRemindDialog(final Context context, final String remindId, final boolean needFinish){
        if(TextUtils.isEmpty(remindId)){
            return ;
        }
        // Confirm dismisses, then deleteRemind runs; cancel only dismisses.
        mDialog = new BtnDialog(context, "提示", "确定删除该提醒吗?删除后将不再发送该事件短信提醒~", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteRemind(context,remindId,needFinish);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show()  ;
    }

    /**
     * 删除提醒
     */
    private void deleteRemind(final Context context, String id, final boolean needFinish){
        if(TextUtils.isEmpty(id)){
            return ;
        }
        Map<String,Object> map = new HashMap<>() ;
        // The reminder id is sent under rem_id.
        map.put("rem_id",id) ;
        RetrofitClient.getInstance().create(CommonService.class).deleteRemind(map)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(context){

                    @Override
                    public void onResult(Object o) {
                        // Posts an event with code 38 and an empty string, then finishes an
                        // Activity context when asked.
                        EventBus.getDefault().post(new MsgEvent<>(38,""));
                        if(needFinish&&context!=null){
                            ((Activity)context).finish();
                        }
                    }
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }
}
