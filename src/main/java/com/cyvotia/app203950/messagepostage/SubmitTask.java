/*
 * Posts a message as a multipart HTTP form on a background thread and reports the outcome to a
 * StateListener on the UI thread. The form holds the device and application identifiers from the
 * app config, the text and an optional photo file. send runs inside doInBackground and either
 * marks success for a success status code or records a numeric errorCode. onPostExecute hands that
 * code to the listener's error callback. The HttpClient can be replaced through setHttpClient
 * before the task is executed.
 */
package com.cyvotia.app203950.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app203950.StateListener;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SubmitTask extends AsyncTask<Void, Void, Boolean> {
  private final String url;
  private final String message;
  private final File attachment;
  private final StateListener callback;
  /**
   * send writes this on the worker thread and onPostExecute reads it afterwards. It stays 0 when
   * the post succeeds.
   */
  private int errorCode;

  private HttpClient httpClient = new DefaultHttpClient();

  @Override
  protected final Boolean doInBackground(Void... params) {
    return send();
  }

  @Override
  protected final void onPostExecute(Boolean success) {
    // A null callback is allowed: the request is still sent and only its outcome is dropped.
    if (callback != null) {
      if (success) {
        callback.onChanged();
      } else {
        callback.onChanged(errorCode);
      }
    }
  }

  public SubmitTask(String url, String message, File attachment, StateListener callback) {
    // Both the URL and the message need a non-whitespace character; for example, a message of "
    // " throws here. The attachment and the callback may be null.
    if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
      throw new InvalidParameterException();
    }

    this.url = url;
    this.message = message;
    this.attachment = attachment;
    this.callback = callback;
  }

  // error codes: 1 server status, 2 secure connection, 3 network, 4 missing attachment
  private Boolean send() {
    boolean success = false;

    try {
      AppConfig config = SystemManager.getInstance().getConfig().getConfig();
      String deviceId = config.getDeviceId();
      String applicationName = config.getDisplayName();
      String applicationId = Integer.toString(config.getAppId());

      HttpPost httpPost = new HttpPost(url);
      org.apache.http.entity.mime.MultipartEntity payload = new org.apache.http.entity.mime.MultipartEntity();

      payload.addPart("device_id", new StringBody(deviceId));
      payload.addPart("application_id", new StringBody(applicationId));
      payload.addPart("application_name", new StringBody(applicationName));
      payload.addPart("message", new StringBody(message));
      // A text-only message simply has no "photo" part.
      if (attachment != null) {
        // The file is read when the request body is written during execute, so a missing file
        // shows up there as a FileNotFoundException (code 4).
        payload.addPart("photo", new FileBody(attachment));
      }
      httpPost.setEntity(payload);

      ManagerModule.getManager().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
      HttpResponse response = httpClient.execute(httpPost);
      int statusCode = response.getStatusLine().getStatusCode();

      // Any status that NetworkUtil rejects gives code 1, even though no exception was thrown.
      if (NetworkUtil.isSuccessStatusCode(statusCode)) {
        success = true;
        ManagerModule.getManager().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
      } else {
        errorCode = 1;
        ManagerModule.getManager().info(String
            .format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
      }
    } catch (UnsupportedEncodingException ex) {
      // An encoding failure leaves send as an unchecked exception instead of an error code, so
      // onPostExecute does not run for it.
      throw new RuntimeException(ex);
    } catch (ClientProtocolException ex) {
      // ClientProtocolException is a subclass of IOException, so it must be caught first; it is
      // reported as a network failure.
      errorCode = 3;
      ManagerModule.getManager().info(String.format("a ClientProtocolException occurred while sending a message: %s", ex.getMessage()));
    } catch (IOException ex) {
      // SSLException and FileNotFoundException are both IOExceptions and are told apart here. Any
      // other IOException falls back to code 3.
      if (ex instanceof SSLException) {
        errorCode = 2;
        ManagerModule.getManager().info(String.format("an SSLException occurred while sending a message: %s", ex.getMessage()));
      } else if (ex instanceof FileNotFoundException) {
        errorCode = 4;
        ManagerModule.getManager().info(String.format("a FileNotFoundException occurred "
            + "while reading an attachment picture from the device during message submission: %s", ex.getMessage()));
      } else {
        errorCode = 3;
        ManagerModule.getManager().info(String.format("an IOException occurred while sending a message: %s", ex.getMessage()));
      }
    }

    return success;
  }

  /**
   * This must be called before execute, because doInBackground reads the field on the worker
   * thread.
   */
  public final void setHttpClient(HttpClient httpClient) {
    this.httpClient = httpClient;
  }
}
