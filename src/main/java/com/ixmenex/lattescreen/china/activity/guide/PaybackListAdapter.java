/*
 * Feeds the cash-out guide page's list with payback rows. Each row's title and minimum-amount text
 * come from ItemResources, looked up by row index. The items array only sets how many rows there
 * are, so its three entries mean ItemResources is asked for indexes 0 to 2.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.cashout.ItemResources;

class PaybackListAdapter extends BaseAdapter {

	final CashOutFragment cashOutFragment;

	String[] items = { "qq", "phone", "alipay" };

	ItemResources paybackInfo;

	LayoutInflater inflater;

	public PaybackListAdapter(final CashOutFragment cashOutFragment) {
		super();
		this.cashOutFragment = cashOutFragment;
		// The fragment's context must already be set; CashOutFragment assigns it before it creates
		// this adapter.
		paybackInfo = new ItemResources(cashOutFragment.context);
		inflater = (LayoutInflater) cashOutFragment.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int index, View convert, ViewGroup parent) {
		LinearLayout v;
		// Reuses the recycled row when ListView offers one and otherwise inflates a new one. Every
		// bound field is set again, so a recycled row shows the data for its new index.
		if (convert == null) {
			v = (LinearLayout) inflater
					.inflate(R.layout.payback_list_item, null);
		} else {
			v = (LinearLayout) convert;
		}

		// The payback icon is hidden on every row of this guide list.
		v.findViewById(R.id.payback_icon).setVisibility(View.INVISIBLE);
		((TextView) v.findViewById(R.id.payback_title)).setText(paybackInfo
				.getTitle(index));
		((TextView) v.findViewById(R.id.payback_limit)).setText(paybackInfo
				.getMinimumGuide(index));

		return v;
	}
}
