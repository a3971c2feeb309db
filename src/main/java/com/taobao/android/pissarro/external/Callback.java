package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * Result of one picker call: the chosen pictures, or cancel.
 */
public interface Callback {

    void onComplete(List<Image> images);

    void onCancel();
}
