/*
 * Stand-in for the remote-config centre's debug view: what OrangeConfig has loaded, as JSON.
 */
package com.taobao.orange;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** {"index": {app key, version, env, source API}, "configs": {namespace: {key: value}}}. */
    public JSONObject getIndexAndConfigs() {
        OrangeConfig orange = OrangeConfig.getInstance();
        JSONObject index = new JSONObject();
        OConfig config = orange.getOConfig();
        if (config != null) {
            index.put("appKey", config.appKey);
            index.put("appVersion", config.appVersion);
            index.put("env", config.env);
        }
        index.put("source", OrangeConfig.CONFIG_API);
        JSONObject configs = new JSONObject();
        for (Map.Entry<String, Map<String, String>> entry : orange.allConfigs().entrySet()) {
            configs.put(entry.getKey(), new JSONObject(new java.util.LinkedHashMap<String, Object>(entry.getValue())));
        }
        JSONObject result = new JSONObject();
        result.put("index", index);
        result.put("configs", configs);
        return result;
    }
}
