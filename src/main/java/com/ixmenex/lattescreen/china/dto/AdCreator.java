/*
 * Builds AD objects for Parcelable.Creator through the raw interface. createFromParcel and
 * newArray return Object and delegate to the typed helpers.
 */
package com.ixmenex.lattescreen.china.dto;

import android.os.Parcel;
import android.os.Parcelable;

class AdCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel in) {
        return createAd(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newAdArray(size);
    }

    public AD createAd(Parcel in) {
        return new AD(in);
    }

    public AD[] newAdArray(int size) {
        return new AD[size];
    }
}
