// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by Maven Central):
// an item whose sub items the adapter shows below it while it is expanded.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** The depth of the item; an item is collapsed with those of a lower level below it. */
    int getLevel();
}
