/*
 * Callback that BirthdayDialog invokes when its Set button is pressed, just before it dismisses
 * itself.
 */
package com.ixmenex.lattescreen.china.dialog;

public abstract interface DateSetListener
{
    abstract public void onDateSet();
}
