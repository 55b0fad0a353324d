package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of home floors (getNewlayermodel): the floors of the page, the activity floors and the
 * total floor count used for paging.
 */
@Keep
public class HomeChangeVO {

    private int total;
    private int currentPageNo;
    private List<FloorsBeanVO> floors;
    private List<FloorsBeanVO> homeActivity;

    public int getTotal() {
        return total;
    }

    public int getCurrentPageNo() {
        return currentPageNo;
    }

    public List<FloorsBeanVO> getFloors() {
        return floors;
    }

    public List<FloorsBeanVO> getHomeActivity() {
        return homeActivity;
    }
}
