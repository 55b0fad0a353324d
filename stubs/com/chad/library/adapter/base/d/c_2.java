// Stand-in for BaseRecyclerViewAdapterHelper (not served): a minified name of
// entity.MultiItemEntity that some files use.
package com.chad.library.adapter.base.d;

public interface c_2 extends com.chad.library.adapter.base.entity.MultiItemEntity {
}
