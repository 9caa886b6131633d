/*
 * Static helpers that build the app's custom dialogs: a spinning "please wait" progress dialog,
 * and a message dialog with one or two buttons from a shared layout. Every builder first calls
 * isTopActivity and does nothing, or returns null, unless the given context is the activity in
 * front. The Handler variants show the dialog themselves and send the given message code on a
 * button press. The create variants return an unshown dialog wired to the caller's listeners. The
 * progress dialog is held in a static field, so dismissProgress can close it from anywhere.
 */
package com.ixmenex.lattescreen.china.dialog;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;

import java.util.List;

public class AlertDialogs {
	/**
	 * Compares the top activity of the most recent running task with the context's own package and
	 * class name, returning true only when both match. For example, a call from ChangePassword
	 * returns true while ChangePassword is in front, and a context that is not that activity
	 * yields false.
	 */
	private static boolean isTopActivity(Context context) {
	    String cName = context.getClass().getName();
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	    ActivityManager.RunningTaskInfo ti = taskInfo.get(0);
	    if (ti != null) {
	        ComponentName componentInfo = taskInfo.get(0).topActivity;
	        if (componentInfo != null) {
	            String pName = componentInfo.getPackageName();
				if (pName != null)
				{
	                if (pName.equals(context.getPackageName())) {
	                    String className = componentInfo.getClassName();
	                    if (className.equals(cName)) {
	                        return true;
	                    }
	                }
	            }
	        }
	    }
	    return false;
	}
	/**
	 * Only one progress dialog is kept at a time, and it holds the context it was built with until
	 * it is dismissed.
	 */
	static public Dialog progressDialog = null;
    static public void showProgress(Context context){
		if (! isTopActivity(context))
		{
			return;
		}
		
    	// An earlier progress dialog is closed first, so the static field never loses track of a
    	// visible one.
    	if (progressDialog != null)
        {
            dismissProgress();
        }
        
        Dialog dialog;
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                inflate( R.layout.dialog_view_progress, null);
        ((TextView)modelLayout.findViewById(R.id.message)).setText(context.getString(R.string.please_wait));
        ImageView imageProgress = (ImageView)modelLayout.findViewById(R.id.progress_circle);
        // Rotates 0 to 350 degrees around the image centre over 1200 ms at constant speed,
        // repeated without end, giving a steady spinner.
        RotateAnimation anim = new RotateAnimation( 0f, 350f, RotateAnimation.RELATIVE_TO_SELF, 0.5f , RotateAnimation.RELATIVE_TO_SELF, 0.5f );
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1200);
        imageProgress.setAnimation(anim);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(modelLayout);
        // Back cannot close it; only dismissProgress does.
        dialog.setCancelable(false);
        progressDialog = dialog;
        dialog.show();
    }
    
    static public void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    /**
     * The button sends msgid to handler and then closes the dialog. With a null handler, the
     * button only closes it, which is how ChangePasswordTask uses it with -1.
     */
    static public void showHandlerDialog(Context context, int icon, String title, String content, String leftBtn, Handler handler, int msgid){
		if (! isTopActivity(context))
		{
			return;
		}
		
    	Dialog dialog;
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                inflate( R.layout.dialog_view_btn, null);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_title)).setText(title);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_msg)).setText(content);
        ((Button)modelLayout.findViewById(R.id.onebtn)).setText(leftBtn);
        // The dialog is created inline so the listener can hold it before the content is set.
        modelLayout.findViewById(R.id.onebtn).setOnClickListener(new HandlerOneButtonListener(handler, msgid, (dialog = new Dialog(context))));
        // dialog_view_btn holds both a one-button and a two-button row; hiding the two-button row
        // leaves the single button.
        modelLayout.findViewById(R.id.dialog_view_2btn_bottom).setVisibility(View.GONE);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(modelLayout);
        dialog.setCancelable(false);
        dialog.show();
    }
    
    /**
     * Returns the dialog without showing it, so the caller must show it and close it from its own
     * listener.
     */
    static public Dialog createOneButtonDialog(Context context, int icon, String title, String content, String leftBtn, View.OnClickListener listener){
		if (! isTopActivity(context))
		{
			return null;
		}
		
    	Dialog dialog;
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                inflate( R.layout.dialog_view_btn, null);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_title)).setText(title);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_msg)).setText(content);
        ((Button)modelLayout.findViewById(R.id.onebtn)).setText(leftBtn);
        modelLayout.findViewById(R.id.onebtn).setOnClickListener(listener);
        modelLayout.findViewById(R.id.dialog_view_2btn_bottom).setVisibility(View.GONE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(modelLayout);
        dialog.setCancelable(false);
        return dialog;
    }
    
    static public Dialog createTwoButtonDialog(Context context, int icon, String title, String content, String btn1, String btn2, View.OnClickListener listener1, View.OnClickListener listener2){
		if (! isTopActivity(context))
		{
			return null;
		}
		
    	Dialog dialog;
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                inflate( R.layout.dialog_view_btn, null);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_title)).setText(title);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_msg)).setText(content);
        ((Button)modelLayout.findViewById(R.id.twobtn_first)).setText(btn1);
        modelLayout.findViewById(R.id.twobtn_first).setOnClickListener(listener1);
        ((Button)modelLayout.findViewById(R.id.twobtn_second)).setText(btn2);
        modelLayout.findViewById(R.id.twobtn_second).setOnClickListener(listener2);
        // Hides the single-button row so only the two buttons remain.
        modelLayout.findViewById(R.id.dialog_view_1btn_bottom).setVisibility(View.GONE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(modelLayout);
        dialog.setCancelable(false);
        return dialog;
    }
    
    /**
     * The left button sends msgLeftid and the right sends msgRightid; either one then closes the
     * dialog.
     */
    static public void showTwoButtonHandlerDialog(Context context, int icon, String title, String content, String leftBtn, String rightBtn, Handler handler, int msgLeftid, int msgRightid){
		if (! isTopActivity(context))
		{
			return;
		}
		
    	Dialog dialog;
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                inflate( R.layout.dialog_view_btn, null);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_title)).setText(title);
        ((TextView)modelLayout.findViewById(R.id.dialog_view_msg)).setText(content);
        ((Button)modelLayout.findViewById(R.id.twobtn_first)).setText(leftBtn);
        modelLayout.findViewById(R.id.twobtn_first).setOnClickListener(new HandlerFirstButtonListener(handler, msgLeftid, (dialog = new Dialog(context))));
        ((Button)modelLayout.findViewById(R.id.twobtn_second)).setText(rightBtn);
        modelLayout.findViewById(R.id.twobtn_second).setOnClickListener(new HandlerSecondButtonListener(handler, msgRightid, dialog));
        modelLayout.findViewById(R.id.dialog_view_1btn_bottom).setVisibility(View.GONE);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(modelLayout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
