package com.ixmenex.lattescreen.china.activity.mypage;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.R;

/**
 * Shares the invitation (invite link and code, as shown on the page) as plain text through the
 * apps that take ACTION_SEND.
 */
class ShareListener implements View.OnClickListener {
	final MyPageInviteFriend activity;

	ShareListener(MyPageInviteFriend activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Sends the text the page shows at the moment of the tap.
		intent.putExtra(Intent.EXTRA_TEXT, activity.inviteMessageText.getText().toString());
		// The chooser is shown on every tap, titled with the invite-friends string.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.mypage_item_invite_friends)));
	}
}
