package com.cyvotia.app203950;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app203950.feed.components.Entity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (the README's start command, outside the default test run): the stub
 * server, the launcher, the screen it opens with the default section loaded, printed and saved as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestSupport {
	@Test
	public void start() throws Exception {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		ListView list = screen.findViewById(R.id.feedview);
		if (list != null) {
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			System.out.println("Section: " + ((TextView) screen.findViewById(R.id.slider_text)).getText());
			ListAdapter entries = list.getAdapter();
			for (int i = 0; i < entries.getCount(); i++) {
				System.out.println("  - " + ((Entity) entries.getItem(i)).getTitle());
			}
		}
		View window = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/app-start.png");
	}
}
