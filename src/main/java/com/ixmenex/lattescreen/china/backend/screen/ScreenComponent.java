package com.ixmenex.lattescreen.china.backend.screen;

import android.view.View;

/**
 * Content shown by LockScreen: created before setContentView, its view is added to parentScreen,
 * and it follows the activity's resume, stop and destroy and the screen-on broadcast.
 */
public interface ScreenComponent {
	/**
	 * Called before getView. DefaultScreenView has no view until init runs.
	 */
	void init();

	View getView();

	void resume();

	void stop();

	void destroy();

	void onScreenOn();
}
