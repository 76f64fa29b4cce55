package com.cyvotia.app203950.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app203950.tracking.ManagerModule;

/**
 * Allow users to press the refresh button on the drawer handle
 */
final class MainSliderTouchListener implements View.OnTouchListener {
    final MainActivity mainActivity;
    final Rect rect;

    MainSliderTouchListener(MainActivity activity, Rect rect) {
        this.mainActivity = activity;
        this.rect = rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press is examined; moves and releases are never consumed.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            /*
             * Record the x,y touched in the log for debugging
             */
            if(ManagerModule.getManager().isDebugEnabled()) ManagerModule.getManager().info("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");

            // rect is in screen coordinates, matching getRawX and getRawY rather than
            // view-relative positions.
            if(rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                /*
                 * Log message to record the refresh
                 */
                if(ManagerModule.getManager().isDebugEnabled()) ManagerModule.getManager().info("Refresh touched");

                mainActivity.refreshFeed();

                // Consuming the press keeps the handle's own touch handling from also acting on
                // it.
                return true;
            }
            // Presses outside the refresh area fall through to the handle's normal behaviour.
            return false;
        }
        return false;
    }
}
