/*
 * Checks the main hub and its profile tab against StubBackend: the three-tab pager and guide, the
 * account figures and currency, profile editing, bonus claiming, invite codes and sharing, and the
 * formatting rules behind them. Every test starts as a CN user who has passed the guide, logs in,
 * and opens Main through openMain, which waits until the profile is shown. Screens that Main opens
 * are closed by the test, and backToMain then hands their result to Main and pauses and resumes it
 * so it shows the new state. mainScreen holds the last opened Main for that step, so openMain must
 * run before backToMain.
 */
package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.activity.guide.UserGuide;
import com.ixmenex.lattescreen.china.activity.mypage.MyBonus;
import com.ixmenex.lattescreen.china.activity.mypage.MyPageInviteCode;
import com.ixmenex.lattescreen.china.activity.mypage.MyPageInviteFriend;
import com.ixmenex.lattescreen.china.activity.mypage.MyProfileEdit;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.util.CommonUtil;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The main hub, the profile tab and the screens it opens. */
public class MyPageTest extends AppTest {
	private ActivityController<Main> mainScreen;

	/** A phone with a Chinese SIM whose user has seen the guide. */
	@Before
	public void chineseUser() {
		// User and SIM country are both CN, so amounts show with ¥; passing the guide keeps it
		// from opening when Main starts.
		prefs.setUserCountry("CN");
		prefs.setRealCountry("CN");
		prefs.setPassUserguide(true);
	}

	@Test
	public void mainHubPagesGuideAndExit() throws Exception {
		logIn("user@example.com");
		Main main = openMain();
		ViewPager pager = main.findViewById(R.id.pager);
		ViewGroup titles = main.findViewById(R.id.indicator);
		// Three tab titles; the second one is the store tab.
		assertEquals(3, titles.getChildCount());
		assertEquals(app.getString(R.string.title_store), ((TextView) titles.getChildAt(1)).getText().toString());
		// A fake drag of 60% of the width to the left moves the pager to page 1, and that tab's
		// title turns black.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.BLACK, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
		titles.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The guide opens on page 2 from the first tab, on 3 from the second and on 0 from the
		// third; moving to page 1 must move the selected dot away from that start page.
		int[] guidePages = {2, 3, 0};
		for (int tab = 0; tab < 3; tab++) {
			titles.getChildAt(tab).performClick();
			main.findViewById(R.id.guide_btn).performClick();
			UserGuide guide = next(UserGuide.class);
			ViewPager guidePager = guide.findViewById(R.id.pager);
			assertEquals(guidePages[tab], guidePager.getCurrentItem());
			guidePager.setCurrentItem(1);
			assertEquals(R.drawable.dot_selected_25x25, dot(guide, 1));
			assertEquals(R.drawable.dot_un_selected_25x25, dot(guide, guidePages[tab]));
			guide.findViewById(R.id.close_user_guide).performClick();
			assertTrue(guide.isFinishing());
		}
		// Back shows the exit alert; its second button keeps Main open, and its first starts
		// RootActivity with isFinish set and finishes Main.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.alert_exit), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.twobtn_second).performClick();
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.twobtn_first).performClick();
		Intent exit = shadowOf(app).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("isFinish", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void myPageShowsTheAccount() throws Exception {
		logIn("user@example.com");
		Main main = openMain();
		// Figures come from StubBackend's account for this email; the avatar is the bundled nobody
		// image when none is hosted.
		assertEquals(app.getString(R.string.user_id_header) + "LS1001", text(main, R.id.profile_email));
		assertEquals("China", text(main, R.id.profile_country));
		assertEquals(app.getString(R.string.profile_male), text(main, R.id.profile_gender_birth));
		assertEquals("Fashion, Food, Sports", text(main, R.id.profile_interests));
		assertEquals("¥ 120.00", text(main, R.id.total_cash));
		assertEquals("¥ 100.00", text(main, R.id.now_cash));
		assertEquals("¥ 0.50", text(main, R.id.bonus_cash));
		assertEquals(R.drawable.nobody, shadowOf(avatar(main)).getCreatedFromResId());
		// a start with a Taiwan SIM sets that country's currency
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("tw");
		Robolectric.buildActivity(RootActivity.class).setup();
		assertEquals("NT$ 100.00", text(openMain(), R.id.now_cash));
	}

	@Test
	public void incompleteProfileIsEditedAndShownOnMyPage() throws Exception {
		// Empty gender, birth year and interests leave the profile incomplete, and turning the
		// guide flag off makes the guide open after editing.
		String email = signUp("", "", ""), id = logIn(email);
		prefs.setPassUserguide(false);
		Main main = openMain();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // MyPage checks the profile 100 ms on
		MyProfileEdit edit = next(MyProfileEdit.class);
		// The mandatory-info alert is read only after the progress dialog has closed, so the
		// latest dialog is the alert.
		idleUntil(() -> AlertDialogs.progressDialog == null);
		assertEquals(app.getString(R.string.additional_info_mandatory), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		edit.findViewById(R.id.male_edit).performClick();
		edit.findViewById(R.id.birth_text).performClick();
		View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// Dragging the year wheel up by 300 px scrolls to a later year; for 2024 the chosen year
		// must be above 2002.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.date_set).performClick();
		String year = text(edit, R.id.birth_text);
		assertTrue(year, Integer.parseInt(year) > Calendar.getInstance().get(Calendar.YEAR) - 22);
		// Interest images 1 and 19 are saved as codes "2,20" and shown as "Beauty, News", so image
		// n maps to code n+1.
		edit.findViewById(R.id.img_interest1).performClick();
		edit.findViewById(R.id.img_interest19).performClick();
		edit.findViewById(R.id.mypage_img_edit).performClick();
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_listview);
		// The first option picks from the gallery; the picked URI then leads to a crop request,
		// whose 165x165 bitmap becomes the avatar.
		options.performItemClick(null, 0, 0);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(165, 165, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		edit.findViewById(R.id.save_profile_btn).performClick();
		assertEquals(app.getString(R.string.update_complate), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		assertTrue(edit.isFinishing());
		backToMain(edit);
		assertEquals(app.getString(R.string.profile_male), text(main, R.id.profile_gender_birth));
		assertEquals("Beauty, News", text(main, R.id.profile_interests));
		assertEquals(165, avatar(main).getWidth());
		// With the guide flag off, returning to Main opens the guide on its first page.
		assertEquals(0, next(UserGuide.class).<ViewPager>findViewById(R.id.pager).getCurrentItem());
		// A new login overwrites prefs with server values, so matching gender, year and interests
		// show the save reached the backend.
		logIn(email); // reads the profile back from the server
		assertEquals("M", prefs.getUserGender());
		assertEquals(year, prefs.getBirthYear());
		assertEquals("2,20", prefs.getUserInterests());
		Bitmap hosted = new ApiClient2(app).loadProfileImage("CN/" + id + ".jpg", false); // nobody if none
		assertNotEquals(R.drawable.nobody, shadowOf(hosted).getCreatedFromResId());
	}

	@Test
	public void bonusIsClaimedAndTheListCloses() throws Exception {
		String email = signUp("F", "1995", "2");
		logIn(email);
		// Confirms an install of ad 102 on the backend; the second login loads the new points and
		// bonus into prefs.
		assertEquals("0000", new ApiClient2(app).cpiSaving("102").get("result_code")); // installs the cpd ad
		logIn(email);
		Main main = openMain();
		main.findViewById(R.id.bonus_cash_view).performClick();
		MyBonus bonus = next(MyBonus.class);
		ListView list = bonus.findViewById(R.id.list);
		// Waits for the adapter's one item and for the ListView to lay out its row before tapping
		// it.
		idleUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals("Stub Game", text(list.getChildAt(0), R.id.title));
		assertEquals("¥ 0.50", text(list.getChildAt(0), R.id.money));
		// Claiming moves the bonus into the total: 1 + 0.5 gives "1.5", and the bonus drops to
		// "0".
		list.getChildAt(0).findViewById(R.id.saving).performClick();
		assertEquals(app.getString(R.string.received_bonus_reward), dialogMessage());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("1.5", prefs.getTotalPoint());
		assertEquals("0", prefs.getBonusPoint());
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		assertTrue(bonus.isFinishing());
		backToMain(bonus);
		assertEquals("¥ 1.50", text(main, R.id.total_cash));
		assertEquals("¥ 0.00", text(main, R.id.bonus_cash));
		// With no bonus left, the bonus row shows the bonus guide alert instead of opening the
		// list.
		main.findViewById(R.id.bonus_cash_view).performClick();
		assertTrue(dialogMessage().startsWith(app.getString(R.string.guide_str_bonus_reward1)));
	}

	@Test
	public void inviteCodeIsCreditedOnceAndInviteIsShared() throws Exception {
		// The first user's invite code is kept as the inviter, then a second user signs up and
		// opens Main.
		logIn(signUp("F", "1995", "2"));
		String inviter = prefs.getInviteCode();
		logIn(signUp("F", "1995", "2"));
		Main main = openMain();
		main.findViewById(R.id.input_code_view).performClick();
		MyPageInviteCode code = next(MyPageInviteCode.class);
		assertEquals(app.getString(R.string.code_input_reward, "¥1"), text(code, R.id.mypage_invite_reward));
		// An empty code, an unknown code and a valid code give three different alerts; only the
		// valid one sets the invited flag and credits 1 point.
		code.findViewById(R.id.invite_code_btn).performClick();
		assertEquals(app.getString(R.string.invite_code_alert_empty), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		((EditText) code.findViewById(R.id.input_invite_code)).setText("LS999999");
		code.findViewById(R.id.invite_code_btn).performClick();
		assertEquals("This invite code does not exist.", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		((EditText) code.findViewById(R.id.input_invite_code)).setText(inviter);
		code.findViewById(R.id.invite_code_btn).performClick();
		assertEquals(app.getString(R.string.invite_code_alert_success), dialogMessage());
		assertEquals("Y", prefs.getInvitedFlag());
		ShadowDialog.getLatestDialog().findViewById(R.id.onebtn).performClick();
		assertTrue(code.isFinishing());
		assertEquals("1", new ApiClient2(app).autoLogin(prefs.getUserId()).get("current_point"));
		backToMain(code);
		// Once a code has been used, its input row is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.input_code_view).getVisibility());

		main.findViewById(R.id.invite_friends_view).performClick();
		MyPageInviteFriend friend = next(MyPageInviteFriend.class);
		assertEquals(prefs.getInviteCode(), text(friend, R.id.invite_code_text));
		friend.findViewById(R.id.share_btn).performClick();
		// Sharing starts a chooser; the ACTION_SEND inside it carries the message built from the
		// invite URL and code.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.invite_friend_msg, prefs.getInviteUrl(), prefs.getInviteCode()),
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(prefs.getInviteUrl().startsWith("http://static.media-service.example/"));
	}

	@Test
	public void profileRules() {
		ProfileHelper helper = new ProfileHelper(app);
		// Interest codes are a comma list mapped to names in order, and the text "null" shows as
		// none.
		assertEquals("Beauty", helper.getInterestsText("2"));
		assertEquals("Fashion, Food, News", helper.getInterestsText("1,3,20"));
		assertEquals(app.getString(R.string.none), helper.getInterestsText("null"));
		assertEquals("M", helper.getGenderCode(helper.GENDER_MALE));
		assertEquals("F", helper.getGenderCode(helper.GENDER_FEMALE));
		assertEquals("", helper.getGenderCode(helper.GENDER_UNKNOWN));
		assertEquals(app.getString(R.string.none), helper.getGenderText(""));
		// Prices get two decimals, and text that isn't a number formats as "0".
		assertEquals("0.50", CommonUtil.formatPrice("0.5"));
		assertEquals("1234.00", CommonUtil.formatPrice("1234"));
		assertEquals("0", CommonUtil.formatPrice("none"));
		assertEquals("Taiwan", helper.getCountryName("TW", "N/A"));
		// DEFAULT_OTHER and unlisted countries such as JP fall back to the supplied default name;
		// an unknown country code gives the ¥ symbol.
		assertEquals("N/A", helper.getCountryName(ApiClient2.DEFAULT_OTHER, "N/A"));
		assertEquals("N/A", helper.getCountryName("JP", "N/A"));
		assertEquals("HK$", helper.getCurrencySymbol("HK"));
		assertEquals("¥", helper.getCurrencySymbol("other"));
	}

	/** Opens Main and waits until the profile tab has loaded the avatar and shows the account. */
	private Main openMain() {
		// setup() takes Main through create, start and resume; the controller is kept for
		// backToMain.
		Main main = (mainScreen = Robolectric.buildActivity(Main.class).setup()).get();
		idleUntil(() -> !text(main, R.id.profile_email).isEmpty());
		return main;
	}

	/** Back from a screen that Main's profile tab opened: its result is handed in and Main resumes. */
	private void backToMain(Activity screen) {
		// The screen's own intent stands for the request Main sent, together with the result code
		// and data that screen set.
		shadowOf(mainScreen.get()).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		mainScreen.pause().resume();
	}

	private static String text(Object screen, int id) {
		// Accepts an Activity or a View, so list rows can be read the same way as screens.
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static Bitmap avatar(Activity main) {
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.mypage_img)).getDrawable()).getBitmap();
	}

	private static int dot(UserGuide guide, int page) {
		// The dot for a page is the indicator's child at that index, identified by the resource
		// its drawable was created from.
		ImageView dot = (ImageView) ((ViewGroup) guide.findViewById(R.id.guide_indicator)).getChildAt(page);
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}
}
