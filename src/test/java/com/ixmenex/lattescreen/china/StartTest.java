package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.backend.LockService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start. */
public class StartTest extends AppTest {
	@Test
	public void freshInstallOpensTutorialAndStartsLockService() {
		Robolectric.buildActivity(RootActivity.class).setup();
		next(Tutorial.class);
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void loggedInUserIsAutoLoggedInToMain() {
		prefs.setUserId("1001");
		prefs.setAutoLoginChecked(true);
		Robolectric.buildActivity(RootActivity.class).setup();
		next(Main.class);
		assertEquals("LS1001", prefs.getInviteCode());
		assertEquals("100", prefs.getCurrentPoint());
	}

	@Test
	public void unknownUserIsSentToTutorial() {
		prefs.setUserId("999999");
		prefs.setAutoLoginChecked(true);
		Robolectric.buildActivity(RootActivity.class).setup();
		next(Tutorial.class);
	}

	@Test
	public void isFinishClosesTheApp() {
		Intent exit = new Intent(app, RootActivity.class).putExtra("isFinish", true);
		assertTrue(Robolectric.buildActivity(RootActivity.class, exit).setup().get().isFinishing());
		// AppHelper.exitApp reaches the RootActivity under the screens (singleTop) through onNewIntent
		ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
		next(Tutorial.class);
		root.pause().stop().newIntent(exit);
		assertTrue(root.get().isFinishing());
	}
}
