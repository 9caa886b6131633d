/*
 * Activity shown over the keyguard that hosts a DefaultScreenView in the parentScreen frame and
 * passes resume, stop and destroy on to that view. While it is alive it listens for screen-on,
 * which either goes to the view or switches to the update screen.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.backend.screen.DefaultScreenView;
import com.ixmenex.lattescreen.china.backend.screen.ScreenComponent;

public class LockScreen extends BaseActivity {
	
	ScreenComponent screenView;

	// 이벤트 수신 리시버.
	BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          
          screenView = new DefaultScreenView(this);
          screenView.init();

          // Shows the window above a secure lock and dismisses a non-secure keyguard, so the
          // screen appears as soon as the device wakes.
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
       
          setContentView(R.layout.screen);
		  FrameLayout layout = (FrameLayout) findViewById(R.id.parentScreen);
		  
		  layout.addView(screenView.getView());

          IntentFilter intentFilter = new IntentFilter();
		  intentFilter.setPriority(999);
          intentFilter.addAction(Intent.ACTION_SCREEN_ON);
          
          // Screen-on is delivered only to receivers registered at runtime, so it is registered
          // here and paired with unregistration in onDestroy.
          registerReceiver(screenOnReceiver, intentFilter);
     }
     
     @Override
     protected void onResume() {
         super.onResume();

         screenView.resume();
     }

	public void onStop() {
		super.onStop();
		screenView.stop();
	}

     @Override
     public void onDestroy() {
          super.onDestroy();
          screenView.destroy();
          unregisterReceiver(screenOnReceiver);
     }

     /**
      * Because super is not called, Back does not close this screen.
      */
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          // 키 입력을 처리하지 않는다.
          return false;
     }
}
