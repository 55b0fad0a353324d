/*
 * List entry for a date heading; item type 0 selects the date layout registered in
 * PhotoBuyHistoryAdapter.
 */
package com.zaltavan.scan;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DateHeaderItem implements MultiItemEntity {
    public String date;

    @Override
    public int getItemType() {
        return 0;
    }
}
