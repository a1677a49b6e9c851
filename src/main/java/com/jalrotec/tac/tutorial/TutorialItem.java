/*
 * Carries one tutorial page's URL and type code into fragment arguments as a Parcelable; pages
 * treat type 1 as a picture and any other value as a YouTube link.
 */
package com.jalrotec.tac.tutorial;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {

    String sourceUrl;
    int sourceType;

    TutorialItem(String sourceUrl, int sourceType){
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so the two methods must change
     * together.
     */
    private TutorialItem(Parcel in) {
        sourceUrl = in.readString();
        sourceType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sourceUrl);
        parcel.writeInt(sourceType);
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
