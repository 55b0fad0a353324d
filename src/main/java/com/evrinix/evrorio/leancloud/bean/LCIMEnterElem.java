/*
 * Describes an enter-room message element: cmd plus a BizData of nine strings covering IDs, a
 * name, room, time, conversation, channel and recording keys, and an inquiry ID. It is sent
 * through Android Parcels by writing bizData as a nested Parcelable and then cmd. It is rebuilt by
 * reading the same two items in the same order.
 */
package com.evrinix.evrorio.leancloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LCIMEnterElem extends LCIMElem implements Parcelable {

    /**
     * Empty BizData after the public constructor.
     */
    public BizData bizData;

    public LCIMEnterElem() {
        bizData = new BizData();
    }

    public static class BizData implements Parcelable {
        public String toID;
        public String toName;
        public String roomID;
        public String time;
        public String conversationID;

        public String toUID;
        public String toChannelKey;
        public String toRecordingKey;
        public String inqueryID;//本次问诊ID


        public BizData() {
        }

        /**
         * Writes the nine strings in declaration order. The Parcel constructor below reads them in
         * that same order, so a field added here must be added there at the same position.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(toID);
            parcel.writeString(toName);
            parcel.writeString(roomID);
            parcel.writeString(time);
            parcel.writeString(conversationID);
            parcel.writeString(toUID);
            parcel.writeString(toChannelKey);
            parcel.writeString(toRecordingKey);
            parcel.writeString(inqueryID);
        }

        /**
         * Declared after writeToParcel, but its reads must stay aligned with it. A misaligned read
         * shifts every later string into the wrong field without any error.
         */
        protected BizData(Parcel in) {
            toID = in.readString();
            toName = in.readString();
            roomID = in.readString();
            time = in.readString();
            conversationID = in.readString();

            toUID = in.readString();
            toChannelKey = in.readString();
            toRecordingKey = in.readString();
            inqueryID = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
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
    public static final Parcelable.Creator<LCIMEnterElem> CREATOR = new Parcelable.Creator<LCIMEnterElem>() {
        public LCIMEnterElem createFromParcel(Parcel in) {
            return new LCIMEnterElem(in);
        }

        public LCIMEnterElem[] newArray(int size) {
            return new LCIMEnterElem[size];
        }
    };

    protected LCIMEnterElem(Parcel in) {
        bizData = in.readParcelable(BizData.class.getClassLoader());
        cmd = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passes the write flags on to BizData. bizData is written before cmd, which matches the
        // constructor's read order.
        parcel.writeParcelable((Parcelable) this.bizData, i);
        parcel.writeString(this.cmd);
    }
}
