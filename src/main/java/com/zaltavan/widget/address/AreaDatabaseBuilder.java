package com.zaltavan.widget.address;

import android.content.Context;

import com.zaltavan.db.AddressDbHelper;

/**
 * Opens the local area database (provinces, cities, counties, towns) that the area picker reads.
 */
public class AreaDatabaseBuilder {

    /** The page that shows the picker closes it through this call once an area is chosen. */
    public interface OnAreaPickListener {
        void dismissAreaPicker();
    }

    private final Context context;
    private float textSize = 14.0F;

    public AreaDatabaseBuilder(Context context) {
        this.context = context;
    }

    public AreaDatabaseBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public float getTextSize() {
        return textSize;
    }

    public AddressDbHelper build() {
        return AddressDbHelper.getInstance(context);
    }
}
