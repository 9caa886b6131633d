/*
 * Inquiry screen with a guide button and header title; a tap on the query link text goes to a
 * WeiboClickListener built with this activity.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.os.Bundle;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;

public class SetupQueries extends BaseActivity
{
	TextView queryLink;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_queries);
		showGuideButton(0);
		setHeaderTitle(R.string.setup_quiry);

		queryLink = (TextView)findViewById(R.id.queri_link);

		queryLink.setOnClickListener(new WeiboClickListener(this));
	}
	 
}
