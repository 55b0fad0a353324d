/*
 * Parcelable carrier for one video call's data, held entirely in public string fields so it can be
 * passed inside Intents or Bundles. writeToParcel and the Parcel constructor must read and write
 * the fields in the same order, and Android rebuilds instances through CREATOR.
 */
package com.evrinix.evrorio;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoElem implements Parcelable {

    public String toID;//客户id
    public String createTime;
    public String conversationID;
    public String toName;
    public String fromID;//医生id
    public String fromName;
    public String roomID;
    public String fromChannelKey;//医生key
    public String toRecordingKey;
    public String toChannelKey;//客户key
    public String fromRecordingKey;
    public String fromUID;
    public String toUID;
    public String accesToken;//agore token

    public String inqueryID;//问诊单ID
    public String eidtInquiryInfo;//是否能新增问诊信息。1可以。

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the wire format. A new field must be added at the same position
        // here and in the Parcel constructor, or every field after it is read into the wrong slot.
        dest.writeString(toID);
        dest.writeString(createTime);
        dest.writeString(conversationID);
        dest.writeString(toName);
        dest.writeString(fromID);
        dest.writeString(fromName);
        dest.writeString(roomID);
        dest.writeString(fromChannelKey);
        dest.writeString(toRecordingKey);
        dest.writeString(toChannelKey);
        dest.writeString(fromRecordingKey);
        dest.writeString(fromUID);
        dest.writeString(toUID);
        dest.writeString(accesToken);
        dest.writeString(inqueryID);
        dest.writeString(eidtInquiryInfo);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VideoElem> CREATOR = new Creator<VideoElem>() {
        @Override
        public VideoElem createFromParcel(Parcel in) {
            return new VideoElem(in);
        }

        @Override
        public VideoElem[] newArray(int size) {
            return new VideoElem[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote, from toID through eidtInquiryInfo; a null
     * written by writeString comes back as null.
     */
    protected VideoElem(Parcel in) {
        toID = in.readString();
        createTime = in.readString();
        conversationID = in.readString();
        toName = in.readString();
        fromID = in.readString();
        fromName = in.readString();
        roomID = in.readString();
        fromChannelKey = in.readString();
        toRecordingKey = in.readString();
        toChannelKey = in.readString();
        fromRecordingKey = in.readString();
        fromUID = in.readString();
        toUID = in.readString();
        accesToken = in.readString();
        inqueryID= in.readString();
        eidtInquiryInfo= in.readString();
    }

    /**
     * Leaves every field null so callers can fill them in directly.
     */
    public VideoElem() {
    }
}
