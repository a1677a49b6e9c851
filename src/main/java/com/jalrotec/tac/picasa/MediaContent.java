/*
 * Wraps one image URL as a Parcelable, so lists of images can travel in intent extras to
 * FullscreenGalleryActivity.
 */
package com.jalrotec.tac.picasa;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an album or slideshow, handed to the full-screen gallery.
 */
public class MediaContent implements Parcelable {
    public String strUrl;

    public MediaContent(String strUrl) {
        this.strUrl = strUrl;
    }

    protected MediaContent(Parcel in) {
        // Reads the single string in the same order writeToParcel writes it.
        strUrl = in.readString();
    }

    /**
     * getParcelableArrayListExtra uses this to rebuild each item from the parcel.
     */
    public static final Creator<MediaContent> CREATOR = new Creator<MediaContent>() {
        @Override
        public MediaContent createFromParcel(Parcel in) {
            return new MediaContent(in);
        }

        @Override
        public MediaContent[] newArray(int size) {
            return new MediaContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strUrl);
    }
}
