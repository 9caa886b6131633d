package com.ixmenex.lattescreen.china.backend.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.backend.unlock.ActionListener;
import com.ixmenex.lattescreen.china.backend.unlock.LandingAction;
import com.ixmenex.lattescreen.china.dto.AD;

/**
 * Landing page of an ad opened from the lock screen (extras "adData" and "isSaving"): shows the
 * landing url, hands a market:// link to the market, and saves the landing points when the landing
 * pays.
 */
public class LandingPage extends BaseActivity {
	private WebView webView;
	AD ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_page);
		// The ad must be in the extras. Its webUrl is read unchecked below.
		ad = (AD) getIntent().getParcelableExtra("adData");

		if (getIntent().getBooleanExtra("isSaving", false)) {
			// The landing points are saved before the url is handled, for web and non-web urls
			// alike.
			new LandingAction(this, ad, new ActionListener(this)).startLandingTask(null);
		}

		if (ad.webUrl.startsWith("http")) {
			webView = (WebView) findViewById(R.id.webview);
			// A plain WebViewClient keeps redirects and links inside this WebView.
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(ad.webUrl);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.webUrl)));
			// Finishing after the hand-off means leaving the market does not return to an empty
			// page.
			finish();
		}
	}
}
