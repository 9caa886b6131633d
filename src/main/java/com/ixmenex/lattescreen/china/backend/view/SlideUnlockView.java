/*
 * Draws a lock-screen slider whose knob starts centred between a landing icon on the left and an
 * unlock icon on the right, with most sizes derived from the screen height. Touch events drag the
 * knob under the finger; entering a side zone snaps it onto that icon and may vibrate, and between
 * zones the far side's pressed overlay fades. Releasing inside a zone sets busy and hands the knob
 * to SlideToLeftTask or SlideToRightTask, which move knobRect off the UI thread and then call the
 * listener's action or unlock; releasing elsewhere snaps the knob back.
 */
package com.ixmenex.lattescreen.china.backend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.backend.unlock.BaseAction;
import com.ixmenex.lattescreen.china.backend.util.ResourceResolver;
import com.ixmenex.lattescreen.china.util.CommonUtil;
import custom.xlayout.LayoutScaler;

public class SlideUnlockView extends View {

	private Bitmap unlockBitmap;
	private Bitmap themeBitmap;
	private Bitmap knobBitmap;
	/**
	 * Package-visible because the slide tasks use its width for the knob's final size.
	 */
	Bitmap pressedKnobBitmap;
	private Bitmap leftArrowBitmap;
	private Bitmap rightArrowBitmap;

	private BitmapFactory.Options options;
	
	int screenWidth;
	private int screenHeight;

	private int unlockX;
	private int leftIconX;
	private int iconY;

	private int knobStartX;
	private int knobY;
	private int knobWidth;

	private int leftArrowX;
	private int rightArrowX;
	private int arrowY;

	private int leftTextX;
	private int rightTextX;
	private int textY;

	/**
	 * Shared with the slide tasks, which change it from their own thread while onDraw reads it.
	 */
	Rect knobRect;
	/**
	 * Rect.contains(Rect) tests these zones, so the whole knob must lie inside one to count.
	 */
	private Rect leftZone;
	private Rect rightZone;

	private Vibrator vibrator;

	int edgeMargin;
	private int zoneWidth;
	private int gapWidth;

	private final float ref1280 = 1280f;
	private final float refWidth200 = 200f;
	private final float ref128 = 128f;
	private final float ref24 = 24f;
	private final float ref126 = 126f;
	private final float ref25 = 25f;
	private final float ref33 = 33f;
	private final float ref75 = 75f;
	private final float ref19 = 19f;
	private final float ref66 = 66f;
	private final float ref300 = 300f;
	private final float refHeight200 = 200f;

	private final float ref18 = 18f;
	private final float ref22 = 22f;

	private int unitSize;
	private int knobSize;
	private int knobTopMargin;
	int iconSize;
	private int iconTop;
	private int arrowSize;
	private int arrowTop;
	private int zoneHeight;
	private int textOffset;
	private int textSize;

	private Paint textPaint;
	private Paint leftKnobPaint;
	private Paint rightKnobPaint;

	BaseAction listener;
	/**
	 * Set when a release hands the knob to a slide task; touches are then consumed without effect.
	 */
	private boolean busy;
	private Context context;
	
	private int mode;
	private boolean dragging;
	private boolean vibrateEnabled;
	private String labelPrefix;

	private final int modeUnlock = 0;
	private final int modeLanding = 1;
	private final int modeDrag = 2;
	private final int modeIdle = 3;

	/**
	 * A label equal to "FREE" is drawn as is; any other is shown as a price, as setLabels builds
	 * it.
	 */
	private String unlockLabel = "FREE";
	private String landingLabel = "FREE";

	/**
	 * Must run before any bitmap is scaled, since the constructor sizes them from these fields; at
	 * height 1280, unitSize is 200, knob 128, icon 126, arrow 33, zone height 200 and text 22, and
	 * at 1920 each is about 1.5 times that.
	 */
	private void readScreenMetrics() {
		// ref 1280 : result 0.15625 ------ int scale based on screen height
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		unitSize = (int) (0.15625f * screenHeight);
		// ref 200 ----- result 0.64 
		knobSize = (int) (0.64f * unitSize);
		// ref 24 : result 0.12
		knobTopMargin = (int) (0.12f * unitSize);
		iconSize = (int) (0.63f * unitSize);
		// ref 25 : result 0.125
		iconTop = (int) (0.125f * unitSize);

		// ref 33 : result 0.165
		arrowSize = (int) (0.165f * unitSize);
		// ref 75 : result 0.375
		arrowTop = (int) (0.375f * unitSize);

		zoneHeight = (int) (1f * unitSize);
		// ref 18 : result 0.09
		textOffset = (int) (0.09f * unitSize);
		// ref 22 : result 0.11
		textSize = (int) (0.11f * unitSize);
		// ref 19
		edgeMargin = LayoutScaler.scalePixels(context, 19);
		// ref 300
		zoneWidth = LayoutScaler.scalePixels(context, 300);
		// ref 66
		gapWidth = LayoutScaler.scalePixels(context, 66);
	}

	/**
	 * Only for a view that will not be drawn again: onDraw uses every one of these bitmaps, and
	 * only themeBitmap is rebuilt, by setIcon.
	 */
	public void recycleBitmaps() {
		unlockBitmap.recycle();
		unlockBitmap = null;
		themeBitmap.recycle();
		themeBitmap = null;
		knobBitmap.recycle();
		knobBitmap = null;
		pressedKnobBitmap.recycle();
		pressedKnobBitmap = null;
		leftArrowBitmap.recycle();
		leftArrowBitmap = null;
		rightArrowBitmap.recycle();
		rightArrowBitmap = null;
	}

	public void setListener(BaseAction listener) {
		this.listener = listener;
	}

	public void setIcon(BaseAction listener, String adType) {
		setListener(listener);
		// Decoded with the shared options and scaled to the icon square so it fits the left slot.
		themeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				context.getResources(), ResourceResolver.getAdTypeIcon(adType), options),
				iconSize, iconSize, true);
	}

	public void setLabels(String unlock, String landing) {
		// A value other than "FREE" goes through CommonUtil.formatPrice and then gets the user's
		// currency and a space in front.
		if (!unlock.equals("FREE")) {
			unlock = CommonUtil.formatPrice(unlock);
		}
		if (!landing.equals("FREE")) {
			landing = CommonUtil.formatPrice(landing);
		}
		this.unlockLabel = unlock.equals("FREE") ? unlock : labelPrefix + " " + unlock;
		this.landingLabel = landing.equals("FREE") ? landing : labelPrefix + " "
				+ landing;
		// Positions are recomputed before redrawing so the centred labels stay under the icons.
		updateTextPositions();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// Order matters: icons and labels first, then either the pressed overlays or the arrows,
		// and the knob last so it stays on top.
		c.drawBitmap(unlockBitmap, unlockX, iconY, null);
		c.drawBitmap(themeBitmap, leftIconX, iconY, null);
		c.drawText(unlockLabel, rightTextX, textY, textPaint);
		c.drawText(landingLabel, leftTextX, textY, textPaint);
		if (dragging) {
			// Pressed overlays are drawn at both icon spots; their paints' alpha, set during a
			// drag, fades or hides each side.
			c.drawBitmap(pressedKnobBitmap, leftIconX, iconY, leftKnobPaint);
			c.drawBitmap(pressedKnobBitmap, unlockX, iconY, rightKnobPaint);
		} else {
			c.drawBitmap(leftArrowBitmap, leftArrowX, arrowY, null);
			c.drawBitmap(rightArrowBitmap, rightArrowX, arrowY, null);
		}
		// Scaled into knobRect, so it grows from knob size to icon size once a zone clamp or slide
		// task widens the rect.
		c.drawBitmap(knobBitmap, null, knobRect, null);
	}

	private void updateTextPositions() {
		// Labels are drawn centre-aligned, so these are the icon centres shifted one pixel right:
		// with edgeMargin 19 and icon 126, leftTextX is 83.
		this.leftTextX = edgeMargin + iconSize / 2 + 1;
		this.rightTextX = screenWidth - (edgeMargin -1+ iconSize / 2);
	}

	public SlideUnlockView(Context context, String defaultTheme) {
		super(context);
		this.context = context;

		AppPreferences pref = new AppPreferences(context);
		vibrateEnabled = pref.isVibrate();
		labelPrefix = pref.getUserCurrency();

		// Sizes must exist before the paints and bitmaps below use them.
		readScreenMetrics();

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mode = modeIdle;

		busy = false;
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#ffffff"));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

		leftKnobPaint = new Paint();
		leftKnobPaint.setAlpha(255);
		rightKnobPaint = new Paint();
		rightKnobPaint.setAlpha(255);

		options = AdCache.createDecodeOptions();
		knobBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.ls_motion_button,
				options), knobSize, knobSize, true);
		unlockBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.screen_unlock, options),
				iconSize, iconSize, true);
		themeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				this.context.getResources(),
				ResourceResolver.getAdTypeIcon(defaultTheme), options), iconSize,
				iconSize, true);
		pressedKnobBitmap = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(this.context.getResources(),
						R.drawable.ls_motion_button_p, options), iconSize,
				iconSize, true);
		leftArrowBitmap = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(this.context.getResources(),
						R.drawable.screen_left_arrow, options), arrowSize,
				arrowSize, true);
		rightArrowBitmap = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(this.context.getResources(),
						R.drawable.screen_right_arrow, options), arrowSize,
				arrowSize, true);

		// screenWidth is read before updateTextPositions, which depends on it.
		Display d = ((Activity) this.context).getWindowManager().getDefaultDisplay();
		screenWidth = d.getWidth();
		updateTextPositions();
		unlockX = screenWidth - (edgeMargin + iconSize);
		iconY = iconTop;

		leftIconX = edgeMargin;
		// With width 720 and knob 128 the knob starts at x 296, centred.
		knobStartX = screenWidth / 2 - knobSize / 2;
		knobY = knobTopMargin;
		knobWidth = knobSize;

		// Arrows sit gapWidth inside each icon, mirrored about the centre.
		leftArrowX = (edgeMargin + iconSize) + gapWidth;

		rightArrowX = screenWidth - (edgeMargin + iconSize + gapWidth + arrowSize);
		arrowY = arrowTop;

		textY = iconTop + iconSize + textOffset;
		knobRect = new Rect(knobStartX, knobY, knobStartX + knobWidth, knobY
				+ knobWidth);
		
		leftZone = new Rect(0, 0, zoneWidth, zoneHeight);


		// Mirrors leftZone against the right edge.
		rightZone = new Rect(screenWidth - zoneWidth, 0, screenWidth, zoneHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (busy) {
			return true;
		}
		float touchX = event.getX();
		float touchY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag starts only if the press lands on the knob.
			if (knobRect.contains((int) touchX, (int) touchY)) {
				dragging = true;
				onModeChanged(modeDrag);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				int halfKnobWidth = knobWidth / 2;
				// The knob is centred under the finger and moved only while it stays wholly inside
				// the view; otherwise it keeps its last position.
				int newLeft = (int) touchX - halfKnobWidth;
				int newRight = (int) touchX - halfKnobWidth + knobWidth;
				int centerX = screenWidth / 2;
				// Distance from the centre to where the knob begins to enter a zone: with centre
				// 360, zone edge 300 and half knob 64 it is 124.
				int blendRange = centerX - leftZone.right + halfKnobWidth;

				if (newLeft > 0 && newRight < getWidth()) {
					knobRect.left = newLeft;
					knobRect.right = newRight;

					if (rightZone.contains(knobRect)) {
						// Clamping to unlockX with the pressed-icon width lines the knob up with
						// the icon.
						if (knobRect.left > unlockX) {
							knobRect.left = unlockX;
							knobRect.right = unlockX + pressedKnobBitmap.getWidth();
						}
						onModeChanged(modeUnlock);
						// Hides the opposite overlay while in the unlock zone; the landing branch
						// does the same for the right.
						leftKnobPaint.setAlpha(0);
					} else if (leftZone.contains(knobRect)) {
						if (knobRect.left < leftIconX) {
							knobRect.left = leftIconX;
							knobRect.right = leftIconX + pressedKnobBitmap.getWidth();
						}
						onModeChanged(modeLanding);						
						rightKnobPaint.setAlpha(0);
					} else {
						// Set directly, so re-entering a zone counts as a change and vibrates
						// again.
						mode = modeIdle;

						// The far overlay fades from 255 toward 63 as the finger nears a zone: at
						// touch 422 with the numbers above, 255 - 192 * 62 / 124 = 159.
						if (touchX >= centerX) {
							rightKnobPaint.setAlpha(255);
							leftKnobPaint.setAlpha((int) (255 - 192
									* (touchX - centerX) / blendRange));
						} else {
							leftKnobPaint.setAlpha(255);
							rightKnobPaint.setAlpha((int) (255 - 192
									* (centerX - touchX) / blendRange));
							
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (rightZone.contains(knobRect)) {
					busy = true;
					// Returns at once without invalidate; the task redraws through postInvalidate
					// and busy keeps further touches out.
					new Thread(new SlideToRightTask(this)).start();
					return true;
				} else if (leftZone.contains(knobRect)) {
					busy = true;
					new Thread(new SlideToLeftTask(this)).start();
					return true;
				} else {
					resetKnob();
				}
			} else {
				resetKnob();
			}

			mode = modeIdle;
			break;
		}

		// Every other event redraws, including presses that miss the knob.
		invalidate();
		return true;
	}

	/**
	 * Puts the knob back at its start with its original knob width and makes both overlays opaque
	 * again.
	 */
	private void resetKnob() {
		this.dragging = false;
		knobRect.left = knobStartX;
		knobRect.right = knobStartX + knobWidth;
		leftKnobPaint.setAlpha(255);
		rightKnobPaint.setAlpha(255);
	}

	/**
	 * Vibrates 100 ms only on an actual change, so moving within a zone vibrates once; with
	 * vibration off, mode is not updated here at all.
	 */
	private void onModeChanged(int value) {
		if (vibrateEnabled) {
			if (mode != value) {
				vibrator.vibrate(100);
			}
			mode = value;
		}
	}
}
