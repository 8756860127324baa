/*
 * Covers LoginActivity: how the splash routes to it, how submit is enabled, and which message each
 * failure shows. Editing the served config file under data changes what the splash and the form
 * read. Two extra local servers on fixed ports supply a self-signed HTTPS endpoint and a plain
 * HTTP endpoint whose answers are not JSON or are a 500. open() initialises the config module as
 * the splash would before building the form, and attempt() waits for the progress dialog to give
 * way to the outcome dialog.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.activity.SplashActivity;
import com.cyvotia.app347272.login.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {
	/**
	 * The intent extra key under which the form receives the URL it posts to; it must match the
	 * key the app reads.
	 */
	private static final String URL_EXTRA = "com.cyvotia.app347272.UiExtra.URL";

	/** With login on in the served config the splash opens the form, and the stand-in's user gets in. */
	@Test
	public void splashOpensLoginAndValidCredentialsOpenMain() throws Exception {
		Path config = data.toPath().resolve("configs/1001.json");
		// The edit needs the exact text "login": false in the file; if the text differs, replace
		// changes nothing and the splash opens MainActivity instead.
		Files.writeString(config, Files.readString(config).replace("\"login\": false", "\"login\": true"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(HOST + "/login", next[0].getStringExtra(URL_EXTRA));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
		Button submit = type(login, "reader", "secret");
		submit.performClick();
		// The progress dialog is already showing when performClick returns, before any answer
		// arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	/** Submit is enabled only while both fields hold more than whitespace. */
	@Test
	public void submitNeedsTextInBothFields() throws Exception {
		LoginActivity login = open(HOST + "/login");
		assertFalse(type(login, "reader", "").isEnabled());
		assertFalse(type(login, "reader", "   ").isEnabled());
		assertFalse(type(login, " ", "secret").isEnabled());
		assertTrue(type(login, "reader", "secret").isEnabled());
	}

	/**
	 * With untrusted certificates allowed (LoginSecurity's client): {"authenticated": false} names the
	 * credentials and clears only the password; a body that is not JSON and a 500 are server errors;
	 * a self-signed certificate is still refused; a refused connection is a network error.
	 */
	@Test
	public void failedLoginsShowTheirCause() throws Exception {
		Path config = data.toPath().resolve("configs/1001.json");
		// The same in-place edit, this time for the certificate setting; it depends on the exact
		// text in the file in the same way.
		Files.writeString(config, Files.readString(config).replace("\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": true"));
		HttpsServer https = selfSignedServer();
		// A plain HTTP server that answers every path with HTML: a 500 for /fail and a 200
		// otherwise, so /text gives a success whose body is not JSON.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 18348), 0);
		other.createContext("/", ex -> {
			byte[] body = "<html>welcome</html>".getBytes();
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		other.start();
		try {
			LoginActivity login = open(HOST + "/login");
			// The password "wrong" gets {"authenticated": false} from the served login, which maps
			// to the invalid-credentials message.
			assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), attempt(login, "wrong"));
			assertEquals("reader", ((EditText) login.findViewById(R.id.login_activity_username_field)).getText().toString());
			// After rejected credentials the username is kept and only the password field is
			// emptied.
			assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());

			String serverError = login.getString(R.string.login_activity_server_error_notification);
			assertEquals(serverError, attempt(open("http://127.0.0.1:18348/text"), "secret"));
			assertEquals(serverError, attempt(open("http://127.0.0.1:18348/fail"), "secret"));
			// This server answers authenticated true to every request, so the only thing that can
			// produce this message is the refused certificate, even with untrusted certificates
			// allowed.
			assertEquals(login.getString(R.string.login_activity_secure_connection_error_notification),
					attempt(open("https://127.0.0.1:18350/login"), "secret"));
			// Nothing listens on 18349, so the connection is refused and the network error is
			// shown.
			assertEquals(login.getString(R.string.login_activity_network_error_notification),
					attempt(open("http://127.0.0.1:18349/login"), "secret"));
		} finally {
			other.stop(0);
			https.stop(0);
		}
	}

	/** An HTTPS server on 18350 with a self-signed certificate keytool makes for this host. */
	private HttpsServer selfSignedServer() throws Exception {
		File store = new File(data, "self-signed.p12");
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
				"-alias", "s", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "secret", "-keypass", "secret").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source fall back to the defaults; the server only
		// needs its own key to present.
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 18350), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", ex -> {
			byte[] body = "{\"authenticated\": true}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		https.start();
		return https;
	}

	/** The form as the splash opens it, after the splash's config start-up. */
	private static LoginActivity open(String url) throws Exception {
		// The form reads the config module, so the module must be initialised before the activity
		// is built.
		AppComponentManager.getInstance().getConfigModule().init(application());
		Intent intent = new Intent(application(), LoginActivity.class).putExtra(URL_EXTRA, url);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static Button type(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(username);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		return (Button) login.findViewById(R.id.login_activity_submission_button);
	}

	/** Submits reader/password and returns the message of the outcome dialog. */
	private static String attempt(LoginActivity login, String password) throws Exception {
		// The reset makes getLatestAlertDialog reflect only the dialogs of this attempt.
		ShadowAlertDialog.reset();
		type(login, "reader", password).performClick();
		// ProgressDialog is itself an AlertDialog, so while the request is in flight it is the
		// latest alert dialog; the wait ends when the login finishes or another dialog replaces
		// it.
		waitFor(() -> login.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(outcome.isShowing());
		return shadowOf(outcome).getMessage().toString();
	}
}
