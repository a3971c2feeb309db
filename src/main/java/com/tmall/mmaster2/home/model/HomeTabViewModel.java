/*
 * Holds the home tab currently selected so every observer sharing this ViewModel sees it; select
 * publishes a HomeSwitcher through LiveData, whose setValue must run on the main thread.
 */
package com.tmall.mmaster2.home.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tmall.mmaster2.model.HomeSwitcher;

public class HomeTabViewModel extends ViewModel {

    private final MutableLiveData<HomeSwitcher> selected = new MutableLiveData<HomeSwitcher>();

    public void select(HomeSwitcher item) {
        selected.setValue(item);
    }

    public LiveData<HomeSwitcher> getSelected() {
        return selected;
    }
}
