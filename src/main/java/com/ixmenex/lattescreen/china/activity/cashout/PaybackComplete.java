/*
 * Displays the outcome of a finished payout. It reads the channel index, the account and the
 * requested amount from the starting intent. It fills the labels with that channel's texts from
 * ItemResources and shows the remaining balance from the inherited userInfo. Its only button
 * closes the screen.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.util.CommonUtil;

public class PaybackComplete extends BaseActivity {
    Context context;
    ItemResources channel;
    Button nextButton;
    int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payback_complete_layout);

        showGuideButton(3);
        setHeaderTitle(R.string.title_store);

        context = this;
        channel = new ItemResources(context);

        Intent intent = getIntent();
        // A missing item_id falls back to 0, which shows the texts of the first channel.
        itemId = intent.getIntExtra("item_id", 0);

        TextView itemInfoTitle = (TextView) findViewById(R.id.complete_info_item);
        itemInfoTitle.setText(channel.getTitle(itemId));
        TextView itemInfoTitleUser = (TextView) findViewById(R.id.complete_info_item_user);
        // The user-side line under the item title is made invisible rather than gone, so the
        // layout keeps its space.
        itemInfoTitleUser.setVisibility(View.INVISIBLE);

        TextView infoTitle = (TextView) findViewById(R.id.complete_info_title);
        infoTitle.setText(channel.getCompleteTitle(itemId));

        TextView accountTitle = (TextView) findViewById(R.id.complete_info_account_title);
        accountTitle.setText(channel.getConfirmAccount(itemId));

        TextView accountUser = (TextView) findViewById(R.id.complete_info_account_user);
        accountUser.setText(intent.getStringExtra("account"));

        TextView amountTitle = (TextView) findViewById(R.id.complete_info_amount_title);
        amountTitle.setText(channel.getConfirmAmount(itemId));

        TextView amountUser = (TextView) findViewById(R.id.complete_info_amount_user);
        // A missing request_amount extra displays as 0, followed by the channel's currency unit.
        amountUser.setText(intent.getIntExtra("request_amount", 0) + " " + channel.getCurrencyUnit(itemId));

        TextView remainTitle = (TextView) findViewById(R.id.complete_info_remain_title);
        remainTitle.setText(channel.getCompleteRemain(itemId));

        TextView remainUser = (TextView) findViewById(R.id.complete_info_remain_user);
        // The remaining balance is read from stored preferences when the screen is created; it is
        // not passed in the intent.
        remainUser.setText(userInfo.getUserCurrency() + " " + CommonUtil.formatPrice(userInfo.getCurrentPoint()));

        TextView guideText = (TextView) findViewById(R.id.txt_confirm_guide);
        guideText.setText(channel.getCompleteGuide(itemId));

        nextButton = (Button) findViewById(R.id.payback_complete_next);
        nextButton.setOnClickListener(new FinishClickListener(this));
    }
}
