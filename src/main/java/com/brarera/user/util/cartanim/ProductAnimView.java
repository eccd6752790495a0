/*
 * An ImageView that flies along a quadratic Bézier curve from a start point to an end point over
 * 800 ms, then removes itself from its parent. Both points must be set before startAnimation. The
 * view has to be attached to a ViewGroup when the animation ends.
 */
package com.brarera.user.util.cartanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 加入购物车动画：图片沿贝塞尔曲线从起点飞到终点，结束后从父布局移除
 */
public class ProductAnimView extends ImageView {

    /**
     * Points are in the parent's coordinates, because they are applied through setX and setY.
     */
    private int startX, startY;
    private int endX, endY;

    public ProductAnimView(Context context) {
        super(context);
    }

    /**
     * 起点
     */
    public void setCircleStartPoint(int x, int y) {
        startX = x;
        startY = y;
    }

    /**
     * 终点
     */
    public void setCircleEndPoint(int x, int y) {
        endX = x;
        endY = y;
    }

    /**
     * 开始动画，控制点在起点与终点中间、两者中较高的位置
     */
    public void startAnimation() {
        startAnimation(0, 0);
    }

    /**
     * 开始贝塞尔动画
     *
     * @param offsetX 控制点水平偏移（负数向左）
     * @param offsetY 控制点向上抬高的距离
     */
    public void startAnimation(int offsetX, int offsetY) {
        // The control point sits midway horizontally, shifted by offsetX, and offsetY above the
        // higher of the two points. For example, start (100,800) and end (900,200) with no offsets
        // give control (500,200).
        final float controlX = (startX + endX) / 2f + offsetX;
        final float controlY = Math.min(startY, endY) - offsetY;
        // Jumps to the start point first, so the first frame does not draw at the view's old
        // position.
        setX(startX);
        setY(startY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // Quadratic Bézier B(t) = u²·P0 + 2tu·P1 + t²·P2 with u = 1−t. At t=0.5 this is
                // 0.25·start + 0.5·control + 0.25·end.
                setX(u * u * startX + 2 * t * u * controlX + t * t * endX);
                setY(u * u * startY + 2 * t * u * controlY + t * t * endY);
            }
        });
        // When the animation ends, the view detaches from its parent, so each ProductAnimView is
        // used for a single flight.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) getParent()).removeView(ProductAnimView.this);
            }
        });
        animator.start();
    }
}
