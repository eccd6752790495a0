package com.yancy.gallerypick.utils;

import android.app.Activity;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GalleryPick helper the app calls (the phone's photo gallery, not available
 * here): openGalleryPick() "picks" the image file that System property stub.gallery.image names
 * and hands its path to onSuccess; with no such setting the pick is cancelled. Either way the
 * callback gets onStart first and onFinish last.
 */
public class GalleryUtil {

    private IHandlerCallBack callBack;

    public void init(Activity activity, boolean multiSelect, int maxSize, boolean crop, List<String> pathList, IHandlerCallBack callBack) {
        this.callBack = callBack;
    }

    public void openGalleryPick() {
        callBack.onStart();
        String image = System.getProperty("stub.gallery.image");
        if (image == null) {
            callBack.onCancel();
        } else {
            List<String> photoList = new ArrayList<>();
            photoList.add(image);
            callBack.onSuccess(photoList);
        }
        callBack.onFinish();
    }
}
