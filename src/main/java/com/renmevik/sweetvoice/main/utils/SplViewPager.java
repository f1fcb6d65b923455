package com.renmevik.sweetvoice.main.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Make a preventable PageView which prevent swiping left and right.
 */
public class SplViewPager extends ViewPager {
    /**
     * Static, so one flag is shared by every pager, and constructing any pager resets it to true.
     */
    public static boolean isEnabled;

    public SplViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isEnabled = true;
    }

    /**
     * While disabled, the pager ignores its own touches, so swiping does nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Not intercepting while disabled lets child views keep receiving their touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public static void setPageingEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
