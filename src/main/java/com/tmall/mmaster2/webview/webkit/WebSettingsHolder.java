package com.tmall.mmaster2.webview.webkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import com.uc.webview.export.internal.utility.ReflectionUtil;

/**
 * Wraps either the system WebSettings or the UC WebSettings and forwards every call
 * to whichever of the two is present.
 */
public class WebSettingsHolder {
    /**
     * At most one of these two fields is non-null, and both are final, so the backend is fixed at
     * construction. Every method below tests which one is present instead of keeping a separate
     * flag. If a constructor receives null, both fields stay null: setters then do nothing and
     * getters throw NullPointerException.
     */
    private final WebSettings mSettings;
    private final com.uc.webview.export.WebSettings mUcSettings;

    /**
     * Package-private, so only code in this package can create a holder. Passing null here
     * produces the empty state described at the fields.
     */
    WebSettingsHolder(WebSettings settings) {
        mSettings = settings;
        mUcSettings = null;
    }

    /**
     * The UC counterpart of the constructor above. It nulls the system field so that every
     * dispatch below reaches the UC branch.
     */
    WebSettingsHolder(com.uc.webview.export.WebSettings settings) {
        mUcSettings = settings;
        mSettings = null;
    }

    /**
     * Sets whether the WebView should support zooming using its on-screen zoom
     * controls and gestures. The particular zoom mechanisms that should be used
     * can be set with {@link #setBuiltInZoomControls}.
     *
     * @param support whether the WebView should support zoom
     */
    public void setSupportZoom(boolean support) {
        // This is the pattern for every setter here. If neither backend is present, the call is
        // silently dropped, so a setter can never show that the holder was built empty.
        if (mSettings != null) {
            mSettings.setSupportZoom(support);
        } else if (mUcSettings != null) {
            mUcSettings.setSupportZoom(support);
        }
    }

    /**
     * Gets whether the WebView supports zoom
     *
     * @return true if the WebView supports zoom
     * @see #setSupportZoom
     */
    public boolean supportZoom() {
        boolean ret;
        // This getter tests the UC field first and the others test the system field first. Because
        // at most one field is ever non-null, the order never changes the result.
        if (mUcSettings != null) {
            ret = mUcSettings.supportZoom();
        } else if (mSettings != null) {
            ret = mSettings.supportZoom();
        } else {
            // This is the pattern for every getter here. With no backend there is no value to
            // return, so the getter throws a NullPointerException with no message instead of
            // inventing a default.
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether playback of media requires a user gesture. If false, playback may begin
     * automatically upon page load.
     *
     * @param require true if a user gesture is required
     */
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        // The system branch goes through reflection and the UC branch calls its method directly.
        // Only the system path can end without the setting being applied.
        if (mSettings != null) {
            // The boolean is autoboxed into a Boolean inside the argument array, because
            // reflective invocation takes Object arguments.
            Object arg[] = new Object[1];
            arg[0] = require;
            Class<?> paramTypes[] = new Class[1];
            // The parameter type is named as the primitive boolean.class, not Boolean.class. A
            // reflective lookup needs the declared signature, and a method taking a boolean would
            // not match Boolean.class.
            paramTypes[0] = boolean.class;
            ReflectionUtil.invokeNoThrow(mSettings, "setMediaPlaybackRequiresUserGesture", paramTypes, arg);
        } else if (mUcSettings != null) {
            mUcSettings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    /**
     * Gets whether playback of media requires a user gesture.
     *
     * @return true if a user gesture is required; false if the reflective call fails
     */
    public boolean getMediaPlaybackRequiresUserGesture() {
        if (mSettings != null) {
            // The reflective result arrives as Object and is cast to Boolean. A null result passes
            // the cast unchanged.
            Boolean ret = (Boolean) ReflectionUtil.invokeNoThrow(mSettings, "getMediaPlaybackRequiresUserGesture");
            // A null result is reported as false instead of being unboxed, because unboxing null
            // would throw NullPointerException. Callers therefore cannot tell "false" from "no
            // answer" on the system path.
            return ret != null && ret;
        } else if (mUcSettings != null) {
            // On the UC path the value is returned directly, and any exception from the UC call
            // propagates.
            return mUcSettings.getMediaPlaybackRequiresUserGesture();
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Sets whether the WebView should use its built-in zoom mechanisms. The
     * built-in zoom mechanisms comprise on-screen zoom controls, which are
     * displayed over the WebView's content, and the use of a pinch gesture to
     * control zooming. Whether or not these on-screen controls are displayed
     * can be set with {@link #setDisplayZoomControls}.
     *
     * @param enabled whether the WebView should use its built-in zoom mechanisms
     */
    public void setBuiltInZoomControls(boolean enabled) {
        if (mSettings != null) {
            mSettings.setBuiltInZoomControls(enabled);
        } else if (mUcSettings != null) {
            mUcSettings.setBuiltInZoomControls(enabled);
        }
    }

    /**
     * Gets whether the zoom mechanisms built into WebView are being used.
     *
     * @return true if the zoom mechanisms built into WebView are being used
     * @see #setBuiltInZoomControls
     */
    public boolean getBuiltInZoomControls() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getBuiltInZoomControls();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getBuiltInZoomControls();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView's on-screen zoom controls should be displayed
     * when the built-in zoom mechanisms are used.
     *
     * @param enabled whether the WebView's zoom controls should be displayed
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDisplayZoomControls(boolean enabled) {
        // @TargetApi only silences the lint API-level check. Nothing here tests
        // Build.VERSION.SDK_INT at runtime, so callers must not reach this on a device below the
        // annotated level.
        if (mSettings != null) {
            mSettings.setDisplayZoomControls(enabled);
        } else if (mUcSettings != null) {
            mUcSettings.setDisplayZoomControls(enabled);
        }
    }

    /**
     * Gets whether the zoom controls are displayed.
     *
     * @return true if the zoom controls are displayed
     * @see #setDisplayZoomControls
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean getDisplayZoomControls() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getDisplayZoomControls();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getDisplayZoomControls();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Enables or disables file access within WebView.
     *
     * @param allow whether to enable WebView access to file: URLs.
     * @see #setAllowFileAccessFromFileURLs(boolean)
     * @see #setAllowUniversalAccessFromFileURLs(boolean)
     * @see #setAllowContentAccess(boolean)
     */
    public void setAllowFileAccess(boolean allow) {
        if (mSettings != null) {
            // Plain file access is set by a direct call on both backends. The two file-URL
            // variants further down use reflection on the system path and can fail quietly there.
            mSettings.setAllowFileAccess(allow);
        } else if (mUcSettings != null) {
            mUcSettings.setAllowFileAccess(allow);
        }
    }

    /**
     * Gets whether this WebView supports file access.
     *
     * @see #setAllowFileAccess(boolean)
     */
    public boolean getAllowFileAccess() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getAllowFileAccess();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getAllowFileAccess();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Enables or disables content URL access within WebView. Content URL
     * access allows WebView to load content from a content provider installed
     * in the system.
     *
     * @see #setAllowFileAccess(boolean)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAllowContentAccess(boolean allow) {
        if (mSettings != null) {
            mSettings.setAllowContentAccess(allow);
        } else if (mUcSettings != null) {
            mUcSettings.setAllowContentAccess(allow);
        }
    }

    /**
     * Gets whether this WebView supports content URL access.
     *
     * @see #setAllowContentAccess(boolean)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean getAllowContentAccess() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getAllowContentAccess();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getAllowContentAccess();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView loads pages in overview mode, that is, zooms out
     * the content to fit on screen by width.
     *
     * @param overview whether WebView should load pages in overview mode
     */
    public void setLoadWithOverviewMode(boolean overview) {
        if (mSettings != null) {
            mSettings.setLoadWithOverviewMode(overview);
        } else if (mUcSettings != null) {
            mUcSettings.setLoadWithOverviewMode(overview);
        }
    }

    /**
     * Gets whether this WebView loads pages in overview mode.
     *
     * @return whether this WebView loads pages in overview mode
     * @see #setLoadWithOverviewMode
     */
    public boolean getLoadWithOverviewMode() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getLoadWithOverviewMode();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getLoadWithOverviewMode();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView should save form data.
     *
     * @param save whether the WebView should save form data
     */
    public void setSaveFormData(boolean save) {
        if (mSettings != null) {
            mSettings.setSaveFormData(save);
        } else if (mUcSettings != null) {
            mUcSettings.setSaveFormData(save);
        }
    }

    /**
     * Gets whether the WebView saves form data.
     *
     * @return whether the WebView saves form data
     * @see #setSaveFormData
     */
    public boolean getSaveFormData() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getSaveFormData();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getSaveFormData();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView should enable support for the "viewport"
     * HTML meta tag or should use a wide viewport.
     *
     * @param use whether to enable support for the viewport meta tag
     */
    public synchronized void setUseWideViewPort(boolean use) {
        // This method synchronizes on the holder itself, not on the wrapped settings object. It
        // serializes only with the other synchronized methods of this holder. Unsynchronized ones
        // such as setCacheMode, the zoom methods and the file-access methods can still run at the
        // same time.
        if (mSettings != null) {
            mSettings.setUseWideViewPort(use);
        } else if (mUcSettings != null) {
            mUcSettings.setUseWideViewPort(use);
        }
    }

    /**
     * Gets whether the WebView supports the "viewport"
     * HTML meta tag or will use a wide viewport.
     *
     * @return true if the WebView supports the viewport meta tag
     * @see #setUseWideViewPort
     */
    public synchronized boolean getUseWideViewPort() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getUseWideViewPort();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getUseWideViewPort();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether WebView should support multiple windows.
     *
     * @param support whether to support multiple windows
     */
    public synchronized void setSupportMultipleWindows(boolean support) {
        if (mSettings != null) {
            mSettings.setSupportMultipleWindows(support);
        } else if (mUcSettings != null) {
            mUcSettings.setSupportMultipleWindows(support);
        }
    }

    /**
     * Gets whether the WebView supports multiple windows.
     *
     * @return true if the WebView supports multiple windows
     * @see #setSupportMultipleWindows
     */
    public synchronized boolean supportMultipleWindows() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.supportMultipleWindows();
        } else if (mUcSettings != null) {
            ret = mUcSettings.supportMultipleWindows();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Gets the current layout algorithm, mapped to the system enum by name.
     *
     * @return the layout algorithm in use
     * @see #setLayoutAlgorithm
     */
    public synchronized WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        WebSettings.LayoutAlgorithm ret;
        if (mSettings != null) {
            // The system value is already the return type, so no mapping is needed here.
            ret = mSettings.getLayoutAlgorithm();
        } else if (mUcSettings != null) {
            com.uc.webview.export.WebSettings.LayoutAlgorithm ucAlgorithm = mUcSettings.getLayoutAlgorithm();
            // The two enums are unrelated types, so the UC constant is converted by its name. For
            // example, a UC constant named NORMAL becomes WebSettings.LayoutAlgorithm.NORMAL. A UC
            // name with no system constant of the same name makes valueOf throw
            // IllegalArgumentException. Null is checked first because name() on null would throw
            // NullPointerException.
            ret = ucAlgorithm == null ? null : WebSettings.LayoutAlgorithm.valueOf(ucAlgorithm.name());
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the underlying layout algorithm; for UC settings the value is mapped by name.
     *
     * @param algorithm a LayoutAlgorithm value
     */
    public synchronized void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {
        if (mSettings != null) {
            // The system enum is passed through as is; a null algorithm is forwarded unchanged.
            mSettings.setLayoutAlgorithm(algorithm);
        } else if (mUcSettings != null) {
            // This is the reverse mapping by constant name. A system constant whose name does not
            // exist in the UC enum throws IllegalArgumentException before the UC setter is called.
            // Null is forwarded as null.
            mUcSettings.setLayoutAlgorithm(algorithm == null ? null
                    : com.uc.webview.export.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
        }
    }

    /**
     * Sets whether this WebView should load image resources. Note that this method
     * controls loading of all images, including those embedded using the data
     * URI scheme. Use {@link #setBlockNetworkImage} to control loading only
     * of images specified using network URI schemes.
     *
     * @param flag whether the WebView should load image resources
     */
    public synchronized void setLoadsImagesAutomatically(boolean flag) {
        if (mSettings != null) {
            mSettings.setLoadsImagesAutomatically(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setLoadsImagesAutomatically(flag);
        }
    }

    /**
     * Gets whether the WebView loads image resources. This includes
     * images embedded using the data URI scheme.
     *
     * @return true if the WebView loads image resources
     * @see #setLoadsImagesAutomatically
     */
    public synchronized boolean getLoadsImagesAutomatically() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getLoadsImagesAutomatically();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getLoadsImagesAutomatically();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView should not load image resources from the
     * network (resources accessed via http and https URI schemes).  Note
     * that this method has no effect unless {@link #getLoadsImagesAutomatically}
     * returns true.  Also note that disabling all network loads using
     * {@link #setBlockNetworkLoads} will also prevent network images from
     * loading, even when this flag is set to false.
     *
     * @param flag whether the WebView should not load image resources from the
     *             network
     */
    public synchronized void setBlockNetworkImage(boolean flag) {
        if (mSettings != null) {
            mSettings.setBlockNetworkImage(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setBlockNetworkImage(flag);
        }
    }

    /**
     * Gets whether the WebView does not load image resources from the network.
     *
     * @return true if the WebView does not load image resources from the network
     * @see #setBlockNetworkImage
     */
    public synchronized boolean getBlockNetworkImage() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getBlockNetworkImage();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getBlockNetworkImage();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView should block all content loads from the network.
     * This is similar to {@link #setBlockNetworkImage}, but applies to all
     * network loads, not just image loads.
     *
     * @param flag whether the WebView should not load any resources from the
     *             network
     */
    public synchronized void setBlockNetworkLoads(boolean flag) {
        if (mSettings != null) {
            mSettings.setBlockNetworkLoads(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setBlockNetworkLoads(flag);
        }
    }

    /**
     * Gets whether the WebView does not load any resources from the network.
     *
     * @return true if the WebView does not load any resources from
     * the network
     * @see #setBlockNetworkLoads
     */
    public synchronized boolean getBlockNetworkLoads() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getBlockNetworkLoads();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getBlockNetworkLoads();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Tells the WebView to enable JavaScript execution.
     *
     * @param flag true if the WebView should execute JavaScript
     */
    public synchronized void setJavaScriptEnabled(boolean flag) {
        if (mSettings != null) {
            mSettings.setJavaScriptEnabled(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * Gets whether JavaScript is enabled.
     *
     * @return true if JavaScript is enabled
     * @see #setJavaScriptEnabled
     */
    public synchronized boolean getJavaScriptEnabled() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getJavaScriptEnabled();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getJavaScriptEnabled();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Tells JavaScript to open windows automatically. This applies to the
     * JavaScript function {@code window.open()}.
     *
     * @param flag true if JavaScript can open windows automatically
     */
    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (mSettings != null) {
            mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    /**
     * Gets whether JavaScript can open windows automatically.
     *
     * @return true if JavaScript can open windows automatically
     * @see #setJavaScriptCanOpenWindowsAutomatically
     */
    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getJavaScriptCanOpenWindowsAutomatically();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getJavaScriptCanOpenWindowsAutomatically();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Gets whether JavaScript running in the context of a file scheme
     * URL should be allowed to access content from any origin.
     *
     * @return {@code true} if JavaScript running in the context of a file
     * scheme URL can access content from any origin
     */
    public boolean getAllowUniversalAccessFromFileURLs() {
        if (mSettings != null) {
            // This follows the same reflective pattern as getMediaPlaybackRequiresUserGesture: a
            // null result is cast through and then read as false.
            Boolean ret = (Boolean) ReflectionUtil.invokeNoThrow(mSettings, "getAllowUniversalAccessFromFileURLs");
            // Here a failed or null lookup reports universal access as off, even though nothing
            // shows that the setting is actually off.
            return ret != null && ret;
        } else if (mUcSettings != null) {
            return mUcSettings.getAllowUniversalAccessFromFileURLs();
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Sets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from any origin. This includes
     * access to content from other file scheme URLs.
     * @param flag {@code true} if JavaScript running in the context of a file
     *             scheme URL should be allowed to access content from any origin
     *
     * @see #setAllowFileAccessFromFileURLs
     */
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        if (mSettings != null) {
            // The flag is boxed, and the lookup uses the primitive boolean.class signature, as in
            // setMediaPlaybackRequiresUserGesture.
            Object arg[] = new Object[1];
            arg[0] = flag;
            Class<?> paramTypes[] = new Class[1];
            paramTypes[0] = boolean.class;
            // The return value is ignored, so the caller cannot learn whether the setting was
            // applied on the system path.
            ReflectionUtil.invokeNoThrow(mSettings, "setAllowUniversalAccessFromFileURLs", paramTypes, arg);
        } else if (mUcSettings != null) {
            mUcSettings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }


    /**
     * Gets whether JavaScript running in the context of a file scheme
     * URL should be allowed to access content from other file
     * scheme URLs.
     *
     * @return {@code true} if JavaScript running in the context of a file
     * scheme URL can access content from other file scheme URLs
     */
    public boolean getAllowFileAccessFromFileURLs() {
        if (mSettings != null) {
            // This is read reflectively like the universal-access getter, with a null result
            // mapped to false.
            Boolean ret = (Boolean) ReflectionUtil.invokeNoThrow(mSettings, "getAllowFileAccessFromFileURLs");
            return ret != null && ret;
        } else if (mUcSettings != null) {
            return mUcSettings.getAllowFileAccessFromFileURLs();
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Sets whether JavaScript running in the context of a file scheme
     * URL should be allowed to access content from other file scheme URLs.
     *
     * @param flag {@code true} if JavaScript running in the context of a file
     *             scheme URL should be allowed to access content from other
     *             file scheme URLs
     *
     * @see #setAllowUniversalAccessFromFileURLs
     */
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        if (mSettings != null) {
            // This mirrors setAllowUniversalAccessFromFileURLs. The two flags are independent
            // calls, and setting one never changes the other here.
            Object arg[] = new Object[1];
            arg[0] = flag;
            Class<?> paramTypes[] = new Class[1];
            paramTypes[0] = boolean.class;
            ReflectionUtil.invokeNoThrow(mSettings, "setAllowFileAccessFromFileURLs", paramTypes, arg);
        } else if (mUcSettings != null) {
            mUcSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    /**
     * Sets the WebView's database storage API to enabled or disabled.
     *
     * @param flag true to enable database storage API
     */
    public synchronized void setDatabaseEnabled(boolean flag) {
        // This is a plain forward; the database path is set separately through setDatabasePath.
        if (mSettings != null) {
            mSettings.setDatabaseEnabled(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setDatabaseEnabled(flag);
        }
    }

    /**
     * Gets whether database storage API is enabled.
     *
     * @return true if database storage API is enabled
     * @see #setDatabaseEnabled
     */
    public synchronized boolean getDatabaseEnabled() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getDatabaseEnabled();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getDatabaseEnabled();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the DOM storage API is enabled.
     *
     * @param flag true if the DOM storage API is to be enabled
     */
    public synchronized void setDomStorageEnabled(boolean flag) {
        if (mSettings != null) {
            mSettings.setDomStorageEnabled(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setDomStorageEnabled(flag);
        }
    }

    /**
     * Gets whether the DOM Storage APIs are enabled.
     *
     * @return true if the DOM Storage APIs are enabled
     * @see #setDomStorageEnabled
     */
    public synchronized boolean getDomStorageEnabled() {
        boolean ret;
        if (mSettings != null) {
            ret = mSettings.getDomStorageEnabled();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getDomStorageEnabled();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the absolute path to the directory for database storage API.
     *
     * @param databasePath the absolute path to the directory for database storage API
     */
    public synchronized void setDatabasePath(String databasePath) {
        // Unlike most setters here, both branches go through reflection, including the UC one. The
        // path string is passed as is, so a null path reaches the underlying method as null.
        if (mSettings != null) {
            Object arg[] = new Object[1];
            arg[0] = databasePath;
            Class<?> paramTypes[] = new Class[1];
            // String.class is the declared parameter type used for the reflective lookup.
            paramTypes[0] = String.class;
            ReflectionUtil.invokeNoThrow(mSettings, "setDatabasePath", paramTypes, arg);
        } else if (mUcSettings != null) {
            // The UC branch builds its own argument array with the same String signature. The two
            // branches do not share state.
            Object arg[] = new Object[1];
            arg[0] = databasePath;
            Class<?> paramTypes[] = new Class[1];
            paramTypes[0] = String.class;
            ReflectionUtil.invokeNoThrow(mUcSettings, "setDatabasePath", paramTypes, arg);
        }
    }

    /**
     * Gets the absolute path to the directory for database storage API.
     *
     * @return the absolute path to the directory for database storage API
     */
    public synchronized String getDatabasePath() {
        if (mSettings != null) {
            // The result is cast to String. Null is returned when the reflective call gives null,
            // so callers must handle a null path.
            return (String) ReflectionUtil.invokeNoThrow(mSettings, "getDatabasePath");
        } else if (mUcSettings != null) {
            // Same as above for UC: the getter is reflective and a null result passes straight
            // through.
            return (String) ReflectionUtil.invokeNoThrow(mUcSettings, "getDatabasePath");
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Sets the path to the Application Caches files.
     *
     * @param appCachePath the absolute path to the directory containing
     *                     Application Caches files or null
     * @see #setAppCacheEnabled
     */
    public synchronized void setAppCachePath(String appCachePath) {
        if (mSettings != null) {
            // The javadoc allows null, and the value is forwarded without any check on either
            // backend.
            mSettings.setAppCachePath(appCachePath);
        } else if (mUcSettings != null) {
            mUcSettings.setAppCachePath(appCachePath);
        }
    }

    /**
     * Sets the WebView's Application Cache API to be enabled or disabled.
     *
     * @param flag true to enable WebView's Application Cache API
     * @see #setAppCachePath
     */
    public synchronized void setAppCacheEnabled(boolean flag) {
        if (mSettings != null) {
            mSettings.setAppCacheEnabled(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setAppCacheEnabled(flag);
        }
    }

    /**
     * Sets the path for Geolocation database storage.
     *
     * @param databasePath the absolute path to the directory for Geolocation database storage
     */
    public synchronized void setGeolocationDatabasePath(String databasePath) {
        if (mSettings != null) {
            // The path is forwarded unchanged; no check is made that it is absolute or exists.
            mSettings.setGeolocationDatabasePath(databasePath);
        } else if (mUcSettings != null) {
            mUcSettings.setGeolocationDatabasePath(databasePath);
        }
    }

    /**
     * Sets whether Geolocation is enabled.
     *
     * @param flag whether Geolocation should be enabled
     */
    public synchronized void setGeolocationEnabled(boolean flag) {
        if (mSettings != null) {
            mSettings.setGeolocationEnabled(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setGeolocationEnabled(flag);
        }
    }

    /**
     * Sets the default text encoding name to use when decoding html pages.
     *
     * @param encoding the text encoding name
     */
    public synchronized void setDefaultTextEncodingName(String encoding) {
        if (mSettings != null) {
            // The encoding name is forwarded as given; it is not validated here.
            mSettings.setDefaultTextEncodingName(encoding);
        } else if (mUcSettings != null) {
            mUcSettings.setDefaultTextEncodingName(encoding);
        }
    }

    /**
     * Gets the default text encoding name.
     *
     * @return the default text encoding name
     * @see #setDefaultTextEncodingName
     */
    public synchronized String getDefaultTextEncodingName() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getDefaultTextEncodingName();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getDefaultTextEncodingName();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the WebView's user-agent string.
     *
     * @param ua new user-agent string
     */
    public synchronized void setUserAgentString(String ua) {
        if (mSettings != null) {
            // The string replaces the user agent as given; nothing here appends to it or merges it
            // with the previous value.
            mSettings.setUserAgentString(ua);
        } else if (mUcSettings != null) {
            mUcSettings.setUserAgentString(ua);
        }
    }

    /**
     * Gets the WebView's user-agent string.
     *
     * @return the WebView's user-agent string
     */
    public synchronized String getUserAgentString() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getUserAgentString();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getUserAgentString();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets whether the WebView needs to set a node to have focus when a page is loaded.
     *
     * @param flag true if WebView needs the initial focus
     */
    public void setNeedInitialFocus(boolean flag) {
        // This setter has no matching getter in this holder.
        if (mSettings != null) {
            mSettings.setNeedInitialFocus(flag);
        } else if (mUcSettings != null) {
            mUcSettings.setNeedInitialFocus(flag);
        }
    }

    /**
     * Sets the cache mode, one of the WebSettings LOAD_* values.
     *
     * @param mode the mode for the cache
     */
    public void setCacheMode(int mode) {
        if (mSettings != null) {
            // The int is forwarded unchanged to both backends. The UC side therefore receives the
            // same numeric LOAD_* values as the system side, with no translation.
            mSettings.setCacheMode(mode);
        } else if (mUcSettings != null) {
            mUcSettings.setCacheMode(mode);
        }
    }

    /**
     * Gets the current setting for overriding the cache mode. See
     * {@link #setCacheMode} for possible values.
     *
     * @return the current setting for overriding the cache mode
     * @see #setCacheMode
     */
    public int getCacheMode() {
        int ret;
        if (mSettings != null) {
            ret = mSettings.getCacheMode();
        } else if (mUcSettings != null) {
            // The UC value is returned unconverted. A caller comparing it to the system LOAD_*
            // constants relies on both sides using the same numbers.
            ret = mUcSettings.getCacheMode();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Configures the policy for how the WebView should deal with loading a mix of secure and
     * insecure content; the mode is one of the WebSettings MIXED_CONTENT_* values.
     * For the system WebView the call goes through reflection.
     */
    public void setMixedContentMode(int mode) {
        // Only the system path is reflective here; the UC path calls its setter directly.
        if (mSettings != null) {
            Object arg[] = new Object[1];
            // The int mode is autoboxed to Integer in the argument array.
            arg[0] = mode;
            Class<?> paramTypes[] = new Class[1];
            // int.class names the primitive parameter; Integer.class would not match a method
            // declared with an int parameter.
            paramTypes[0] = int.class;
            ReflectionUtil.invokeNoThrow(mSettings, "setMixedContentMode", paramTypes, arg);
        } else if (mUcSettings != null) {
            // As with setCacheMode, the mode number is passed to UC without translation.
            mUcSettings.setMixedContentMode(mode);
        }
    }

    /**
     * Returns the default zoom density of the page; for UC settings the value is
     * mapped to the system enum by name.
     */
    public WebSettings.ZoomDensity getDefaultZoom() {
        if (mSettings != null) {
            // The reflective result is cast straight to the system ZoomDensity, and a null result
            // is returned as null.
            return (WebSettings.ZoomDensity) ReflectionUtil.invokeNoThrow(mSettings, "getDefaultZoom");
        } else if (mUcSettings != null) {
            // The UC getter is also called reflectively, and its result is cast to the UC enum
            // type.
            com.uc.webview.export.WebSettings.ZoomDensity ret = (com.uc.webview.export.WebSettings.ZoomDensity) ReflectionUtil.invokeNoThrow(mUcSettings, "getDefaultZoom");
            // Null is checked before mapping, because ret.name() on null would throw
            // NullPointerException.
            if (ret == null) {
                return null;
            }
            // This maps by constant name. A name with no system equivalent throws
            // IllegalArgumentException.
            return WebSettings.ZoomDensity.valueOf(ret.name());
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Sets the default zoom density of the page.
     *
     * @param zoom a ZoomDensity value
     */
    public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
        // On the system path the enum is passed as is, with its own class as the declared
        // parameter type. Null is forwarded as null.
        if (mSettings != null) {
            Object arg[] = new Object[1];
            arg[0] = zoom;
            Class<?> paramTypes[] = new Class[1];
            paramTypes[0] = WebSettings.ZoomDensity.class;
            ReflectionUtil.invokeNoThrow(mSettings, "setDefaultZoom", paramTypes, arg);
        } else if (mUcSettings != null) {
            // The system constant is mapped to the UC enum by name before the call. An unknown
            // name throws IllegalArgumentException here, before any reflection happens.
            com.uc.webview.export.WebSettings.ZoomDensity arg = (zoom == null) ? null : com.uc.webview.export.WebSettings.ZoomDensity.valueOf(zoom.name());
            Object a[] = new Object[1];
            a[0] = arg;
            Class<?> paramTypes[] = new Class[1];
            // The declared parameter type must be the UC enum class, because the lookup is against
            // the UC settings object.
            paramTypes[0] = com.uc.webview.export.WebSettings.ZoomDensity.class;
            ReflectionUtil.invokeNoThrow(mUcSettings, "setDefaultZoom", paramTypes, a);
        }
    }

    /**
     * Sets the text zoom of the page in percent.
     *
     * @param textZoom the text zoom in percent
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized void setTextZoom(int textZoom) {
        if (mSettings != null) {
            // The value is in percent and is forwarded unchanged with no range check. For example,
            // 150 asks for text at one and a half times normal size on either backend.
            mSettings.setTextZoom(textZoom);
        } else if (mUcSettings != null) {
            mUcSettings.setTextZoom(textZoom);
        }
    }

    /**
     * Gets the text zoom of the page in percent.
     *
     * @return the text zoom of the page in percent
     * @see #setTextZoom
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized int getTextZoom() {
        int ret;
        if (mSettings != null) {
            // This returns the percentage exactly as the backend reports it.
            ret = mSettings.getTextZoom();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getTextZoom();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the standard font family name.
     *
     * @param font a font family name
     */
    public synchronized void setStandardFontFamily(String font) {
        if (mSettings != null) {
            // Font family names are forwarded as given; an unknown family is left to the backend.
            mSettings.setStandardFontFamily(font);
        } else if (mUcSettings != null) {
            mUcSettings.setStandardFontFamily(font);
        }
    }

    /**
     * Gets the standard font family name.
     *
     * @return the standard font family name as a string
     * @see #setStandardFontFamily
     */
    public synchronized String getStandardFontFamily() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getStandardFontFamily();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getStandardFontFamily();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the fixed font family name.
     *
     * @param font a font family name
     */
    public synchronized void setFixedFontFamily(String font) {
        if (mSettings != null) {
            mSettings.setFixedFontFamily(font);
        } else if (mUcSettings != null) {
            mUcSettings.setFixedFontFamily(font);
        }
    }

    /**
     * Gets the fixed font family name.
     *
     * @return the fixed font family name as a string
     * @see #setFixedFontFamily
     */
    public synchronized String getFixedFontFamily() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getFixedFontFamily();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getFixedFontFamily();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the sans-serif font family name.
     *
     * @param font a font family name
     */
    public synchronized void setSansSerifFontFamily(String font) {
        if (mSettings != null) {
            mSettings.setSansSerifFontFamily(font);
        } else if (mUcSettings != null) {
            mUcSettings.setSansSerifFontFamily(font);
        }
    }

    /**
     * Gets the sans-serif font family name.
     *
     * @return the sans-serif font family name as a string
     * @see #setSansSerifFontFamily
     */
    public synchronized String getSansSerifFontFamily() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getSansSerifFontFamily();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getSansSerifFontFamily();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the serif font family name.
     *
     * @param font a font family name
     */
    public synchronized void setSerifFontFamily(String font) {
        if (mSettings != null) {
            mSettings.setSerifFontFamily(font);
        } else if (mUcSettings != null) {
            mUcSettings.setSerifFontFamily(font);
        }
    }

    /**
     * Gets the serif font family name.
     *
     * @return the serif font family name as a string
     * @see #setSerifFontFamily
     */
    public synchronized String getSerifFontFamily() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getSerifFontFamily();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getSerifFontFamily();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the cursive font family name.
     *
     * @param font a font family name
     */
    public synchronized void setCursiveFontFamily(String font) {
        if (mSettings != null) {
            mSettings.setCursiveFontFamily(font);
        } else if (mUcSettings != null) {
            mUcSettings.setCursiveFontFamily(font);
        }
    }

    /**
     * Gets the cursive font family name.
     *
     * @return the cursive font family name as a string
     * @see #setCursiveFontFamily
     */
    public synchronized String getCursiveFontFamily() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getCursiveFontFamily();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getCursiveFontFamily();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the fantasy font family name.
     *
     * @param font a font family name
     */
    public synchronized void setFantasyFontFamily(String font) {
        if (mSettings != null) {
            mSettings.setFantasyFontFamily(font);
        } else if (mUcSettings != null) {
            mUcSettings.setFantasyFontFamily(font);
        }
    }

    /**
     * Gets the fantasy font family name.
     *
     * @return the fantasy font family name as a string
     * @see #setFantasyFontFamily
     */
    public synchronized String getFantasyFontFamily() {
        String ret;
        if (mSettings != null) {
            ret = mSettings.getFantasyFontFamily();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getFantasyFontFamily();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the minimum font size.
     *
     * @param size the minimum font size
     */
    public synchronized void setMinimumFontSize(int size) {
        if (mSettings != null) {
            // Sizes are forwarded unchanged to either backend. No clamping or validation is done
            // here, so zero or negative values reach the backend as given.
            mSettings.setMinimumFontSize(size);
        } else if (mUcSettings != null) {
            mUcSettings.setMinimumFontSize(size);
        }
    }

    /**
     * Gets the minimum font size.
     *
     * @return the minimum font size
     * @see #setMinimumFontSize
     */
    public synchronized int getMinimumFontSize() {
        int ret;
        if (mSettings != null) {
            ret = mSettings.getMinimumFontSize();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getMinimumFontSize();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the minimum logical font size.
     *
     * @param size the minimum logical font size
     */
    public synchronized void setMinimumLogicalFontSize(int size) {
        if (mSettings != null) {
            // This is the same unvalidated forward as setMinimumFontSize, kept as a separate
            // setting.
            mSettings.setMinimumLogicalFontSize(size);
        } else if (mUcSettings != null) {
            mUcSettings.setMinimumLogicalFontSize(size);
        }
    }

    /**
     * Gets the minimum logical font size.
     *
     * @return the minimum logical font size
     * @see #setMinimumLogicalFontSize
     */
    public synchronized int getMinimumLogicalFontSize() {
        int ret;
        if (mSettings != null) {
            ret = mSettings.getMinimumLogicalFontSize();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getMinimumLogicalFontSize();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the default font size.
     *
     * @param size the default font size
     */
    public synchronized void setDefaultFontSize(int size) {
        if (mSettings != null) {
            // This is the same unvalidated forward; the default size and the minimum sizes are not
            // compared against each other here.
            mSettings.setDefaultFontSize(size);
        } else if (mUcSettings != null) {
            mUcSettings.setDefaultFontSize(size);
        }
    }

    /**
     * Gets the default font size.
     *
     * @return the default font size
     * @see #setDefaultFontSize
     */
    public synchronized int getDefaultFontSize() {
        int ret;
        if (mSettings != null) {
            ret = mSettings.getDefaultFontSize();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getDefaultFontSize();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Sets the default fixed font size.
     *
     * @param size the default fixed font size
     */
    public synchronized void setDefaultFixedFontSize(int size) {
        if (mSettings != null) {
            // This is the same unvalidated forward, and it is independent of setDefaultFontSize.
            mSettings.setDefaultFixedFontSize(size);
        } else if (mUcSettings != null) {
            mUcSettings.setDefaultFixedFontSize(size);
        }
    }

    /**
     * Gets the default fixed font size.
     *
     * @return the default fixed font size
     * @see #setDefaultFixedFontSize
     */
    public synchronized int getDefaultFixedFontSize() {
        int ret;
        if (mSettings != null) {
            ret = mSettings.getDefaultFixedFontSize();
        } else if (mUcSettings != null) {
            ret = mUcSettings.getDefaultFixedFontSize();
        } else {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Gets the text size through reflection; for UC settings the value is mapped
     * to the system enum by name.
     */
    public synchronized WebSettings.TextSize getTextSize() {
        WebSettings.TextSize textSize;
        if (mSettings != null) {
            // The reflective result is cast to the system TextSize, and null passes through as
            // null.
            textSize = (WebSettings.TextSize) ReflectionUtil.invokeNoThrow(mSettings, "getTextSize");
        } else if (mUcSettings != null) {
            // The UC getter is also reflective, and its result is cast to the UC TextSize enum.
            com.uc.webview.export.WebSettings.TextSize ucTextSize = (com.uc.webview.export.WebSettings.TextSize) ReflectionUtil.invokeNoThrow(mUcSettings, "getTextSize");
            // Null is kept as null. Otherwise the constant is mapped by name, and a name missing
            // from the system enum throws IllegalArgumentException.
            textSize = ucTextSize == null ? null : WebSettings.TextSize.valueOf(ucTextSize.name());
        } else {
            throw new NullPointerException();
        }
        return textSize;
    }

    /**
     * Sets the text size through reflection; for UC settings the value is mapped by name.
     *
     * @param textSize the TextSize
     */
    public synchronized void setTextSize(WebSettings.TextSize textSize) {
        if (mSettings != null) {
            Object arg[] = new Object[1];
            // The system enum is passed as is, and null is forwarded as null.
            arg[0] = textSize;
            Class<?> paramTypes[] = new Class[1];
            // The declared parameter type is the system TextSize class, to match the method on the
            // system settings object.
            paramTypes[0] = WebSettings.TextSize.class;
            ReflectionUtil.invokeNoThrow(mSettings, "setTextSize", paramTypes, arg);
        } else if (mUcSettings != null) {
            Object arg[] = new Object[1];
            // This starts as null so that a null argument reaches the UC setter as null instead of
            // failing in name().
            com.uc.webview.export.WebSettings.TextSize textSize1 = null;
            if (textSize != null) {
                // This maps by constant name. A system constant absent from the UC enum throws
                // IllegalArgumentException before the reflective call.
                textSize1 = com.uc.webview.export.WebSettings.TextSize.valueOf(textSize.name());
            }
            arg[0] = textSize1;
            Class<?> paramTypes[] = new Class[1];
            // The lookup on the UC object must use the UC TextSize class, not the system one.
            paramTypes[0] = com.uc.webview.export.WebSettings.TextSize.class;
            ReflectionUtil.invokeNoThrow(mUcSettings, "setTextSize", paramTypes, arg);
        }
    }
}
