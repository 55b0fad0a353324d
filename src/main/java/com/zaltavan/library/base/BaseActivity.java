package com.zaltavan.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Page with a presenter: shows getLayoutId, then initView (which makes the presenter),
 * handleIntent with the starting intent and onViewReady. The presenter follows the page's
 * resume and pause.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void handleIntent(Intent intent) {
    }

    protected void onViewReady() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        initView();
        handleIntent(getIntent());
        onViewReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause(this);
        }
    }
}
