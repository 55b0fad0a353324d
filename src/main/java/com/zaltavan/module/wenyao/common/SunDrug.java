/*
 * A drug entry with an id and a name, able to cross activities inside an Intent. writeToParcel
 * writes name then id, and the private Parcel constructor reads them back in that same order. The
 * two orders must stay matched, or the fields come back swapped.
 */
package com.zaltavan.module.wenyao.common;

import android.os.Parcel;
import android.os.Parcelable;

public class SunDrug implements Parcelable {

    public String id;

    public String name;

    public SunDrug() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
    }

    public static final Parcelable.Creator<SunDrug> CREATOR = new Parcelable.Creator<SunDrug>() {

        @Override
        public SunDrug createFromParcel(Parcel in) {
            return new SunDrug(in);
        }

        @Override
        public SunDrug[] newArray(int size) {
            return new SunDrug[size];
        }
    };

    private SunDrug(Parcel in) {
        name = in.readString();
        id = in.readString();
    }

}
