// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by Maven Central): the
// same requests as rxpermissions3.RxPermissions; its Observable is RxJava 3's, since the app has no
// RxJava 2 elsewhere.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class RxPermissions extends com.tbruyelle.rxpermissions3.RxPermissions {
    public RxPermissions(FragmentActivity activity) {
        super(activity);
    }

    public RxPermissions(Fragment fragment) {
        super(fragment);
    }
}
