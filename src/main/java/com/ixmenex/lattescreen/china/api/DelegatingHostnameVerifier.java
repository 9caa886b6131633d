/*
 * Checks a hostname by handing it to whatever default HttpsURLConnection verifier is set at the
 * moment of each call.
 */
package com.ixmenex.lattescreen.china.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DelegatingHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
