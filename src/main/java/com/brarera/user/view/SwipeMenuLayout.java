/*
 * A row that slides left to reveal a menu, using two children: child 0 fills the row and child 1
 * is laid out just beyond its right edge. The row scrolls its own content (scrollX) between 0 and
 * the menu's width. Touch handling takes over horizontal drags, opens or closes at the halfway
 * point, and closes on a tap on the content or on a tap in the menu. A Scroller animates the open
 * and close, and computeScroll moves the row on each frame.
 */
package com.brarera.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单布局：第一个子View为内容，第二个子View为菜单（在内容右侧），左滑露出菜单，右滑、点击内容或点击菜单后关闭
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * The system touch slop: movement smaller than this is treated as a tap.
     */
    private int touchSlop;
    private Scroller scroller;
    /**
     * downX and downY mark where the gesture began, and lastX is the previous x used to compute
     * each drag step.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly two children are expected. With fewer, getChildAt returns null and measuring
        // fails.
        View content = getChildAt(0);
        View menu = getChildAt(1);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // 菜单宽度自适应，高度与内容一致
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        // The row is as tall as the content. The menu's width is not included, so the menu starts
        // outside the visible bounds.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        View menu = getChildAt(1);
        content.layout(0, 0, getMeasuredWidth(), content.getMeasuredHeight());
        // The menu is placed from x = width to width + menuWidth, so it only shows once scrollX
        // moves the row left.
        menu.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menu.getMeasuredWidth(), content.getMeasuredHeight());
    }

    private int getMenuWidth() {
        return getChildAt(1).getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children handle the event first, so a tap on a menu button still reaches its listener
        // before the menu is reset.
        boolean handled = super.dispatchTouchEvent(ev);
        // 点击菜单（如删除）后收起菜单，行复用时不再保持打开
        if (ev.getAction() == MotionEvent.ACTION_UP && getScrollX() > 0
                && Math.abs(ev.getX() - downX) < touchSlop && ev.getX() >= getWidth() - getScrollX()) {
            // Snaps closed without animation, so the menu is already shut when the row is reused.
            scrollTo(0, 0);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the gesture on every new touch. Returning false lets the children receive
                // the down event.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 水平滑动超过阈值时由本布局处理
                float dx = Math.abs(ev.getX() - downX);
                // Takes the gesture only when the horizontal movement passes the slop and is
                // larger than the vertical movement, so vertical list scrolling still reaches the
                // parent. It also stops the parent from intercepting for the rest of the gesture.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单打开时点击内容区域：关闭菜单
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following move and up events coming here when
                // no child took the touch.
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance is checked here. That covers gestures that arrive
                // directly because no child consumed the down event.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The finger moving left by d pixels adds d to scrollX, and the result is
                    // clamped to [0, menuWidth]. For example, scrollX 40 with lastX 300 and x 270
                    // gives 70.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滑出超过菜单一半则打开，否则关闭
                if (getScrollX() > getMenuWidth() / 2) {
                    smoothOpen();
                } else {
                    smoothClose();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothOpen() {
        // Animates only the remaining distance, for example 200 − 120 = 80 pixels. invalidate()
        // starts the computeScroll cycle.
        scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0);
        invalidate();
    }

    private void smoothClose() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, the row moves to its current x and schedules another
        // frame. It stops once the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
