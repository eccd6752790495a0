/*
 * Scans a QR code with the camera and returns its text to the caller. The delegate is set in
 * initData. The camera starts and scanning begins in onStart and stops in onStop, so leaving the
 * screen releases the camera and returning starts it again. On a result the phone vibrates, the
 * text is put in the CODE extra and the activity finishes. Brightness events add or remove a flash
 * hint under the scan box.
 */
package com.brarera.user.ui.activity.my;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;

public class ScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {


    ZXingView zxingView;


    @Override
    public int initLayout() {
        return R.layout.ac_scan;
    }

    @Override
    public void initView() {
        setTitle("扫一扫");
        zxingView = findViewById(R.id.zxing_view);
    }

    @Override
    public void initData() {
        initZXing();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting here rather than in initData restarts scanning each time the activity comes
        // back into view.
        startQrcode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        zxingView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the base activity is torn down.
        zxingView.onDestroy();
        super.onDestroy();
    }


    private void initZXing() {
        // Routes scan results, brightness changes and camera errors to this activity's delegate
        // methods.
        zxingView.setDelegate(this);
    }

    private void startQrcode() {
        zxingView.startCamera();
        zxingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        Intent intent = new Intent();
        intent.putExtra("CODE", result);
        // Result code 0 is the same value as Activity.RESULT_CANCELED; the scanned text travels in
        // the CODE extra.
        setResult(0, intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = zxingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check stops repeated dark events from appending the hint more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the text at the hint's start, dropping the hint and anything after it. For
                // example, "Align code" + hint becomes "Align code".
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zxingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure shows a permission hint and closes the screen with no result set.
        showToast("相机打开失败，请检查权限是否开启");
        finish();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates once for 200 milliseconds to confirm a successful scan.
        vibrator.vibrate(200);
    }
}
