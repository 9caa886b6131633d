/*
 * Progress dialog with the same "please wait" layout and spinner as AlertDialogs.showProgress, but
 * returned to the caller instead of being held in a static field. create builds it without showing
 * it, so the caller must call show and later dismiss. Unlike AlertDialogs, it does not check
 * whether the context is the activity in front.
 */
package com.ixmenex.lattescreen.china.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;

public class LoadingDialog extends Dialog {
    Context context;
    public LoadingDialog(Context root) {
        super(root);
        context = root;
    }

    static public LoadingDialog create(Context context){
        LoadingDialog dialog;
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                inflate( R.layout.dialog_view_progress, null);
        ((TextView)modelLayout.findViewById(R.id.message)).setText(context.getString(R.string.please_wait));
        ImageView imageProgress = (ImageView)modelLayout.findViewById(R.id.progress_circle);
        // Spins 0 to 350 degrees about the centre every 1200 ms at constant speed, without end.
        RotateAnimation anim = new RotateAnimation( 0f, 350f, RotateAnimation.RELATIVE_TO_SELF, 0.5f , RotateAnimation.RELATIVE_TO_SELF, 0.5f );
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1200);
        imageProgress.setAnimation(anim);
        dialog = new LoadingDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(modelLayout);
        // Back and outside touches cannot cancel it; only an explicit dismiss closes it.
        dialog.setCancelable(false);
        return dialog;
    }
}
