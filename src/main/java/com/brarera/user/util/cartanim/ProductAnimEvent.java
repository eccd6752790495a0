/*
 * Event carrying the view where the add-to-cart animation starts and the image path it should
 * show.
 */
package com.brarera.user.util.cartanim;

import android.view.View;

/**
 * 加入购物车动画事件：动画起点的view，图片地址
 */
public class ProductAnimEvent {

    public View view;
    public String imgPath;

    public ProductAnimEvent(View view, String imgPath) {
        this.view = view;
        this.imgPath = imgPath;
    }
}
