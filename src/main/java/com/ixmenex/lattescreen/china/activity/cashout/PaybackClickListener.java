/*
 * Opens PaybackRequest for one payout channel row. It passes the row position as item_id and the
 * fragment's displayed balance text as cash_amount.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Intent;
import android.view.View;

class PaybackClickListener implements View.OnClickListener {
    final PaybackListAdapter adapter;
    private final int position;

    PaybackClickListener(PaybackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
			Intent intent = new Intent(adapter.fragment.context,
                PaybackRequest.class);
			intent.putExtra("item_id", position);
			intent.putExtra("cash_amount", adapter.fragment.amountText.getText());
			// The activity is started from the fragment, so the result reaches
			// CashoutFragment.onActivityResult, which refreshes the page.
			adapter.fragment.startActivityForResult(intent, 0);
    }
}
