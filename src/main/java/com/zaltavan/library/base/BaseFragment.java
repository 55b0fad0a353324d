package com.zaltavan.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment with a presenter: inflates bindLayout, then runs initView (which makes the presenter),
 * addListeners, beforeInitData and initData on the new view.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;
    protected Context mContext;
    protected Activity mActivity;

    protected abstract int bindLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected void addListeners() {
    }

    public void beforeInitData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    /** The page's own view; data-binding pages inflate it through their binding. */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(bindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        addListeners();
        beforeInitData();
        initData();
    }

    /** Parameters reported with the page's statistics. */
    public java.util.Map<String, String> getStatParams() {
        return new java.util.HashMap<>();
    }
}
