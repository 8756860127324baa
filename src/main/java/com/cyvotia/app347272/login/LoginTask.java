/*
 * Sends a username and password as an HTTP POST form to a login URL on a background thread, then
 * reports the outcome to a StatusListener on the UI thread. submitCredentials returns true only
 * when LoginSecurity.isSuccessStatusCode accepts the status and the JSON body has authenticated
 * set to true. Every other path returns false and leaves a code in errorCode. onPostExecute then
 * calls onUpdate() for success or onUpdate(errorCode) for failure.
 */
package com.cyvotia.app347272.login;

import android.os.AsyncTask;

import com.cyvotia.app347272.StatusListener;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.JsonUtils;
import com.cyvotia.app347272.util.LoginSecurity;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask {

    /**
     * Set only on failure paths in submitCredentials: 1 authenticated was false, 2 bad status or
     * an unreadable or malformed body, 3 SSLException, 4 ClientProtocolException or another
     * IOException.
     */
    private int errorCode;

    private final String password;

    private final String username;

    private final String url;

    private final StatusListener callback;

    private HttpClient httpClient;


    {
        // Runs before the constructor body, so every task starts with a DefaultHttpClient that
        // setHttpClient may replace.
        httpClient = new DefaultHttpClient();
    }


    protected final Object doInBackground(final Object[] params) {
        return submitCredentials();
    }

    protected final void onPostExecute(final Object result) {
        Boolean success = (Boolean) result;
        // A null callback is allowed, and the result is then dropped. submitCredentials always
        // returns a non-null Boolean, so the unboxing below has a value.
        if (callback != null) {
            if (success.booleanValue()) {
                callback.onUpdate();
            } else {
                callback.onUpdate(errorCode);
            }
        }
    }

    /**
     * Each string must be non-null and hold non-whitespace text; e.g. a password of three spaces
     * throws InvalidParameterException. The callback may be null.
     */
    public LoginTask(final String url, final String username, final String password, final StatusListener callback) {
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        if (username == null || username.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        if (password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    private Boolean submitCredentials() {
        Boolean result = false;
        IOException e;
        try {
            List params = new ArrayList(2);
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params));
            StatsModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (LoginSecurity.isSuccessStatusCode(statusCode)) {
                StatsModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                try {
                    // Any parsing failure, including a missing or non-boolean authenticated key,
                    // falls into the catch blocks below and is reported as code 2.
                    JSONObject json = JsonUtils.readJson(response.getEntity().getContent());
                    boolean authenticated = json.getBoolean("authenticated");
                    result = authenticated;
                    if (authenticated) {
                        StatsModule.getLogger().info("login succeeded");
                    } else {
                        result = false;
                        errorCode = 1;
                        StatsModule.getLogger().info("login failed due to invalid credentials");
                    }
                    return result;
                } catch (IOException e1) {
                    result = false;
                    errorCode = 2;
                    StatsModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e1) {
                    result = false;
                    errorCode = 2;
                    StatsModule.getLogger().info(
                            "login failed because the server response is not in the correct JSON format");
                }
            } else {
                result = false;
                errorCode = 2;
                StatsModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
            return result;
        } catch (ClientProtocolException clientProtocolException) {
            result = false;
            errorCode = 4;
            StatsModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", clientProtocolException.getMessage()));
            return result;
        } catch (IOException e1) {
            e = e1;
        }
        result = false;
        // SSLException is also an IOException, so the split between code 3 and code 4 is made here
        // by type.
        if (e instanceof SSLException) {
            errorCode = 3;
            StatsModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
        } else {
            errorCode = 4;
            StatsModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
        }
        return result;

    }

    /**
     * Must be called before execute(), because submitCredentials reads the field when
     * doInBackground runs.
     */
    public final void setHttpClient(final HttpClient client) {
        httpClient = client;
    }
}
