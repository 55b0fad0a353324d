package com.zaltavan.widget.address;

import com.zaltavan.api.vo.AddressCityVO;

/**
 * Result of the area picker: the chosen province, city and county, and the town when the county
 * has towns (else null). canceled is true when the picker was closed without a choice.
 */
public interface OnAreaSelectedListener {
    void onAreaSelected(boolean canceled, AddressCityVO province, AddressCityVO city, AddressCityVO county,
                        AddressCityVO town);
}
