package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.ApiClient2;

/**
 * Background job: it tries the local cache first and downloads the image only on a cache miss.
 */
class ProfileImageLoader implements Runnable {
	final MyProfileEdit edit;
	ProfileImageLoader(MyProfileEdit edit) {
		this.edit = edit;
	}
	/** Fetch profile image. */
	public void run() {
		edit.profileBitmap = AdCache.loadImage(edit.userInfo.getUserId());
		
		// 로컬에 없다면 서버로 부터 다운 받아 온다.
		if (edit.profileBitmap == null) {
			ApiClient2 api = new ApiClient2(edit);
			// The download uses the same "<country>/<userId>.jpg" path as the MyPage avatar, but
			// passes true instead of false.
			edit.profileBitmap = api.loadProfileImage(edit.userInfo.getUserCountry() + "/" + edit.userInfo.getUserId() + ".jpg", true);
		}

		// Show image ... on the UI thread.
		edit.handler.post(edit.profileLoader);
	}
}
