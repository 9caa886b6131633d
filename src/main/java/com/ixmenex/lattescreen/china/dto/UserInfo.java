/*
 * Carries seven string fields between the account screens. The copy constructor duplicates them
 * field by field, and the Parcel constructor reads them in the same order writeToParcel writes
 * them.
 */
package com.ixmenex.lattescreen.china.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DTO for sign-in and sign-up credentials, handed between the account screens as "user_data"
 */
public class UserInfo implements Parcelable {
    public String email;
    public String password;
    public String country;
    public String thirdpartyName;
    public String thirdpartyId;
    public String thirdpartyToken;
    public String thirdpartyTokenExpires;

    public UserInfo() {
    }

    /**
     * A field-by-field copy; since Strings are immutable, changing a field on either object leaves
     * the other as it was.
     */
    public UserInfo(UserInfo other) {
        this.email = other.email;
        this.password = other.password;
        this.country = other.country;
        this.thirdpartyName = other.thirdpartyName;
        this.thirdpartyId = other.thirdpartyId;
        this.thirdpartyToken = other.thirdpartyToken;
        this.thirdpartyTokenExpires = other.thirdpartyTokenExpires;
    }

    /**
     * The read order must match writeToParcel exactly; a field added in one place but not the
     * other shifts every later value.
     */
    private UserInfo(Parcel in) {
        this.email = in.readString();
        this.password = in.readString();
        this.country = in.readString();
        this.thirdpartyName = in.readString();
        this.thirdpartyId = in.readString();
        this.thirdpartyToken = in.readString();
        this.thirdpartyTokenExpires = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(country);
        dest.writeString(thirdpartyName);
        dest.writeString(thirdpartyId);
        dest.writeString(thirdpartyToken);
        dest.writeString(thirdpartyTokenExpires);
    }

    /**
     * Android finds this creator by the static field name CREATOR when it unparcels the
     * "user_data" extra.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        // Returns an array of nulls of the requested size, as the Parcelable contract expects.
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
