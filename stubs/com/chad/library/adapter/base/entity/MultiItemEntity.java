// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by Maven Central):
// an item of a list with several view types.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
