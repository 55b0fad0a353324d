package com.zaltavan.library.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zaltavan.library.widget.DismissBlockedWidget;

/**
 * Fragment of a data-binding layout with a view model: binding holds the layout's views,
 * viewModel comes from getViewModelClass. When the view model reports a failed load, the load
 * target (getLoadTarget, the binding's root unless a page names another view) shows the error
 * state, and tapping it calls the page's reload listener.
 */
public abstract class DateBindingFragment<B extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<BasePresenter> {

    protected B binding;
    protected VM viewModel;
    protected android.content.Context context;

    private ReloadListener reloadListener;
    private LoadService loadService;

    protected abstract Class<VM> getViewModelClass();

    public Object getLoadTarget() {
        return binding.getRoot();
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        context = getContext();
        binding = DataBindingUtil.inflate(inflater, bindLayout(), container, false);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication()))
                .get(getViewModelClass());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadService = LoadSir.getDefault().register(getLoadTarget(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        viewModel.reloadEvent.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failed) {
                if (failed != null && failed) {
                    loadService.showCallback(DismissBlockedWidget.class);
                } else {
                    loadService.showSuccess();
                }
            }
        });
    }
}
