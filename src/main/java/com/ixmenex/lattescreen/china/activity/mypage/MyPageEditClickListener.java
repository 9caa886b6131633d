package com.ixmenex.lattescreen.china.activity.mypage;

import android.content.Intent;
import android.view.View;

/**
 * Opens profile editing with the same request code that MyPageStartupTask uses.
 */
class MyPageEditClickListener implements View.OnClickListener {
	final MyPage page;
	
	MyPageEditClickListener(MyPage page) {
		this.page = page;
	}
	public void onClick(View view) {
		Intent intent = new Intent(page.context, MyProfileEdit.class);
		page.startActivityForResult(intent, page.REQUEST_EDIT_PROFILE);
	}
}
