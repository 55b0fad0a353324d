/*
 * Delays a ViewPager page's loadData until its view exists and the page is visible, whichever of
 * the two happens last. onCreateView inflates and initializes the view once and keeps it.
 * setUserVisibleHint repeats the same check whenever the page becomes visible. isDataLoaded limits
 * loadData to one run per instance, and after that each visible check calls onVisible instead.
 */
package com.zaltavan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * viewPager实现Lazy加载Fragment基类
 * 延迟加载的流程
 * 1.正常流程，先依次执行setUserVisibleHint()，然后执行onCreateView()
 * 2.如果在滚动过程中实例化新的Fragment，而此fragment已经执行过setUserVisibleHint()，但是还没有执行onCreateView()。
 * 这时候，由于rootView还为null，不会加载数据
 * 3.用boolean型变量isDataLoaded 判断数据是否已经加载，在onCreateView()中再检查是否需要加载数据
 *
 */
public abstract class BaseLazyFragment extends Fragment {

    private View rootView;

    private boolean isDataLoaded;
    private boolean isViewCreated;

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View rootView);

    protected abstract void afterViewCreated();

    protected abstract void loadData();

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * Example: a true hint arrives before the view exists, so isViewCreated is false and nothing
     * loads; onCreateView later calls this again, and the data loads if the page is still visible.
     * onVisible fires only on calls made after a load.
     */
    protected void checkLoadData() {
        if(isDataLoaded){
            onVisible();
        }
        if (!isDataLoaded && isViewCreated) {
            if (getUserVisibleHint()) {
                isDataLoaded = true;
                loadData();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // 防止ViewPager操作的时候，多次调用onCreateView
            rootView = inflateView(inflater, container, savedInstanceState);
            // Must be set before checkLoadData below, otherwise the first visible check cannot
            // load.
            isViewCreated = true;
            // 可以在这里对UI做初始化
            initView(rootView);
            afterViewCreated();
            checkLoadData();
        }
        return rootView;
    }

    /**
     * 当Fragment destroy再次实例化的时候，onCreateView()执行之前，会执行调用setUserVisibleHint()。
     * 这时候，还没有进行加载rootView 所以不会加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onInvisible runs on every false hint, even before any view or data exists.
        if (getUserVisibleHint()) {
            checkLoadData();
        } else {
            onInvisible();
        }
    }

}
