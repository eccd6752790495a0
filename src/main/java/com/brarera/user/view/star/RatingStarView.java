/*
 * A view that draws five vector stars and fills the first ones by the rating, with a fractional
 * part filling part of a star. The rating can come from android:rating, from setRating, or from
 * touch when the view is clickable. Each touch event sets a whole-star rating, and lifting the
 * finger triggers performClick so the listener can read getRating().
 */
package com.brarera.user.view.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分控件：显示5颗星，可显示小数星级，初始星级为布局中的android:rating。
 * 可点击（clickable或设置了点击监听）时，触摸选择星级，抬起手指后回调点击监听，监听中用getRating()取值。
 */
public class RatingStarView extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Expected range is 0 to 5. Values outside it simply draw all stars empty or all full, because
     * onDraw clamps each star's fill.
     */
    private float rating;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public RatingStarView(Context context) {
        super(context);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始星级取布局中的android:rating
        rating = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "rating", 0);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认每颗星16dp
        int star = (int) (16 * getResources().getDisplayMetrics().density);
        // Asks for five 16dp squares in a row, for example 240×48 pixels at density 3, and
        // resolveSize then applies the parent's limits.
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        // Each star fits in its cell's width and the view's height, with a 10% margin. For
        // example, a 240×48 view has 48-pixel cells and radius 21.6.
        float radius = Math.min(cell, getHeight()) / 2 * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, radius);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(starPath, paint);
            // The fraction of star i to fill. For example, rating 3.5 gives 1 for stars 0 to 2,
            // 0.5 for star 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                // The gold star is drawn over the gray one but clipped to the left fraction of its
                // bounding square. save and restore keep the clip from affecting later stars.
                canvas.clipRect(cx - radius, cy - radius, cx - radius + 2 * radius * fill, cy + radius);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            // The ten vertices alternate between the outer radius and 0.4 of it, 36° apart,
            // starting at −90° so the first point faces straight up.
            float r = k % 2 == 0 ? radius : radius * 0.4f;
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        // 触摸位置所在的星及其左边的星全部点亮，至少1颗
        float cell = (float) getWidth() / STAR_COUNT;
        // Each touch event, whether down, move or up, maps x to a whole star, with at least one
        // and at most five. For example, width 400 gives 80-pixel cells, so x=170 gives 170/80 =
        // 2, plus 1, which is 3 stars.
        setRating(Math.max(1, Math.min(STAR_COUNT, (int) (event.getX() / cell) + 1)));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The click listener fires only once the finger lifts, after the final rating is set.
            performClick();
        }
        return true;
    }
}
