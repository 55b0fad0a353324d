/*
 * Swaps the fragment in a container using the caller's transaction, then commits it while allowing
 * state loss.
 */
package com.zaltavan.newproduct.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentReplacer {
    public void replaceFragment(int containerId, Fragment fragment, FragmentTransaction transaction) {
        transaction.replace(containerId, fragment);
        transaction.commitAllowingStateLoss();
    }

}
