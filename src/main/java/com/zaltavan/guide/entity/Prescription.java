/*
 * A row entity for a multi-type list, holding a province, search key, prompt text, image list and
 * doctor entry. Its item type, 4, selects its layout.
 */
package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Prescription implements MultiItemEntity {
    public String province;
    public String searchKey;
    public String heguiPrompt;
    public List<ProductEntity.Img> imgList;
    public ProductEntity.Doctor doctor;

    @Override
    public int getItemType() {
        return 4;
    }
}
