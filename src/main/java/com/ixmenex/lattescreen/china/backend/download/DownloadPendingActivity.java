/*
 * Shows a two-button dialog asking whether to stop the download whose id arrives in the "id"
 * extra; the first button hands that id to PendingCancelClickListener, which cancels the running
 * download or its notification, and the second only closes the dialog.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;

public class DownloadPendingActivity extends BaseActivity {
	NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_view_btn);
		// Kept in a field so PendingCancelClickListener can clear the notification through this
		// activity.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The id must be numeric, since the cancel listener may parse it as a notification id.
		String id = getIntent().getStringExtra("id");
		// The layout's one-button bar is hidden so only the two-button row shows.
		findViewById(R.id.dialog_view_1btn_bottom).setVisibility(View.GONE);
		((TextView) findViewById(R.id.dialog_view_title)).setText(getString(R.string.alarm));
		((TextView) findViewById(R.id.dialog_view_msg)).setText(getString(R.string.download_cancel_popup));

		((Button) findViewById(R.id.twobtn_first)).setText(getString(R.string.download_cancel_popup_cancel));
		((Button) findViewById(R.id.twobtn_first)).setOnClickListener(new PendingCancelClickListener(this, id));

		((Button) findViewById(R.id.twobtn_second)).setText(getString(R.string.download_cancel_popup_keep));
		((Button) findViewById(R.id.twobtn_second)).setOnClickListener(new PendingKeepClickListener(this));
	}
}
