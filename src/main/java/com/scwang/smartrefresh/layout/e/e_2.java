package com.scwang.smartrefresh.layout.e;

/**
 * A refresh footer under this build's short names.
 */
public interface e_2 extends f_2 {
    boolean setNoMoreData(boolean noMoreData);
}
