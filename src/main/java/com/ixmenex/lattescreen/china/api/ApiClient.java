/*
 * Sends HTTP requests to the app's server and returns the cleaned-up response text. A call to
 * openConnection stores one connection in the shared field, and postEncryptedBody or postForm must
 * follow on it. They write the body, then readResponse reads every line, disconnects and passes
 * the text through extractPayload. The other helpers build request values (an encrypted device id,
 * Base64 text), store the server-to-device clock offset in AppPreferences, and install a default
 * TLS socket factory.
 */
package com.ixmenex.lattescreen.china.api;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.util.AESUtil;
import com.ixmenex.lattescreen.china.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Calendar;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	protected AppPreferences prefs;
	protected Context context;
	
	/**
	 * Holds only the latest connection; openConnection replaces it and readResponse disconnects
	 * it, so each request needs a fresh openConnection.
	 */
	protected HttpURLConnection connection;
	
	protected final String postMethod = "POST";
	protected final String getMethod = "GET";
	
	public ApiClient(Context context) {
		this.context = context;
		prefs = new AppPreferences(this.context);
	}
	
	protected void openConnection(URL url, String method) throws IOException {
		// Switches between regular and secure connection
		if (url.getProtocol().toLowerCase().equals("https")) {
			// Both branches keep the connection in the same HttpURLConnection field; the https
			// cast only checks the type.
			connection = (HttpsURLConnection) url.openConnection();
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		
		// Connection parameters
		if (connection != null) {
			// Only a POST writes a body (setDoOutput would turn a GET into a POST); all requests get
			// the same headers and 10-second timeouts.
			connection.setDoOutput(!method.equals(getMethod));
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod(method);
			connection.setRequestProperty("AppName", "GlobalLatteScreen");
            connection.addRequestProperty("AppVersionCode", String.valueOf(AppHelper.getVersionCode(context)));
			connection.setRequestProperty("MarketId", context.getString(R.string.market_id));
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
		}
	}

	protected String postEncryptedBody(JSONObject postBody) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidParameterSpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		// The encrypted result is a JSON object with the keys Value and IV, sent URL-encoded as
		// the form fields q and r.
		JSONObject encryptedPostBody = AESUtil.encrypt(postBody.toString(), 2,
				50);

		// Write body
		StringBuffer postData = new StringBuffer();
		postData.append("q").append("=")
				.append(URLEncoder.encode(encryptedPostBody.getString("Value")));
		postData.append("&").append("r").append("=")
				.append(URLEncoder.encode(encryptedPostBody.getString("IV")));

		PrintWriter writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
		writer.write(postData.toString());
		writer.flush();
		writer.close();

		return readResponse();
	}
	
	protected String postForm(HashMap<String, String> formBody) throws IOException {
		writeFormBody(formBody);
		return readResponse();
	}
	
	private void writeFormBody(HashMap<String, String> formBody) throws IOException {
		// A null map writes no body, but postForm still goes on to read the response.
		if (formBody == null) {
			return;
		}
		
		StringBuffer bodyString = new StringBuffer();
		// Values are URL-encoded, so '&' or '=' in a value stays inside its field.
		for (String key : formBody.keySet()) {
			bodyString.append(key).append("=").append(URLEncoder.encode(formBody.get(key))).append("&");
		}
		
		// Drop the trailing separator
		int lastAmpersand = bodyString.lastIndexOf("&");
		if (lastAmpersand != -1) {
			bodyString.setLength(lastAmpersand);
		}
		
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF8"));
		writer.write(bodyString.toString());
		writer.flush();
		writer.close();
	}
	
	/**
	 * Lines are rejoined with '\n', and the connection is closed once the reading is done or fails.
	 */
	private String readResponse() throws IOException {
		StringBuilder stringBuilder = new StringBuilder();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8") )) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line gets '\n' whatever the server's line ending was; the final one is
				// removed by trim after extraction.
				stringBuilder.append(line + '\n');
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return extractPayload(stringBuilder.toString()).trim();
	}
	
	private String extractPayload(String original) {
		String payload = "";

		if (original != null) {
			// Only the text after the last marker is kept; with no marker, the whole response is
			// kept.
			String[] payloadInParts = original.split("Let's disco->");
			payload = payloadInParts[payloadInParts.length - 1];

			// "&amp;" is replaced last, so "&amp;lt;" ends up as "&lt;" and not "<".
			payload = replaceAll(payload, "&lt;", "<");
			payload = replaceAll(payload, "&gt;", ">");
			payload = replaceAll(payload, "&amp;", "&");
		}

		return payload;
	}

	/**
	 * Plain text replacement, not a regular expression, scanning left to right over
	 * non-overlapping matches; for example, "a&lt;b&lt;" with "&lt;" to "<" gives "a<b<". Null
	 * input becomes the empty string.
	 */
	private String replaceAll(String original, String find, String replace) {
		String result = new String();
		int findLength = find.length();

		if (original == null) {
			original = "";
		}

		// Search through the string replacing our find string with the replace
		// string.
		int currentPos = original.indexOf(find);
		if (currentPos != -1) {
			int startPos = 0;

			while (currentPos != -1) {
				result = result + original.substring(startPos, currentPos) + replace;
				startPos = currentPos + findLength;
				currentPos = original.indexOf(find, startPos);
			}

			result = result + original.substring(startPos);

			original = result;
		}

		return original;
	}
	
	protected String getEncryptedDeviceId(Context context) {
		String encryptedDeviceId = "";
		String deviceId = getDeviceId(context);
		try {
			// Ids of zero or one character, and any encryption failure, give the empty string.
			if ((deviceId != null) && (deviceId.length() > 1)) {
				encryptedDeviceId = AESUtil.encrypt(deviceId, 1, 10)
						.getString("Value");
			}
		} catch (Exception ex) {
			return encryptedDeviceId;
		}

		return encryptedDeviceId;
	}
	
	/**
	 * Returns "" for a null context or when the telephony service reports no id.
	 */
	protected String getDeviceId(Context context) {
		String deviceId = "";
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
			if (deviceId == null) {
				deviceId = "";
			}
		}

		return deviceId;
	}
	
	public static String encodeString(String original) {
		String result = "";
		if (original != null) {
			result = Base64.encodeString(original);
		}

		return result;
	}

	/**
	 * The server month is 1-based and shifted to Calendar's 0-based month. Both calendars use the
	 * device time zone and are cut to whole minutes, so the offset is a multiple of 60000 ms:
	 * server 10:05 against device 10:02 on the same day stores 180000. Any missing or non-numeric
	 * field leaves the stored offset unchanged.
	 */
	public void syncTimeOffset(JSONObject json) {
		try {
			int server_year = Integer.parseInt(json.getString("year"));
			int server_month = Integer.parseInt(json.getString("mon"));
			int server_date = Integer.parseInt(json.getString("mday"));
			int server_hour = Integer.parseInt(json.getString("hours"));
			int server_min = Integer.parseInt(json.getString("minutes"));
			
			Calendar server_cal = Calendar.getInstance();
			server_cal.clear();
			server_cal.set(server_year, server_month - 1, server_date, server_hour, server_min, 0);
			
			Calendar device_cal = Calendar.getInstance();
			int device_year = device_cal.get(Calendar.YEAR);
			int device_month = device_cal.get(Calendar.MONTH);
			int device_date = device_cal.get(Calendar.DAY_OF_MONTH);
			int device_hour = device_cal.get(Calendar.HOUR_OF_DAY);
			int device_min = device_cal.get(Calendar.MINUTE);

			device_cal.clear();
			device_cal.set(device_year, device_month, device_date, device_hour, device_min, 0);
			
			long timeDiff =  server_cal.getTimeInMillis() - device_cal.getTimeInMillis() ;
			prefs.setTimeOffset(timeDiff);
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Init with null managers uses the platform's default trust, and the result
	 * is set as the process-wide default.
	 */
	public static void installTlsSocketFactory() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A shared instance that asks the current default hostname verifier on every check, so a later
	 * change of that default applies to it too.
	 */
	static final HostnameVerifier HOSTNAME_VERIFIER = new DelegatingHostnameVerifier();
}
