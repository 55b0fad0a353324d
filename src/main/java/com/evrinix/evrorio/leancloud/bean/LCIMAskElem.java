/*
 * Holds an ask message element, a cmd string plus a BizData of five strings that includes time,
 * and lets it travel in an Android Parcel. The outer element writes bizData as a nested Parcelable
 * and then cmd, and its Parcel constructor reads them in that order. BizData itself reads its
 * strings in the order it writes them.
 */
package com.evrinix.evrorio.leancloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LCIMAskElem extends LCIMElem implements Parcelable{
    public BizData bizData;

    public LCIMAskElem() {
        bizData = new BizData();
    }

    public static class BizData implements Parcelable{
        public String toID;
        public String isInRoom;
        public String roomID;
        public String time;
        public String conversationID;

        public BizData() {
        }

        /**
         * Reads toID, isInRoom, roomID, time and conversationID in that order. All five are
         * strings, so swapping any two here without doing the same in writeToParcel silently puts
         * values in the wrong fields.
         */
        protected BizData(Parcel in) {
            toID = in.readString();
            isInRoom = in.readString();
            roomID = in.readString();
            time = in.readString();
            conversationID = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(toID);
            parcel.writeString(isInRoom);
            parcel.writeString(roomID);
            parcel.writeString(time);
            parcel.writeString(conversationID);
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
    public static final Parcelable.Creator<LCIMAskElem> CREATOR = new Parcelable.Creator<LCIMAskElem>() {
        public LCIMAskElem createFromParcel(Parcel in) {
            return new LCIMAskElem(in);
        }

        public LCIMAskElem[] newArray(int size) {
            return new LCIMAskElem[size];
        }
    };

    /**
     * Java runs LCIMElem's constructor first, so cmd holds "Invalid" until readString replaces it.
     */
    protected LCIMAskElem(Parcel in) {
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
