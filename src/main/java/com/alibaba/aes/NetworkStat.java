/*
 * Holds the statistics of one mtop request in MtopStat and flattens them into the string map that
 * AES.sendMtopStat reports. The constructor sets the four required fields, and the other public
 * fields are set directly before getParams is called.
 */
package com.alibaba.aes;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络统计数据, 通过 AES.sendMtopStat 上报
 */
public class NetworkStat {

    /**
     * 一次mtop请求的统计: 接口、结果、耗时及请求和返回内容
     */
    public static class MtopStat {
        public String api;
        public boolean success;
        public String code;
        public String time;
        public String msg;
        public String traceId;
        public String method;
        public String params;
        public String body;
        public String headers;
        public String response;

        public MtopStat(String api, boolean success, String code, String time) {
            this.api = api;
            this.success = success;
            this.code = code;
            this.time = time;
        }

        /**
         * @return 上报用的参数, 可修改的新Map
         */
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("type", "mtop");
            map.put("api", api);
            // Stored as the text "true" or "false".
            map.put("success", String.valueOf(success));
            map.put("code", code);
            map.put("time", time);
            // A field that was never set goes in as a null value, which HashMap allows, so the map
            // always has all twelve keys.
            map.put("msg", msg);
            map.put("trace_id", traceId);
            map.put("method", method);
            map.put("params", params);
            map.put("body", body);
            map.put("headers", headers);
            map.put("response", response);
            return map;
        }
    }
}
