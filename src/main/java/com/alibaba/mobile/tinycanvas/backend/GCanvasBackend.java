/*
 * Executes canvas calls against a GCanvas object and its 2D context. commitCanvasCall drops
 * nameless calls and routes "draw" calls to the compact-string path. That path may put a
 * full-canvas clear in front of the commands, executes and swaps them, and tells the listener
 * before and after. All other calls are mapped through drawCallMap to an action code and handled
 * in invokeCanvasCommand, which measures text, reads or writes pixels, or exports PNG/JPG bytes or
 * a data URL. The parameter buffer and string builder are instance state reused across calls
 * rather than allocated per call.
 */
package com.alibaba.mobile.tinycanvas.backend;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.tinycanvas.misc.TinyImageCacheData;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.mobile.tinycanvas.util.TinyTraceUtil;
import com.taobao.gcanvas.view.GCanvas2DContext;
import com.taobao.gcanvas.view.GCanvasObject;
import com.taobao.gcanvas.view.GImageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The canvas object passed in at construction must be non-null, because the constructor asks it
 * for its 2D context straight away.
 */
public class GCanvasBackend extends CanvasBackend {
    //GCanvas对象
    private GCanvasObject canvasObject;
    //渲染上下文
    private GCanvas2DContext gCanvas2DContext;
    //参数解析缓冲区
    private Object[] actionParamsBuffer;
    //当前页面ID
    private String domId;
    //当前应用AppId
    private String appId;
    //是否为Cube
    private boolean isCube;
    //DrawCall子操作名称与操作码的对应关系
    private Map<String, Integer> drawCallMap;
    //已渲染帧数
    private int renderFrameCount;
    //宿主View
    private View hostView;
    //涉及到字符串拼接操作的时候进行的优化，避免大量对象创建或重分配
    private StringBuilder tempStringBuilder;
    //监听器
    private Listener listener;

    /**
     * 渲染操作监听器
     */
    public interface Listener {
        /**
         * 渲染操作执行之前回调
         *
         * @param compactCommands 渲染命令Compact字符串
         * @param isReserve       又上次渲染命令是否保留画布数据
         */
        void onFlushCommandsStart(String compactCommands, boolean isReserve);

        /**
         * 渲染操作执行完毕回调
         *
         * @param compactCommands 渲染命令Compact字符串
         * @param isReserve       又上次渲染命令是否保留画布数据
         */
        void onFlushCommandsEnd(String compactCommands, boolean isReserve);
    }

    /**
     * 设置渲染操作执行回调
     *
     * @param listener 回调对象
     */
    public void setListener(Listener listener) {
        // Only one listener is kept: a new one replaces the old, and null turns frame
        // notifications off.
        this.listener = listener;
    }

    /**
     * 构造方法
     *
     * @param cb 创建GCanvas2D渲染后端的参数
     */
    public GCanvasBackend(GCanvasBackendParams cb) {
        hostView = cb.hostView;
        domId = cb.domId;
        appId = cb.appId;
        isCube = cb.isCubeTinyApp;

        // Starts with 24 slots. parseParams grows it when a command names more keys, and the
        // largest key list used here has 8 entries.
        actionParamsBuffer = new Object[24];
        drawCallMap = new HashMap<>();
        // These codes are the case labels in invokeCanvasCommand. A name missing from this map is
        // logged, traced and answered with null there, so a new command needs both an entry here
        // and a case.
        drawCallMap.put("measureText", 23);
        drawCallMap.put("getImageData", 24);
        drawCallMap.put("putImageData", 25);
        drawCallMap.put("toTempFilePath", 26);
        drawCallMap.put("toDataURL", 36);
        tempStringBuilder = new StringBuilder();

        this.canvasObject = cb.canvasObject;
        // The context is looked up once and reused for every command; a null canvasObject makes
        // this line throw.
        this.gCanvas2DContext = this.canvasObject.getCanvas2DContext();
    }

    /**
     * 销毁函数
     */
    public void dispose() {
        TinyLogUtils.i("GCanvasBackend dispose, render frames:" + renderFrameCount);

        // setLength(0) drops the builder's text but keeps its allocated capacity.
        if (tempStringBuilder != null) {
            tempStringBuilder.setLength(0);
        }
        // Destroys the canvas object itself. Any later call that uses canvasObject or the context
        // still holds the same references.
        destroyCanvasView();
    }

    /**
     * 设置画布尺寸
     *
     * @param widthInPx  宽度(px)
     * @param heightInPx 高度(px)
     */
    public void setCanvasDimension(int widthInPx, int heightInPx){
        // Without a canvas object the resize is ignored silently.
        if(canvasObject != null){
            canvasObject.setCanvasDimension(widthInPx, heightInPx);
        }
    }

    /**
     * 设置画布尺寸
     *
     * @param widthInPx  宽度(px)
     * @param heightInPx 高度(px)
     */
    public void postSetCanvasDimension(int widthInPx, int heightInPx){
        if(canvasObject != null){
            canvasObject.postSetCanvasDimension(widthInPx, heightInPx);
        }
    }

    /**
     * 销毁渲染相关的资源
     */
    private void destroyCanvasView() {
        if (canvasObject != null) {
            canvasObject.destroy();
        }
    }

    /**
     * 渲染命令统一入口
     *
     * @param canvasCall 包含渲染所有信息的对象
     */
    @Override
    public void commitCanvasCall(CanvasCall canvasCall) {
        // Calls with a null or empty name are dropped, and their callback is never invoked.
        if (canvasCall == null || TextUtils.isEmpty(canvasCall.name)) {
            return;
        }

        invokeTinyCanvasCall(canvasCall);
    }

    /**
     * 渲染命令的具体实现
     *
     * @param command 封装了具体渲染命令的数据对象
     * @return 命令执行结果
     */
    @Override
    public Object invokeCanvasCommand(CanvasCommand command) {
        JSONObject extParams = null;
        // Extra params that are not a fastjson JSONObject, such as a plain HashMap, are passed on
        // as null.
        if (command.extParams instanceof JSONObject) {
            extParams = (JSONObject)command.extParams;
        }
        return invokeCanvasCommand(command.name, command.params, extParams, command.callback);
    }

    /**
     * 针对小程序的Canvas渲染命令实现
     *
     * @param canvasCall 封装了具体渲染命令的数据对象
     */
    private void invokeTinyCanvasCall(CanvasCall canvasCall) {
        // Only the exact name "draw" takes the compact path; every other name goes through the
        // command map.
        if (CanvasCall.isDrawCall(canvasCall)) {
            invokeCanvasDrawCall(canvasCall);
        } else {
            invokeCanvasNotDrawCall(canvasCall);
        }
    }

    /**
     * 小程序DrawCall渲染命令实现
     *
     * @param canvasCall 封装了具体渲染命令的数据对象
     */
    private void invokeCanvasDrawCall(CanvasCall canvasCall) {
        // 是否保留画布原数据
        boolean isReserve = CanvasCall.isDrawCallReserve(canvasCall);

        // A String or an Integer passes this check, but only a String payload reaches
        // execCompactCommands under protocol "1"; any other type is just logged.
        if ((canvasCall.data instanceof String) || (canvasCall.data instanceof Integer)) {
            String protocolVersion = CanvasCall.getProtocolVersion(canvasCall);
            if(TextUtils.isEmpty(protocolVersion)) {
                // A missing version is treated as the only supported one, "1".
                protocolVersion = "1";
            }

            if(TextUtils.equals(protocolVersion, "1")) {
                // 处理compact协议渲染
                if (canvasCall.data instanceof String) {
                    execCompactCommands((String) canvasCall.data, isReserve);
                }
            } else{
                // Any other version, for example "2", is logged and traced, and nothing is drawn.
                TinyLogUtils.w(String.format("协议版本%s高于客户端支持版本1", protocolVersion));

                // 处理版本不匹配异常上报
                TinyTraceUtil.traceEventProtocolNotMatch(this.appId, this.domId, protocolVersion, this.isCube);
            }

        } else {
            TinyLogUtils.w(String.format("json Canvas Commands not support %s", canvasCall));
        }

        // DrawCall没有返回值，回调直接传入null
        if (canvasCall.callback != null) {
            // The callback runs with null after every branch above, including unsupported payloads
            // and version mismatches, so a caller with a callback always gets an answer.
            canvasCall.callback.onResult(null);
        }
    }

    /**
     * 非DrawCall实现
     *
     * @param canvasCall 封装了具体渲染命令的数据对象
     */
    private void invokeCanvasNotDrawCall(CanvasCall canvasCall) {
        // Wraps the call as a CanvasCommand and sends it through the command map, so a name
        // outside drawCallMap gives a null result here.
        Object result = invokeCanvasCommand(CanvasCall.toCanvasCommand(canvasCall));

        // "loadImage" is not in drawCallMap, so its result is null, and its callback is not
        // invoked on this path.
        boolean bIsLoadImage = TextUtils.equals("loadImage", canvasCall.name);
        if (canvasCall.callback != null && !bIsLoadImage) {
            canvasCall.callback.onResult(result);
        }
    }

    /**
     * 不处于保留原数据状态需要进行画布清空操作时进行处理
     *
     * @param mergeClear 是否将清屏命令合并到渲染命令之前
     * @param commands   渲染命令
     * @return 返回需要执行的渲染命令
     */
    private String commitClearRectOnNotReserve(boolean mergeClear, String commands) {
        // execCompactCommands always passes true.
        if (mergeClear) {
            int clearWidth = getCanvasWidth();
            int clearHeight = getCanvasHeight();
            // A canvas size of zero or less, as getCanvasWidth returns when there is no canvas
            // object, becomes 99999 so that the clear rect still spans the drawable area.
            if (clearWidth <= 0) {
                clearWidth = 99999;
            }
            if (clearHeight <= 0) {
                clearHeight = 99999;
            }
            // For a 300x150 canvas this builds "c0,0,300,150;" followed by the frame's commands,
            // so the clear runs first in the same batch.
            tempStringBuilder.setLength(0);//需要每一次先将StringBuilder清空
            tempStringBuilder.append("c")
                    .append(0).append(",")
                    .append(0).append(",")
                    .append(clearWidth).append(",")
                    .append(clearHeight);
            tempStringBuilder.append(";").append(commands);
            return tempStringBuilder.toString();

        } else {
            invokeCanvasCommandNoCallback("clearRect", new Object[]{0, 0, 0, 0}, null);
            return "";
        }
    }

    /**
     * 执行DrawCall Compact类型渲染命令
     *
     * @param value     渲染命令
     * @param isReserve 是否保留之前渲染的画布数据
     */
    private void execCompactCommands(String value, boolean isReserve) {
        String newCommand = value;
        // Without reserve, every frame starts with a full clear merged in front of its commands;
        // with reserve, earlier content stays and the commands draw on top of it.
        if (!isReserve) {
            newCommand = commitClearRectOnNotReserve(true, value);
        }

        // The merged string always contains the clear prefix, so this empty branch is reached only
        // with reserve on and an empty payload.
        if (!TextUtils.isEmpty(newCommand)) {
            // 渲染前分发处理
            dispatchFrameDrawStart(newCommand, isReserve);

            // 渲染
            canvasObject.execCommandsAndSwap(newCommand);
            // Counts only the frames actually executed; the total is logged on dispose.
            renderFrameCount++;

            // 渲染后分发处理
            dispatchFrameDrawEnd(newCommand, isReserve);
        } else {
            TinyLogUtils.w("compact协议下command为空");
        }
    }

    private void swapBuffer() {
        // Used after putImageData, which does not go through execCommandsAndSwap.
        canvasObject.swapBuffer();
    }

    /**
     * 不带回调的渲染命令执行
     *
     * @param command   命令名称
     * @param parameter 命令参数
     * @param extData   扩展参数
     * @return 命令执行结果
     */
    private Object invokeCanvasCommandNoCallback(String command, Object parameter, JSONObject extData) {
        return invokeCanvasCommand(command, parameter, extData, null);
    }

    /**
     * 渲染命令的具体实现
     *
     * @param command   命令名称
     * @param parameter 命令参数
     * @param extData   扩展参数
     * @param callback  回调
     * @return 命令执行结果
     */
    private Object invokeCanvasCommand(String command, Object parameter,
                                       JSONObject extData, CanvasBackend.Callback callback) {

        // Names outside drawCallMap stop here with a log entry and a trace event, and null is
        // returned.
        if (TextUtils.isEmpty(command) || !drawCallMap.containsKey(command)) {
            TinyLogUtils.w("invalid draw sub action: " + command);
            TinyTraceUtil.traceEventInvalidDrawSubAction(this.appId, this.domId, command, this.isCube);
            return null;
        }

        int parameterSize = 0;
        if(parameter != null) {
            if(parameter instanceof Map){
                Map mapParam = (Map)parameter;
                parameterSize = mapParam.size();
            } else if(parameter instanceof JSONArray){
                JSONArray arrayParam = (JSONArray)parameter;
                parameterSize = arrayParam.size();
            } else {
                parameterSize = ((Object[]) parameter).length;
            }
        }
        int action = drawCallMap.get(command);
        Object result = null;
        switch (action) {
            case 23: {// 'measureText'
                // Values are read by index in the key order given: params[0] is the text and
                // params[1] is the font.
                Object[] params = parseParams(parameter, "text", "font");
                // save and restore wrap the font change, so the context's font after measuring is
                // the same as before.
                gCanvas2DContext.save(); //session save

                //设置上下文
                gCanvas2DContext.setFont(toStr(params[1]));

                //获取文本信息
                String text = toStr(params[0]);
                float width = 0;
                // Empty text gives width 0 without measuring and without a failure trace.
                if (!TextUtils.isEmpty(text)) {
                    width = gCanvas2DContext.measureText(text);
                    if (width <= 0) {
                        TinyLogUtils.i("measureText return 0:" + width + "," + text);
                        TinyTraceUtil.traceEventMeasureTextFail(this.appId, this.domId, text, this.isCube);
                    }
                }
                // The width comes back as a boxed Float, 0 when the text is empty.
                result = width;

                gCanvas2DContext.restore(); //session restore
                gCanvas2DContext.flushCommand();
                break;
            }
            case 24: { // "getImageData"
                Object[] params = parseParams(parameter, "x", "y", "width", "height");

                //参数计算
                int x = toInteger(params[0]);
                int y = toInteger(params[1]);
                int width = toInteger(params[2]);
                int height = toInteger(params[3]);
                Map<String, Object> retVal = new HashMap<>();

                //边界处理，负宽高时换算为正向区域
                int left = x;
                int absWidth = width;
                if (width < 0) {
                    left = x + width;
                    absWidth = Math.abs(width);
                }
                int top = y;
                int absHeight = height;
                if (height < 0) {
                    top = y + height;
                    absHeight = Math.abs(height);
                }
                // A region larger than 8192 in either direction returns a map holding only
                // "error". The trace gets the original signed values.
                if (absWidth > 8192 || absHeight > 8192) {
                    retVal.put("error", "size exceed 8192");
                    TinyTraceUtil.traceEventGetImageDataFail(this.appId, this.domId,
                            this, x, y, width, height, this.isCube);
                    result = retVal;
                    break;
                }

                //数据组装
                GImageData srcImageData = gCanvas2DContext.getImageData(left, top, absWidth, absHeight);
                if (srcImageData != null) {
                    retVal.put("width", srcImageData.width);
                    retVal.put("height", srcImageData.height);
                    //将有符号byte转换为0-255的int值返回
                    int[] tempData = new int[srcImageData.pixels.length];
                    for (int i = 0; i < srcImageData.pixels.length; i++) {
                        tempData[i] = srcImageData.pixels[i] & 0x000000ff;
                    }
                    retVal.put("data", tempData);
                    result = retVal;
                } else {
                    retVal.put("error", "get fail: pixels is empty");
                    TinyLogUtils.i("getImageData fail: pixels is empty");
                    TinyTraceUtil.traceEventGetImageDataFail(this.appId, this.domId, this, x, y, width, height, this.isCube);
                    result = retVal;
                }
                break;
            }
            case 25: { // "putImageData"
                // The data array is not among these keys; it is read from the parameter object
                // itself below.
                Object[] params = parseParams(parameter, "x", "y", "width", "height", "dirtyX", "dirtyY", "dirtyWidth", "dirtyHeight");

                List<Object> data = null;
                // A JSONObject is checked first because it is also a Map. For a plain Map, "data"
                // is used only when it is a List.
                if (parameter instanceof JSONObject) {
                    data = ((JSONObject) parameter).getJSONArray("data");
                } else if (parameter instanceof Map) {
                    Map map = (Map) parameter;
                    if (map.get("data") instanceof List) {
                        data = (List<Object>) map.get("data");
                    }
                }

                byte[] pixels = null;
                if (data != null) {
                    pixels = new byte[data.size()];
                    for (int b = 0; b < data.size(); b++) {
                        Object curData = data.get(b);
                        byte value;
                        // Each element becomes one byte. A Character, or the first char of a
                        // String, is cast. An Integer keeps its low 8 bits, so both 255 and -1
                        // give byte -1. Any other type becomes 0.
                        if (curData instanceof Character) {
                            value = (byte) ((Character) curData).charValue();
                        } else if (curData instanceof String) {
                            value = (byte) ((String) curData).charAt(0);
                        } else if (curData instanceof Integer) {
                            value = ((Integer) curData).byteValue();
                        } else {
                            value = 0;
                        }
                        pixels[b] = value;
                    }
                }

                // pixels stays null when "data" is missing or has the wrong type. Nothing is
                // drawn, and the trace carries zeros for the rect.
                if (pixels == null) {
                    TinyLogUtils.i("putImageData fail: pixels is empty");
                    TinyTraceUtil.traceEventPutImageDataFail(this.appId, this.domId, 0, 0, 0, 0, this.isCube);
                } else {
                    int x = toInteger(params[0]);
                    int y = toInteger(params[1]);
                    int width = toInteger(params[2]);
                    int height = toInteger(params[3]);
                    int dirtyX = toInteger(params[4]);
                    int dirtyY = toInteger(params[5]);
                    int dirtyWidth = toInteger(params[6]);
                    int dirtyHeight = toInteger(params[7]);
                    // A dirty size of zero or less means the whole image: dirtyWidth 0 with width
                    // 100 becomes 100.
                    if (dirtyWidth <= 0) {
                        dirtyWidth = width;
                    }
                    if (dirtyHeight <= 0) {
                        dirtyHeight = height;
                    }

                    GImageData imageData = new GImageData();
                    imageData.pixels = pixels;
                    imageData.width = width;
                    imageData.height = height;

                    gCanvas2DContext.putImageData(imageData, x, y, dirtyX, dirtyY, dirtyWidth, dirtyHeight);
                    // Swaps right after the write, because this path does not go through
                    // execCommandsAndSwap.
                    swapBuffer();
                }
                break;
            }
            case 26: { // "toTempFilePath"
                byte[] imageData = null;
                Object[] params = parseParams(parameter, "x", "y", "width", "height", "destWidth", "destHeight", "fileType", "quality");
                // The result is the encoded image bytes, or null on failure; no file is written
                // here.
                imageData = getImageBytesForFileType(params, parameter, "toTempFilePath");
                result = imageData;
                break;
            }
            case 36: { // "toDataURL"
                result = handleToDataUrl(parameter);
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * 格式化输出的图片类型
     * @return 图片类型，仅支持jpg和png，其余均为png
     */
    private String formatOutImageFileType(String fileType){
        // Only exactly "jpg" or "png" is kept. "jpeg", "PNG", empty or null all become "png".
        String retVal = "png";
        if(TextUtils.isEmpty(fileType)){
            retVal = "png";
        } else{
            if(TextUtils.equals("jpg", fileType) ||
                    TextUtils.equals("png", fileType)){
                retVal = fileType;
            } else{
                retVal = "png";
            }
        }
        return retVal;
    }

    /**
     * 处理toDataURL命令
     * @param toDataURLParams 命令参数
     * @return 包含base64数据和MIME类型的结果
     */
    private Map<String, Object> handleToDataUrl(Object toDataURLParams){
        StringBuilder stringBuilder = new StringBuilder();

        // 获取图片类型及其参数
        final int LIMIT_PARAMS_SIZE= 7;
        // fileType is at index 6; the length check guards against a shorter array.
        Object[] params = parseParams(toDataURLParams,
                "x", "y", "width", "height", "destWidth", "destHeight", "fileType", "quality");
        String format = (params.length >= LIMIT_PARAMS_SIZE)? toStr(params[6]) : "";
        format = formatOutImageFileType(format);

        // getImageBytesForFileType normalizes the same index-6 value the same way, so the MIME
        // type chosen below matches the bytes it returns.
        byte[] imageData = getImageBytesForFileType(params, toDataURLParams, "toDataURL");
        String base64 = "";
        String mimeType = "";
        // With no image bytes, both "base64" and "format" come back as empty strings rather than
        // null.
        if ((imageData != null) && (imageData.length > 0)) {
            if(TextUtils.equals(format, "png")){
                mimeType = "image/png";
            } else if(TextUtils.equals(format, "jpg")){
                mimeType = "image/jpeg";
            }
            String prefix = "data:" + mimeType + ";base64,";
            // NO_WRAP keeps the encoded text on one line, giving "data:image/png;base64," followed
            // directly by the encoding.
            String encoded = android.util.Base64.encodeToString(imageData, android.util.Base64.NO_WRAP);
            if (!TextUtils.isEmpty(encoded)) {
                base64 = stringBuilder.append(prefix).append(encoded).toString();
            } else {
                TinyLogUtils.i("handleToDataUrl toBase64 fail");
                TinyTraceUtil.traceEventToDataUrl(this.appId, this.domId, this, toDataURLParams, "3", this.isCube);
            }
        }

        Map<String, Object> result = new HashMap<>();
        result.put("base64", base64);
        result.put("format", mimeType);
        return result;
    }

    /**
     * Reads a canvas region and compresses it to the requested size and format, returning null on
     * failure. Each failure is traced with a stage code: "1" for an oversize source or a failed
     * read, "2" for an oversize target or a failed compression. Which trace event is used depends
     * on action.
     */
    private byte[] getImageBytesForFileType(Object[] params, Object param, String action){
        byte[] imageData = null;
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        int destWidth = 0;
        int destHeight = 0;
        // Missing trailing parameters keep their defaults of 0; this depends only on the array
        // length, not on what the caller sent.
        if (params.length >= 2) {
            x = toInteger(params[0]);
            y = toInteger(params[1]);
        }
        if (params.length >= 4) {
            width = toInteger(params[2]);
            height = toInteger(params[3]);
        }
        // A non-positive width runs from x to the right edge: a 300-wide canvas with x=50 gives
        // 250. Height is handled the same way.
        if (width <= 0) {
            width = getCanvasWidth() - x;
        }
        if (height <= 0) {
            height = getCanvasHeight() - y;
        }
        if (exceedsImageSizeLimit(width, height)) {
            TinyLogUtils.i("getImageBytesForFileType size exceed 8192: " + action);
            if(TextUtils.equals(action, "toDataURL")){
                TinyTraceUtil.traceEventToDataUrl(this.appId, this.domId, this, param, "1", this.isCube);
            } else{
                TinyTraceUtil.traceEventToTempFilePath(this.appId, this.domId, this, param, "1", this.isCube);
            }
            return null;
        }

        GImageData imageSrcData = gCanvas2DContext.getImageData(x, y, width, height);
        if(imageSrcData != null && imageSrcData.pixels != null){
            TinyLogUtils.i("getImageBytes result bytes len=" + imageSrcData.pixels.length);
            // The target size defaults to the source region, so without destWidth or destHeight
            // the image keeps its size.
            if (params.length >= 6) {
                destWidth = toInteger(params[4]);
                destHeight = toInteger(params[5]);
            }
            if (destWidth <= 0) {
                destWidth = width;
            }
            if (destHeight <= 0) {
                destHeight = height;
            }
            if (exceedsImageSizeLimit(destWidth, destHeight)) {
                TinyLogUtils.i("getImageBytesForFileType dest size exceed 8192: " + action);
                if(TextUtils.equals(action, "toDataURL")){
                    TinyTraceUtil.traceEventToDataUrl(this.appId, this.domId, this, param, "2", this.isCube);
                } else{
                    TinyTraceUtil.traceEventToTempFilePath(this.appId, this.domId, this, param, "2", this.isCube);
                }
                return null;
            }

            final int LIMIT_PARAMS_SIZE= 7;
            final int LIMIT_PARAMS_SIZE2 = 8;
            String format = (params.length >= LIMIT_PARAMS_SIZE)? toStr(params[6]) : "";
            format = formatOutImageFileType(format);

            // Quality is at index 7 and falls back to 1 when absent or not convertible.
            float quality = (params.length >= LIMIT_PARAMS_SIZE2)? toFloat(params[7], 1) : 1;

            imageData = TinyCanvasUtil.compressImageData(imageSrcData.pixels, width, height, destWidth, destHeight, format, quality);
            if(imageData == null){
                TinyLogUtils.i("getImageBytesForFileType.compress fail: " + action);
                if(TextUtils.equals(action, "toDataURL")){
                    TinyTraceUtil.traceEventToDataUrl(this.appId, this.domId, this, param, "2", this.isCube);
                } else{
                    TinyTraceUtil.traceEventToTempFilePath(this.appId, this.domId, this, param, "2", this.isCube);
                }
            }
        } else{
            TinyLogUtils.i("getImageBytesForFileType.getImageData fail: " + action);
            if(TextUtils.equals(action, "toDataURL")){
                TinyTraceUtil.traceEventToDataUrl(this.appId, this.domId, this, param, "1", this.isCube);
            } else{
                TinyTraceUtil.traceEventToTempFilePath(this.appId, this.domId, this, param, "1", this.isCube);
            }
        }

        return imageData;
    }

    /**
     * 判断图片尺寸是否超过8192
     */
    private static boolean exceedsImageSizeLimit(int width, int height) {
        // Each dimension must lie within -8192..8192. Zero and small negative values pass; 8193
        // fails.
        return width > 8192 || width < -8192 || height > 8192 || height < -8192;
    }

    /**
     * 图片绘制方法实现
     *
     * @param tinyImageCache   图片缓存对象
     * @param sx               srcRect x
     * @param sy               srcRect y
     * @param sWidth           srcRect width
     * @param sHeight          srcRect height
     * @param dx               dstRect x
     * @param dy               dstRect y
     * @param dWidth           dstRect width
     * @param dHeight          dstRect height
     */
    private void drawImageInner(TinyImageCacheData tinyImageCache, float sx, float sy, float sWidth, float sHeight, float dx, float dy, float dWidth, float dHeight) {
        gCanvas2DContext.drawImage(tinyImageCache.imageId, 0, 0, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight);
    }

    /**
     * 渲染完成是否可用
     *
     * @return 是否可用
     */
    private boolean isReady() {
        //判断当前Canvas的状态
        if (canvasObject == null) {
            // With no canvas object there is nothing to render to.
            return false;
        }
        //离屏画布无需等待，直接可用
        if (canvasObject.isOffscreen()) {
            // An offscreen canvas has no view to wait for.
            return true;
        }
        //否则判断GCanvasView是否准备好
        return canvasObject.isReady();
    }

    /**
     * 获取画布宽度
     *
     * @return 画布宽度，无画布时为0
     */
    public int getCanvasWidth() {

        // Returns 0 without a canvas object; commitCanvasCall's clear step replaces that with
        // 99999.
        return canvasObject == null ? 0 : canvasObject.getCanvasWidth();
    }

    /**
     * 获取画布高度
     *
     * @return 画布高度，无画布时为0
     */
    public int getCanvasHeight() {

        return canvasObject == null ? 0 : canvasObject.getCanvasHeight();
    }

    /**
     * 判断当前宿主View宽度
     *
     * @return 宽度(dp)
     */
    public int getViewWidthInDp() {
        if (hostView != null) {
            // Uses the measured width, which is 0 until the view has been measured; the pixels are
            // then converted to dp.
            final int width = hostView.getMeasuredWidth();
            return TinyCanvasUtil.px2dip(hostView.getContext(), width);
        }
        return 0;
    }

    /**
     * 判断当前宿主View高度
     *
     * @return 高度(dp)
     */
    public int getViewHeightInDp() {
        if (hostView != null) {
            final int height = hostView.getMeasuredHeight();
            return TinyCanvasUtil.px2dip(hostView.getContext(), height);
        }
        return 0;
    }

    /**
     * 获取当前GCanvas对象
     *
     * @return GCanvas对象
     */
    public GCanvasObject getGCanvasObject() {
        return canvasObject;
    }


    /**
     * 参数解析封装方法
     *
     * @param parameter 参数
     * @param keyNames  参数名
     * @return 解析后参数列表
     */
    private Object[] parseParams(Object parameter, String... keyNames) {
        // Grows to twice the requested key count when too small, so a 30-key request gives 60
        // slots. The same buffer serves every command on this instance.
        if (actionParamsBuffer.length < keyNames.length) {
            actionParamsBuffer = null;
            actionParamsBuffer = new Object[keyNames.length * 2];
        }
        return TinyCanvasUtil.parseParams(actionParamsBuffer, parameter, keyNames);
    }

    /**
     * 转换为字符串
     */
    private String toStr(Object data) {
        return TinyCanvasUtil.toStr(data);
    }

    /**
     * 转换为Integer
     */
    private int toInteger(Object data) {
        return TinyCanvasUtil.toInteger(data);
    }

    /**
     * 转换为Float
     */
    private float toFloat(Object data, float defaultVal) {
        // Delegates to CanvasUtil rather than TinyCanvasUtil and returns the given fallback for
        // values it cannot convert.
        return CanvasUtil.toFloat(data, defaultVal);
    }

    /**
     * 分发帧渲染之前事件
     */
    private void dispatchFrameDrawStart(String compactCommands, boolean isReserve) {
        // Notifications are skipped when no listener is set.
        if (listener != null) {
            listener.onFlushCommandsStart(compactCommands, isReserve);
        }
    }

    /**
     * 分发帧渲染之后事件
     */
    private void dispatchFrameDrawEnd(String compactCommands, boolean isReserve) {
        // Receives the same command string and reserve flag as the start notification for the same
        // frame.
        if (listener != null) {
            listener.onFlushCommandsEnd(compactCommands, isReserve);
        }
    }
}
