/*
 * Drives the account screens under Robolectric as a user taps through them, against the
 * StubBackend that AppTest starts before each test. Each step clicks or types on a screen, then
 * waits with next for the activity it starts, or with ok for the message dialog it shows, which
 * also dismisses that dialog. Results are checked in three places: the AppPreferences the app
 * writes, the local AdDatabase, and the server's own record read back through ApiClient2. Tests
 * that stop or reset the backend restart it in a finally block, so later tests find it running.
 */
package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.activity.account.CreateAdditionalInfo;
import com.ixmenex.lattescreen.china.activity.account.CreateEmail;
import com.ixmenex.lattescreen.china.activity.account.ForgotPassword;
import com.ixmenex.lattescreen.china.activity.account.Login;
import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Sign-up, log-in, forgot password, QQ/Weibo sign-in, and the checks they rest on. */
public class AccountTest extends AppTest {
	@Test
	public void signUpByEmailStoresTheNewUserAndOpensMain() {
		String email = newEmail();
		CreateAdditionalInfo info = createEmail(email, "secret1");
		// Picks interests 1 and 3 and returns the year the wheel shows, which is checked against
		// the server below.
		String year = profile(info, R.id.female);
		click(info, R.id.complete_additional_info);
		next(Main.class);
		assertTrue(info.isFinishing());
		String id = prefs.getUserId();
		// The invite code is LS followed by the user id, so id 1001 gives LS1001.
		assertEquals("LS" + id, prefs.getInviteCode());
		assertEquals("0", prefs.getCurrentPoint());
		// DISTINCT counts each ad id once, so the ad list stored at sign-up must hold two
		// different ads.
		assertEquals(2, DatabaseUtils.longForQuery(new AdDatabase(app).getReadableDatabase(),
				"SELECT COUNT(DISTINCT ad_id) FROM ad", null));
		// Reads the server's record directly, not the prefs, to show the profile reached the
		// backend.
		Map<String, String> server = signIn(email, "secret1");
		assertEquals(id, server.get("user_id"));
		// The interest images 0 and 2 chosen in profile arrive as 1,3, giving for example
		// F/1990/1,3.
		assertEquals("F/" + year + "/1,3", server.get("gender") + "/" + server.get("birth_year") + "/" + server.get("interest"));
	}

	@Test
	public void signUpChecksEmailPasswordAndProfile() {
		CreateEmail create = click(tutorial(), R.id.tutorial_create_email, CreateEmail.class);
		// Each case is an e-mail, a password and the name of the expected message; every malformed
		// address shares email_empty.
		String[][] cases = { { "", "pass1234", "email_empty" }, { "user@example", "pass1234", "email_empty" },
				{ "user@@example.com", "pass1234", "email_empty" }, { "a@example.com", "", "password_empty" },
				{ "a@example.com", "abc", "over_4_password" } };
		for (String[] c : cases) {
			type(create, R.id.create_email_et_email1, c[0]);
			type(create, R.id.create_email_et_password, c[1]);
			click(create, R.id.create_email_bt_next);
			// The assertion message names the failing case.
			assertEquals(c[0] + "/" + c[1], string(c[2]), ok());
		}
		// No rejected form may have opened the next screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		// gender alone, then gender and year without interests, are not complete
		type(create, R.id.create_email_et_email1, "user@example.com");
		// Four characters pass where abc failed, so four is the shortest accepted password.
		type(create, R.id.create_email_et_password, "abcd");
		click(create, R.id.create_email_bt_next);
		CreateAdditionalInfo info = next(CreateAdditionalInfo.class);
		click(info, R.id.male);
		click(info, R.id.complete_additional_info);
		assertEquals(string("not_complete_addinfo"), ok());
		click(info, R.id.birth_select);
		// Accepts the year the wheel dialog starts on.
		click(ShadowDialog.getLatestDialog(), R.id.date_set);
		click(info, R.id.complete_additional_info);
		assertEquals(string("not_complete_addinfo"), ok());
		// skipping still signs up; the seeded e-mail is taken, so the server's message shows
		click(info, R.id.skip_additional_info);
		// The server's text is shown as it is, not a string resource.
		assertEquals("This account is already registered.", ok());
		assertFalse(info.isFinishing());
	}

	@Test
	public void logInOpensMain() {
		Login login = click(tutorial(), R.id.tutorial_login, Login.class);
		type(login, R.id.email1, "user@example.com");
		type(login, R.id.password, "pass1234");
		click(login, R.id.login);
		next(Main.class);
		assertTrue(login.isFinishing());
		assertEquals("1001/LS1001/100/M/1990/1,3,5", prefs.getUserId() + "/" + prefs.getInviteCode() + "/"
				+ prefs.getCurrentPoint() + "/" + prefs.getUserGender() + "/" + prefs.getBirthYear() + "/"
				+ prefs.getUserInterests());
		assertTrue(prefs.isAutoLoginChecked());
	}

	@Test
	public void logInErrorsShowTheirDialogsAndStay() {
		Login login = click(tutorial(), R.id.tutorial_login, Login.class);
		click(login, R.id.login);
		assertEquals(string("email_empty_cute"), ok());
		type(login, R.id.email1, "user@example.com");
		click(login, R.id.login);
		assertEquals(string("password_empty_cute"), ok());
		type(login, R.id.password, "wrong");
		click(login, R.id.login);
		assertEquals("The password is incorrect.", ok());
		// The finally block restarts the backend even if an assertion fails, so later tests can
		// still reach it.
		try {
			StubBackend.stop();
			click(login, R.id.login);
			assertEquals(string("temp_connection_err"), ok());
		} finally {
			StubBackend.restart();
		}
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// A user id of 0 means none of the failed attempts stored a login.
		assertEquals("0", prefs.getUserId());
	}

	@Test
	public void forgotPasswordFindsTheEmailAndSendsTheReset() {
		Login login = click(tutorial(), R.id.tutorial_login, Login.class);
		ForgotPassword forgot = click(login, R.id.findPassword, ForgotPassword.class);
		click(forgot, R.id.search_email_btn);
		assertEquals(string("email_empty"), ok());
		type(forgot, R.id.search_email_txt, "nobody@example.com");
		click(forgot, R.id.search_email_btn);
		assertEquals("No account uses this e-mail address.", ok());
		assertEquals(View.GONE, forgot.findViewById(R.id.email_reset_layout).getVisibility());
		type(forgot, R.id.search_email_txt, "user@example.com");
		click(forgot, R.id.search_email_btn);
		// The lookup answers asynchronously, so the main looper runs until the reset layout
		// appears.
		idleUntil(() -> forgot.findViewById(R.id.email_reset_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, forgot.findViewById(R.id.email_search_layout).getVisibility());
		assertEquals("user@example.com", ((TextView) forgot.findViewById(R.id.email_to_resetpwd)).getText().toString());
		click(forgot, R.id.reset_pwd_btn);
		assertEquals(string("reset_pwd_complete"), ok());
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void qqAndWeiboSignUpOnceThenSignInToMain() {
		try {
			StubBackend.restart(); // the stand-ins give the same third-party id in one server's life
			prefs.setPassUserguide(true); // the guide, which My Page opens once, seen already
			// The same flow for QQ, then Weibo: the first tap signs up through the profile screen,
			// and the second lands on Main.
			for (int button : new int[] { R.id.tutorial_qq, R.id.tutorial_weibo }) {
				// Tutorial as the settings' tutorial link shows it to a signed-in user too
				CreateAdditionalInfo info = click(signedOut(), button, CreateAdditionalInfo.class);
				profile(info, R.id.male);
				click(info, R.id.complete_additional_info);
				next(Main.class);
				String id = prefs.getUserId();
				Activity tutorial = signedOut();
				click(tutorial, button, Main.class);
				assertTrue(tutorial.isFinishing());
				assertEquals(id, prefs.getUserId());
				assertEquals("LS" + id, prefs.getInviteCode());
				assertEquals(button == R.id.tutorial_qq ? "qq" : "weibo", prefs.getThirdpartyName());
			}
		} finally {
			StubBackend.restart();
		}
	}

	/** A new user's start: RootActivity opens Tutorial. */
	private Activity tutorial() {
		// The RootActivity is not kept; next only checks that it starts Tutorial, then opens that.
		Robolectric.buildActivity(RootActivity.class).setup();
		return next(Tutorial.class);
	}

	/**
	 * Built directly, skipping RootActivity, so it can be shown while a user is signed in.
	 */
	private static Activity signedOut() {
		return Robolectric.buildActivity(Tutorial.class).setup().get();
	}

	/** CreateEmail with a valid e-mail and password, on to CreateAdditionalInfo. */
	private CreateAdditionalInfo createEmail(String email, String password) {
		CreateEmail create = click(tutorial(), R.id.tutorial_create_email, CreateEmail.class);
		type(create, R.id.create_email_et_email1, email);
		type(create, R.id.create_email_et_password, password);
		click(create, R.id.create_email_bt_next);
		return next(CreateAdditionalInfo.class);
	}

	/** Chooses the gender, the wheel's year and interests 1 and 3; gives the year shown. */
	private static String profile(CreateAdditionalInfo info, int gender) {
		click(info, gender);
		click(info, R.id.birth_select);
		click(ShadowDialog.getLatestDialog(), R.id.date_set);
		click(info, R.id.img_interest0);
		click(info, R.id.img_interest2);
		String year = ((TextView) info.findViewById(R.id.birthday)).getText().toString();
		// The year must fall in 1900..2099; the failure message shows the text that was read.
		assertTrue(year, year.matches("(19|20)\\d\\d"));
		return year;
	}

	private Map<String, String> signIn(String email, String password) {
		UserInfo user = new UserInfo();
		user.email = email;
		user.password = password;
		// Unlike AppTest.user, this sets no country.
		return new ApiClient2(app).signIn(user);
	}

	private <T extends Activity> T click(Activity screen, int button, Class<T> opens) {
		click(screen, button);
		return next(opens);
	}

	private static void click(Activity screen, int button) {
		screen.findViewById(button).performClick();
	}

	private static void click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	private static void type(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
	}

	private String string(String name) {
		// Looks a string resource up by name, so the cases table can hold names rather than ids.
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	/** Waits for the app's message dialog (not the progress dialog), reads it and taps its button. */
	private static String ok() {
		// Waits for the message dialog; the tap on onebtn and the idle after it let the dialog's
		// handler run before the next step.
		String message = dialogMessage();
		click(ShadowDialog.getLatestDialog(), R.id.onebtn);
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}
}
