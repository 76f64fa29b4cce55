package com.cyvotia.app203950.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;
import com.cyvotia.app203950.image.cache.ImageCacheRef;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.ui.SafeBitmapDrawable;

/**
 * Shows a loaded image in a ViewFlipper: child 1 on success, child 2 on failure.
 */
public final class ImageLoadResultHandler implements ActivityMessageListener {
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String url;
    private String caption;

    /**
     * Each handler (one per image screen) holds the drawable it loaded, which is what recycleBitmap
     * releases.
     */
    private SafeBitmapDrawable drawable;

    public ImageLoadResultHandler(final ViewFlipper flipper, final ImageView imageView,
                                  final TextView captionView, final String url, final String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.url = url;
        this.caption = caption;
    }

    @Override
    public void handleMessage(final BaseActivity activity, Message msg) {
        ManagerModule.getManager().info("Image [" + url + "] loaded");
        Object ref = SystemManager.getInstance().getAnalytics().getImageCache().get(url);

        // When no reference is found, the drawable this handler loaded before, if any, is used.
        if (ref != null) {
            final ImageCacheRef imageCacheRef = (ImageCacheRef) ref;
            drawable = imageCacheRef.loadDrawable(activity);
        }

        int childToDisplay = 2; // use failure image by default
        // A recycled bitmap cannot be drawn, so it counts as a failure.
        if (drawable == null || drawable.isRecycled()) {
            ManagerModule.getManager().error("No valid reference for image [" + url + "]");
        }
        else {
            imageView.setImageDrawable(drawable);
            childToDisplay = 1; // success image view
            if (captionView != null) {
                captionView.setText(caption);
            }
        }

        flipper.setDisplayedChild(childToDisplay);
    }

    /**
     * This handler's view can no longer draw the bitmap. The field is not cleared, so later calls
     * see isRecycled() and show the failure child.
     */
    public void recycleBitmap() {
        if (drawable != null) {
            drawable.getBitmap().recycle();
            System.gc();
        }
    }
}
