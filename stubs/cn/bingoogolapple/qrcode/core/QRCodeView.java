// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode): the scanner view. No camera is
// driven here: it keeps the started/spotting state, shows or hides its scan box, and never
// reports a scan by itself.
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
    protected Delegate mDelegate;
    private boolean mCameraStarted;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Where a camera preview would be, the view stays dark.
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Starts the (absent) preview; recognition waits for startSpot. */
    public void startCamera() {
        mCameraStarted = true;
    }

    /** Shows the scan box and starts recognising; starts the preview first if needed. */
    public void startSpot() {
        if (!mCameraStarted) {
            startCamera();
        }
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** Stops recognising and the preview, and hides the scan box. */
    public void stopCamera() {
        mCameraStarted = false;
        mScanBoxView.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
