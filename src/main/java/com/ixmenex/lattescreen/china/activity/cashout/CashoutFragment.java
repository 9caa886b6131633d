/*
 * Shows the user's cash balance and a list of payout channels. onCreateView builds the
 * preferences, the price format and the balance label, then attaches a PaybackListAdapter whose
 * rows start PaybackRequest for a result. When that result returns, the fragment asks its
 * refreshable to refresh. refreshAmount rereads the balance.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseFragment;
import com.ixmenex.lattescreen.china.activity.mypage.MyPageRefreshListener;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.CommonUtil;

import java.text.DecimalFormat;

public class CashoutFragment extends BaseFragment {
    Context context;
    ListView listView;
    ListAdapter adapter;
    TextView amountText;
    DecimalFormat amountFormat;
    private AppPreferences wallet;
    private MyPageRefreshListener refreshable = null;

    public void setRefreshable(MyPageRefreshListener refreshable) {
        this.refreshable = refreshable;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashout_layout, container, false);

        // context is set before the adapter is built, because PaybackListAdapter reads
        // fragment.context in its constructor.
        context = getActivity();

        wallet = new AppPreferences(context);
        amountFormat = CommonUtil.createPriceFormat();

        amountText = (TextView) view.findViewById(R.id.cash_amount);
        // wallet and amountFormat must already be assigned, since updateAmountText uses both.
        updateAmountText();
        adapter = new PaybackListAdapter(this);
        listView = (ListView) view.findViewById(R.id.payback_listview);
        listView.setAdapter(adapter);

        return view;
    }

    private void updateAmountText() {
        // The stored point string is parsed as a double before formatting, so a non-numeric value
        // throws NumberFormatException.
        amountText.setText(wallet.getUserCurrency() + " " + amountFormat.format(
                Double.parseDouble(wallet.getCurrentPoint())));
    }

    public void refreshAmount() {
        updateAmountText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning child activity triggers a refresh, whatever its resultCode. refreshable
        // must have been set through setRefreshable by then, because it starts as null.
        refreshable.refresh();
    }
}
