package com.zaltavan.library.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * View model of a data-binding page: reloadEvent tells the page whether its last load failed
 * (true shows the error state with a reload action), and the requests it runs end with it.
 */
public class BaseViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> reloadEvent = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
