/*
 * Publishes the chosen TabOrderState to observers via LiveData; select calls setValue and so must
 * run on the main thread.
 */
package com.tmall.mmaster2.home.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TabOrderViewModel extends ViewModel {

    private final MutableLiveData<TabOrderState> selected = new MutableLiveData<TabOrderState>();

    public void select(TabOrderState item) {
        selected.setValue(item);
    }

    public LiveData<TabOrderState> getSelected() {
        return selected;
    }

}
