/*
 * Checks the settings tab in Main and the screens it opens. Toggle taps are written to prefs and
 * show again in a new Main; rows open WebViewPage with a type extra or their own screens. The
 * version screen reads a newer version from StubBackend, restarted with options and restored in
 * finally. ChangePassword is driven through change and answer, which fill the fields and close the
 * one-button alert, until a valid change logs the user out and the new password signs in.
 */
package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.activity.common.WebViewPage;
import com.ixmenex.lattescreen.china.activity.setup.ChangePassword;
import com.ixmenex.lattescreen.china.activity.setup.SetupQueries;
import com.ixmenex.lattescreen.china.activity.setup.SetupVersion;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab and the screens it opens. */
public class SetupTest extends AppTest {
	@Test
	public void togglesPersistAndRowsOpenTheirPages() {
		// A user id and DEFAULT_OTHER country are set directly; the toggles need no login.
		prefs.setUserId("1001");
		prefs.setUserCountry(ApiClient2.DEFAULT_OTHER);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ImageView push = (ImageView) main.findViewById(R.id.setup_alarm_btn);
		assertEquals(R.drawable.settings_on_110x60, shadowOf(push.getDrawable()).getCreatedFromResId());
		// Push is tapped once (off), vibrate twice (back on) and ad show once (off).
		push.performClick();
		main.findViewById(R.id.setup_vibrate_btn).performClick();
		main.findViewById(R.id.setup_vibrate_btn).performClick();
		main.findViewById(R.id.setup_ad_show_btn).performClick();
		assertEquals(R.drawable.settings_off_110x60, shadowOf(push.getDrawable()).getCreatedFromResId());
		assertFalse(prefs.isSavingPush());
		assertTrue(prefs.isVibrate());
		assertFalse(prefs.isAdShow());
		// A second Main built from the same prefs shows vibrate on and ad show off.
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		ImageView vibrate = (ImageView) again.findViewById(R.id.setup_vibrate_btn);
		ImageView adShow = (ImageView) again.findViewById(R.id.setup_ad_show_btn);
		assertEquals(R.drawable.settings_on_110x60, shadowOf(vibrate.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.settings_off_110x60, shadowOf(adShow.getDrawable()).getCreatedFromResId());

		main.findViewById(R.id.setup_notice_layout).performClick();
		assertEquals("Notice", startedPage().getStringExtra("type"));
		main.findViewById(R.id.setup_faq_layout).performClick();
		assertEquals("Help", startedPage().getStringExtra("type"));
		main.findViewById(R.id.setup_quiry_layout).performClick();
		next(SetupQueries.class);

		// The backend reports app code 2 and version 2.0 against the installed 1.0; the latest
		// version arrives later, so it is polled.
		StubBackend.restart("app_code=2", "app_version=2.0");
		try {
			main.findViewById(R.id.setup_version_layout).performClick();
			SetupVersion version = next(SetupVersion.class);
			assertEquals("1.0", ((TextView) version.findViewById(R.id.now_version)).getText().toString());
			TextView latest = (TextView) version.findViewById(R.id.new_version);
			idleUntil(() -> latest.getText().toString().equals("2.0"));
			version.findViewById(R.id.service).performClick();
			assertEquals("ServiceUse", startedPage().getStringExtra("type"));
			version.findViewById(R.id.personal).performClick();
			assertEquals("PrivateInfo", startedPage().getStringExtra("type"));
		} finally {
			StubBackend.restart();
		}
	}

	@Test
	public void changePasswordChecksFieldsAndLogsOutAfterChange() throws Exception {
		UserInfo user = user(signUp("M", "1990", "1"));
		logIn(user.email);
		prefs.setUserCountry(ApiClient2.DEFAULT_OTHER);
		// QQ and Weibo users get a blocking alert instead of the page; an empty third-party name
		// opens ChangePassword.
		prefs.setThirdpartyName("qq");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.setup_change_password_layout).performClick();
		assertEquals(app.getString(R.string.change_password_block_qq), answer());
		prefs.setThirdpartyName("weibo");
		main.findViewById(R.id.setup_change_password_layout).performClick();
		assertEquals(app.getString(R.string.change_password_block_weibo), answer());
		prefs.setThirdpartyName("");
		main.findViewById(R.id.setup_change_password_layout).performClick();

		ChangePassword page = next(ChangePassword.class);
		// The local checks come first: too short, retype differs, new equals current; a wrong
		// current password gets the backend's message.
		assertEquals(app.getString(R.string.enter_password), change(page, "pass1234", "new1", "new"));
		assertEquals(app.getString(R.string.different_new_retype), change(page, "pass1234", "new12345", "new54321"));
		assertEquals(app.getString(R.string.samepwd_current_new), change(page, "pass1234", "pass1234", "pass1234"));
		assertEquals("The current password is incorrect.", change(page, "wrong123", "new12345", "new12345"));
		assertEquals(app.getString(R.string.change_pwd_complete), change(page, "pass1234", "new12345", "new12345"));
		// After the change the app goes to Tutorial and turns auto login off.
		next(Tutorial.class);
		assertFalse(prefs.isAutoLoginChecked());
		user.password = "new12345";
		assertEquals("0000", new ApiClient2(app).signIn(user).get("result_code"));
	}

	/** The WebViewPage just started, as the system gets it. */
	private Intent startedPage() {
		// Consumes the next started activity, so each check sees the page that this row just
		// started.
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewPage.class.getName(), page.getComponent().getClassName());
		return page;
	}

	/** Types the three fields, taps change and gives the answer's message, closing it with its button. */
	private static String change(ChangePassword page, String current, String next, String retype) {
		((TextView) page.findViewById(R.id.edit_pwd_current)).setText(current);
		((TextView) page.findViewById(R.id.edit_pwd_new)).setText(next);
		((TextView) page.findViewById(R.id.edit_pwd_retype)).setText(retype);
		page.findViewById(R.id.btn_change_password).performClick();
		return answer();
	}

	/** Waits for the app's dialog, gives its message and taps its button. */
	private static String answer() {
		String message = dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		return message;
	}
}
