/*
 * Static Android helpers that check for an installed package, mounted external storage and Wi-Fi
 * or mobile connectivity, post a status-bar notice built from an ActionResult, open an upgrade
 * page, and show a two-button exit confirmation. The exit path runs from showExitDialog, whose
 * confirm button goes through ExitConfirmListener to exitApp, which relaunches RootActivity with
 * an isFinish extra and then finishes the calling activity. No state is kept between calls; each
 * method works only from the Context it is given.
 */
package com.ixmenex.lattescreen.china.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.RootActivity;
import com.ixmenex.lattescreen.china.backend.LockReceiver;
import com.ixmenex.lattescreen.china.dto.ActionResult;
import com.ixmenex.lattescreen.china.util.CommonUtil;

public class AppHelper {  
    
	/**
     * 检测app是否安装
     * 
     * @param context
     * @param packageName
     * @return installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // The result turns true only if the lookup returns normally; any exception, including a
        // package that is not found, leaves it false.
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
        }

        return installed;
    }
	
    /**
     * 检测SD卡是否插入状态
     * 
     * @return isMounted
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        boolean isMounted = false;

        // Only the MEDIA_MOUNTED state counts, so a read-only mount or a missing card gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            isMounted = true;
        }

        return isMounted;
    }
    
    /**
     * Android WIFI和手机网络连接判断
     * 
     * @param context
     * @return connected
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivities = (ConnectivityManager) context.getSystemService(Service.CONNECTIVITY_SERVICE);
        
        // With no connectivity service the method returns false. Each network type is read on its
        // own, and a null NetworkInfo for a type counts as not connected.
        if (connectivities != null) {
            NetworkInfo wifiActiveInfo = connectivities.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean wifiConnected = false;
            
            if (wifiActiveInfo != null) {
                wifiConnected = wifiActiveInfo.isConnected();
            }
            
            NetworkInfo mobileActiveInfo = connectivities.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean mobileConnected = false;
            
            if (mobileActiveInfo != null) {
                mobileConnected = mobileActiveInfo.isConnected();
            }
            
            // Either Wi-Fi or mobile being connected is enough; no other network types are
            // checked.
            if (mobileConnected || wifiConnected) {
                connected = true;
            }
        }
        
        return connected;
    }   
    
    /**
     * 状态栏通知显示
     * 
     * @param context
     * @param noticeObj
     */
    public static void showNotification(Context context, ActionResult noticeObj) {
        // When notify is false nothing is posted and nothing is cancelled.
        if (noticeObj.notify) {
            int icon = R.drawable.ic_launcher; // 图标
            long when = System.currentTimeMillis(); // 展示时间
            
            NotificationManager mNM;
            // The app name prefixes the notice title, so an app name X and a title Y show as X_Y.
            String appName = context.getString(R.string.app_name);
            
            mNM = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
            // Clears the notice posted under id 0. Notices are posted under retryId, so this
            // removes one only when its retryId was 0.
            mNM.cancel(0);
            
            Notification notification = new Notification(icon, noticeObj.message, when);
            // The action "RESAVING" sends a broadcast to LockReceiver carrying the package name
            // (one PendingIntent per retryId, so each notice keeps its own); any other action opens
            // RootActivity, reusing an existing instance. actionType must not
            // be null or this throws.
            notification.setLatestEventInfo(context, appName + "_" + noticeObj.title, noticeObj.message,
                    noticeObj.actionType.equals("RESAVING") ? PendingIntent.getBroadcast(context, noticeObj.retryId, new Intent("com.ixmenex.lattescreen.china.CPIRESAVE").setClass(context, LockReceiver.class).putExtra("CPIPACKAGE", noticeObj.packageName), 0)
                                    : PendingIntent.getActivity(context, 0, new Intent(context, RootActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0));
                    
            // The notice removes itself once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
            // Using retryId as the id replaces an earlier notice with the same retryId and leaves
            // notices with other ids in place.
            mNM.notify(noticeObj.retryId, notification);
        }
    }

    /**
     * 打开市场(升级)
     */
    public static void openMarket(Context context) {
        String marketName = context.getString(R.string.market_id);
        AppPreferences appPreferences = new AppPreferences(context);
        Intent intent;
        
        // The stored invite URL is used only when CommonUtil.isNativeDownloadCase holds for the
        // market id and the URL is not empty. Otherwise the market details page for the app's
        // package opens. getInviteUrl must not return null, or equals throws.
        if (CommonUtil.isNativeDownloadCase(context, marketName) && !appPreferences.getInviteUrl().equals("")) {
            Uri uri = Uri.parse(appPreferences.getInviteUrl());
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            Uri uri = Uri.parse("market://details?id=com.ixmenex.lattescreen.china");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        
        context.startActivity(intent);
    }
    
    
    /**
     * 退出确认框
     * 
     * @param context
     */
    public static void showExitDialog(Context context) {
        // The dialog is created before its layout so that both button listeners can hold it and
        // dismiss it.
        Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_view_btn, null);

        ((TextView) layout.findViewById(R.id.dialog_view_title)).setText(context.getString(R.string.exit_confirm));
        ((TextView) layout.findViewById(R.id.dialog_view_msg)).setText(context.getString(R.string.alert_exit));
        ((Button) layout.findViewById(R.id.twobtn_first)).setText(context.getString(R.string.confirm));
        ((Button) layout.findViewById(R.id.twobtn_first)).setOnClickListener(new ExitConfirmListener(context, dialog));
        ((Button) layout.findViewById(R.id.twobtn_second)).setText(context.getString(R.string.cancel));
        ((Button) layout.findViewById(R.id.twobtn_second)).setOnClickListener(new DismissListener(dialog));
        ((LinearLayout) layout.findViewById(R.id.dialog_view_1btn_bottom)).setVisibility(View.GONE);
        
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back presses and outside taps do not close the dialog; only the confirm and cancel
        // buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }
    
    /**
     * 退出操作
     * 
     * @param context
     */
    public static void exitApp(Context context) {
        // CLEAR_TOP removes activities above an existing RootActivity in the task, and that
        // instance then receives the isFinish extra. The context must be an Activity, because it
        // is cast and finished afterwards.
        Intent intent = new Intent(context, RootActivity.class);
        
        intent.putExtra("isFinish", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    
    public static String getVersionName(Context context) {
        // Stays null if the package lookup fails.
        String version = null;
        
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        
        return version;
    }
    
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int version = 0;
        
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
        }
        
        return version;
    }
}
