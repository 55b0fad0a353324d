/*
 * Minimal Fragment base that keeps only a message string; the activity and handler given to the
 * three-argument constructor are accepted but not stored.
 */
package com.zaltavan.newproduct.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.zaltavan.newproduct.NewProductActivity;

@SuppressLint("ValidFragment")
public class NewProductBaseFragment extends Fragment {
    private String msg;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public NewProductBaseFragment(String msg, NewProductActivity activity, Handler handler) {
        this.msg = msg;
    }

    public NewProductBaseFragment() {

    }
}
