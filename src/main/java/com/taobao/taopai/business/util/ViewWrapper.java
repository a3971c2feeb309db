/*
 * Makes a view that a page of the video SDK adds to its layout.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;

public interface ViewWrapper {
    View getView(Context context);
}
