package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for BGAQRCode's QRCodeView (a camera code scanner, not available here): a dark
 * "camera" area that shows the scan box from startSpotAndShowRect(). While spotting, the code it "sees" is the text System property
 * stub.scan.text names; it reaches the Delegate on the main looper, like a decoded camera frame.
 * With no such setting nothing is ever read. stopCamera() drops a result not yet handed on.
 */
public abstract class QRCodeView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;

    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            String text = System.getProperty("stub.scan.text");
            if (text != null && delegate != null) {
                delegate.onScanQRCodeSuccess(text);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(INVISIBLE);
        addView(scanBoxView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        handler.removeCallbacks(spot);
        handler.post(spot);
    }

    public void stopCamera() {
        handler.removeCallbacks(spot);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
