/*
 * Wraps Glide loads into an ImageView with a few fixed option sets: a placeholder image, 5dp
 * rounded corners, or a circle crop. Every load is tied to the application context.
 */
package com.brarera.user.util.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.util.ScreenUtil;

import java.io.File;

/**
 * Glide图片加载工具类
 */
public class GlideUtil {

    /**
     * 加载图片（带默认图）
     */
    public static void loadImg(String url, ImageView imageView) {
        // The same image is shown while loading and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.moren_img_h)
                .error(R.mipmap.moren_img_h);
        // Using the application context means the request is not tied to an activity's lifecycle.
        // It keeps going until it finishes or the ImageView starts another load.
        Glide.with(MyApp.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * 加载图片（无默认图，用于悬浮按钮等透明图片）
     */
    public static void loadImg2(String url, ImageView imageView) {
        // No placeholder or error image, so the view keeps its current content while loading and
        // on failure.
        Glide.with(MyApp.getInstance()).load(url).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImg(String url, ImageView imageView) {
        // The corner radius is 5dp converted to pixels at the current density, for example 15px at
        // density 3.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dip2px(MyApp.getInstance(), 5)))
                .placeholder(R.mipmap.moren_img_h)
                .error(R.mipmap.moren_img_h);
        Glide.with(MyApp.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形头像（网络图片）
     */
    public static void loadCircleAvatarImg(String url, ImageView imageView) {
        // Network avatar: circle crop with no placeholder or error image.
        Glide.with(MyApp.getInstance()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 加载圆形头像（本地图片）
     */
    public static void loadCircleAvatarImg(File file, ImageView imageView) {
        // Same as the URL overload, but loads a local file.
        Glide.with(MyApp.getInstance()).load(file).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
