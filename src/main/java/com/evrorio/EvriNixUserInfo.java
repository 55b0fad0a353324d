/*
 * Holds a signed-in user's session data as parsed from JSON by fastjson, and lets it travel
 * between Android components as a Parcelable. The outer object has flat string fields plus two
 * nested Parcelables, UserInfo and CompanyInfo, each with its own CREATOR. The outer writeToParcel
 * nests them with writeParcelable, and the Parcel constructor reads them back with each nested
 * class's loader. In every class the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, because a Parcel stores values by position, not by name.
 */
package com.evrorio;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class EvriNixUserInfo implements Parcelable {

    public String yw_uid;
    public String phone_ok;
    public String perfect;

    public String access_token;
    /**
     * Maps the JSON key "IM_ClientId" onto this field, both when fastjson parses and when it
     * writes JSON.
     */
    @JSONField(name = "IM_ClientId")
    public String imId;
    /**
     * The JSON key equals the field name, so this annotation only pins the name explicitly.
     */
    @JSONField(name = "user")
    public UserInfo user;
    public CompanyInfo company_info;
    public String recipe_url;

    public static class UserInfo implements Parcelable {

        public String sex;
        public String uid;
        public String phone;
        public String age;
        public String account;
        public String face;
        public String is_company_frist_login;
        public String is_company;

        /**
         * A no-argument constructor lets fastjson create the object before setting its public
         * fields.
         */
        public UserInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is account, age, face, is_company, is_company_frist_login, phone,
            // sex, uid, not declaration order; the Parcel constructor below reads in that same
            // sequence.
            dest.writeString(this.account);
            dest.writeString(this.age);
            dest.writeString(this.face);
            dest.writeString(this.is_company);
            dest.writeString(this.is_company_frist_login);
            dest.writeString(this.phone);
            dest.writeString(this.sex);
            dest.writeString(this.uid);
        }

        protected UserInfo(Parcel in) {
            this.account = in.readString();
            this.age = in.readString();
            this.face = in.readString();
            this.is_company = in.readString();
            this.is_company_frist_login = in.readString();
            this.phone = in.readString();
            this.sex = in.readString();
            this.uid = in.readString();
        }

        /**
         * Android finds this public static field by the name CREATOR to rebuild a UserInfo, or an
         * array of them, from a Parcel.
         */
        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    public static class CompanyInfo implements Parcelable {

        public String company_id;
        public String name;
        public String logo;

        public CompanyInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes company_id, logo, name in that order, which the Parcel constructor below
            // mirrors; swapping two writes would silently swap logo and name on the other side.
            dest.writeString(this.company_id);
            dest.writeString(this.logo);
            dest.writeString(this.name);
        }

        protected CompanyInfo(Parcel in) {
            this.company_id = in.readString();
            this.logo = in.readString();
            this.name = in.readString();
        }

        public static final Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {
            @Override
            public CompanyInfo createFromParcel(Parcel source) {
                return new CompanyInfo(source);
            }

            @Override
            public CompanyInfo[] newArray(int size) {
                return new CompanyInfo[size];
            }
        };
    }

    /**
     * Needed by fastjson to create the object; every field starts as null until parsing fills it.
     */
    public EvriNixUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.yw_uid);
        dest.writeString(this.phone_ok);
        dest.writeString(this.perfect);
        dest.writeString(this.access_token);
        dest.writeString(this.imId);
        dest.writeString(this.recipe_url);
        // writeParcelable records the object's class name before its contents and writes a null
        // marker for null, so a missing company_info or user comes back as null.
        dest.writeParcelable(this.company_info, flags);
        dest.writeParcelable(this.user, flags);
    }

    protected EvriNixUserInfo(Parcel in) {
        this.yw_uid = in.readString();
        this.phone_ok = in.readString();
        this.perfect = in.readString();
        this.access_token = in.readString();
        this.imId = in.readString();
        this.recipe_url = in.readString();
        // Reads company_info before user to match the write order; the class loader is used to
        // find the class from the recorded name.
        this.company_info = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.user = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Creator<EvriNixUserInfo> CREATOR = new Creator<EvriNixUserInfo>() {
        @Override
        public EvriNixUserInfo createFromParcel(Parcel source) {
            return new EvriNixUserInfo(source);
        }

        @Override
        public EvriNixUserInfo[] newArray(int size) {
            return new EvriNixUserInfo[size];
        }
    };
}
