// Stand-in for RxPermissions (com.tbruyelle, not served by Maven Central): the headless fragment
// that asks the system for permissions and hands each answer to its subject.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();

    PublishSubject<Boolean> subjectFor(String permission) {
        PublishSubject<Boolean> subject = subjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(permission, subject);
        }
        return subject;
    }

    boolean hasSubject(String permission) {
        return subjects.containsKey(permission);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Boolean> subject = subjects.remove(permissions[i]);
            if (subject != null) {
                subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                subject.onComplete();
            }
        }
    }
}
