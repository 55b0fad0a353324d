// Stand-in for BaseRecyclerViewAdapterHelper (not served): a minified package name of
// entity.MultiItemEntity that some files use.
package com.chad.library.adapter.base.d;

public interface MultiItemEntity extends com.chad.library.adapter.base.entity.MultiItemEntity {
}
