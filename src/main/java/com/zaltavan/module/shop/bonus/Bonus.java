package com.zaltavan.module.shop.bonus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bonus (coupon) of the user, as the shop's user_bonus list gives it; handed to
 * ShopBonusActivity in the intent, and isSelect marks the one chosen there (1) or none (0).
 */
public class Bonus implements Parcelable {
	public String type_id;
	public String type_name;
	public String type_money;
	public String bonus_id;
	public String bonus_sn;
	public String use_start_date;
	public String use_end_date;
	public String use_startdate;
	public String use_enddate;
	public String status;
	public int isSelect = 0;

	public Bonus() {
	}

	protected Bonus(Parcel in) {
		type_id = in.readString();
		type_name = in.readString();
		type_money = in.readString();
		bonus_id = in.readString();
		bonus_sn = in.readString();
		use_start_date = in.readString();
		use_end_date = in.readString();
		use_startdate = in.readString();
		use_enddate = in.readString();
		status = in.readString();
		isSelect = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type_id);
		dest.writeString(type_name);
		dest.writeString(type_money);
		dest.writeString(bonus_id);
		dest.writeString(bonus_sn);
		dest.writeString(use_start_date);
		dest.writeString(use_end_date);
		dest.writeString(use_startdate);
		dest.writeString(use_enddate);
		dest.writeString(status);
		dest.writeInt(isSelect);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
		@Override
		public Bonus createFromParcel(Parcel in) {
			return new Bonus(in);
		}

		@Override
		public Bonus[] newArray(int size) {
			return new Bonus[size];
		}
	};
}
