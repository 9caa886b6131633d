/*
 * Shows the installed version name beside the newest known version, and rows that open the
 * service-use and privacy screens through their listeners.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.os.Bundle;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.api.AppHelper;

public class SetupVersion extends BaseActivity
{
	TextView nowVersion, newVersion;

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_version);

		showGuideButton(0);
		setHeaderTitle(R.string.title_version);

		nowVersion = (TextView) findViewById(R.id.now_version);
		nowVersion.setText(AppHelper.getVersionName(this));

		newVersion = (TextView) findViewById(R.id.new_version);
		// Called before VersionInfo runs, so the first display uses whatever latest values
		// VersionInfo already holds.
		showLatestVersion();
		// The latest version is asked from the server off the main thread, then shown again.
		new VersionInfo(this).execute();

		findViewById(R.id.service).setOnClickListener(new ServiceUseClickListener(this));
		findViewById(R.id.personal).setOnClickListener(new PrivacyClickListener(this));
	}

	/**
	 * If the installed version code is higher than VersionInfo's latest code, the installed name
	 * is shown as the newest. For example, installed 12 against latest 10 shows the installed
	 * name, while 10 against 10 shows VersionInfo's name.
	 */
	final void showLatestVersion()
	{
		if(AppHelper.getVersionCode(this) > VersionInfo.getLatestVersionCode())
		{
			newVersion.setText(AppHelper.getVersionName(this));
		}
		else
		{
			newVersion.setText(VersionInfo.getLatestVersionName());
		}
	}
}
