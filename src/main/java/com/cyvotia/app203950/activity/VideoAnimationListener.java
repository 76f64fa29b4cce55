/*
 * Makes the given view visible as soon as an animation starts; the end and repeat callbacks do
 * nothing.
 */
package com.cyvotia.app203950.activity;

import android.view.View;
import android.view.animation.Animation;

final class VideoAnimationListener implements Animation.AnimationListener {
    final VideoViewActivityNew videoActivity;
    final View view;

    VideoAnimationListener( VideoViewActivityNew activity, View view ) {
        this.videoActivity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd( Animation anim ) {}
    @Override
    public void onAnimationRepeat( Animation anim ) {}
    @Override
    public void onAnimationStart( Animation anim ) {
        // Doing this at the start, not the end, lets a hidden view be seen while it animates in.
        view.setVisibility(View.VISIBLE);
    }
}
