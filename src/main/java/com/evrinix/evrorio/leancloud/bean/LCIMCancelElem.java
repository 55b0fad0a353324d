/*
 * Represents a cancel message element with a cmd string and a BizData of three strings, serialized
 * through Android Parcels. Writing stores bizData as a nested Parcelable before cmd, and reading
 * follows the same sequence.
 */
package com.evrinix.evrorio.leancloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LCIMCancelElem extends LCIMElem implements Parcelable{
    public BizData bizData;

    public LCIMCancelElem() {
        bizData = new BizData();
    }

    public static class BizData implements Parcelable{
        public String toID;
        public String conversationID;
        public String roomID;

        public BizData() {
        }

        /**
         * Reads in toID, conversationID, roomID order, which differs from the answer and ask
         * elements. It only has to match writeToParcel in this class.
         */
        protected BizData(Parcel in) {
            toID = in.readString();
            conversationID = in.readString();
            roomID = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(toID);
            parcel.writeString(conversationID);
            parcel.writeString(roomID);
        }
        public static final Creator<BizData> CREATOR = new Creator<BizData>() {
            @Override
            public BizData createFromParcel(Parcel parcel) {
                return new BizData(parcel);
            }

            @Override
            public BizData[] newArray(int i) {
                return new BizData[i];
            }
        };
    }

    //bizData:parcelable
    public static final Parcelable.Creator<LCIMCancelElem> CREATOR = new Parcelable.Creator<LCIMCancelElem>() {
        public LCIMCancelElem createFromParcel(Parcel in) {
            return new LCIMCancelElem(in);
        }

        public LCIMCancelElem[] newArray(int size) {
            return new LCIMCancelElem[size];
        }
    };

    protected LCIMCancelElem(Parcel in) {
        // The class loader lets readParcelable find BizData by the class name stored in the
        // Parcel. The result is null if a null bizData was written.
        bizData = in.readParcelable(BizData.class.getClassLoader());
        cmd = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable((Parcelable) this.bizData, flags);
        dest.writeString(this.cmd);
    }
}
