/*
 * Invite-friends screen. It shows the user's invite code and a share message built from the invite
 * URL and the code, both read from the inherited userInfo. The share button is wired to
 * ShareListener.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;

public class MyPageInviteFriend extends BaseActivity {

	TextView inviteCodeText;
	TextView inviteMessageText;
	Button shareButton;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invite_friend);
		showGuideButton(0);
		setHeaderTitle(R.string.mypage_item_invite_friends);

		inviteCodeText = (TextView) findViewById(R.id.invite_code_text);
		inviteCodeText.setText(userInfo.getInviteCode());
		
		inviteMessageText = (TextView) findViewById(R.id.invite_code_msg_text);
		// The format string receives the invite URL first and the code second, in that order.
		inviteMessageText.setText(String.format(
				getString(R.string.invite_friend_msg),
				userInfo.getInviteUrl(), userInfo.getInviteCode()));

		shareButton = (Button) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new ShareListener(this));
	}
}
