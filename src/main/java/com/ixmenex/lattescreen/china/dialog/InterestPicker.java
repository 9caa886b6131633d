/*
 * Turns twenty image switchers on an activity into toggle buttons for interest choices, and
 * converts the choice to and from a comma-separated list of 1-based numbers. The constructor finds
 * views with the ids img_interest0 to img_interest19 by name and gives each an InterestViewFactory
 * and this object as its click listener. A click flips the flag at that index and swaps between
 * the interest_set and interest_unset drawables with flip animations. The activity's layout must
 * already be set, because the views are looked up in the constructor.
 */
package com.ixmenex.lattescreen.china.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.ixmenex.lattescreen.china.R;

public class InterestPicker implements View.OnClickListener
{
    Activity activity;
    public InterestPicker(Activity activity)
    {
        this.resources = activity.getResources();
        this.activity = activity;
        setupSwitchers(activity);
    }
    
    public void onClick(View v)
    {
        // The index comes from the view's resource entry name: img_interest7 minus its prefix
        // gives 7, so only views named this way may use this listener.
        int clickedPosition  = Integer.parseInt(v.getResources().getResourceEntryName(v.getId()).replace("img_interest", ""));
        if(selected[clickedPosition])
        {
            selected[clickedPosition] = false;
            imageSwitchers[clickedPosition].setImageResource(resources.getIdentifier(activity.getPackageName() + ":drawable/" + unsetPrefix + clickedPosition, null, null));
        }
        else
        {
            selected[clickedPosition] = true;
            imageSwitchers[clickedPosition].setImageResource(resources.getIdentifier(activity.getPackageName() + ":drawable/" + setPrefix + clickedPosition, null, null));
        }
    }
    
    void setupSwitchers(Activity activity)
    {
        // resources has to be assigned before this loop, as the constructor does, because ids and
        // drawables are found by name at runtime.
        for(int i = 0; i < count;i++)
        {
            imageSwitchers[i] = (ImageSwitcher)activity.findViewById(resources.getIdentifier(activity.getPackageName() + ":id/" + imagePrefix + i, null, null));
            imageSwitchers[i].setFactory(new InterestViewFactory(this, i));
            imageSwitchers[i].setOnClickListener(this);
            
            imageSwitchers[i].setOutAnimation(AnimationUtils.loadAnimation(this.activity,R.anim.flip_out_right));
            imageSwitchers[i].setInAnimation(AnimationUtils.loadAnimation(this.activity,R.anim.flip_in_right));
            selected[i] = false;
        }
    }
    
    public String getSelectedInterests()
    {
        StringBuilder selectedInterests = new StringBuilder("");
        for(int index = 0 ;index < selected.length;index++)
        {
            if(selected[index])
            {
                // Stored indices are 0-based but the string is 1-based: selections at 0 and 2 give
                // "1,3" once the trailing comma is dropped, and no selection gives an empty
                // string.
                selectedInterests.append((index + 1) + ",");
            }
        }
        String ret = selectedInterests.toString();
        if(ret.length()>0 && ret.charAt(ret.length()-1)==',') ret = ret.substring(0, ret.length()-1);
        return ret;
    }
    
    public void setSelectedInterests(String interests)
    {
        // An empty string leaves every choice as it is; this method only adds selections and never
        // clears them.
        if(interests.equals(""))
        {
            return;
        }
        String [] values = interests.split(",");
        for(int index = 0 ;index < values.length;index++)
        {
            // Converts 1-based values back, so "1,3" marks indices 0 and 2; a value that is not a
            // number, or is outside 1 to 20, throws.
            int position =  Integer.parseInt(values[index]) -1;
            selected[position] = true;
            // The animations are removed while the image is set, so the restored state appears
            // without a flip, and are then put back for later clicks.
            imageSwitchers[position].setInAnimation(null);
            imageSwitchers[position].setOutAnimation(null);
            imageSwitchers[position].setImageResource(resources.getIdentifier(activity.getPackageName() + ":drawable/" + setPrefix + position, null, null));
            imageSwitchers[position].setOutAnimation(AnimationUtils.loadAnimation(activity,R.anim.flip_out_right));
            imageSwitchers[position].setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.flip_in_right));

        }
    }
    
    
    Resources resources;
    /**
     * Every array has 20 slots, to match count and the number of img_interest views.
     */
    boolean selected[] = new boolean [20];
    ImageView imageViews[] = new ImageView[20];
    ImageSwitcher imageSwitchers[] = new ImageSwitcher[20];
    private final int count = 20;
    private final String imagePrefix = "img_interest";
    private final String setPrefix = "interest_set";
    private final String unsetPrefix = "interest_unset";
}
