package com.zaltavan.library.base;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of one request: onSuccess with the answer, onFailure with the error's message. Given a
 * view model, the request ends when the view model is cleared.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final BaseViewModel viewModel;

    public BaseObserver() {
        this(null);
    }

    public BaseObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onSubscribe(Disposable d) {
        if (viewModel != null) {
            viewModel.addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
