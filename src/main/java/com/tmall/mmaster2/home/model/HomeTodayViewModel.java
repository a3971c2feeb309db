/*
 * Shares the selected HomeTodayState between observers: select stores it with LiveData.setValue,
 * which must run on the main thread, and getSelected exposes it read-only.
 */
package com.tmall.mmaster2.home.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tmall.mmaster2.model.HomeTodayState;

public class HomeTodayViewModel extends ViewModel {

    private final MutableLiveData<HomeTodayState> selected = new MutableLiveData<HomeTodayState>();

    public void select(HomeTodayState item) {
        selected.setValue(item);
    }

    public LiveData<HomeTodayState> getSelected() {
        return selected;
    }
}
