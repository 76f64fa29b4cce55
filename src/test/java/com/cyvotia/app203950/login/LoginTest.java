/*
 * Drives the login screen against the stub server and checks what the user sees. The submit button
 * stays off until both fields are filled, and a blank password does not count. A progress dialog
 * shows while signing in, each kind of failure has its own alert message, and success moves on to
 * the main screen. expectDialog and plainPort are public static so the message-posting tests reuse
 * them.
 */
package com.cyvotia.app203950.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.activity.MainActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestSupport {

	/** Waits for the alert dialog with the given message to show. */
	public static void expectDialog(String expected) {
		// Gives the message only while the latest dialog is a showing AlertDialog, otherwise null,
		// so a progress dialog or a dismissed alert never matches.
		Supplier<String> shown = () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof AlertDialog && dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
		};
		try {
			waitFor(() -> expected.equals(shown.get()));
		} catch (AssertionError e) {
			// Reached only when waitFor gives up; repeating the check with assertEquals reports
			// the expected and the actual message instead of a bare timeout.
			assertEquals(expected, shown.get());
		}
	}

	private static void submit(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(username);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		login.findViewById(R.id.login_activity_submission_button).performClick();
	}

	@Test
	public void wrongThenRightCredentialsOpenTheMainScreen() throws Exception {
		// With the login setting on, launch() ends on LoginActivity, which the cast relies on.
		configure("setLogin", boolean.class, true);
		LoginActivity login = (LoginActivity) launch();
		EditText username = login.findViewById(R.id.login_activity_username_field);
		EditText password = login.findViewById(R.id.login_activity_password_field);
		Button button = login.findViewById(R.id.login_activity_submission_button);
		assertFalse(button.isEnabled());
		username.setText("demo");
		assertFalse(button.isEnabled());
		password.setText(" ");
		assertFalse(button.isEnabled());

		submit(login, "demo", "wrong");
		// The progress dialog is checked right after the click, while the request is still
		// pending.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		expectDialog(login.getString(R.string.login_activity_invalid_credentials_error_notification));
		// A refused login clears the password, and that turns the button off again.
		assertEquals("", password.getText().toString());
		assertFalse(button.isEnabled());

		submit(login, "demo", "secret");
		assertTrue(follow(login) instanceof MainActivity);
		assertTrue(login.isFinishing());
		// One request for the wrong attempt and one for the right one.
		assertEquals(2, server.hits("/login"));
	}

	@Test
	public void eachFailureShowsItsOwnDialog() throws Exception {
		// A missing path and an HTML page both count as server errors, while HTTPS against
		// plainPort's plain reply fails in the handshake.
		expectFailure("http://localhost:8089/missing", R.string.login_activity_server_error_notification);
		expectFailure("http://localhost:8089/html/about.html", R.string.login_activity_server_error_notification);
		expectFailure("https://localhost:" + plainPort() + "/login", R.string.login_activity_secure_connection_error_notification);
		// With untrusted certificates allowed the secure client (TrustAllSocketFactory) makes the TLS handshake.
		configure("setAllowUntrustedSsl", boolean.class, true);
		expectFailure("https://localhost:" + plainPort() + "/login", R.string.login_activity_secure_connection_error_notification);
	}

	/**
	 * Opens a fresh screen aimed at url and submits valid credentials, so only the connection
	 * decides which message appears.
	 */
	private static void expectFailure(String url, int message) {
		LoginActivity login = open(url);
		submit(login, "demo", "secret");
		expectDialog(login.getString(message));
	}

	@Test
	public void aLaterFailureShowsItsOwnMessage() throws Exception {
		LoginActivity login = open("http://localhost:8089/login");
		submit(login, "demo", "wrong");
		expectDialog(login.getString(R.string.login_activity_invalid_credentials_error_notification));
		// Dismissing the first alert lets expectDialog wait for a new one; with the server
		// stopped, the second try on the same screen must show the network message.
		ShadowDialog.getLatestDialog().dismiss();
		server.stop();
		submit(login, "demo", "secret");
		expectDialog(login.getString(R.string.login_activity_network_error_notification));
	}

	/** A port whose server answers one connection in plain text, where a TLS client awaits the handshake. */
	public static int plainPort() throws IOException {
		// Port 0 lets the system choose a free port; the backlog of 1 and the loopback address
		// suit the single local client.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket server = socket; Socket client = server.accept()) {
				// Accepts one client, writes a plain HTTP 400 reply and closes both sockets, so a
				// TLS client reads bytes that are not a handshake.
				client.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).start();
		// The port is read at once, while the socket is bound and the thread waits in accept.
		return socket.getLocalPort();
	}

	private static LoginActivity open(String url) {
		// The screen takes its target URL from this extra.
		Intent intent = new Intent().putExtra("com.cyvotia.app203950.UiExtra.URL", url);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}
}
