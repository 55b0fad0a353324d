/*
 * Holds a parent title and a list of directory items. Each item carries a title and an id and can
 * be passed between Android components as a Parcelable.
 */
package com.zaltavan.module.shop.index;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopDirectoryInfo {
	
	public String parentTitle;
	public ArrayList<DirectoryItem> items;
	
	public static class DirectoryItem implements Parcelable{
		public String title;
		public String id;
		
		public DirectoryItem() {
		}
		
		@Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        // Writes title and then id. The private Parcel constructor must read in the same
	        // order, or the two values come back swapped.
	        dest.writeString(title);
	        dest.writeString(id);
	    }
	    
	    public static final Parcelable.Creator<DirectoryItem> CREATOR
	            = new Parcelable.Creator<DirectoryItem>() {
	        public DirectoryItem createFromParcel(Parcel in) {
	            return new DirectoryItem(in);
	        }

	        public DirectoryItem[] newArray(int size) {
	            return new DirectoryItem[size];
	        }
	    };

	    private DirectoryItem(Parcel in) {
	        title = in.readString();
	        id = in.readString();
	    }

		
	}

}
