/*
 * Carries an answer message element, made of the cmd string inherited from LCIMElem and a BizData
 * block of four strings, and moves both through Android Parcels. writeToParcel puts bizData first,
 * as a nested Parcelable, and then cmd. The Parcel constructor reads them back in that same order,
 * so both sides must change together.
 */
package com.evrinix.evrorio.leancloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LCIMAnswerElem extends LCIMElem implements Parcelable {

    /**
     * Holds an empty BizData after the public constructor. After unparcelling it is whatever
     * readParcelable returns, which is null if null was written.
     */
    public BizData bizData;

    public LCIMAnswerElem() {
        bizData = new BizData();
    }

    public static class BizData implements Parcelable {
        public String toID;
        public String isInRoom;
        public String roomID;
        public String conversationID;

        public BizData() {
        }

        protected BizData(Parcel in) {
            // Field order here must mirror writeToParcel below; a null string that was written
            // comes back as null.
            toID = in.readString();
            isInRoom = in.readString();
            roomID = in.readString();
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
    public static final Parcelable.Creator<LCIMAnswerElem> CREATOR = new Parcelable.Creator<LCIMAnswerElem>() {
        public LCIMAnswerElem createFromParcel(Parcel in) {
            return new LCIMAnswerElem(in);
        }

        public LCIMAnswerElem[] newArray(int size) {
            return new LCIMAnswerElem[size];
        }
    };

    protected LCIMAnswerElem(Parcel in) {
        bizData = in.readParcelable(BizData.class.getClassLoader());
        // cmd is read last because it was written last.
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
