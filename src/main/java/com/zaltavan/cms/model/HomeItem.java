package com.zaltavan.cms.model;

import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.cms.layer.HomeItemType;

/**
 * One CMS floor of the older home feed: its kind and the floor the server sent.
 */
public class HomeItem {
    public HomeItemType type;
    public FloorsBeanVO floor;

    public HomeItem(HomeItemType type, FloorsBeanVO floor) {
        this.type = type;
        this.floor = floor;
    }
}
