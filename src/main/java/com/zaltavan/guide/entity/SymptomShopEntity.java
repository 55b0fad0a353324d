/*
 * Shop or column card data, filled from the @Expose JSON fields, that also acts as a typed item
 * for a multi-type list adapter. getItemType asks getSymptomShopType, which turns the text in type
 * into a cached number from 1 to 4, and maps that number to an item type. getRecommendDesc and
 * getRecommendImage each build, once, a list of the non-empty showword or itempic fields.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlavel.android.common.Strings;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SymptomShopEntity implements MultiItemEntity, Serializable {
  /**
   * 店铺名称
   */
  @Expose
  public String shopname;

  /**
   * 店铺描述
   */
  @Expose
  public String shopdesc;

  @Expose
  public String kepulogo;

  /**
   * 店铺logo
   */
  @Expose
  public String shoplogo;

  /**
   * 店铺描述（专栏描述）
   */
  @Expose
  public String description;

  /**
   * 推荐商品图片 1
   */
  @Expose
  public String itempic1;

  /**
   * 推荐商品图片 2
   */
  @Expose
  public String itempic2;

  /**
   * 推荐商品图片 3
   */
  @Expose
  public String itempic3;

  /**
   * 搜索词
   */
  @Expose
  public String searchword;

  /**
   * 专栏标题
   */
  @Expose
  public String title;

  /**
   * 专栏描述
   */
  @Expose
  public String content;

  /**
   * 专栏关联id
   */
  @Expose
  public int id;

  /**
   * 专栏关联图片
   */
  @Expose
  public String pic;

  /**
   * 品牌logo
   */
  @Expose
  public String brandpic;

  @Expose
  public String triggerType;

  /**
   * 店铺类型
   * 品牌店铺、病症专区、科普专场、品牌合作
   */
  @Expose
  public String type;

  /**
   * 店铺地址
   */
  @Expose
  public String shopurl;

  /**
   * 推荐词组1
   */
  @Expose
  public String showword1;

  /**
   * 推荐词组2
   */
  @Expose
  public String showword2;

  /**
   * 推荐词组3
   */
  @Expose
  public String showword3;

  /**
   * 推荐词组4
   */
  @Expose
  public String showword4;

  /**
   * Built lazily by getRecommendDesc: null until the first call, then reused, so later changes to
   * the showword fields are not picked up.
   */
  private List<String> recommendDesc;

  private List<String> recommendImage;

  /**
   * 症状专区的类型 初始为-1
   * 1：品牌店铺
   * 2：病症专区
   * 3：科普专场
   * 4：品牌合作
   */
  private int symptomShopType = -1;

  @Override
  public int getItemType() {
    // Type 1 gives 13, 2 gives 14, 3 gives 15 and 4 gives 16. Any other value, including the unset
    // -1, gives -1. For example, type "病症专区" yields 2 and so item type 14.
    if (getSymptomShopType() == 1) {
      return 13;
    } else if (getSymptomShopType() == 2) {
      return 14;
    } else if (getSymptomShopType() == 3) {
      return 15;
    } else if (getSymptomShopType() == 4) {
      return 16;
    }
    return -1;
  }


  public List<String> getRecommendDesc() {

    // Only the first call fills the list. Fields that Strings.isNullOrEmpty rejects are skipped
    // and order is kept, so showword1 "a", an empty showword2 and showword3 "b" give ["a", "b"].
    // Every call returns the same mutable list.
    if (recommendDesc == null) {
      recommendDesc = new ArrayList<>();

      if (!Strings.isNullOrEmpty(showword1)) {
        recommendDesc.add(showword1);
      }
      if (!Strings.isNullOrEmpty(showword2)) {
        recommendDesc.add(showword2);
      }
      if (!Strings.isNullOrEmpty(showword3)) {
        recommendDesc.add(showword3);
      }
      if (!Strings.isNullOrEmpty(showword4)) {
        recommendDesc.add(showword4);
      }
    }


    return recommendDesc;
  }

  public List<String> getRecommendImage() {
    // Uses the same caching and skipping as getRecommendDesc over itempic1 to itempic3, so the
    // list holds at most three entries.
    if (recommendImage == null) {
      recommendImage = new ArrayList<>();

      if (!Strings.isNullOrEmpty(itempic1)) {
        recommendImage.add(itempic1);
      }
      if (!Strings.isNullOrEmpty(itempic2)) {
        recommendImage.add(itempic2);
      }
      if (!Strings.isNullOrEmpty(itempic3)) {
        recommendImage.add(itempic3);
      }
    }

    return recommendImage;
  }


  /**
   * 1：品牌店铺
   * 2：病症专区
   * 3：科普专场
   * 4：品牌合作
   *
   * @return int
   */
  public int getSymptomShopType() {
    // Recomputed only while the value is non-positive. A matching type string fixes it at 1 to 4
    // for good, even if type changes later. An unknown or empty type leaves -1, and it is checked
    // again on every call.
    if (symptomShopType <= 0 && !Strings.isNullOrEmpty(type)) {
      if (type.equals("品牌店铺")) {
        symptomShopType = 1;
      } else if (type.equals("病症专区")) {
        symptomShopType = 2;
      } else if (type.equals("科普专场")) {
        symptomShopType = 3;
      } else if (type.equals("品牌合作")) {
        symptomShopType = 4;
      }
    }
    return symptomShopType;
  }
}
