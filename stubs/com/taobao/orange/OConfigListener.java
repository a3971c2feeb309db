/*
 * Stand-in for the remote-config listener: called with a namespace whose values were loaded or changed.
 */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> args);
}
