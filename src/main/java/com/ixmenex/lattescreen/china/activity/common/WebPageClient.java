package com.ixmenex.lattescreen.china.activity.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the page's own WebView instead of handing it to a browser.
 */
class WebPageClient extends WebViewClient {
    final WebViewPage page;

    WebPageClient(WebViewPage page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps the system from opening a browser for it.
        view.loadUrl(url);
        return true;
    }
}
