/*
 * One-method callback that signals an animation has finished.
 */
package com.renmevik.sweetvoice.main.listener;

public interface  AnimationListener {
    void onAnimationEnd();
}
