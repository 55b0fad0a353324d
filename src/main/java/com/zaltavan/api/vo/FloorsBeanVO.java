package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One floor of a CMS page: its type and its resource locations.
 */
public class FloorsBeanVO implements Serializable {
    public int type;
    public String name;
    public List<ResourceLocationsBeanVO> resourceLocations;

    public int getType() {
        return type;
    }

    public List<ResourceLocationsBeanVO> getResourceLocations() {
        return resourceLocations;
    }

    public boolean resourceLocationsIsNull() {
        return resourceLocations == null || resourceLocations.isEmpty();
    }
}
