/*
 * Cash-out page of the user guide. It shows the user's current point balance, prefixed by their
 * currency, and lists the payback options through PaybackListAdapter. The balance is read from
 * AppPreferences each time the view is built. The adapter takes the hosting activity's context
 * from this fragment's package-visible field.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.CommonUtil;

import java.text.DecimalFormat;

public class CashOutFragment extends Fragment {

	Context context;
	DecimalFormat formatter;

	private AppPreferences userData;

	ListView paybackList;
	ListAdapter paybackAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_cashout_page, container,
				false);
		// Must be assigned before PaybackListAdapter is constructed below, because the adapter's
		// constructor reads this field.
		context = getActivity();
		userData = new AppPreferences(context);
		formatter = CommonUtil.createPriceFormat();
		((TextView) view.findViewById(R.id.cash_page_amount)).setText(userData
				.getUserCurrency()
				+ " "
				+ formatter.format(Double.parseDouble(userData
						.getCurrentPoint())));
		view.findViewById(R.id.avail_point_title)
				.setVisibility(View.INVISIBLE);
		paybackAdapter = new PaybackListAdapter(this);
		paybackList = (ListView) view.findViewById(R.id.payback_listview);
		paybackList.setAdapter(paybackAdapter);
		return view;
	}
}
