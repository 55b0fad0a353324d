/*
 * Wraps a video message element, a cmd string plus a VideoElem payload, for passing through
 * Android Parcels. It writes bizData and then cmd, and reads them back in the same order.
 */
package com.evrinix.evrorio.leancloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrinix.evrorio.VideoElem;

public class LCIMVideoElem extends LCIMElem implements Parcelable{
    public VideoElem bizData;

    public LCIMVideoElem() {
        bizData = new VideoElem();
    }

    //bizData:parcelable
    public static final Parcelable.Creator<LCIMVideoElem> CREATOR = new Parcelable.Creator<LCIMVideoElem>() {
        public LCIMVideoElem createFromParcel(Parcel in) {
            return new LCIMVideoElem(in);
        }

        public LCIMVideoElem[] newArray(int size) {
            return new LCIMVideoElem[size];
        }
    };

    protected LCIMVideoElem(Parcel in) {
        // Uses VideoElem's class loader to resolve the class name stored in the Parcel.
        bizData = in.readParcelable(VideoElem.class.getClassLoader());
        cmd = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cast throws ClassCastException at runtime unless the VideoElem instance implements
        // Parcelable.
        dest.writeParcelable((Parcelable) this.bizData, flags);
        dest.writeString(this.cmd);
    }
}
