package com.yancy.gallerypick.inter;

import java.util.List;

/**
 * Stand-in for GalleryPick's IHandlerCallBack (library not served): what the photo picker reports to.
 */
public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
