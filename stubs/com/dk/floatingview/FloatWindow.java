package com.dk.floatingview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the FloatWindow library (com.dk.floatingview, not served): one view, inflated from
 * the layout the app gives, floated over the app's screens. It is put into the content frame of
 * the resumed activity while shown, left out of the activities given to setFilter, and moves from
 * screen to screen through the Application's activity lifecycle callbacks. Shown from build()
 * until hide().
 */
public class FloatWindow implements Application.ActivityLifecycleCallbacks {

    private static FloatWindow instance;

    private final View view;
    private final Class<?>[] filter;
    private Activity current;
    private boolean showing = true;

    private FloatWindow(View view, Class<?>[] filter) {
        this.view = view;
        this.filter = filter;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get() {
        return instance;
    }

    public View getView() {
        return view;
    }

    public void show() {
        showing = true;
        place();
    }

    public void hide() {
        showing = false;
        place();
    }

    /** Puts the view into the content frame of the screen it belongs on now, or takes it out. */
    private void place() {
        ViewGroup target = null;
        if (showing && current != null && !filtered(current)) {
            target = current.findViewById(android.R.id.content);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == target) {
            return;
        }
        if (parent != null) {
            parent.removeView(view);
        }
        if (target != null) {
            target.addView(view);
        }
    }

    private boolean filtered(Activity activity) {
        for (Class<?> c : filter) {
            if (c.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        place();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current == activity) {
            current = null;
            place();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private Class<?>[] filter = new Class<?>[0];
        private FrameLayout.LayoutParams layoutParams;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setFilter(Class<?>... filter) {
            this.filter = filter;
            return this;
        }

        public Builder setLayoutParam(FrameLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        /** Dragging is not offered; the app asks for a fixed window. */
        public Builder isMove(boolean move) {
            return this;
        }

        public void build() {
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            view.setLayoutParams(layoutParams);
            instance = new FloatWindow(view, filter);
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
    }
}
