/*
 * Shows one album image full screen with its caption, opened with the image URL, album feed URL
 * and caption passed as intent extras. onCreate builds the layout through ActionBarHelper, creates
 * an ImageLoadResultHandler over the flipper, image and caption views, then asks the shared image
 * cache to load the URL with an ActivityMessageCallback bound to this activity. Messages with what
 * 10002 are passed to that handler, and the handler's bitmap is recycled in onDestroy. Back on the
 * root of the task goes to MainActivity rather than leaving the app.
 */
package com.cyvotia.app203950.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.social.ActionBarHelper;
import com.cyvotia.app203950.album.image.ImageLoadResultHandler;
import com.cyvotia.app203950.album.callback.ActivityMessageCallback;
import com.cyvotia.app203950.tracking.ManagerModule;

public class AlbumImageActivity extends BaseActivity {	
	private ActivityMessageCallback imageLoader;
	private ImageLoadResultHandler albumPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout already fills the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        Bundle extras = getIntent().getExtras();
        String mImageUrl = extras.getString("url");
		String mAlbumUrl = extras.getString("feed_url");
		String mImageCaption = extras.getString("caption");
		
		ActionBarHelper actionBarHelper = new ActionBarHelper();
        View mainView = actionBarHelper.showActionBar(this, R.layout.album_image_view, mAlbumUrl, mImageUrl,mImageCaption);
		setContentView(mainView);
		
		ViewFlipper albumContentFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView albumImageView = (ImageView)findViewById(R.id.album_image);
		TextView albumCaptionView = (TextView) findViewById(R.id.album_caption);
		
		// Child 0 of the flipper is shown first, before any load result arrives.
		albumContentFlipper.setDisplayedChild(0);
		
		if (albumPresenter != null) {
			ManagerModule.getManager().info("Disposing image");
			albumPresenter.recycleBitmap();
		}
		
		// The presenter is created before the load starts, so handleMessage can forward to it.
		albumPresenter = new ImageLoadResultHandler(albumContentFlipper, albumImageView, albumCaptionView, mImageUrl, mImageCaption);
		
		imageLoader = new ActivityMessageCallback(this);
		SystemManager.getInstance().getAnalytics().getImageCache().load(mImageUrl, imageLoader);
	}
	
	@Override
	protected final void handleMessage(Message message) {
		switch (message.what) {
		case 10002:
			albumPresenter.handleMessage(this, message);
			break;
		default: break;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onCreate that failed before the presenter was built.
		if (albumPresenter != null) {
			ManagerModule.getManager().info("Disposing image");
			albumPresenter.recycleBitmap();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = false;

		switch (keyCode) {
		// When this is not the task root there is no break, so the case falls through to default
		// and the normal back handling runs.
		case KeyEvent.KEYCODE_BACK:
			if (isTaskRoot()) {
				Intent homeScreen = new Intent(this, MainActivity.class);
				startActivity(homeScreen);
				finish();
				returnVal = true;
				break;
			}
		default:
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}
}
