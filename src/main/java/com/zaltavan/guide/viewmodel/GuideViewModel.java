package com.zaltavan.guide.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.zaltavan.library.base.BaseViewModel;

public class GuideViewModel extends BaseViewModel {

    /**
     * The created MutableLiveData instance is not kept, so this constructor holds no observable state beyond the
     * base class.
     */
    public GuideViewModel(@NonNull Application application) {
        super(application);
        new MutableLiveData<>();
    }
}
