package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ixmenex.lattescreen.china.activity.common.WebViewPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The web pages. */
@Config(shadows = WebViewPageTest.PostRecordingWebView.class)
public class WebViewPageTest extends AppTest {
	/** Robolectric's WebView, which also keeps what was posted (its own postUrl drops it). */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	@Test
	public void savingPointPostsTheEncryptedUserId() throws IOException {
		prefs.setUserId("1001");
		PostRecordingWebView web = Shadow.extract(open("SavingPoint").findViewById(R.id.webview));
		assertTrue(web.postedUrl, web.postedUrl.endsWith("/lattescreen/profile/point_view"));
		// the backend's answer to that very post shows the points of user 1001
		assertTrue(fetch(web.postedUrl, web.postedData).contains("Total 120 / now 100"));
	}

	@Test
	public void otherPagesLoadTheirUrlsAndAlertsBecomeDialogs() throws IOException {
		assertEquals(WebViewPage.NOTICE_URL, loaded("Notice"));
		assertEquals(WebViewPage.FAQ_URL, loaded("Help"));
		assertTrue(fetch(loaded("ServiceUse"), null).contains("Terms of service"));
		assertTrue(fetch(loaded("PrivateInfo"), null).contains("Privacy policy"));

		WebView webView = (WebView) open("Notice").findViewById(R.id.webview);
		boolean[] confirmed = new boolean[1];
		JsResult result = new JsResult(done -> confirmed[0] = done.getResult());
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, WebViewPage.NOTICE_URL, "Saved!", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> confirmed[0]);
		assertTrue(!dialog.isShowing());
	}

	private WebViewPage open(String type) {
		return Robolectric.buildActivity(WebViewPage.class, new Intent(app, WebViewPage.class).putExtra("type", type))
				.setup().get();
	}

	private String loaded(String type) {
		return shadowOf((WebView) open(type).findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** What the backend serves at url, as a GET or (with a body) a form POST. */
	private static String fetch(String url, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
		}
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
