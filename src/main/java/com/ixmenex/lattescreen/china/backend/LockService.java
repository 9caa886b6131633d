/*
 * Long-lived service that owns the runtime receiver for lock and package broadcasts and two
 * AlarmManager schedules. On create it cancels the 10-second restart alarm and starts an hourly
 * alarm whose first tick comes half an hour later. On destroy it unregisters the receiver, cancels
 * the hourly alarm and starts the restart alarm aimed at RestartService. Each cancel rebuilds a
 * PendingIntent equal to the one it scheduled, so component, action, request code and flags must
 * stay identical between each pair.
 */
package com.ixmenex.lattescreen.china.backend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class LockService extends Service {
	/**
	 * Registered under two filters; the single unregisterReceiver call in onDestroy removes both
	 * registrations.
	 */
	LockReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	    // 알람매니저를 이용하는 핵심 로직.
		cancelRestartService();
	    // The restart alarm is cancelled first because the service is running again; setting the
	    // hourly alarm with an equal PendingIntent replaces any earlier one.
	    scheduleHourService();

		receiver = new LockReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(999);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction("com.ixmenex.lattescreen.china.CPIRESAVE");
		registerReceiver(receiver, intentFilter);

		// package broadcasts carry a "package:" data uri, so they only match a filter with that scheme
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.setPriority(999);
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		registerReceiver(receiver, packageFilter);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        unregisterReceiver(receiver);

	    cancelHourService();
	    scheduleRestartService();
	}
	
	private void scheduleHourService() {
		// 핵심로직.
		// 알람 매니저에 의해서 감지
	    Intent intent = new Intent(this,OneHourService.class);
	    intent.setAction("ACTION.tick.HourService");
	    // Request code 0 and flags 0 here and in cancelHourService yield equal PendingIntents,
	    // which is what lets cancel find this alarm.
	    PendingIntent sender =PendingIntent.getBroadcast(this, 0, intent, 0);
	    	    
	    long firstTime = SystemClock.elapsedRealtime();        
	    firstTime += AlarmManager.INTERVAL_HALF_HOUR;
	    AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    // ELAPSED_REALTIME does not wake the device; a tick due while it sleeps is delivered on
	    // wake. First tick 30 minutes after create, then every 60 minutes.
	    am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime, AlarmManager.INTERVAL_HOUR, sender);
	}
	

	private void cancelHourService() {
		// 핵심로직.
		// 알람 매니저에 의해서 감지
	    Intent intent = new Intent(this,OneHourService.class);
	    intent.setAction("ACTION.tick.HourService");
	    PendingIntent sender =PendingIntent.getBroadcast(this, 0, intent, 0);
	    	    
	    AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    am.cancel(sender);
	}

	   private void scheduleRestartService() {        
	        //핵심로직.
	        //알람 매니저에 의해서 10초마다  체크하는 루틴.
	        Intent intent = new Intent(this, RestartService.class);
	        intent.setAction("ACTION.Restart.PersistentService");
	        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
	
	        //체크되는시간.
	        long firstTime = SystemClock.elapsedRealtime();        
	        // Example: destroyed at elapsed 1,000,000 ms, the first restart tick is at 1,010,000
	        // ms and then every 10,000 ms, until the next onCreate cancels it.
	        firstTime += 10*1000;
	        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	        
	        am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime, 10*1000, sender);
	    }
	
	    private void cancelRestartService() {
	        //핵심로직.
	        //알람 매니저에 의해서 10초마다  체크하는 루틴.
	        Intent intent = new Intent(this, RestartService.class);
	        intent.setAction("ACTION.Restart.PersistentService");
	        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
	
	        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	        am.cancel(sender);
	    }

}
