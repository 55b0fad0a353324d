package com.zaltavan.newproduct.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.r;

public class FragmentReplacer {
    /**
     * Replaces the container's fragment and commits the transaction immediately.
     */
    public void replaceFragment(int containerId, Fragment fragment, r transaction) {
        transaction.s(containerId, fragment);
        transaction.j();
    }

}
