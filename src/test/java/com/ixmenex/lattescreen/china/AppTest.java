package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.activity.account.LoginTask;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the device as the app expects it (the stub backend up, external storage
 * mounted, READ_PHONE_STATE granted as an install of a targetSdk 17 app has it, the resumed screen
 * reported as the top task) and the steps a user takes between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected AppPreferences prefs;

	@Before
	public void setUpDevice() {
		// Started before every test; tests that stop or restart it put it back themselves.
		StubBackend.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		prefs = new AppPreferences(app);
		// Each resume replaces the task list, so it always holds one task with the last resumed
		// screen on top.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.topActivity = activity.getComponentName();
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
						.setTasks(Collections.singletonList(task));
			}
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	/** Runs the main looper until done holds: the app's tasks post each callback there and wait. */
	protected static void idleUntil(BooleanSupplier done) {
		// Gives up after 20 seconds and fails with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs callbacks already posted; the sleep gives background threads time to
			// post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more pass, so callbacks posted just as the condition became true run before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next screen the app starts and opens it, as the system would. */
	protected <T extends Activity> T next(Class<T> screen) {
		return opened(screen).get();
	}

	/** As next, giving the screen's controller to close it later. */
	protected <T extends Activity> ActivityController<T> opened(Class<T> screen) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each wait takes the next screen
		// started.
		idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		// A different screen fails here with both class names.
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		// setup runs the screen up to resumed and visible, which also makes it the top task.
		return Robolectric.buildActivity(screen, started[0]).setup();
	}

	/** Waits for a message dialog of the app (not the loading one) and gives its message. */
	protected static String dialogMessage() {
		// The progress dialog has no dialog_view_msg, so waiting for that view skips it.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_msg) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_view_msg)).getText().toString();
	}

	/** A new e-mail address for each new account. */
	protected static String newEmail() {
		// nanoTime differs on each call, so new accounts never clash with the seeded one or with
		// each other.
		return "u" + System.nanoTime() + "@example.com";
	}

	/** Signs a new account up (gender, birth year, interests; country CN) as the sign-up screens do; gives its e-mail. */
	protected String signUp(String gender, String born, String interests) {
		UserInfo user = user(newEmail());
		// A result_code of "0000" is taken as success.
		assertEquals("0000", new ApiClient2(app).signUp(user, gender, born, interests).get("result_code"));
		return user.email;
	}

	/** Logs in as the login screen does (LoginTask: profile, points and ad list into the prefs); gives the stored user id. */
	protected String logIn(String email) throws Exception {
		new LoginTask(app, user(email)).login();
		return prefs.getUserId();
	}

	/** What the account screens hand on: the e-mail, password pass1234 and country CN. */
	protected static UserInfo user(String email) {
		UserInfo user = new UserInfo();
		user.email = email;
		user.password = "pass1234";
		user.country = "CN";
		return user;
	}
}
