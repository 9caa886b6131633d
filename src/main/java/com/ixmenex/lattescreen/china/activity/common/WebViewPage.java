/*
 * Activity that shows one web page, chosen by the "type" intent extra. Some types load fixed or
 * ServerUrls-built addresses by GET. SavingPoint and Quiry instead POST a body built from JSON,
 * encrypted with AESUtil and sent as form fields q (the "Value") and r (the "IV"). buildUserQuery
 * carries only the user id, while buildDeviceQuery adds the app, OS, model, MAC address and a root
 * flag. Both return null if any step throws.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.api.ServerUrls;
import com.ixmenex.lattescreen.china.util.AESUtil;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class WebViewPage extends BaseActivity {
    public static String NOTICE_URL = "http://wap.site.example/index/notice";
    public static String FAQ_URL = "http://wap.site.example/index/faq";

    private ServerUrls urlBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.webview_page);
        WebView webview = (WebView)this.findViewById(R.id.webview);
        webview.setWebViewClient(new WebPageClient(this));
        // JavaScript is enabled so page scripts run, and their alert calls go to WebAlertClient's
        // dialog.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebAlertClient(this));

        this.urlBuilder = new ServerUrls(super.getApplicationContext());
        // The extra must be present, since equals is called on it directly. A value that matches
        // no branch leaves the WebView empty.
        String type = this.getIntent().getStringExtra("type");
        if (type.equals("SavingPoint")) {
            webview.postUrl(
                urlBuilder.buildUrl("/lattescreen/profile/point_view"),
                EncodingUtils.getBytes(buildUserQuery(), "BASE64"));
        } else if (type.equals("Notice")) {
            webview.loadUrl(NOTICE_URL);
        } else if (type.equals("Quiry")) {
            // Quiry and QnA open the same qna_write.php, but only Quiry POSTs the encrypted device
            // data; QnA loads it by GET with no body.
            webview.postUrl(
                urlBuilder.buildUrl("qna_write.php"),
                EncodingUtils.getBytes(buildDeviceQuery(), "BASE64"));
        } else if (type.equals("ServiceUse")) {
            webview.loadUrl(urlBuilder.buildUrl("/policies/service"));
        } else if (type.equals("PrivateInfo")) {
            webview.loadUrl(urlBuilder.buildUrl("/policies/privacy"));
        } else if (type.equals("QnA")) {
            webview.loadUrl(urlBuilder.buildUrl("qna_write.php"));
        } else if (type.equals("Help")) {
            webview.loadUrl(FAQ_URL);
        }
    }

    private String buildUserQuery() {
        String query = null;

        try {
            JSONObject data = new JSONObject();
            // The user id is passed through ApiClient.encodeString before it goes into the JSON.
            data.put("user_id", ApiClient.encodeString(new AppPreferences(super.getApplicationContext()).getUserId()));

            JSONObject encryptedQuery = AESUtil.encrypt(data.toString(), 2, 50);
            StringBuffer queryBuffer = new StringBuffer();
            // Value and IV are each URL-encoded, so characters such as & or = inside them cannot
            // break the q=...&r=... form fields.
            queryBuffer.append("q").append("=").append(URLEncoder.encode(encryptedQuery.getString("Value")));
            queryBuffer.append("&").append("r").append("=").append(URLEncoder.encode(encryptedQuery.getString("IV")));
            query = queryBuffer.toString();
        } catch (Exception e) {
            // On any exception the stack trace is printed and query stays null, and the caller
            // then posts that null.
            e.printStackTrace();
        }

        return query;
    }

    private String buildDeviceQuery() {
        String query = null;

        try {
            Context context = getApplicationContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The MAC address is read from the current Wi-Fi connection info.
            String mac = ((WifiManager)getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo()
                .getMacAddress();

            String rooted = "0";
            try {
                // Being able to start "su" at all counts as rooted; the process's result is never
                // checked, and the process is ended at once.
                Runtime.getRuntime().exec("su").destroy();
                rooted = "1";
            } catch (Exception e) {
                // su could not be started: treated as not rooted
            }

            // Every value, including the "0" or "1" root flag, goes through ApiClient.encodeString
            // under a fixed key name.
            JSONObject data = new JSONObject();
            data.put("AppName", ApiClient.encodeString(context.getPackageName()));
            data.put("AppVersion", ApiClient.encodeString(pi.versionName));
            data.put("OSVersion", ApiClient.encodeString(Build.VERSION.RELEASE));
            data.put("ModelName", ApiClient.encodeString(Build.MODEL));
            data.put("MacAddress", ApiClient.encodeString(mac));
            data.put("UserID", ApiClient.encodeString(new AppPreferences(context).getUserId()));
            data.put("Jailbreak", ApiClient.encodeString(rooted));

            // Encrypted and formatted exactly as in buildUserQuery, so this POST body carries the
            // same q and r fields.
            JSONObject encryptedQuery = AESUtil.encrypt(data.toString(), 2, 50);
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("q").append("=").append(URLEncoder.encode(encryptedQuery.getString("Value")));
            queryBuffer.append("&").append("r").append("=").append(URLEncoder.encode(encryptedQuery.getString("IV")));
            query = queryBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return query;
    }
}
