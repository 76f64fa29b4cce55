/*
 * Covers posting a message, with or without a picture, from MessagePostageActivity to the stub
 * server. It checks the submit button's state, attaching from the gallery or the camera, the
 * fields and photo the server receives, the form reset after success, and the dialog for each
 * failure. The test acts as phone, gallery and camera: it sets a device id before each test and
 * restarts the config to read it, puts picked pictures into the media store, and writes the
 * camera's output where the capture intent asks. Screens are opened from the main screen's section
 * list or directly with the URL extra.
 */
package com.cyvotia.app203950.messagepostage;

import static com.cyvotia.app203950.login.LoginTest.expectDialog;
import static com.cyvotia.app203950.login.LoginTest.plainPort;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class MessagePostageTest extends AppTestSupport {
	/**
	 * Written as the picture file; the photo the server receives and its saved copy must match
	 * these bytes one for one.
	 */
	private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, (byte) 0xff};

	/** The phone's part: it has a device id, which the config reads when the app starts. */
	@Before
	public void phoneWithDeviceId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		// Stopping and then starting the config makes it read the device id just set.
		SystemManager.getInstance().getConfig().stop(app);
		SystemManager.getInstance().getConfig().start(app);
	}

	private static EditText type(MessagePostageActivity screen, String text) {
		EditText editor = screen.findViewById(R.id.message_postage_activity_text_editor);
		editor.setText(text);
		// Returned so a test can later check that the text was cleared.
		return editor;
	}

	/** Clicks attach, then the given choice (0 gallery, 1 camera); returns the intent the app started for it. */
	private static Intent attach(MessagePostageActivity screen, int choice) {
		// The attach button opens a choice dialog; clicking an item starts the picker for a
		// result, whose intent is returned so the test can check and answer it.
		screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** The gallery's part: a picture in the media store (with its file unless null), picked and handed back. */
	private static void pickFromGallery(MessagePostageActivity screen, byte[] picture) throws IOException {
		Intent pick = attach(screen, 0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting a row gives a content URI like the one a real gallery pick hands back.
		Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// With picture null no file is written, so the row's path points to nothing; the failure
		// test relies on this for the missing-picture message.
		if (picture != null) {
			// The DATA column holds the file path the media store gave the new row; its folder may
			// not exist yet, hence mkdirs.
			try (Cursor row = screen.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
				row.moveToFirst();
				File file = new File(row.getString(0));
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), picture);
			}
		}
		// RESULT_OK together with the row's URI is the answer a gallery gives to the pick.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	private static void submit(MessagePostageActivity screen) {
		screen.findViewById(R.id.message_postage_activity_submission_button).performClick();
	}

	@Test
	public void messageWithGalleryPictureIsPostedFromTheMessageSection() throws Exception {
		Activity main = launch();
		ListView sections = main.findViewById(R.id.section_list);
		// Waits until the section list has at least four items, then clicks position 3, the
		// message section in the test data.
		waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 3);
		sections.performItemClick(null, 3, 3);
		MessagePostageActivity screen = follow(main);
		View button = screen.findViewById(R.id.message_postage_activity_submission_button);
		View indicator = screen.findViewById(R.id.message_postage_activity_attachment_indicator);
		// Blank text keeps the button off; any other text turns it on, before any picture is
		// attached.
		assertFalse(button.isEnabled());
		type(screen, "  ");
		assertFalse(button.isEnabled());
		EditText editor = type(screen, "Hello from the app");
		assertTrue(button.isEnabled());

		pickFromGallery(screen, PICTURE);
		assertEquals(View.VISIBLE, indicator.getVisibility());

		submit(screen);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		expectDialog(screen.getString(R.string.message_postage_activity_success_notification));
		// After success the form resets: text cleared, attachment indicator hidden, button off
		// again.
		assertEquals("", editor.getText().toString());
		assertEquals(View.GONE, indicator.getVisibility());
		assertFalse(button.isEnabled());

		StubServer.Message message = server.messages().get(0);
		// device_id is the value set in phoneWithDeviceId before the config restart.
		assertEquals("{device_id=356938035643809, application_id=1, application_name=Cyvotia, message=Hello from the app}",
				message.fields.toString());
		assertArrayEquals(PICTURE, message.photo);
		// The stub server's saved copy under messages/1 matches as well.
		assertArrayEquals(PICTURE, Files.readAllBytes(new File(data, "messages/1/photo").toPath()));
	}

	@Test
	public void cameraPictureIsPostedAndTheNextMessageGoesWithout() throws Exception {
		MessagePostageActivity screen = open("http://localhost:8089/message");
		type(screen, "From the camera");
		Intent capture = attach(screen, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera's part: it writes the picture where the app asked.
		File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		output.getParentFile().mkdirs();
		Files.write(output.toPath(), PICTURE);
		// The capture is answered with no data intent, so the screen has to find the picture
		// through the output URI it chose itself.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		submit(screen);
		expectDialog(screen.getString(R.string.message_postage_activity_success_notification));
		assertArrayEquals(PICTURE, server.messages().get(0).photo);

		// A second message on the same screen must go without a photo, since the attachment is
		// dropped after a successful post.
		type(screen, "No picture");
		submit(screen);
		// Waits on the message count rather than a dialog, because the earlier success alert could
		// still match.
		waitFor(() -> server.messages().size() == 2);
		assertNull(server.messages().get(1).photo);
	}

	@Test
	public void cameraPictureIsPostedAfterTheScreenTurns() throws Exception {
		// Keeping the controller lets the activity be recreated as it is when the screen turns.
		ActivityController<MessagePostageActivity> turning = Robolectric.buildActivity(MessagePostageActivity.class,
				new Intent().putExtra("com.cyvotia.app203950.UiExtra.URL", "http://localhost:8089/message")).setup();
		type(turning.get(), "Turned");
		Intent capture = attach(turning.get(), 1);
		File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		output.getParentFile().mkdirs();
		Files.write(output.toPath(), PICTURE);
		shadowOf(turning.get()).receiveResult(capture, Activity.RESULT_OK, null);
		// The submit goes to the recreated activity, so the photo reaching the server shows the
		// attachment outlived the recreation.
		submit(turning.recreate().get());
		expectDialog(turning.get().getString(R.string.message_postage_activity_success_notification));
		assertArrayEquals(PICTURE, server.messages().get(0).photo);
	}

	@Test
	public void eachFailureShowsItsOwnDialog() throws Exception {
		MessagePostageActivity screen = open("http://localhost:8089/missing");
		type(screen, "Hello");
		submit(screen);
		expectDialog(screen.getString(R.string.message_postage_activity_server_error_notification));

		screen = open("http://localhost:8089/message");
		type(screen, "Hello");
		// A picked row without a file gives the missing-picture message.
		pickFromGallery(screen, null);
		submit(screen);
		expectDialog(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification));
		ShadowDialog.getLatestDialog().dismiss();
		// The same screen with the server stopped must now report a network error.
		server.stop();
		submit(screen);
		expectDialog(screen.getString(R.string.message_postage_activity_network_error_notification));

		// plainPort is called again for each screen because its server answers only one
		// connection.
		screen = open("https://localhost:" + plainPort() + "/message");
		type(screen, "Hello");
		submit(screen);
		expectDialog(screen.getString(R.string.message_postage_activity_secure_connection_error_notification));
		// With untrusted certificates allowed the secure client makes the TLS handshake.
		configure("setAllowUntrustedSsl", boolean.class, true);
		screen = open("https://localhost:" + plainPort() + "/message");
		type(screen, "Hello");
		submit(screen);
		expectDialog(screen.getString(R.string.message_postage_activity_secure_connection_error_notification));
	}

	/** The screen as the message section opens it: the section url in the intent. */
	private static MessagePostageActivity open(String url) {
		Intent intent = new Intent().putExtra("com.cyvotia.app203950.UiExtra.URL", url);
		return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup().get();
	}
}
