package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView (a map renderer, not available here): a plain view
 * holding a BaiduMap that keeps what the code draws and sets. It paints a blank map with its
 * centre; a tap is a map click at the map's centre.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The real view's lifecycle calls: a blank map has nothing to pause, resume or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 236, 228));
        paint.setColor(Color.rgb(60, 110, 200));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        MapStatus status = map.getMapStatus();
        String text = status == null ? "" : String.format("%.5f, %.5f", status.target.latitude, status.target.longitude);
        canvas.drawText(text, paint.getTextSize() / 2, paint.getTextSize() * 1.5f, paint);
    }
}
