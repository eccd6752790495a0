package com.brarera.user.util.glide;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide圆形图片变换
 */
public class GlideCircleTransform extends CircleCrop {
}
