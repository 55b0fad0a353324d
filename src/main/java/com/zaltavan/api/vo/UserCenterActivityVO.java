package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * CMS floors of the account page (status 1 when there is something to show).
 */
public class UserCenterActivityVO implements Serializable {
    public int status;
    public List<FloorsBeanVO> floors;

    public int getStatus() {
        return status;
    }

    public List<FloorsBeanVO> getFloors() {
        return floors;
    }

    public boolean floorsIsNull() {
        return floors == null || floors.isEmpty();
    }
}
