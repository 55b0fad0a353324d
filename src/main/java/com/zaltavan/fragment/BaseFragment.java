/*
 * Base for fragments hosted by MainActivity: a subclass supplies a layout id and its data setup,
 * and the base inflates that layout, then runs initData and initListeners once the view exists.
 * Messages sent to its handler go to onHandleMessage. onCreate stores the host as MainActivity,
 * and the progress dialog helpers forward to that host, so every host must be a MainActivity.
 */
package com.zaltavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.zaltavan.MainActivity;
import com.zaltavan.util.ZaltaVanApplication;

/**
 * ClassName: BaseFragment<br/>
 * Description: 所有Fragment父类<br/>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected Handler handler;
    public MainActivity activity;

    protected abstract int getLayoutId();

    public abstract void initData();

    protected void initListeners() {
    }

    protected void onHandleMessage(Message msg) {
    }

    protected void showProcessDialog() {
        activity.showProcessDialog();

    }

    protected void dismiss() {
        activity.dismissProcessDialog();

    }

    /**
     * Creates the Handler once, bound to the looper of the first calling thread; later calls
     * return the same instance, and each message it receives is passed to onHandleMessage.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
        return handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application cast, the window manager and the metrics result go unused, but the cast
        // still throws if the application is not ZaltaVanApplication.
        ZaltaVanApplication app = ((ZaltaVanApplication) this.getActivity().getApplication());
        // Throws ClassCastException for any other activity type; showProcessDialog and dismiss
        // depend on this field being set.
        activity = (MainActivity) getActivity();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = getHandler();
        // Passing a null parent means layout params declared on the layout's root view are not
        // applied against the container.
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exception from initData or initListeners is printed and swallowed, so if initData
        // throws, initListeners is skipped and the view stays on screen partly set up.
        try {
            initData();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
