/*
 * Embeds a mini-app canvas in a FrameLayout and routes script calls to a GCanvas backend on a
 * shared render thread. createView builds the wrapper view; updateCanvas builds the GCanvas
 * object, its host view and the GCanvasBackend on the first attribute update; handleCanvasMessage
 * attaches the render thread on the first message and turns each action into a backend call. Calls
 * that arrive before the canvas context type is set are queued and replayed when the render
 * listener reports onCanvasInit. Surface events that arrive before the backend exists are queued
 * and replayed on the UI thread. Results and touch events go back through the JS channel, and
 * dispose releases events, backend and the render-thread attachment.
 */
package com.alibaba.mobile.tinycanvas.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasDataTrace;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadManager;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadWrap;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;
import com.alibaba.mobile.tinycanvas.backend.CanvasBackend;
import com.alibaba.mobile.tinycanvas.backend.CanvasCall;
import com.alibaba.mobile.tinycanvas.backend.GCanvasBackend;
import com.alibaba.mobile.tinycanvas.backend.GCanvasBackendParams;
import com.alibaba.mobile.tinycanvas.misc.BaseJsChannel;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.plugin.TinyImagePlugin;
import com.alibaba.mobile.tinycanvas.plugin.TinyPluginManager;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.mobile.tinycanvas.util.TinyTraceUtil;
import com.alibaba.mobile.tinycanvas.view.ExternalSurfaceCanvasView;
import com.alibaba.mobile.tinycanvas.view.WebEventProducer;
import com.taobao.gcanvas.view.GCanvasListener;
import com.taobao.gcanvas.view.GCanvasObject;
import com.taobao.gcanvas.view.GCanvasTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tiny app Canvas Widget Impl, create and render Canvas in MiniApp
 *
 */
public class TinyCanvasWidget {

    // --- Fundamental Params
    private Context context;
    /**
     * Set only by the first non-null value passed to createView; supplies app id, page path,
     * session id, client and the self-draw flag.
     */
    private TinyAppEnv tinyAppEnv;
    /**
     * Replaced as a whole on each accepted attribute update; starts as a default instance, so
     * getters return its defaults before any update.
     */
    private TinyCanvasWidgetParams tinyCanvasWidgetParams;
    /**
     * Nulled by dispose; once it is null, results and gesture events are no longer sent to the
     * script side.
     */
    private BaseJsChannel jsChannel;
    private CanvasDataTrace canvasDataTrace;
    private TinyCanvasListener listener;

    // --- Other config
    private volatile boolean isCubeTinyApp;

    // --- Dimension Related
    private int viewWidth;
    private int viewHeight;

    // --- Render State
    private View canvasView;
    /**
     * Null until the first attribute update builds it; createView disposes it and nulls it so the
     * next update builds a new one.
     */
    private volatile GCanvasBackend canvasBackend;
    /**
     * Attached through CanvasRenderThreadManager on the first canvas message and detached by
     * dispose; every posted canvas call is dropped while it is null.
     */
    private volatile CanvasRenderThreadWrap canvasRenderThread;
    /**
     * Identifies this widget to the render-thread manager, so a thread shared by one app session
     * can be released per widget.
     */
    private String canvasRenderThreadToken;
    private FrameLayout canvasWrapView;
    /**
     * Created lazily on the first bind and discarded on unbind, so each rebind gets a fresh
     * producer.
     */
    private WebEventProducer eventProducer;

    /**
     * Set by the first canvas message; gates the one-time render-thread attach and lets a later
     * surface-available callback switch to non-binding mode.
     */
    private volatile boolean isReceivedDrawCall = false;
    /**
     * Distinguishes the first attribute update, which creates the backend, from later ones that
     * resize it.
     */
    private volatile boolean isReceivedRender = false;
    /**
     * Set once the backend is built; after that, surface events run at once instead of being
     * queued. Cleared by dispose.
     */
    private volatile boolean isCanvasCreated = false;
    /**
     * Tracks the GCanvas surface through its listener; required, together with a received message,
     * before the non-binding mode switch.
     */
    private volatile boolean isCanvasSurfaceCreated = false;
    private volatile boolean eventBound;
    /**
     * Makes dispose run once; createView does not clear it, so a disposed widget stays inactive.
     */
    private boolean hasDisposed;

    // --- Buffered calls
    private final Object lock = new Object();
    /**
     * Maximum number of queued calls while the context type is unset; further calls are silently
     * dropped.
     */
    private final int DRAW_CALL_BUF_SIZE = 4096;
    private List<Runnable> bufferedDrawCallList;
    /**
     * Surface events received before the backend exists; replayed and cleared on the UI thread
     * after backend creation.
     */
    private List<Runnable> bufferedSurfaceRunnableList;

    /**
     * Only the first two draw calls carrying actions are logged per render state; resetRenderState
     * zeroes the counter.
     */
    private int logDrawCallMax = 2;
    private int logDrawCallCount = 0;

    // --- For Bug code analysis
    private final int INVALID_ATTR_CHANGE_TIMEOUT = 200;
    /**
     * Time of the last draw call; zero means no draw yet, which suppresses the late-update report.
     */
    private long traceDrawStartTimestamp = 0L;

    public TinyCanvasWidget(Context context) {
        this.context = context;
        onCreate();
    }

    private void onCreate() {
        hasDisposed = false;
        tinyCanvasWidgetParams = new TinyCanvasWidgetParams();
        bufferedSurfaceRunnableList = new ArrayList<>();
        bufferedDrawCallList = new ArrayList<>();
        // Combines the identity hash with the creation time in milliseconds, e.g.
        // "12345_1700000000000", so the token differs per instance.
        canvasRenderThreadToken = hashCode() + "_" + System.currentTimeMillis();
    }

    public View createView(int viewWidth, int viewHeight) {
        return createView(viewWidth, viewHeight, null);
    }

    /**
     * May be called repeatedly: it tears down events and any backend, then returns a new empty
     * wrapper. unbindEvent must run before resetRenderState, because unbinding reads the wrapper
     * that the reset nulls.
     */
    public View createView(int viewWidth, int viewHeight, TinyAppEnv tinyAppEnv) {
        initTinyAppEnvIfNot(tinyAppEnv);
        unbindEvent();
        if (canvasBackend != null) {
            canvasBackend.dispose();
        }
        resetRenderState();
        // With the backend gone, the next updateCanvas builds a fresh backend inside the new
        // wrapper.
        canvasBackend = null;

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        canvasWrapView = createCanvasWrapView(context);
        return canvasWrapView;
    }

    /**
     * Runs on the caller's thread. The first message attaches the render thread; events are bound
     * when needed; then the action is dispatched at once if the context type is set, or queued
     * otherwise. Each API method posts its backend call to the render thread, and the reply
     * reaches the script through jsChannel. Any exception is only logged.
     */
    public void handleCanvasMessage(final String actionType, final JSONObject data, final Object jsChannelProxy) {
        try {
            if (!isReceivedDrawCall) {
                isReceivedDrawCall = true;
                onReceivedFirstDrawCall();
            }

            tryBindViewEventIfNeed();

            handleCanvasDrawCall(new Runnable() {
                @Override
                public void run() {
                    // A draw payload is read from "actions", falling back to "args"; data must be
                    // non-null here. Unknown action types are logged and traced, and no reply is
                    // sent.
                    if (TextUtils.equals("draw", actionType)) {
                        Object args = data.get("actions");
                        if (args == null) {
                            args = data.get("args");
                        }
                        draw(args, data, jsChannelProxy);
                    } else if (TextUtils.equals("getImageData", actionType)) {
                        getImageData(data, jsChannelProxy);
                    } else if (TextUtils.equals("putImageData", actionType)) {
                        putImageData(data, jsChannelProxy);
                    } else if (TextUtils.equals("measureText", actionType)) {
                        measureTextAsync(data, jsChannelProxy);
                    } else if (TextUtils.equals("loadImage", actionType)){
                        loadImage(data, jsChannelProxy);
                    } else if (TextUtils.equals("toTempFilePath", actionType)) {
                        toTempFilePath(data, jsChannelProxy);
                    } else if (TextUtils.equals("toDataURL", actionType)) {
                        toDataURL(data, jsChannelProxy);
                    } else {
                        innerLog("invalid canvas message");
                        TinyTraceUtil.traceEventInvalidCall(getAppId(), getCanvasDomId(), actionType, isCubeTinyApp);
                    }
                }
            });
        } catch (Exception e) {
            TinyLogUtils.e("Canvas:Tiny", e);
        }
    }

    /**
     * 更新Canvas Attr
     * @param params 新的Canvas Params
     */
    public void updateCanvas(TinyCanvasWidgetParams params) {
        // Only identity is checked: passing the current instance does nothing, while an equal but
        // distinct instance is processed.
        if (params == null || params == tinyCanvasWidgetParams) {
            return;
        }

        // Requires a wrapper from createView and no prior dispose; otherwise the update is logged
        // and dropped.
        if (!isActive()) {
            innerLog("updateCanvas fail, not active");
            return;
        }
        onCanvasAttributesChanged(params);
    }

    /**
     * 同步事件-Surface Available
     * @param surface Surface
     * @param surfaceWidth Surface Width
     * @param surfaceHeight Surface Height
     * @param callback UC内核的FrameAvailableCallback
     */
    @SuppressWarnings("CodeBlock2Expr")
    public void onSurfaceAvailable(final Surface surface, final int surfaceWidth, final int surfaceHeight, final ValueCallback<Integer> callback) {
        // Surface events only matter in self-draw mode; in other modes they are ignored.
        if (!isSelfDraw()) {
            return;
        }
        // Queued until the backend exists, then replayed on the UI thread; the host view is looked
        // up when the runnable runs, not when the event arrives.
        handleSurfaceRunnable(new Runnable() {
            @Override
            public void run() {
                // Resolves to the wrapper's first child only when it is the self-draw view;
                // otherwise the event has no effect.
                ExternalSurfaceCanvasView mixCanvasView = getUCEmbedCanvasView();
                if (mixCanvasView != null) {
                    mixCanvasView.onSurfaceAvailable(surface, surfaceWidth, surfaceHeight, callback);
                }
            }
        });
    }

    /**
     * 同步事件-Surface Size Changed
     * @param surface Surface
     * @param surfaceWidth Surface Width
     * @param surfaceHeight Surface Height
     */
    @SuppressWarnings("CodeBlock2Expr")
    public void onSurfaceSizeChanged(final Surface surface, final int surfaceWidth, final int surfaceHeight) {
        if (!isSelfDraw()) {
            return;
        }
        handleSurfaceRunnable(new Runnable() {
            @Override
            public void run() {
                ExternalSurfaceCanvasView mixCanvasView = getUCEmbedCanvasView();
                if (mixCanvasView != null) {
                    mixCanvasView.onSurfaceSizeChanged(surface, surfaceWidth, surfaceHeight);
                }
            }
        });
    }

    /**
     * 同步事件-Surface Destroyed
     * @param surface 被销毁的的Surface
     */
    @SuppressWarnings("CodeBlock2Expr")
    public void onSurfaceDestroyed(final Surface surface) {
        if (!isSelfDraw()) {
            return;
        }
        handleSurfaceRunnable(new Runnable() {
            @Override
            public void run() {
                ExternalSurfaceCanvasView mixCanvasView = getUCEmbedCanvasView();
                if (mixCanvasView != null) {
                    mixCanvasView.onSurfaceDestroyed(surface);
                }
            }
        });
    }

    /**
     * API: canvas.draw, 在raw canvas执行绘图指令列表
     */
    public void draw(final Object actions, Map<String, Object> extData, final Object jsChannelProxy) {
        // Records the draw time for the late-attribute report and stamps receiveTimestamp_canvas
        // into the caller's map. If the render thread is missing or the widget is disposed, the
        // post is dropped and no reply reaches the script.
        if (listener != null) {
            listener.onFrameReceive();
        }

        logForDraw(actions, extData);

        traceDrawStartTimestamp = System.currentTimeMillis();
        if (extData != null) {
            extData.put("receiveTimestamp_canvas", System.currentTimeMillis());
        }
        final Map<String, Object> extData2 = extData;
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                performDrawCall(actions, extData2, jsChannelProxy);
            }
        });

    }

    public void getImageData(final Object data, final Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object rs) {
                // Builds the reply: a null result gives "unknown error", a non-empty error string
                // is passed through, a missing "data" gives "image data is empty". In cube apps an
                // int[] such as {1, 2} is sent as the list [1, 2], and any other data type gives
                // an empty list; web apps get the data unchanged.
                Map imageData = (Map) rs;
                JSONObject result = new JSONObject();
                if (imageData == null) {
                    result.put("error", "unknown error");
                } else {
                    Object error = imageData.get("error");
                    if (error instanceof String && !TextUtils.isEmpty((String) error)) {
                        result.put("error", error);
                    } else {
                        Object resData = imageData.get("data");
                        if (resData == null) {
                            result.put("error", "image data is empty");
                        } else {
                            if (isCubeTinyApp) {
                                List<Integer> pixels = new ArrayList<Integer>();
                                if (resData instanceof int[]) {
                                    for (int pixel : (int[])resData) {
                                        pixels.add(pixel);
                                    }
                                }
                                result.put("data", pixels);
                            } else {
                                result.put("data", resData);
                            }
                            result.put("width", imageData.get("width"));
                            result.put("height", imageData.get("height"));
                        }
                    }
                }
                sendResultToJs(result, jsChannelProxy);
            }
        };

        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("getImageData", data, null, callback);
            }
        });
    }

    public void putImageData(Object data, final Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object rs) {
                // The backend result is ignored; the script always receives an empty object as
                // acknowledgement.
                JSONObject result = new JSONObject();
                sendResultToJs(result, jsChannelProxy);
            }
        };

        final Object dataFinal = data;
        postToCanvasThread(new Runnable() {
           @Override
           public void run() {
               commitCanvasApi("putImageData", dataFinal, null, callback);
           }
        });
    }

    /**
     * Blocks the caller until the render thread has run the call, and requires the render thread
     * attached by the first canvas message. The returned object holds "width" only if the backend
     * invokes the callback before runBlocked returns.
     */
    public JSONObject measureTextSync(final Object data) {
        final JSONObject rs = new JSONObject();
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                rs.put("width", result);

            }
        };

        canvasRenderThread.runBlocked(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("measureText", data, null, callback);
            }
        });

        return rs;
    }

    public void measureTextAsync(final Object data, final Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject rs = new JSONObject();
                rs.put("width", result);
                sendResultToJs(rs, jsChannelProxy);
            }
        };

        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("measureText", data, null, callback);
            }
        });
    }

    /**
     * The backend result is handed to performSaveImageDataToTempFileAndReturn, which saves it
     * through the image plugin and replies with file paths or an error.
     */
    public void toTempFilePath(final Object data,final  Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                performSaveImageDataToTempFileAndReturn(result,data,jsChannelProxy);
            }
        };

        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("toTempFilePath", data, null, callback);
            }
        });

    }

    public void toDataURL(final Object data, final Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject rs = new JSONObject();
                // A null result and an empty base64 string both produce the same "toDataURL result
                // empty" error.
                if (result == null) {
                    rs.put("error", "toDataURL result empty");
                    sendResultToJs(rs, jsChannelProxy);
                    return;
                }

                Map data = (Map) result;
                String base64 = (String) data.get("base64");
                if (TextUtils.isEmpty(base64)) {
                    rs.put("error", "toDataURL result empty");
                } else {
                    rs.put("base64", base64);
                    rs.put("format", data.get("format"));
                }
                sendResultToJs(rs, jsChannelProxy);
            }
        };

        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("toDataURL", data, null, callback);
            }
        });
    }

    public void loadImage(final Object data, final Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject rs = new JSONObject();
                // Whatever the backend returns is passed to the script as "data" without
                // inspection.
                rs.put("data", result);
                sendResultToJs(rs, jsChannelProxy);
            }
        };

        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("loadImage", data, null, callback);
            }
        });
    }

    /**
     * Offscreen canvases never receive events; otherwise binding is attempted, and it does nothing
     * once events are already bound.
     */
    public void tryBindViewEventIfNeed() {
        // if offscreen, no event
        if (tinyCanvasWidgetParams.isOffscreen()) {
            return;
        }
        tryBindViewEvent(tinyCanvasWidgetParams.isDisableScroll(), false, tinyCanvasWidgetParams.getBindEvents());
    }

    /**
     * 当View处于Pause时调用
     */
    public void onViewPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * dispose instance and related resources
     */
    public void dispose() {
        // Repeat calls only log. The listener is notified first; events are unbound before
        // resetRenderState nulls the wrapper; and the render thread is detached, so any later post
        // is dropped.
        innerLog(" dispose");
        if (hasDisposed) {
            return;
        }

        if (listener != null) {
            listener.onDispose();
        }

        unbindEvent();
        if (canvasBackend != null) {
            canvasBackend.dispose();
        }
        detachCanvasThread();
        resetRenderState();
        this.jsChannel = null;
        isCanvasCreated = false;
        hasDisposed = true;
    }

    // ==== Private methods. ====
    private void initTinyAppEnvIfNot(TinyAppEnv tinyAppEnv) {
        // The first non-null environment wins; a null argument leaves the field null, so a later
        // call can still set it.
        if (this.tinyAppEnv != null) {
            return;
        }
        this.tinyAppEnv = tinyAppEnv;
    }

    private void onReceivedFirstDrawCall() {
        createCanvasThreadIfNot();
        // The manager may return no thread, in which case no mode switch is attempted.
        if (canvasRenderThread == null) {
            return;
        }

        // If CanvasSurface Created, switch to optimized mode
        tryInitCanvasToNonBindingMode();
    }

    // try switch to optimized mode
    private void tryInitCanvasToNonBindingMode() {
        // Needs both a received message and a live surface, so it is triggered by whichever of the
        // two events happens last. For example, if the surface comes first, the first message
        // triggers it; if a message comes first, onSurfaceAvailable triggers it.
        if (canvasRenderThread == null) {
            return;
        }

        if (!isCanvasSurfaceCreated) {
            return;
        }
        innerLog("InitCanvasToNonBindingMode");
        // The render-thread proxy is set on the calling thread first; the context-type change
        // itself runs on the render thread.
        getGCanvasObject().setRenderThreadProxy(canvasRenderThread);
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                getGCanvasObject().useCanvasContextType(false);
            }
        });
    }

    private void createCanvasThreadIfNot() {
        // Widgets of one app session share a render thread keyed by "CS_" plus the session id;
        // "CS_Default" is used when no environment is set.
        String sessionId = tinyAppEnv != null ? ("CS_" + tinyAppEnv.getAppSessionId()) : "CS_Default";
        if (canvasRenderThread == null) {
            canvasRenderThread = CanvasRenderThreadManager.getInstance().attachRenderThread(sessionId, canvasRenderThreadToken);
        }
    }

    private void onCanvasAttributesChanged(TinyCanvasWidgetParams newTinyCanvasWidgetParams) {
        try {
            // Read before the flag is set, so only the very first update counts as the creation
            // render.
            boolean isFirstRender = !isReceivedRender;
            isReceivedRender = true;

            String domId = newTinyCanvasWidgetParams.getDomId();
            int newCanvasWidth = newTinyCanvasWidgetParams.getCanvasWidth();
            int newCanvasHeight = newTinyCanvasWidgetParams.getCanvasHeight();
            boolean newDisableScroll = newTinyCanvasWidgetParams.isDisableScroll();
            boolean oldDisableScroll = tinyCanvasWidgetParams.isDisableScroll();

            // The new params are stored before the backend is built, so later reads in this method
            // see the new values.
            tinyCanvasWidgetParams = newTinyCanvasWidgetParams;

            // setup host view background color
            if (!newTinyCanvasWidgetParams.isOffscreen()) {
               // A change in disableScroll forces an unbind and a fresh bind with the new flag.
               // The wrapper background is set only for web apps that are not self-drawn; in
               // self-draw mode the colour goes to the backend instead.
               tryBindViewEvent(newDisableScroll, newDisableScroll != oldDisableScroll, newTinyCanvasWidgetParams.getBindEvents());
                if (!isCubeTinyApp && !isSelfDraw()) {
                    int bgColor = TinyCanvasUtil.convertColor(newTinyCanvasWidgetParams.getBackgroundColor(), false);
                    canvasWrapView.setBackgroundColor(bgColor);
                }
            }

            initCanvasBackendIfNot(newTinyCanvasWidgetParams);

            // sync canvas dimension with the new attributes after the first render
            if (!isFirstRender) {
                // Compares the backend's current size with the new attributes, e.g. 300x150
                // changing to 600x300 triggers a resize. On the first render the size comes from
                // the creation parameters.
                int oldCanvasWidth = canvasBackend.getCanvasWidth();
                int oldCavnasHeight = canvasBackend.getCanvasHeight();
                if (oldCanvasWidth != newCanvasWidth || oldCavnasHeight != newCanvasHeight) {
                    String logInfo = String.format("changeCanvasDimTo(px):(%d,%d)->(%d,%d)", oldCanvasWidth, oldCavnasHeight, newCanvasWidth, newCanvasHeight);
                    innerLog(logInfo);


                    changeCanvasDimension(newCanvasWidth , newCanvasHeight);
                }
            }

            // report attribute change arriving late after the last draw
            long now = System.currentTimeMillis();
            // An example: if the last draw was 250 ms ago, the interval is 250, which reaches the
            // 200 ms threshold, so the update is traced. With no draw yet the interval is 0. The
            // timestamp is not cleared here, so every later update reaching the threshold is
            // traced, whether or not the size changed.
            long intervalMs = traceDrawStartTimestamp > 0L ? now - traceDrawStartTimestamp : 0L ;
            if (intervalMs >= INVALID_ATTR_CHANGE_TIMEOUT) {
                int oldCanvasWidth = canvasBackend.getCanvasWidth();
                int oldCavnasHeight = canvasBackend.getCanvasHeight();

                Map<String, String> logProperties = new HashMap<>();
                logProperties.put("canvas_dom_id", domId);
                logProperties.put("canvas_src_width", String.valueOf(oldCanvasWidth));
                logProperties.put("canvas_src_height", String.valueOf(oldCavnasHeight));
                logProperties.put("canvas_dest_width", String.valueOf(newCanvasWidth));
                logProperties.put("canvas_dest_height", String.valueOf(newCanvasHeight));
                logProperties.put("width", String.valueOf(canvasBackend.getViewWidthInDp()));
                logProperties.put("height", String.valueOf(canvasBackend.getViewHeightInDp()));
                logProperties.put("interval", String.valueOf(intervalMs));

                TinyTraceUtil.traceEventWrongDimensionChange(getAppId(), domId, logProperties, isCubeTinyApp);
            }

            // The first update reports creation; later ones report a change.
            if (listener != null) {
                if (!isFirstRender) {
                    listener.onCanvasChange();
                } else {
                    listener.onCanvasCreate();
                }
            }
        } catch (Exception e) {
            TinyLogUtils.e("Canvas:Tiny", e);
        }
    }

    private void initCanvasBackendIfNot(TinyCanvasWidgetParams params) {
        if (canvasBackend != null) {
            return;
        }

        String tinyAppId = getAppId();
        String canvasDomId = params.getDomId();
        try {
            String sessionId = params.getCanvasSessionId();
            String canvasId = params.getCanvasId();
            TinyCanvasFeature canvasFeature = params.getCanvasFeature();
            boolean isWebGL = params.isWebGL();
            boolean enableMSAA = canvasFeature.isMsaaEnabled();

            // Self-draw mode makes the backend notify surface updates and sets a background colour
            // for the backend.
            boolean notifySurfaceUpdate = isSelfDraw();

            // Joins app id, page path and canvas id, with placeholders for empty parts.
            String canvasBizId = buildCanvasBizId(tinyAppId, getPagePath(), canvasId);

            // 业务信息
            int canvasWidth = params.getCanvasWidth();
            int canvasHeight = params.getCanvasHeight();
            String extraInfo = createCanvasExtraInfo(canvasBizId, canvasWidth, canvasHeight);

            Map<String, Object> canvasParams = new HashMap<>();
            canvasParams.put("sessionId", sessionId);
            canvasParams.put("canvasId", canvasId);
            canvasParams.put("extraInfo", extraInfo);
            // Always created with synchronous rendering; calls are serialised through the shared
            // render thread instead.
            canvasParams.put("asyncRender", false);
            canvasParams.put("isOffscreen", params.isOffscreen());
            canvasParams.put("canvasWidth", params.getCanvasWidth());
            canvasParams.put("canvasHeight", params.getCanvasHeight());
            canvasParams.put("preserveBackBuffer", canvasFeature.isPreserveBackBuffer());
            canvasParams.put("enableMsaa", enableMSAA);
            if (tinyAppEnv != null) {
                canvasParams.put("canvasIdPrefix", tinyAppEnv.getPageId());
            }
            canvasParams.put("notifySurfaceUpdate", notifySurfaceUpdate);
            canvasParams.put("canvasDataTrace", canvasDataTrace);
            if (notifySurfaceUpdate) {
                // Converted with the flag set to true, unlike the wrapper background, which uses
                // false.
                int selfDrawBgColor = TinyCanvasUtil.convertColor(params.getBackgroundColor(), true);
                canvasParams.put("backgroundColor", selfDrawBgColor);
            }
            canvasParams.put("devicePixelRatio", CanvasUtil.queryDeviceDensity(context));
            canvasParams.put("renderScene", isCubeTinyApp ? "cube":"web");
            canvasParams.put("canvasBizId", canvasBizId);
            canvasParams.put("enableTextureViewCanvasUpdate", canvasFeature.enableTextureViewCanvasUpdate);
            canvasParams.put("postInvalidateAfterLayerUpdate", canvasFeature.postInvalidateAfterLayerUpdate);
            canvasParams.put("syncCanvasFameVsync", canvasFeature.syncCanvasFrameVsync);

            // create gcanvas
            final GCanvasObject canvasObject = new GCanvasObject(canvasWrapView.getContext(), canvasParams);
            initCanvasObjectListener(canvasObject);

            // create host view for canvas if GCanvas,
            View canvasHostView = null;
            // Self-draw uses an external-surface view, other on-screen canvases use a texture
            // view, and offscreen canvases get no host view, which leaves canvasView null.
            if (notifySurfaceUpdate) {
                canvasHostView = createOnScreenSelfDrawCanvasView(canvasWrapView, canvasObject);
            } else if (!params.isOffscreen()) {
                canvasHostView = createOnScreenCanvasView(canvasWrapView, canvasObject);
            }
            canvasView = canvasHostView;

            // create backend
            GCanvasBackendParams gCanvasBackendParams = new GCanvasBackendParams();
            gCanvasBackendParams.hostView = canvasHostView;
            gCanvasBackendParams.canvasObject = canvasObject;
            gCanvasBackendParams.appId = tinyAppId;
            gCanvasBackendParams.domId = canvasDomId;
            gCanvasBackendParams.isCubeTinyApp = isCubeTinyApp;
            gCanvasBackendParams.isWebGL = isWebGL;
            canvasBackend = new GCanvasBackend(gCanvasBackendParams);
            // Forwards the backend's flush start and end to the widget listener as frame render
            // start and finish.
            canvasBackend.setListener(new GCanvasBackend.Listener() {
                @Override
                public void onFlushCommandsStart(String canvasSessionId, boolean isWebGLContext) {
                    if (listener != null) {
                        listener.onFrameRenderStart(canvasSessionId, isWebGLContext);
                    }
                }

                @Override
                public void onFlushCommandsEnd(String canvasSessionId, boolean isWebGLContext) {
                    if (listener != null) {
                        listener.onFrameRenderFinish(canvasSessionId, isWebGLContext);
                    }
                }
            });

            // Replays surface events queued before creation. The replay is posted to the UI
            // thread, so it runs after this method returns.
            if (notifySurfaceUpdate) {
                flushBufferedSurfaceRunnableList();
            }

            isCanvasCreated = true;
        } catch (Exception ex) {
            // On failure the error is logged and traced; if the backend was not yet assigned,
            // later calls are skipped because canvasBackend is null.
            TinyLogUtils.w("Canvas:Tiny", ex);
            TinyTraceUtil.traceEventInitFail(tinyAppId, canvasDomId, viewWidth, viewHeight, isCubeTinyApp);
        }
    }

    private String buildCanvasBizId(String tinyAppId, String pagePath, String canvasId) {
        // An example: empty app id, path "pages/index" and id "c1" give
        // "TinyAppId,pages/index,c1".
        tinyAppId = TextUtils.isEmpty(tinyAppId) ? "TinyAppId" : tinyAppId;
        pagePath = TextUtils.isEmpty(pagePath) ? "TinyPathPath" : pagePath;
        canvasId = TextUtils.isEmpty(canvasId) ? "CanvasId" : canvasId;
        return TextUtils.join(",", new String[]{tinyAppId, pagePath, canvasId});
    }

    // 创建自绘制上屏纹理
    private View createOnScreenSelfDrawCanvasView(ViewGroup wrapView, GCanvasObject canvasObject) {
        ExternalSurfaceCanvasView canvasHostView = new ExternalSurfaceCanvasView(context);
        canvasHostView.setCanvasObject(canvasObject);
        // wrap host view
        TinyCanvasUtil.wrapChildView(wrapView, canvasHostView);
        return canvasHostView;
    }

    // 创建直出上屏纹理
    private View createOnScreenCanvasView(ViewGroup wrapView, GCanvasObject canvasObject) {
        GCanvasTextureView canvasHostView = new GCanvasTextureView(context);
        canvasHostView.setCanvasObject(canvasObject);
        // wrap host view
        TinyCanvasUtil.wrapChildView(wrapView, canvasHostView);
        return canvasHostView;
    }

    private void initCanvasObjectListener(final GCanvasObject canvasObject) {
        // The surface flags drive the non-binding mode switch; the switch is attempted here only
        // if a canvas message has already arrived.
        canvasObject.setListener(new GCanvasListener() {
            @Override
            public void onSurfaceAvailable() {
                isCanvasSurfaceCreated = true;
                if (isReceivedDrawCall) {
                    tryInitCanvasToNonBindingMode();
                }
            }

            @Override
            public void onSurfaceSizeChanged(int surfaceWidth, int surfaceHeight) {
            }

            @Override
            public void onSurfaceDestroyStart() {
            }

            @Override
            public void onSurfaceDestroyed() {
                isCanvasSurfaceCreated = false;
            }

            @Override
            public void onFrameUpdated() {
            }
        });

        canvasObject.setRenderListener(new CanvasRenderListener() {
            @Override
            public void onCanvasInit(CanvasCommonResult result) {
                // The context type is now set, so the queued calls are replayed on the thread
                // delivering this callback, and they go through postToCanvasThread as usual.
                flushBufferedDrawCallList();
                if (listener != null) {
                    listener.onCanvasInit();
                }
            }

            @Override
            public void onCanvasSurfaceAvailable(CanvasCommonResult result) {
            }

            @Override
            public void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
            }

            @Override
            public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
            }
        });
    }

    private void performSaveImageDataToTempFileAndReturn(final Object imageData, final Object data, final Object jsChannelProxy) {
        // Runs on the UI thread. A null result is logged and passed on as null bytes; the id is
        // the current time in milliseconds, and the session id requires a non-null environment.
        TinyCanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                byte[] imageBytes;
                if (imageData == null) {
                    innerLog("toTempFilePath result empty!");
                    imageBytes = null;
                } else {
                    imageBytes = (byte[]) imageData;
                    innerLog("toTempFilePath result:" + imageBytes.length);
                }

                Map<String, Object> params = new HashMap<>();
                params.put("appId", getAppId());
                params.put("id", String.valueOf(System.currentTimeMillis()));
                params.put("bytes", imageBytes);
                params.put("sessionId", getTinyAppEnv().getAppSessionId());
                // request with plugin interface
                TinyPluginManager.getInstance().getImagePlugin().saveToTempFilePath(params, new TinyImagePlugin.ImageSaveCallback() {
                    @Override
                    public void onSaveComplete(JSONObject saveResult) {
                        TinyLogUtils.i("toTempFilePath save finished:" + saveResult);

                        JSONObject result = new JSONObject();
                        // An "error" key from the plugin is forwarded and traced; otherwise both
                        // file paths are returned.
                        if (saveResult.containsKey("error")) {
                            result.put("error", saveResult.getString("error"));
                            TinyLogUtils.i("toTempFilePath save to file fail");

                            TinyTraceUtil.traceEventToTempFilePath(getAppId(), getCanvasDomId(), canvasBackend, data, "3", isCubeTinyApp);
                        } else {
                            result.put("apFilePath", saveResult.getString("apFilePath"));
                            result.put("tempFilePath", saveResult.getString("tempFilePath"));
                        }
                        sendResultToJs(result, jsChannelProxy);
                    }
                });
            }
        });
    }

    private void performDrawCall(final Object actions, final Map<String, Object> extData, final Object jsChannelProxy) {
        // The default reply is an empty object. With remote debug enabled it also carries success
        // and the send, receive and callback timestamps, and extData must then be non-null. The
        // listener hears onFrameSendFinish after the reply is sent.
        commitCanvasApi("draw", actions, extData, new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject resultToJs = new JSONObject();
                if (tinyCanvasWidgetParams.getCanvasFeature().isRemoteDebugEnabled()) {
                    resultToJs.put("success", true);
                    if (extData.containsKey("timeStamp")) {
                        resultToJs.put("sendTimestamp", extData.get("timeStamp"));
                    }
                    if (extData.containsKey("receiveTimestamp")) {
                        resultToJs.put("receiveTimestamp", extData.get("receiveTimestamp"));
                    }
                    resultToJs.put("callbackTimestamp", System.currentTimeMillis());
                }
                sendResultToJs(resultToJs, jsChannelProxy);

                if (listener != null) {
                    listener.onFrameSendFinish();
                }
            }
        });
    }

    private void changeCanvasDimension(final int w, final int h) {
        // Routed through handleCanvasDrawCall so a resize queued before the context type is set
        // stays in order with the draw calls around it.
        handleCanvasDrawCall(new Runnable() {
            @Override
            public void run() {
                innerLog("changeCanvasDimension to:" + w + "," + h);
                // Without a render thread the backend is asked to post the resize itself;
                // otherwise the resize runs on the render thread.
                if (canvasRenderThread == null) {
                    if (canvasBackend != null) {
                        canvasBackend.postSetCanvasDimension(w, h);
                    }
                } else {
                    postToCanvasThread(new Runnable() {
                        @Override
                        public void run() {
                            innerLog("canvasBackend setCanvasDimension:" + w + "," + h);
                            if (canvasBackend != null) {
                                canvasBackend.setCanvasDimension(w, h);
                            }
                        }
                    });
                }
            }
        });
    }

    private void postToCanvasThread(Runnable runnable) {
        // Drops the runnable, logging only, when no thread is attached or the widget is disposed,
        // so callers receive no result.
        if (canvasRenderThread == null) {
            innerLog("postToCanvasThread:skipped,canvasThread not create!");
            return;
        }

        if (isDisposed()) {
            innerLog("postToCanvasThread:skipped,isDisposed!");
            return;
        }

        canvasRenderThread.run(runnable);
    }

    private void handleCanvasDrawCall(Runnable runnable) {
        // Before the backend exists there is no GCanvas object, so calls are queued, up to 4096;
        // once the context type is set they run on the caller's thread.
        if (isCanvasContextSet()) {
            runnable.run();
        } else {
            TinyLogUtils.i("context type not set");
            synchronized (lock) {
                // 缓存绘制指令
                if (bufferedDrawCallList.size() < DRAW_CALL_BUF_SIZE) {
                    bufferedDrawCallList.add(runnable);
                }
            }
        }
    }

    private boolean isCanvasContextSet() {
        GCanvasObject gCanvasObject = getGCanvasObject();
        if (gCanvasObject == null) {
            return false;
        }
        return gCanvasObject.hasSetCanvasContextType();
    }

    private void commitCanvasApi(String actionType, Object actions, Object extData, CanvasBackend.Callback callback) {
        // Wraps the call in a CanvasCall; an empty action name or a missing backend drops it
        // without invoking the callback.
        if (TextUtils.isEmpty(actionType)) {
            innerLog("dispatchCanvasCall fail: action is not allowed empty");
            return;
        }

        if (canvasBackend == null) {
            innerLog("canvasApi skipped: canvasBackend is null");
            return;
        }

        CanvasCall canvasCall = new CanvasCall();
        canvasCall.name = actionType;
        canvasCall.data = actions;
        canvasCall.extData = extData;
        canvasCall.callback = callback;
        canvasBackend.commitCanvasCall(canvasCall);
    }

    private void tryBindViewEvent(boolean disableScroll, boolean isDisableScrollChanged, final List<String> bindEvents) {
        // Without a wrapper view there is nothing to bind to.
        View eventView = getEventTargetView();
        if (eventView == null) {
            return;
        }

        // Unbinding first clears eventBound, so the bind below runs again with the new scroll
        // setting.
        if (isDisableScrollChanged) {
            unbindEvent();
        }

        if (eventBound) {
            // event bound
            return;
        }

        // Cube apps bind only when specific events are requested.
        if (isCubeTinyApp && (bindEvents == null || bindEvents.isEmpty())) {
            // cube://canvas2d不处理事件
            return;
        }

        if (eventProducer == null) {
            eventProducer = createWebEventProducer();
        }

        boolean bindResult = false;
        if (isCubeTinyApp) {
            eventProducer.setBindEvents(bindEvents);
            bindResult = eventProducer.bindTouchEventForCube(eventView, disableScroll);
            innerLog("bindTouchEvent(cube): result=" + bindResult);
        } else {
            bindResult = eventProducer.bindTouchEvent(eventView, disableScroll);
            innerLog("bindTouchEvent(web): mixRender=" + TinyCanvasUtil.isEmbedMixRender(eventView) + ",bindResult=" + bindResult);
        }

        // Stores the bind result, so a failed bind is retried on the next message or update.
        eventBound = bindResult;
    }


    /**
     * Does nothing without a wrapper, leaving eventBound unchanged; otherwise it discards the
     * producer so the next bind creates a new one.
     */
    private void unbindEvent() {
        View eventView = getEventTargetView();
        if (eventView == null) {
            return;
        }

        if (eventProducer != null) {
            eventProducer.unbindTouchEvent(eventView);
            eventProducer = null;
        }
        eventBound = false;
    }

    private View getEventTargetView() {
        return canvasWrapView == null ? null : canvasWrapView;
    }

    /**
     * Overridable factory; each produced web event is forwarded through notifyGestureEvent, with
     * the app client attached when an environment exists.
     */
    protected WebEventProducer createWebEventProducer() {
        WebEventProducer webEventProducer = new WebEventProducer(context, new WebEventProducer.WebEventHandler() {
            @Override
            public void dispatchWebEvent(String eventName, MotionEvent evt, JSONObject eventData) {
                notifyGestureEvent(eventName, eventData);
            }
        });
        if (tinyAppEnv != null) {
            webEventProducer.setClient(tinyAppEnv.getClient());
        }
        return webEventProducer;
    }

    /**
     * Results are dropped once the channel is gone, e.g. after dispose.
     */
    private void sendResultToJs(JSONObject object, Object jsChannelProxy) {
        if (jsChannel != null) {
            jsChannel.sendResultToJs(jsChannelProxy, object);
        }
    }

    private void notifyGestureEvent(String eventName, JSONObject jsonData) {
        // call js
        if (jsChannel != null) {
            // Adds the canvas DOM id as "element" when it is non-empty; the listener is notified
            // even when no channel is set.
            if (!TextUtils.isEmpty(getCanvasDomId())) {
                jsonData.put("element", getCanvasDomId());
            }
            jsChannel.sendEventToJs(eventName, jsonData);
        }

        if (listener != null) {
            listener.onGestureEvent(getEventTargetView(), eventName, jsonData);
        }
    }

    /**
     * Nulling the wrapper makes isActive false until createView runs again.
     */
    private void resetRenderState() {
        canvasWrapView = null;
        traceDrawStartTimestamp = 0L;
        logDrawCallCount = 0;
    }

    private void detachCanvasThread() {
        if (canvasRenderThread != null) {
            innerLog("detachCanvasThread:" + canvasRenderThread);
            // Releases this widget's token on its session's thread and clears the reference, so
            // later posts are dropped.
            CanvasRenderThreadManager.getInstance().detachRenderThread(canvasRenderThread.getSessionId(), canvasRenderThreadToken);
            canvasRenderThread = null;
        }
    }

    /**
     * Builds a JSON object of string values; the sizes arrive as floats, so 300 becomes "300.0".
     * Returns an empty string if serialising fails.
     */
    private String createCanvasExtraInfo(String canvasBizId, float canvasLayoutWidth, float canvasLayoutHeight) {
        String extraInfo;
        try {
            Map<String, String> jsonData = new HashMap<>();
            jsonData.put("appId", getAppId());
            jsonData.put("canvasBizId", canvasBizId);
            jsonData.put("width", String.valueOf(canvasLayoutWidth));
            jsonData.put("height", String.valueOf(canvasLayoutHeight));
            jsonData.put("pagePath", getPagePath());
            jsonData.put("canvasDomId", getCanvasDomId());
            extraInfo = JSONObject.toJSONString(jsonData);
        } catch (Exception exp) {
            TinyLogUtils.w("Canvas:Tiny", exp);
            extraInfo = "";
        }
        return extraInfo;
    }

    // ======= Getter/Setter ======

    public boolean isActive() {
        // True only between createView and dispose, and never after a dispose.
        return canvasWrapView != null && !hasDisposed;
    }

    public boolean isSelfDraw() {
        return tinyAppEnv != null && tinyAppEnv.isSelfDraw();
    }

    public boolean isDisposed() {
        return hasDisposed;
    }

    public TinyAppEnv getTinyAppEnv() {
        return tinyAppEnv;
    }

    public void setTinyAppJsChannel(BaseJsChannel jsChannel) {
        this.jsChannel = jsChannel;
    }

    public void setCanvasDataTrace(CanvasDataTrace canvasDataTrace) {
        this.canvasDataTrace = canvasDataTrace;
    }

    public String getAppId() {
        // Falls back to placeholder strings so logging and tracing work without an environment.
        return tinyAppEnv != null ? tinyAppEnv.getAppId() : "[AppIdStub]";
    }

    public String getCanvasDomId() {
        return tinyCanvasWidgetParams != null ? tinyCanvasWidgetParams.getDomId() : "[CanvasDomIdStub]";
    }

    private String getPagePath() {
        return tinyAppEnv != null ? tinyAppEnv.getPagePath() : "[PagePathStub]";
    }

    public TinyCanvasWidgetParams getTinyCanvasWidgetParams() {
        return tinyCanvasWidgetParams;
    }

    public CanvasRenderThreadWrap getCanvasThreadWrap() {
        return canvasRenderThread;
    }

    public GCanvasObject getGCanvasObject() {
        // Null until the backend exists, which callers such as isCanvasContextSet treat as not
        // ready.
        return canvasBackend == null ? null : canvasBackend.getGCanvasObject();
    }

    /**
     * Get Canvas Of TinyApp Render, may be SurfaceCanvasView or TextureCanvasView
     * @return Canvas
     */
    public View getCanvasView() {
        return canvasView;
    }

    public void setIsCubeTinyApp(boolean isCubeTinyApp) {
        this.isCubeTinyApp = isCubeTinyApp;
    }

    private void handleSurfaceRunnable(Runnable runnable) {
        // Not synchronised; runs immediately once the backend exists, otherwise the runnable waits
        // for the replay.
        if (isCanvasCreated) {
            runnable.run();
        } else {
            bufferedSurfaceRunnableList.add(runnable);
        }
    }

    private void flushBufferedDrawCallList() {
        // Runs the queued calls in arrival order while holding the lock, on whichever thread
        // delivers onCanvasInit.
        synchronized (lock) {
            innerLog("flushBufferedDrawCallList:" + bufferedDrawCallList.size());
            for (Runnable runnable : bufferedDrawCallList) {
                runnable.run();
            }
            bufferedDrawCallList.clear();
        }
    }

    private void flushBufferedSurfaceRunnableList() {
        // Replayed on the UI thread, matching the thread on which the host view's surface methods
        // run.
        TinyCanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Runnable runnable : bufferedSurfaceRunnableList) {
                    runnable.run();
                }
                bufferedSurfaceRunnableList.clear();
            }
        });
    }

    private ExternalSurfaceCanvasView getUCEmbedCanvasView() {
        // Only the first child is examined, which is where the host view is placed.
        if (canvasWrapView != null) {
            View child = canvasWrapView.getChildAt(0);
            if (child instanceof ExternalSurfaceCanvasView) {
                return (ExternalSurfaceCanvasView)child;
            }
        }
        return null;
    }

    // ----- CHANNEL:Start -----
    public void setListener(TinyCanvasListener listener) {
        this.listener = listener;
    }
    // ----- CHANNEL:End -----

    protected FrameLayout createCanvasWrapView(Context context) {
        return new FrameLayout(context);
    }

    protected void logForDraw(Object actions, Map<String, Object> extData) {
        // Counts only calls with actions. For example, the third such call is not logged, but it
        // still raises the count.
        if (actions != null) {
            if (logDrawCallCount < logDrawCallMax) {
                innerLog("draw called: extraData=" + extData);
            }
            logDrawCallCount++;
        }
    }

    private void innerLog(String log) {
        // Prefixes each message with this instance's identity hash, so logs from several widgets
        // can be told apart.
        TinyLogUtils.i(String.format("TinyCanvasWidget(%s):%s", String.valueOf(hashCode()), log));
    }

}
