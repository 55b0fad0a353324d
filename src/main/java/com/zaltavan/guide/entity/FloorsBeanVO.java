package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One home floor; its template type (200008, 200047 ...) is also its list item type. bgType is set
 * on the client from the neighbouring floors ("all", "top", "bottom", "null").
 */
@Keep
public class FloorsBeanVO implements MultiItemEntity {

    private int type;
    private String name;
    private String bgImage;
    private String bgType;
    private List<ResourceLocationsBeanVO> resourceLocations;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getBgType() {
        return bgType;
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public List<ResourceLocationsBeanVO> getResourceLocations() {
        return resourceLocations;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
