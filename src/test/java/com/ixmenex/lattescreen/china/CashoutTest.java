package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.activity.account.CreateAdditionalInfo;
import com.ixmenex.lattescreen.china.activity.account.LoginTask;
import com.ixmenex.lattescreen.china.activity.cashout.PaybackComplete;
import com.ixmenex.lattescreen.china.activity.cashout.PaybackRequest;
import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Cash-out on the store tab, and the account and amount rules it rests on. */
public class CashoutTest extends AppTest {
	/**
	 * Set only by tests that change the backend's settings, so only they pay for a restart
	 * afterwards.
	 */
	private boolean restarted;

	@After
	public void restoreServer() {
		if (restarted) {
			StubBackend.restart();
		}
	}

	@Test
	public void cashOutFromStoreTab() throws Exception {
		// invite_reward=100 gives the new account 100 points once it enters an invite code.
		restart("invite_reward=100");
		// user() rebuilds the account from its e-mail with the password pass1234.
		logInInvited(user(signUp("M", "1990", "1")));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView channels = (ListView) main.findViewById(R.id.payback_listview);
		// The channels come in order QQ coins, Mobile top-up, Alipay; requestScreen uses the same
		// indexes 0 to 2.
		idleUntil(() -> channels.getChildCount() == 3);
		// Points show as yuan with two decimals: 100 points is "¥ 100.00".
		assertEquals("¥ 100.00", text(channels.getRootView(), R.id.cash_amount));
		assertEquals("QQ coins", text(channels.getChildAt(0), R.id.payback_title));
		assertEquals("Mobile top-up", text(channels.getChildAt(1), R.id.payback_title));
		assertEquals("Alipay", text(channels.getChildAt(2), R.id.payback_title));

		channels.getChildAt(0).findViewById(R.id.payback_btn).performClick();
		PaybackRequest request = next(PaybackRequest.class);
		assertEquals("¥ 100.00", text(request.getWindow().getDecorView(), R.id.cash_amount));
		((TextView) request.findViewById(R.id.payback_account)).setText("123456789");
		request.findViewById(R.id.amount_button2).performClick();
		request.findViewById(R.id.next_payback_request).performClick();
		assertTrue(dialogMessage().contains("QQ number : 123456789\nQQ coins : 20 coins"));
		// twobtn_first confirms the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.twobtn_first).performClick();

		PaybackComplete complete = next(PaybackComplete.class);
		assertEquals("QQ coins", text(complete.getWindow().getDecorView(), R.id.complete_info_item));
		assertTrue(complete.findViewById(R.id.complete_info_item).isShown());
		assertEquals("123456789", text(complete.getWindow().getDecorView(), R.id.complete_info_account_user));
		assertEquals("20 coins", text(complete.getWindow().getDecorView(), R.id.complete_info_amount_user));
		// 100 - 20 = 80 is left.
		assertEquals("¥ 80.00", text(complete.getWindow().getDecorView(), R.id.complete_info_remain_user));
		assertTrue(request.isFinishing());
		assertEquals("80", new ApiClient2(app).autoLogin(prefs.getUserId()).get("current_point"));

		// Main reloads the balance on the request screen's result even when it is cancelled, and
		// both labels show 80.
		shadowOf(main).receiveResult(request.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("¥ 80.00", text(channels.getRootView(), R.id.cash_amount));
		assertEquals("¥ 80.00", text(main.getWindow().getDecorView(), R.id.now_cash));
	}

	@Test
	public void expiredThirdPartySignInIsRenewedAndResubmitted() throws Exception {
		// signin_token_seconds=0 makes the third-party sign-in expire at once, so the cash-out
		// must renew it and send again.
		restart("invite_reward=100", "signin_token_seconds=0");
		// a new QQ user as the tutorial's QQ button signs one up (the stand-in completes at once)
		Robolectric.buildActivity(Tutorial.class).setup().get().findViewById(R.id.tutorial_qq).performClick();
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(CreateAdditionalInfo.class.getName(), started[0].getComponent().getClassName());
		// user_data carries the QQ user that CreateAdditionalInfo would complete.
		UserInfo qqUser = started[0].getParcelableExtra("user_data");
		new ApiClient2(app).signUp(qqUser, "F", "1995", "2");
		logInInvited(qqUser);

		// Channel 1 is Mobile top-up. No amount is tapped, so the default 10 yuan applies: 100 -
		// 10 = 90 is left.
		PaybackRequest request = requestScreen(1);
		((TextView) request.findViewById(R.id.payback_account)).setText("13812345678");
		request.findViewById(R.id.next_payback_request).performClick();
		dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.twobtn_first).performClick();
		PaybackComplete complete = next(PaybackComplete.class);
		assertEquals("13812345678", text(complete.getWindow().getDecorView(), R.id.complete_info_account_user));
		assertEquals("90", new ApiClient2(app).autoLogin(prefs.getUserId()).get("current_point"));
	}

	@Test
	public void accountFormatsPerChannelAndAmountOverBalance() {
		// Set in the prefs only; these checks never reach the server.
		prefs.setCurrentPoint("30");
		// QQ: 5 to 12 characters without a run of four
		PaybackRequest qq = rejects(0, R.string.payback_empty_qq, " ", R.string.wrong_format_qq, "1234", "1234567890123", "12222345");
		// QQ: "1234" is too short, "1234567890123" too long, and "12222345" holds four 2s in a
		// row. Amount 4 is more than the 30 points held.
		qq.findViewById(R.id.amount_button4).performClick();
		assertEquals(app.getString(R.string.cashout_err1), submit(qq, "12223456"));
		// Amount 3 is the whole balance of 30 and is accepted; "12223456" has only three 2s in a
		// row.
		qq.findViewById(R.id.amount_button3).performClick();
		assertTrue(submit(qq, "12223456").endsWith("QQ coins : 30 coins"));

		// phone: 11 digits starting 13, 15 or 18, without a run of nine
		PaybackRequest phone = rejects(1, R.string.payback_empty_phone, "", R.string.wrong_format_phone, "1381234567", "14812345678", "18999999999");
		// Rejected: "1381234567" has 10 digits, "14812345678" starts with 14, and "18999999999"
		// ends in nine 9s. The default 10 yuan fits within 30.
		assertTrue(submit(phone, "15812345678").endsWith("Top-up : 10 yuan"));

		// "user.example.com" is rejected for having no @.
		PaybackRequest alipay = rejects(2, R.string.payback_empty_alipay, "", R.string.wrong_format_alipay, "user.example.com");
		// the e-mail account gets a text keyboard for e-mail addresses
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((TextView) alipay.findViewById(R.id.payback_account)).getInputType());
		// the smallest Alipay amount is 50, over this balance
		assertEquals(app.getString(R.string.cashout_err1), submit(alipay, "user@example.com"));
	}

	/** A fresh backend with these settings (invite_reward=100 pays enough to cash out); restored after the test. */
	private void restart(String... settings) {
		// Marks the test so that @After restores the default backend.
		restarted = true;
		StubBackend.restart(settings);
	}

	/** Logs in as LoginTask does, enters the seeded account's invite code (it pays the points first) and logs in again to store them. */
	private void logInInvited(UserInfo user) throws Exception {
		// The country is set in the prefs before LoginTask runs.
		prefs.setUserCountry(ApiClient2.DEFAULT_OTHER);
		new LoginTask(app, user).login();
		// The invite code is the seeded account's; the server pays the reward to the invitee.
		assertEquals("0000", new ApiClient2(app).sendInviteCode(prefs.getUserId(), "LS1001").get("result_code"));
		// A second log-in brings the new balance into the prefs.
		new LoginTask(app, user).login();
	}

	/** The request screen as the store tab's row for that channel opens it. */
	private PaybackRequest requestScreen(int channel) {
		// item_id is the channel index; cash_amount is the stored balance, which the screen checks
		// amounts against.
		Intent intent = new Intent(app, PaybackRequest.class).putExtra("item_id", channel)
				.putExtra("cash_amount", prefs.getCurrentPoint());
		return Robolectric.buildActivity(PaybackRequest.class, intent).setup().get();
	}

	/** Opens the channel's request screen; a blank account and each wrong one get their messages. */
	private PaybackRequest rejects(int channel, int emptyMessage, String blank, int wrongMessage, String... wrong) {
		PaybackRequest request = requestScreen(channel);
		assertEquals(app.getString(emptyMessage), submit(request, blank));
		for (String account : wrong) {
			assertEquals(app.getString(wrongMessage), submit(request, account));
		}
		return request;
	}

	/** Types the account, taps next and gives the dialog's message, then closes the dialog as the user does. */
	private static String submit(PaybackRequest request, String account) {
		((TextView) request.findViewById(R.id.payback_account)).setText(account);
		request.findViewById(R.id.next_payback_request).performClick();
		String message = dialogMessage();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Error dialogs have one button. A confirmation has two, and the second is taken rather
		// than the first, which submits, so the screen can be tried again.
		dialog.findViewById(dialog.findViewById(R.id.onebtn).isShown() ? R.id.onebtn : R.id.twobtn_second).performClick();
		return message;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
