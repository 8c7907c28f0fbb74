/*
 * Reads the phone contacts on a background thread and hands the resulting list to a listener.
 * start uses mIsFetching to block overlapping runs, stores the context and listener, and launches
 * a new thread. That thread's run method calls CommonUtils.ReadContacts and then reports the list.
 */
package com.zalrovia.renqingzb.manager;

import android.content.Context;
import android.util.Log;

import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactsFetcherManager implements Runnable{
    private static final String TAG = "Contacts";
    private Context mContext = null;
    /**
     * Checked only once, before reading starts, so cancelling during a read stops neither the read
     * nor the callback.
     */
    private boolean mCancel = false;
    private boolean mIsFetching = false;
    private Thread mFetchThread = null;
    private OnFetchContactsListener mListener = null;

    public interface OnFetchContactsListener {
        void onFetcherContactsComplete(List<ContactEntity> list);
    }

    public void queryContactInfo(Context context, OnFetchContactsListener listener) {
        start(context, listener);
    }

    public void cancel() {
        mCancel = true;
    }

    public boolean isCancel() {
        return mCancel;
    }

    /**
     * A call made while a fetch is running is ignored, along with its context and listener.
     */
    public void start(Context context,OnFetchContactsListener listener) {
        if (mIsFetching) {
            return;
        }
        mContext = context;
        mCancel = false;
        mIsFetching = true;
        mListener = listener;
        mFetchThread = new Thread(this);
        mFetchThread.start();
    }

    @Override
    public void run() {
        ArrayList<ContactEntity> contactEntityArrayList = new ArrayList<>();
        // Passed to ReadContacts together with the list and not used after that call.
        HashSet<String> hashSet = new HashSet<>();
        if (!mCancel) {
            Log.d(TAG, "getPhoneContactHighVersion");
            {
                CommonUtils.ReadContacts(mContext, contactEntityArrayList, hashSet, mListener);
                // Ends the fetch before the listener is told, so the listener may start another.
                mIsFetching = false;
                // The listener runs on the fetch thread, not the main thread, so any UI work in it
                // must be posted back.
                if (mListener != null) {
                    mListener.onFetcherContactsComplete(contactEntityArrayList);
                }
            }
        } else {
            mIsFetching = false;
        }
    }
}
