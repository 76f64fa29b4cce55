/*
 * Whenever the custom image view lays itself out, hands that view and the rectangle given at
 * construction to MainActivity.updateImageBounds. The drawer listeners make the same call.
 */
package com.cyvotia.app203950.activity;

import android.graphics.Rect;

import com.cyvotia.app203950.ui.CustomImageView;

final class MainImageLayoutListener implements CustomImageView.OnLayoutListener {
    final MainActivity mainActivity;
    final CustomImageView view;
    final Rect rect;

    MainImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.mainActivity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void onLayout(Rect layoutRect) {
        // The stored rectangle is passed here, not layoutRect.
        MainActivity.updateImageBounds(this.view, this.rect);
    }
}
