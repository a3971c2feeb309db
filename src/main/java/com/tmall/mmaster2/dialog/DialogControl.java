/*
 * Contract for showing a wait dialog with a text, a string resource id or no message, and for
 * hiding it.
 */
package com.tmall.mmaster2.dialog;

import android.app.Dialog;

public interface DialogControl {
    Dialog showWaitDialog(String message);

    Dialog showWaitDialog(int messageId);

    Dialog showWaitDialog();

    void hideWaitDialog();
}
