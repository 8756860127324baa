/*
 * Posts one message as a multipart HTTP POST off the UI thread and reports the outcome to a
 * StatusListener. The constructor checks and captures the inputs. doInBackground runs sendMessage,
 * which reads device and app details from the shared config, sends the form and records a numeric
 * errorType on failure. onPostExecute then calls the listener on the UI thread, using the
 * no-argument callback on success and passing that code on failure.
 */
package com.cyvotia.app347272.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.StatusListener;
import com.cyvotia.app347272.config.AppConfig;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.LoginSecurity;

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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Object, Object, Boolean>{
	
	private final String url;
	private final String message;
	private final File attachment;
	private final StatusListener listener;
	/**
	 * Codes read by the activity's failure dialog: 1 is a non-success status, 2 a TLS failure, 3
	 * another network or protocol failure, 4 a missing attachment file. It stays 0 on success.
	 */
	private int errorType;
	/**
	 * Default client, replaced through setHttpClient when another is needed.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	@Override
	protected final Boolean doInBackground(Object... params) {
		return sendMessage();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// A null listener is allowed, and the outcome is then dropped.
		if (this.listener != null) {
			if (result) {
				this.listener.onUpdate();
			}
			else {
				this.listener.onUpdate(this.errorType);
			}
		}
	}
	
	public MessageSubmitTask(String url, String message, File attachment, StatusListener listener) {
		// A blank URL or message is rejected up front; for example "   " trims to length 0 and
		// throws. A null attachment just leaves out the photo part.
		if (url == null || url.trim().length() == 0 || 
			message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.message = message;
		this.attachment = attachment;
		this.listener = listener;
	}
	
	/**
	 * Starts as true and becomes false in every failure branch; exceptions not caught below
	 * propagate out of doInBackground.
	 */
	private Boolean sendMessage() {
		boolean result = true;

		AppConfig appConfig =
			AppComponentManager.getInstance().getConfigModule().getConfig();
		String deviceId = appConfig.getDeviceId();
		String displayName = appConfig.getDisplayName();
		String appId = Integer.toString(appConfig.getAppId());
	
		try {
			HttpPost httpPost = new HttpPost(this.url);
			MultipartEntity entity = new MultipartEntity();
			StringBody deviceIdForm = 
				new StringBody(deviceId);
			entity.addPart("device_id", deviceIdForm);
			StringBody appIdForm = new StringBody(appId);
			entity.addPart("application_id", appIdForm);
			StringBody appNameForm = new StringBody(displayName);
			entity.addPart("application_name", appNameForm);
			StringBody messageForm = new StringBody(this.message);
			entity.addPart("message", messageForm);
			if (this.attachment != null) {
				FileBody attachmentForm = 
					new FileBody(this.attachment);
				entity.addPart("photo", attachmentForm);
			}
			
			httpPost.setEntity(entity);
			
			StatsModule.getLogger().info(String.format(
				"started submitting a message through HTTP POST (URL=%s)", this.url));
			
			HttpResponse response = this.httpClient.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			// LoginSecurity.isSuccessStatusCode decides which codes count as success; any other
			// code, such as 500, gives errorType 1.
			if (LoginSecurity.isSuccessStatusCode(status)) {
				StatsModule.getLogger().info(String.format(
					"a message was successfully delivered (StatusCode=%s)", status));
			}
			else {
				// server error
				errorType = 1;
				StatsModule.getLogger().info(String.format(
					"message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", status));
				result = false;
			}
		} 
		catch (UnsupportedEncodingException ex) {
			// An unsupported encoding is not reported as a delivery failure; it is rethrown
			// unchecked.
			throw new RuntimeException(ex);
		} 
		catch (ClientProtocolException ex) {
			// network error
			errorType = 3;
			// ClientProtocolException is a subtype of IOException, so it must be caught before the
			// general handler; it still maps to code 3.
			StatsModule.getLogger().info(String.format(
				"a ClientProtocolException occurred while sending a message: %s", ex.getMessage()));
			result = false;
		} 
		catch (IOException ex) {
			// SSLException and FileNotFoundException are both IOException subtypes, so instanceof
			// splits this one handler. FileNotFoundException covers an attachment file that can't
			// be opened.
			if (ex instanceof SSLException) {
				// secure connection error
				errorType = 2;
				StatsModule.getLogger().info(String.format(
					"an SSLException occurred while sending a message: %s", ex.getMessage()));
				result = false;
			}
			else if (ex instanceof FileNotFoundException) {
				// attachment picture missing
				errorType = 4;
				StatsModule.getLogger().info(String.format(
					"a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", 
					ex.getMessage()));
				result = false;
			}
			else {
				// network error
				errorType = 3;
				StatsModule.getLogger().info(String.format(
					"an IOException occurred while sending a message: %s", ex.getMessage()));
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Affects only requests made after the call, so it must come before execute.
	 */
	public final void setHttpClient(HttpClient client) {
		this.httpClient = client;
	}
	
}
