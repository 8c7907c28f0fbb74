// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode): the scanner view. No camera is
// driven here: it shows its scan box while spotting and never reports a scan by itself (so the
// delegate is never called).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected final ScanBoxView mScanBoxView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Where a camera preview would be, the view stays dark.
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Starts the (absent) preview; the app calls startSpot next. */
    public void startCamera() {
    }

    /** Shows the scan box and starts recognising. */
    public void startSpot() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** Stops recognising and the preview, and hides the scan box. */
    public void stopCamera() {
        mScanBoxView.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
    }
}
