/*
 * Loads an ad's landing page, passed as the "adData" parcelable, in a JavaScript-enabled WebView
 * behind a mask showing a prepare message, with its own client, chrome client and download
 * listener. RedirectHandler, created with the activity, turns the message codes below into
 * finishing, a space warning, a url check on a worker thread, or opening the url in a browser.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.dto.AD;

public class RedirectDownloadUrl extends BaseActivity {

	private WebView webView;

	/**
	 * Message codes understood by RedirectHandler; DownloadUrlChecker and the space dialog send
	 * them back to handler.
	 */
	static int msgFinish = 0;
	static int msgStartCheck = 1;
	static int msgNotEnoughSpace = 2;
	static int msgInstall = 3;
	AD ad;

	/**
	 * Created during construction on the main thread, so messages sent from worker threads are
	 * handled there.
	 */
	Handler handler = new RedirectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_page);
		findViewById(R.id.mask).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.webview_guide_str)).setText(R.string.webview_download_prepare);
		findViewById(R.id.loading).setVisibility(View.INVISIBLE);
		ad = (AD) getIntent().getParcelableExtra("adData");
		webView = ((WebView) findViewById(R.id.webview));
		webView.setWebViewClient(new RedirectWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDownloadListener(new RedirectDownloadListener(this));
		webView.setWebChromeClient(new RedirectChromeClient(this));
		// The client and listeners are attached before this load so the first page already uses
		// them.
		webView.loadUrl(ad.webUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearHistory();
		webView.clearView();
	}
}
