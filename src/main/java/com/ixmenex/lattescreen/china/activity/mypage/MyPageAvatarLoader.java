/*
 * Downloads the user's profile picture into the page's profileBitmap, then asks the page to
 * redraw. fetchAvatar stores the image on the page instead of returning it, so onResult receives
 * null and refreshViews reads the bitmap from the page.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

import java.util.Map;

final class MyPageAvatarLoader extends AsyncTaskBase {
	final MyPage page;
	
	public MyPageAvatarLoader(MyPage page) {
		super(page.context);
		this.page = page;
	}
	public Map<String, String> fetchAvatar() {
		// Load profile avatar.
		ApiClient2 api = new ApiClient2(page.context);
		// The path is country, a slash, the user id and .jpg; for country CN and id 42 it is
		// CN/42.jpg. The flag passed here is false, while ProfileImageLoader passes true.
		page.profileBitmap = api.loadProfileImage(page.userData.getUserCountry() + "/" + page.userData.getUserId() + ".jpg", false);
		return null;
	}
	public Object call() {
		return fetchAvatar();
	}
	protected void onLoaded(Map<String, String> result) {
		page.refreshViews();
	}
	
	@Override
	protected void onResult(Object result) {
		onLoaded((Map<String, String>)result);
		}
	// Show an error alert dialog.
	@Override protected void onError(Exception e) 
	{
		super.onError(e);
		// BaseException messages are shown as they are; every other exception is shown as a
		// temporary connection error.
		if (e instanceof BaseException) {
			AlertDialogs.showHandlerDialog(page.context, 
					android.R.drawable.ic_dialog_info, 
					page.getString(R.string.alarm_error),
					e.getMessage(),
					page.getString(R.string.confirm_error),
					null,
					-1
					);
		}
		else AlertDialogs.showHandlerDialog(page.context, 
				android.R.drawable.ic_dialog_info, 
				page.getString(R.string.alarm_error),
				page.getString(R.string.temp_connection_err),
				page.getString(R.string.confirm_error),
				null,
				-1
				);	
	}
	@Override
	protected void onPreExecute() {
	}
};
