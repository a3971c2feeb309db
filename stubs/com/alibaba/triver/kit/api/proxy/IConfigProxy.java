/* Stand-in for the host's remote configuration; the default the SDK registers has no groups (empty maps). */
package com.alibaba.triver.kit.api.proxy;

import java.util.Map;

public interface IConfigProxy {
    Map<String, String> getConfigsByGroup(String group);
}
