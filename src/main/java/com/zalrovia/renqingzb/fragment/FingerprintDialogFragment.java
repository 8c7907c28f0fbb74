/*
 * Shows a fixed-size fingerprint prompt that, while resumed, asks FingerprintManager to
 * authenticate with the Cipher given through setCipher, and cancels that request on pause or when
 * the cancel text is tapped. All outcomes arrive in one authentication callback: help and failure
 * texts go into the error view, a lockout error also shows a toast and closes the dialog, and
 * success posts a MsgEvent with code 66 on the default EventBus. setCipher must be called before
 * the dialog resumes, because onResume passes the current cipher straight to startListening. The
 * isSelfCanceled flag lets the callback ignore the error that follows a cancellation this class
 * requested itself.
 */
package com.zalrovia.renqingzb.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.utils.ScreenUtil;

import javax.crypto.Cipher;

import org.greenrobot.eventbus.EventBus;

public class FingerprintDialogFragment extends DialogFragment {

    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening and cleared by startListening; while it is true, onAuthenticationError
     * changes nothing on screen.
     */
    private boolean isSelfCanceled;
    private Cipher cipher;
    private TextView errorTv;

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @RequiresApi(api = 23)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is fetched once here and reused for every authenticate call.
        fingerprintManager = getContext().getSystemService(FingerprintManager.class);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        errorTv = view.findViewById(R.id.error_msg);
        TextView cancelTv = view.findViewById(R.id.cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopListening runs after dismiss and sets isSelfCanceled, so the cancellation
                // error reported for this request is not written into the error view.
                dismiss();
                stopListening();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the window on every resume to 270 by 220 dp, converted to pixels by ScreenUtil.
        getDialog().getWindow().setLayout(ScreenUtil.dip2px(270), ScreenUtil.dip2px(220));
        // onPause cancelled the previous request, so a new one starts on each resume and a dialog
        // returning from the background listens again.
        startListening(cipher);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    //开启指纹监听
    @SuppressLint({"NewApi", "MissingPermission"})
    private void startListening(Cipher cipher) {
        isSelfCanceled = false;
        // A fresh signal for each request; stopListening nulls it after cancelling.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher),
                cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        if (!isSelfCanceled) {
                            errorTv.setText(errString);
                            // Only lockout closes the dialog; any other error just shows its text
                            // and the dialog stays open.
                            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                Toast.makeText(getActivity(), errString, Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        errorTv.setText(helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // This callback does not dismiss the dialog; it only posts event code 66.
                        EventBus.getDefault().post(new MsgEvent(66));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        errorTv.setText("指纹认证失败，请再试一次");
                    }
                }, null);
    }

    //停止指纹监听
    @SuppressLint("NewApi")
    private void stopListening() {
        // The null check makes repeated stops, such as the cancel click followed by onPause, do
        // nothing after the first one.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            isSelfCanceled = true;
        }
    }
}
