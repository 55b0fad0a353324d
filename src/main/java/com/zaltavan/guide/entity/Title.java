/*
 * Data-free list item whose item type is always 3.
 */
package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Title implements MultiItemEntity {
  @Override
  public int getItemType() {
    return 3;
  }
}
