/*
 * Holds one rendering operation (name, payload, extra data and result callback) and offers static
 * helpers that read it. One helper copies the fields one to one into a CanvasCommand. One checks
 * whether the name is exactly "draw". Two probe the extra data, when it is a Map, for a "reserve"
 * flag and a "protocolVersion" entry, and fall back to false or an empty string.
 */
package com.alibaba.mobile.tinycanvas.backend;

import android.text.TextUtils;

import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;

import java.util.Map;

/**
 * Canvas渲染操作数据模型
 */
public class CanvasCall {
    /**
     * Routing key: the exact value "draw" marks a draw call, and any other non-empty value is
     * treated as a named command.
     */
    public String name;
    public Object data;
    public Object extData;
    public CanvasBackend.Callback callback;

    /**
     * CanvasCall实例转换为CanvasCommand
     * @param canvasCall 渲染操作
     * @return 对应的CanvasCommand
     */
    public static CanvasCommand toCanvasCommand(CanvasCall canvasCall) {
        CanvasCommand command = new CanvasCommand();
        command.name = canvasCall.name;
        command.params = canvasCall.data;
        command.extParams = canvasCall.extData;
        command.callback = canvasCall.callback;
        return command;
    }

    /**
     * 操作是否为绘制操作
     * @param canvasCall CanvasCall
     * @return 判断结果
     */
    public static boolean isDrawCall(CanvasCall canvasCall) {
        return TextUtils.equals("draw", canvasCall.name);
    }

    /**
     * 获取是否为draw-reserve的保留命令
     * @param data 参数信息
     * @return 是否保留画布数据
     */
    public static boolean isDrawCallReserve(CanvasCall data) {
        // Extra data that is null, or is not a Map, or lacks the key, all mean "not reserve".
        if (data.extData == null) {
            return false;
        }

        if (data.extData instanceof Map) {
            Map extDataMap = (Map)data.extData;
            if (extDataMap.containsKey("reserve")) {
                // The key can be present with a value that does not convert; false is passed as
                // the fallback for that case.
                return TinyCanvasUtil.toBool(extDataMap.get("reserve"), false);
            }
        }

        return false;
    }

    /**
     * 获取协议版本
     * @param data 参数信息
     * @return 协议版本，未设置时为空字符串
     */
    public static String getProtocolVersion(CanvasCall data) {
        // An empty result means "unset"; callers treat it like version "1".
        if (data.extData == null) {
            return "";
        }

        if (data.extData instanceof Map) {
            Map extDataMap = (Map)data.extData;
            if (extDataMap.containsKey("protocolVersion")) {
                return TinyCanvasUtil.toStr(extDataMap.get("protocolVersion"));
            }
        }

        return "";
    }
}
