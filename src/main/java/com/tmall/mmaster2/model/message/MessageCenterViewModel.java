/*
 * Shares the selected message-center state among observers. select sets the LiveData value, and
 * LiveData requires that call to be made on the main thread.
 */
package com.tmall.mmaster2.model.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageCenterViewModel extends ViewModel {
    private final MutableLiveData<MessageCenterState> selected = new MutableLiveData<>();

    public void select(MessageCenterState item) {
        selected.setValue(item);
    }

    public LiveData<MessageCenterState> getSelected() {
        return selected;
    }
}
