/*
 * Label and value pair that Android can pass between components as a Parcelable. CREATOR rebuilds
 * instances from a Parcel through the protected constructor.
 */
package com.zaltavan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagVO implements Parcelable
{

    /**
     * Reads label, then value, the same order writeToParcel writes them. Changing one order
     * without the other swaps the two fields.
     */
    protected TagVO(Parcel in)
    {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(label);
        dest.writeString(value);
    }

    /**
     * Returns 0 because neither field is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public TagVO()
    {
    }

    public TagVO(String label, String value)
    {
        this.label = label;
        this.value = value;
    }

    /** The tag's name as shown. */
    public String getLabel()
    {
        return label;
    }

    /** The tag's id, which the value holds. */
    public String getTagId()
    {
        return value;
    }

    private String label;
    private String value;

    public static final Parcelable.Creator<TagVO> CREATOR = new Parcelable.Creator<TagVO>()
    {
        @Override
        public TagVO createFromParcel(Parcel in)
        {
            return new TagVO(in);
        }

        @Override
        public TagVO[] newArray(int size)
        {
            // The new array holds only nulls.
            return new TagVO[size];
        }
    };

}
