package com.tmall.mmaster2.fragment;

import android.app.Dialog;

import com.tmall.mmaster2.dialog.DialogControl;
import com.tmall.mmaster2.mmodule.UTBaseFragment;

/**
 * Base of the app's fragments: page tracking from UTBaseFragment, and the wait dialog of the
 * host activity.
 */
public class BaseFragment extends UTBaseFragment {

    public Dialog showWaitDialog() {
        if (getActivity() instanceof DialogControl) {
            return ((DialogControl) getActivity()).showWaitDialog();
        }
        return null;
    }

    public Dialog showWaitDialog(String message) {
        if (getActivity() instanceof DialogControl) {
            return ((DialogControl) getActivity()).showWaitDialog(message);
        }
        return null;
    }

    public void hideWaitDialog() {
        if (getActivity() instanceof DialogControl) {
            ((DialogControl) getActivity()).hideWaitDialog();
        }
    }
}
