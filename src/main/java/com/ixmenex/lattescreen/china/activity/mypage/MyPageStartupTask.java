package com.ixmenex.lattescreen.china.activity.mypage;

import android.content.Intent;

import com.ixmenex.lattescreen.china.activity.guide.UserGuide;
import com.ixmenex.lattescreen.china.util.CommonUtil;

/**
 * Runs once the page is set up: binds interests, then sends the user to at most one follow-up
 * screen. An incomplete profile wins over the user guide.
 */
class MyPageStartupTask implements Runnable {
	final MyPage page;
	MyPageStartupTask(MyPage page) {
		this.page = page;
	}
	public void run() {
		page.bindInterests();

		// 프로필이 완성되지 않은 경우...
		if (! CommonUtil.isProfileComplete(page.context)) {
			Intent intent = new Intent(page.context, MyProfileEdit.class);
			// The same request code as the edit button, so a result from MyProfileEdit looks the
			// same whichever path opened it.
			page.startActivityForResult(intent, page.REQUEST_EDIT_PROFILE);
		}
		// 유저 가이드
		else if (!page.userData.isPassUserguide()) {
			// Marked as passed before the guide opens, so the guide is shown once even if the user
			// leaves it early.
			page.userData.setPassUserguide(true);
			page.startActivity(new Intent(page.context, UserGuide.class).putExtra("page", 0));
		}
	}
}
