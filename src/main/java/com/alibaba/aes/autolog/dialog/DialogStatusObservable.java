/*
 * Polls on a fixed schedule for shown dialog and popup windows and, when heat-map tracking is on,
 * draws hot views for their tracked elements in a system overlay window above the screen. The
 * scheduled task only posts message 1 to handler, which first dismisses the permission prompt once
 * overlay permission exists and then walks the visible window trees. traverseNode rebuilds the
 * hash-keyed ViewNode cache, and visualizedBuild matches those nodes against the foreground
 * activity's track data, adding hot views to childView inside mFloatLayout. stopHeatMap removes
 * the overlay and closeHeatMap also cancels polling, while isNoAsking, set from OtherSwitchDialog,
 * suppresses both polling and drawing.
 */
package com.alibaba.aes.autolog.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.ViewNode;
import com.alibaba.aes.autolog.bean.AutologCommonBean;
import com.alibaba.aes.autolog.cache.ViewCache;
import com.alibaba.aes.autolog.callback.CommonCallback;
import com.alibaba.aes.autolog.util.AESUtil;
import com.alibaba.aes.autolog.util.Async;
import com.alibaba.aes.autolog.util.ViewUtil;
import com.alibaba.aes.autolog.util.WindowHelper;
import com.alibaba.aes.autolog.visual.VisualUtil;
import com.alibaba.aes.log.AESLog;
import com.alibaba.aes.utils.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

/**
 * Polls the visible dialogs and popup windows and overlays heat map views on them.
 */
public class DialogStatusObservable {
    private static final String TAG = "DialogStatusObservable";
    /**
     * Set when the user cancels the permission prompt with the checkbox ticked; while true,
     * openHeatMap and visualizedBuild return at once.
     */
    private boolean isNoAsking;

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully constructed instance.
     */
    public static volatile DialogStatusObservable viewTreeStatusObservable;
    /**
     * Maps View.hashCode() to the ViewNode computed for that view; traverseNode swaps in a fresh
     * map on every poll, so entries live only until the next pass.
     */
    private SparseArray<ViewNode> mViewNodesWithHashCode;
    private OtherSwitchDialog otherSwitchDialog;

    public DialogStatusObservable() {
        mViewNodesWithHashCode = new SparseArray<ViewNode>();
    }


    public static DialogStatusObservable getInstance() {

        if (viewTreeStatusObservable == null) {
            synchronized (DialogStatusObservable.class) {
                if (viewTreeStatusObservable == null) {
                    viewTreeStatusObservable = new DialogStatusObservable();
                }
            }
        }
        return viewTreeStatusObservable;
    }


    /**
     * Created once and reused each time polling is scheduled; the future beside it is kept to
     * detect a running schedule and to cancel it.
     */
    private TimerTask mTimerTask;
    private ScheduledFuture mTimerFuture;

    public void openHeatMap() {
        if (isNoAsking) {
            return;
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    AESLog.d(TAG, "在此添加轮询");
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }

        // A live schedule makes this call a no-op, so repeated calls do not stack pollers; after
        // closeDialogTimer the cancelled future reports isDone() as true, which lets polling
        // restart.
        if (mTimerFuture != null) {
            if (!mTimerFuture.isDone()) {
                return;
            }
        }

        // Starts with no initial delay and repeats with a period of 1200 in TaskExecutor's time
        // unit.
        mTimerFuture = TaskExecutor.getInstance().scheduleAtFixedRate(mTimerFuture, mTimerTask, 0, 1200);
    }

    public void closeDialogTimer() {
        if (mTimerFuture != null) {
            // Cancels with interruption and keeps the field, which still works because a cancelled
            // future counts as done in openHeatMap.
            mTimerFuture.cancel(true);
        }
    }

    /**
     * Returns the cached node for the view, or computes and caches it on a miss; any exception,
     * including one from a null view, is swallowed and yields null.
     */
    public ViewNode getViewNode(View view) {
        ViewNode originViewNode = null;
        try {
            originViewNode = mViewNodesWithHashCode.get(view.hashCode());
            if (originViewNode == null) {
                originViewNode = ViewUtil.getViewPathAndPosition(view);
                if (originViewNode != null) {
                    mViewNodesWithHashCode.put(view.hashCode(), originViewNode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originViewNode;
    }

    /**
     * Built without a Looper argument, so messages are handled on the looper of the thread that
     * first constructs the singleton; the timer thread only posts message 1 here and never
     * traverses views itself.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Runs before the traversal so a prompt left open is dismissed once permission has
                // been granted, before visualizedBuild could decide to prompt again.
                closeOtherSwitchDialog();
                traverseNode();
            }
            return false;
        }
    });

    /**
     * traverse node
     */
    private void traverseNode() {
        try {
            SparseArray<ViewNode> viewNodeSparseArray = new SparseArray<ViewNode>();
            final HashMap<String, ViewNode> viewNodeMap = new HashMap<String, ViewNode>();
            final HashMap<String, ViewNode> webViewNodeMap = new HashMap<String, ViewNode>();
            // Only roots that are dialogs or popup windows and currently shown are walked; roots
            // carrying the float-name tag, which attachContainer sets on mFloatLayout, are skipped
            // so the overlay never scans its own hot views.
            List<View> rootViews = WindowHelper.getSortedWindowViews();
            for (View view : rootViews) {
                if (WindowHelper.isDialogOrPopupWindow(view) && VisualUtil.isViewShown(view)) {
                    AESLog.d(TAG, "view.isShown()=" + view.isShown());
                    Object tag = view.getTag(R.id.aes_tag_view_float_name);
                    if (tag == null) {
                        traverseNode(view, viewNodeSparseArray, viewNodeMap, webViewNodeMap);
                    }
                }
            }
            // Replaces the whole cache with this pass's result, so nodes for windows that closed
            // since the last poll are dropped; an empty result removes the overlay instead of
            // redrawing.
            mViewNodesWithHashCode.clear();
            mViewNodesWithHashCode = viewNodeSparseArray;
            if (mViewNodesWithHashCode.size() > 0) {
                visualizedBuild();
            } else {
                stopHeatMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * traverse node
     *
     * @param viewGroup           node
     * @param viewNodeSparseArray cache
     * @param viewNodeMap         cache
     */
    private void traverseNode(final View viewGroup,
                              final SparseArray<ViewNode> viewNodeSparseArray,
                              final HashMap<String, ViewNode> viewNodeMap,
                              final HashMap<String, ViewNode> webViewNodeMap) {
        if (viewGroup == null) {
            return;
        }
        try {
            // Every visited view, the root included, is stored under its hash code; children are
            // descended into only when getLocalVisibleRect reports part of them visible, and
            // ViewCache records that answer either way. For example, a dialog root with three
            // children, one scrolled out of view, yields nodes for the root, the two visible
            // children and their visible descendants.
            ViewNode originViewNode = ViewUtil.getViewPathAndPosition(viewGroup, true);
            if (originViewNode != null) {
                viewNodeSparseArray.put(viewGroup.hashCode(), originViewNode);
            }
            if (viewGroup instanceof ViewGroup) {
                int childCount = ((ViewGroup) viewGroup).getChildCount();
                int position = 0;
                View child;
                while (position < childCount) {
                    child = ((ViewGroup) viewGroup).getChildAt(position);
                    Rect rect = new Rect();
                    boolean isShown = child.getLocalVisibleRect(rect);
                    ViewCache.getInstance().setLocalVisibleRect(child, isShown);
                    if (isShown) {
                        traverseNode(child, viewNodeSparseArray, viewNodeMap, webViewNodeMap);
                    }
                    position++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes earlier hot views from the container, but only while a non-finishing foreground
     * activity exists; otherwise they stay until the overlay is removed.
     */
    public void clear() {
        Activity activity = AppStateManager.getInstance().getForegroundActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (childView != null) {
            childView.removeAllViews();
        }
    }

    FrameLayout childView;
    FrameLayout mFloatLayout;

    /**
     * Creates the overlay on first use: childView holds the hot views and sits inside
     * mFloatLayout, which is added directly to the WindowManager rather than to an activity, so it
     * is drawn above dialogs and popups.
     */
    public void attachContainer() {
        Context app = AES.getApplication().getApplicationContext();
        if (app == null) {
            return;
        }
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (childView == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            childView = new FrameLayout(app);
            childView.setLayoutParams(layoutParams);
        }
        if (mFloatLayout == null) {
            mFloatLayout = new FrameLayout(app);
            mFloatLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFloatLayout.addView(childView);
            mFloatLayout.setTag(R.id.aes_tag_view_float_name, app.hashCode());
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            // Both overlay window types need the draw-over-apps permission, which visualizedBuild
            // checks before reaching this method; TYPE_APPLICATION_OVERLAY is the type used from
            // Android O onward.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                param.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            param.format = PixelFormat.TRANSLUCENT;
            // Not focusable and not touchable, so the overlay only draws and touch and key events
            // go to the windows underneath.
            param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            param.gravity = Gravity.START | Gravity.TOP;
            wm.addView(mFloatLayout, param);
        } else {
            // If the window already exists but childView was detached, only childView is re-added,
            // so no second window is created.
            if (mFloatLayout.indexOfChild(childView) == -1) {
                mFloatLayout.addView(childView);
            }
        }

    }

    /**
     * Preconditions run in order: visual auto-track and heat map enabled, prompt not declined,
     * overlay permission granted (otherwise the prompt is shown), a live foreground activity,
     * non-empty track data and a non-empty node cache.
     */
    public void visualizedBuild() {
        if (AES.isVisualizedAutoTrackEnabled() && AES.isHeatMapEnabled()) {
            if (isNoAsking()) {
                return;
            }
            boolean hasSystemPermission = AESUtil.hasSystemDialogPermission();
            if (!hasSystemPermission) {
                showOtherSwitchDialog();
                return;
            }
            final Activity activity = AppStateManager.getInstance().getForegroundActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            final List<AutologCommonBean> newData = AESUtil.getTrackData(activity);

            if (newData == null || newData.size() == 0) {
                return;
            }
            if (mViewNodesWithHashCode.size() <= 0) {
                return;
            }
            final List<ViewNode> viewList = new ArrayList<>();
            // Keeps only nodes whose view is still referenced and shown, and tags each kept view
            // as belonging to a dialog or popup.
            for (int i = 0; i < mViewNodesWithHashCode.size(); i++) {
                try {
                    int key = mViewNodesWithHashCode.keyAt(i);
                    ViewNode viewNode = mViewNodesWithHashCode.get(key);
                    if (viewNode != null) {
                        WeakReference<View> reference = viewNode.getView();
                        if (reference != null) {
                            View view = reference.get();
                            if (view != null) {
                                boolean shown = VisualUtil.isViewShown(view);
                                if (shown) {
                                    view.setTag(R.id.aes_tag_view_dialog_or_popup, true);
                                    viewList.add(viewNode);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (viewList.size() > 0) {
                Async.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean containerIsNewCreated = false;
                        // Runs on the UI thread because it touches views; a null container means
                        // the overlay was never attached or stopHeatMap has removed it.
                        FrameLayout container = childView;
                        if (container == null) {
                            containerIsNewCreated = true;
                            attachContainer();
                            container = childView;
                        }
                        if (container == null) {
                            AESLog.w(TAG, "container not attached!");
                            return;
                        }
                        // Old hot views are cleared first so each poll redraws instead of piling
                        // up.
                        clear();
                        final FrameLayout childView = container;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                // The container's on-screen y offset, location[1], is passed to
                                // every hot view built below.
                                childView.getLocationOnScreen(location);
                                int total = 0;
                                for (int i = 0; i < viewList.size(); i++) {
                                    // Each view is compared by path with every track record, so a
                                    // view whose original path matches two records gets two hot
                                    // views, views already tagged with the visual name get none,
                                    // and total counts what was added. For example, three shown
                                    // views with one record matching one of them add one hot view,
                                    // total=1.
                                    for (AutologCommonBean logCommonBean : newData) {
                                        if (TextUtils.equals(logCommonBean.autolog_xpath_st, viewList.get(i).getViewOriginalPath())
                                        ) {
                                            WeakReference<View> reference = viewList.get(i).getView();
                                            View currentView = reference.get();
                                            if (currentView == null) {
                                                continue;
                                            }
                                            Object objTag = currentView.getTag(R.id.aes_tag_view_visual_name);
                                            if (objTag == null) {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                childView.addView(ViewUtil.getHotView(activity, currentView, logCommonBean, location[1]), params);
                                                total++;
                                            }
                                        }
                                    }
                                }
                                AESLog.d(TAG, "view finished");
                                AESLog.d(TAG, "total=" + total);
                            }
                        };
                        // A freshly attached container needs a layout pass before its screen location is valid
                        if (containerIsNewCreated) {
                            Async.runDelayedOnUiThread(runnable, 50);
                        } else {
                            runnable.run();
                        }
                    }
                });
            }
        }
    }

    public void stopHeatMap() {
        // Removes the overlay window on the UI thread and nulls both layouts so the next
        // attachContainer builds a fresh window; if removal throws, the fields keep their old
        // references.
        AESLog.d(TAG, "stopHeatMap");
        final Context context = AES.getApplication().getApplicationContext();
        if (context == null) {
            return;
        }
        if (mFloatLayout != null) {
            Async.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    try {
                        windowManager.removeViewImmediate(mFloatLayout);
                        mFloatLayout = null;
                        childView = null;
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Stops the polling timer and removes the heat map overlay.
     */
    public void closeHeatMap() {
        closeDialogTimer();
        stopHeatMap();
    }

    public boolean isNoAsking() {
        return isNoAsking;
    }

    /**
     * Called by OtherSwitchDialog when the user cancels with the checkbox ticked; nothing in this
     * class sets it back to false.
     */
    public void setNoAsking(boolean noAsking) {
        isNoAsking = noAsking;
    }

    private void showOtherSwitchDialog() {
        final Activity activity = AppStateManager.getInstance().getForegroundActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The null check keeps at most one prompt open; the callback clears the field so a later
        // poll can prompt again if permission is still missing and asking was not disabled.
        if (otherSwitchDialog == null) {
            otherSwitchDialog = new OtherSwitchDialog(activity);
            otherSwitchDialog.setCancelable(false);
            otherSwitchDialog.setCanceledOnTouchOutside(false);
            otherSwitchDialog.show();
            otherSwitchDialog.setCallBack(new CommonCallback() {
                @Override
                public void callBack(int mode) {
                    otherSwitchDialog = null;
                    if (mode == 1) {
                        // Mode 1 comes from the confirm button and opens the system
                        // overlay-permission screen for this app's package.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                    // OtherSwitchDialog sets isNoAsking before invoking this callback, so a cancel
                    // with the checkbox ticked stops polling and removes the overlay here.
                    if (isNoAsking) {
                        closeHeatMap();
                    }
                }
            });

        }
    }

    private void closeOtherSwitchDialog() {
        // Checked on every poll, so once permission has been granted, for example from the
        // settings screen the prompt opened, a still-visible prompt is dismissed.
        if (AESUtil.hasSystemDialogPermission()) {
            if (otherSwitchDialog != null && otherSwitchDialog.isShowing()) {
                otherSwitchDialog.dismiss();
                otherSwitchDialog = null;
            }
        }
    }

}
