/*
 * Checks an HTTPS host name by passing it and the session to the platform's default
 * HttpsURLConnection verifier, so it accepts exactly what that verifier accepts.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
	final MyProfileEdit edit;
	
	AllowAllHostnameVerifier(MyProfileEdit edit) {
		this.edit = edit;
	}
        public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
}
