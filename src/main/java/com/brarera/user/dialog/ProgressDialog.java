/*
 * Shows a modal loading dialog with a spinning image and a message from a string resource. The
 * rotation starts on show and is cleared on dismiss, so the image spins only while the dialog is
 * visible. Both calls check the showing state first, so repeating them does nothing more.
 */
package com.brarera.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;

public class ProgressDialog {
    private Dialog mDialog;
    private ImageView loadingImage;
    private TextView textView;
    private Animation animation;

    public ProgressDialog(Context context, int loadStringId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dg_progress_load2,null);
        loadingImage = view.findViewById(R.id.progress_view);
        textView = view.findViewById(R.id.progress_message);
        textView.setText(context.getResources().getString(loadStringId));
        animation = AnimationUtils.loadAnimation(context, R.anim.rotate_load);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        animation.setInterpolator(new LinearInterpolator());
        mDialog = new Dialog(context, R.style.progress);
        mDialog.setContentView(view);
        // Touches outside do not close it by default. The back key keeps the Dialog default unless
        // setCancel is called.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Updates the text in place, whether or not the dialog is showing.
     */
    public void setLoadHint(String content){
        textView.setText(content);

    }
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            loadingImage.startAnimation(animation);
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            loadingImage.clearAnimation();
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // There is no null check here, because mDialog is assigned in the constructor and never
        // cleared anywhere in this class.
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Sets whether the back key cancels the dialog.
     */
    public void setCancel(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    public boolean isShow() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }
}
