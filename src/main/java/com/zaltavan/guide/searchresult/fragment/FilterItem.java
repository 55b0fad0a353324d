/*
 * Expandable filter group used as one top-level row in the filter list, always reporting level 0
 * and item type 0. The inherited sub-item list, filled through addSubItem, holds only Attr values.
 */
package com.zaltavan.guide.searchresult.fragment;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.entity.Attr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterItem extends AbstractExpandableItem<Attr> implements MultiItemEntity, Serializable {

    public String                   title;
    public int                      filterType      = -1;
    public List<Attr>               selectedAttrs   = new ArrayList<>();
    public boolean                  expanded        = false;
    /**
     * Kept apart from the list that addSubItem fills. The brand group puts BrandItem headers and
     * Attr rows here in display order, while getSubItems returns only the Attrs.
     */
    public ArrayList<MultiItemEntity> subItems        = new ArrayList<>();

    public FilterItem(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
