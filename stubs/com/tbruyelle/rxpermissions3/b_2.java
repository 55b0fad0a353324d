// Stand-in for RxPermissions 3 (not served): a minified name of RxPermissions (H5Activity).
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

public class b_2 extends RxPermissions {
    public b_2(FragmentActivity activity) {
        super(activity);
    }
}
