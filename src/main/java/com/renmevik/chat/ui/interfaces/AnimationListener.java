/*
 * Callback to run once an animation has finished.
 */
package com.renmevik.chat.ui.interfaces;

public interface AnimationListener {
    void onAnimationEnd();
}
