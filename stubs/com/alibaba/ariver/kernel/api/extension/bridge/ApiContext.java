/* Stand-in for the context an API call runs in: the container activity showing the page. */
package com.alibaba.ariver.kernel.api.extension.bridge;

import android.app.Activity;

public interface ApiContext {
    Activity getActivity();
}
