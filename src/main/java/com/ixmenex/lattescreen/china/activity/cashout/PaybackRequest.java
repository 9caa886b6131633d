/*
 * Collects the payout account and amount for one channel; NextClickListener handles validation.
 * onCreate reads the channel index and balance text from the intent, adapts the hint, keyboard and
 * guide texts to the channel, and builds the AmountChooser. isValidAccount applies the per-channel
 * format rules the listener calls. PaybackHandler starts the submit task after the user confirms.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.ThirdPartyLogin;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.util.CommonUtil;

public class PaybackRequest extends BaseActivity {
    Context context;
    AmountChooser amountChooser;
    Button nextButton, cancelButton;
    ItemResources channel;
    String cashAmount;
    EditText accountInput;
    int itemType;
    ThirdPartyLogin thirdPartyLogin;
    View amountChooserView;
    /**
     * This field is created while the activity is constructed on the main thread, so the handler
     * binds to the main looper.
     */
    Handler handler = new PaybackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payback_request_layout);

        showGuideButton(3);
        setHeaderTitle(R.string.title_store);

        context = this;
        channel = new ItemResources(context);

        Intent intent = getIntent();
        // item_id is the list position sent by PaybackListAdapter, and it is compared with the
        // ItemResources type constants throughout this screen.
        itemType = intent.getIntExtra("item_id", 0);
        cashAmount = intent.getStringExtra("cash_amount");
        TextView tCashAmount = (TextView) findViewById(R.id.cash_amount);
        tCashAmount.setText(cashAmount);

        TextView itemInfoTitle = (TextView) findViewById(R.id.payback_item_title);
        itemInfoTitle.setText(channel.getInfoTitle(itemType));

        accountInput = (EditText) findViewById(R.id.payback_account);
        accountInput.setHint(channel.getAccountHint(itemType));

        // Only TYPE_THIRD gets a text keyboard for email addresses; the other types get a numeric
        // keyboard.
        if(itemType == ItemResources.TYPE_THIRD) {
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        TextView guideText = (TextView) findViewById(R.id.payback_request_guide);
        guideText.setText(channel.getRequestGuide(itemType));

        amountChooserView = findViewById(R.id.amount_chooser);
        // AmountChooser uses itemType to pick which amount list fills its five options.
        amountChooser = new AmountChooser(context, amountChooserView, itemType);

        cancelButton = (Button) findViewById(R.id.cancel_payback_request);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        nextButton = (Button) findViewById(R.id.next_payback_request);
        nextButton.setText(channel.getRequestButton(itemType));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    boolean isValidAccount(String input) {
        // isValid starts as true, so a type outside the three known ones accepts any input.
        boolean isValid = true;

        if(itemType == ItemResources.TYPE_FIRST) {
            // TYPE_FIRST needs 5 to 12 characters with no character repeated 4 times in a row.
            // "123456" passes, and "1111234" fails.
            isValid = (input.length() >= 5 && input.length() <= 12 && (!hasLongRun(input, 4)));
        } else if(itemType == ItemResources.TYPE_SECOND) {
            // TYPE_SECOND needs exactly 11 characters, no run of 9 identical characters, and a
            // prefix of 13, 15 or 18. "13000000000" fails because of its run of nine zeros.
            isValid = (input.length() == 11 && (!hasLongRun(input, 9))) && isMobileNumber(input);
        } else if(itemType == ItemResources.TYPE_THIRD) {
            isValid = CommonUtil.isValidEmail(input);
        }

        return isValid;
    }

    /**
     * Finds the longest stretch of identical adjacent characters and reports whether it reaches
     * count. For "1222234" the runs are 1, 4, 1 and 1, so the maximum is 4, and a count of 4
     * returns true. An empty or one-character string yields a maximum of 1.
     */
    private boolean hasLongRun(String input, int count) {
        int maxLength = 1, curLength = 1;
        for(int i = 0; i < input.length() - 1; i++) {
            if(input.charAt(i) == input.charAt(i + 1)) {
                curLength++;
            } else {
                if(curLength > maxLength) {
                    maxLength = curLength;
                }
                curLength = 1;
            }
        }
        // This step closes the final run, which the loop never compares with the maximum when the
        // string ends inside a run.
        if(curLength > maxLength) {
            maxLength = curLength;
        }

        if(maxLength >= count) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMobileNumber(String number) {
        // Only the prefix is checked here; isValidAccount checks the length.
        if(number.startsWith("13") || number.startsWith("15") || number.startsWith("18")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the current third-party login, so its SDK can deliver the login
        // callback.
        thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
    }
}
