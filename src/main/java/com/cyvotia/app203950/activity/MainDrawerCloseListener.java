/*
 * When the sliding drawer finishes closing, hands the image view and the rectangle given at
 * construction to MainActivity.updateImageBounds. The open and layout listeners make the same
 * call.
 */
package com.cyvotia.app203950.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app203950.ui.CustomImageView;

final class MainDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final MainActivity mainActivity;
    final CustomImageView view;
    final Rect rect;

    MainDrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.mainActivity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void onDrawerClosed() {
        // The update runs after the drawer has closed, so it sees the image in its settled
        // position.
        MainActivity.updateImageBounds(this.view, this.rect);
    }
}
