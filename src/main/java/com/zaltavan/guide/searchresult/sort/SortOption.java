/*
 * Mutable row model for one sort choice: a title, the numeric sortType that the popup matches on,
 * and a selected flag.
 */
package com.zaltavan.guide.searchresult.sort;

public class SortOption {

  public String title;
  public int    sortType;
  public boolean selected;

  public SortOption(String title, int sortType) {
    this.title = title;
    this.sortType = sortType;
    this.selected = false;
  }

  public SortOption(String title, int sortType, boolean selected) {
    this.title = title;
    this.sortType = sortType;
    this.selected = selected;
  }
}
