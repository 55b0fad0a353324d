/*
 * List item holding one tip string, always of item type 17; the no-argument constructor supplies a
 * fixed default tip.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class TipEntity implements MultiItemEntity {
  private String tip;

  public TipEntity(String tip) {
    this.tip = tip;
  }

  public String getTip() {
    return tip;
  }

  public TipEntity() {
    this.tip = "为你推荐相似商品";
  }

  @Override
  public int getItemType() {
    return 17;
  }
}
