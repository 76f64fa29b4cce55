package com.cyvotia.app203950.login;

import android.os.AsyncTask;

import com.cyvotia.app203950.StateListener;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.JsonUtil;
import com.cyvotia.app203950.util.NetworkUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This is an implementation of {@link AsyncTask}, which takes care of sending the given user login credentials
 * to the given {@link #url end-point}. When the POST request is done, it reports back the state to the provided
 * {@link StateListener caller}. 
 * 
 *
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The client that is responsible to deliver the login credentials.
     */
    private HttpClient httpClient;
    /**
     * The end-point of the server, where the login credentials are to be sent to.
     */
    private final String url;
    /**
     * The callback which reports back to the initiator.
     */
    private final StateListener callback;
    /**
     * Login user name.
     */
    private final String username;
    /**
     * Login password.
     */
    private final String password;
    /**
     * The error code that the processing of the request has resulted in.
     */
    private int errorCode;
    
    /**
     * Indicates the credentials have been invalid.
     */
    public static final int ERROR_INVALID_CREDENTIALS = 1;
    /**
     * Represents a network communication failure.
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = 4;
    /**
     * Represents a back-end server failure.
     */
    public static final int ERROR_SERVER_FAILURE = 2;
    /**
     * Indicates a secure socket layer failure.
     */
    public static final int ERROR_SSL_FAILURE = 3;

    
    /**
     * Creates a new object of this class with the given initialization parameters.
     * @param url the end-point of the server which accepts the login credentials.
     * @param username a string, representing the user name of the user who supplied the credential.
     * @param password the credential that the user entered as the password.
     * @param callback a {@link StateListener} instance, using which the outcome of the execution will be reported.
     */
    public LoginTask(String url, String username, String password, StateListener callback) {
        // The default client exists even if the caller later swaps it through setHttpClient, which
        // must come before execute.
        this.httpClient = new DefaultHttpClient();
        
        // Whitespace-only values count as empty and throw. A null callback is accepted.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        } else if (username == null || username.trim().length() == 0) {
            throw new InvalidParameterException();
        } else if (password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }
    
    
    /**
     * Delivers the login credentials to the {@link #url end-point} and returns a boolean value to report the outcome.
     * The processing procedure is as follows:
     * <ol>
     *  <li>It will execute a POST request carrying a URL-encoded form with two parameters, named 'username' and
     *  'password', holding the given {@link #username} and {@link #password}, respectively.</li>
     *  <li>The response is expected to carry a success status code.</li>
     *  <li>The content of the response is expected to be a JSON object holding a boolean property named
     *  'authenticated', which is {@code true} upon successful login and {@code false} if the credentials have
     *  been invalid.</li>
     * </ol>
     * Any failure to read or parse the content indicates a back-end failure.
     */
    private Boolean authenticate() {
        Boolean status = null; 
        
        try {
            final List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
            
            parameters.add(new BasicNameValuePair("username", username));
            parameters.add(new BasicNameValuePair("password", password));
            
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(parameters));
            
            ManagerModule.getManager().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            
            // Runs on the background thread. Transport and protocol exceptions go to the outer
            // catches.
            HttpResponse httpResponse = httpClient.execute(post);
            int statusCode = httpResponse.getStatusLine().getStatusCode();

            // Any non-success status counts as a server failure, and the body is not read.
            if (NetworkUtil.isSuccessStatusCode(statusCode)) {
                ManagerModule.getManager().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                
                try {
                    // If reading or parsing the body throws, the catches below report a server
                    // failure, not invalid credentials.
                    if (JsonUtil.parseJsonStream(httpResponse.getEntity().getContent()).getBoolean("authenticated")) {
                        status = true;
                        ManagerModule.getManager().info("login succeeded");
                    } else {
                        /*
                         * if the getBoolean(*) call did not throw an exception, on the other hand it returned a
                         * 'false' value, this indicates the supplied credentials have been invalid.
                         */
                        status = false;
                        // Only an explicit false from the server maps to code 1, which makes the
                        // activity clear the password.
                        this.errorCode = ERROR_INVALID_CREDENTIALS;
                        ManagerModule.getManager().info("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    status = false;
                    this.errorCode = ERROR_SERVER_FAILURE;
                    ManagerModule.getManager().info("login failed because the server response content could not "+
                                    "be represented as a stream of data");
                } catch (Exception e) {
                    status = false;
                    this.errorCode = ERROR_SERVER_FAILURE;
                    ManagerModule.getManager().info("login failed because the server response is not in the "+
                                    "correct JSON format");
                }
            } else {
                this.errorCode = ERROR_SERVER_FAILURE;
                
                status = false;
                ManagerModule.getManager().info(
                                String.format("login failed because of a non-success HTTP status code received "+
                                                "from the server (StatusCode=%s)",
                                                statusCode));
            }
        } catch (ClientProtocolException e) {
            status = false;
            this.errorCode = ERROR_NETWORK_UNAVAILABLE;
            ManagerModule.getManager().info(
                            String.format("a ClientProtocolException occurred while sending login credentials: %s",
                                            e.getMessage()));
        } catch (IOException e) {
            status = false;
            // SSLException is also an IOException. It gets its own code so the activity can show
            // the secure-connection message.
            if (e instanceof SSLException) {
                this.errorCode = ERROR_SSL_FAILURE;
                ManagerModule.getManager().info(
                                String.format("an SSLException occurred while sending login credentials: %s",
                                                e.getMessage()));
            } else {
                this.errorCode = ERROR_NETWORK_UNAVAILABLE;
                ManagerModule.getManager().info(
                                String.format("an IOException occurred while sending login credentials: %s",
                                                e.getMessage()));
            }
        }
        
        // Every caught path assigns status, so the returned value is never null.
        return status;
    }

    
    /**
     * errorCode written here off the UI thread is read in onPostExecute, which AsyncTask runs
     * after this returns.
     */
    @Override
    protected final Boolean doInBackground(Void... params) {
        return authenticate();
    }

    
    /**
     * Runs on the UI thread. With a null callback the outcome is dropped, and errorCode is passed
     * on only on failure.
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        if (callback != null) {
            if (result) {
                callback.onChanged();
            } else {
                callback.onChanged(errorCode);
            }
        }
    }

    
    /**
     * Sets the HTTP client which will carry on the login operation.
     * @param httpClient the instance to use.
     */
    public final void setHttpClient(HttpClient httpClient) {
        // Takes effect only when called before execute.
        this.httpClient = httpClient;
    }

}
