/*
 * Holds file-chooser parameters from either the platform WebChromeClient or the UC kernel and
 * exposes them through one set of getters, so a chooser request from either engine can be handed
 * to code written for the other. Each constructor sets exactly one field and leaves the other
 * null. The getters read from whichever field is set. Every method of the anonymous subclasses
 * returned by the two converters calls back into those getters, so a converted object reads the
 * wrapped parameters on each call instead of holding copied values.
 */
package com.tmall.mmaster2.webview.webkit;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebChromeClient;

public class FileChooserParamsHolder {
    private final WebChromeClient.FileChooserParams mFileChooserParams;

    private final com.uc.webview.export.WebChromeClient.FileChooserParams mUcFileChooserParams;

    FileChooserParamsHolder(WebChromeClient.FileChooserParams params) {
        mFileChooserParams = params;
        mUcFileChooserParams = null;
    }

    FileChooserParamsHolder(com.uc.webview.export.WebChromeClient.FileChooserParams params) {
        mUcFileChooserParams = params;
        mFileChooserParams = null;
    }

    /**
     * Adapts the held parameters to the platform abstract class, for example when the UC engine
     * supplied them and platform-facing code expects the android type.
     */
    WebChromeClient.FileChooserParams toFileChooserParams() {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return FileChooserParamsHolder.this.getMode();
            }

            @Override
            public String[] getAcceptTypes() {
                return FileChooserParamsHolder.this.getAcceptTypes();
            }

            @Override
            public boolean isCaptureEnabled() {
                return FileChooserParamsHolder.this.isCaptureEnabled();
            }

            @Override
            public CharSequence getTitle() {
                return FileChooserParamsHolder.this.getTitle();
            }

            @Override
            public String getFilenameHint() {
                return FileChooserParamsHolder.this.getFilenameHint();
            }

            @Override
            public Intent createIntent() {
                return FileChooserParamsHolder.this.createIntent();
            }
        };
    }

    /**
     * Mirror of toFileChooserParams for the UC type. Wrapping a UC instance this way gives a UC
     * object that forwards to that same UC instance.
     */
    com.uc.webview.export.WebChromeClient.FileChooserParams toUcFileChooserParams() {
        return new com.uc.webview.export.WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return FileChooserParamsHolder.this.getMode();
            }

            @Override
            public String[] getAcceptTypes() {
                return FileChooserParamsHolder.this.getAcceptTypes();
            }

            @Override
            public boolean isCaptureEnabled() {
                return FileChooserParamsHolder.this.isCaptureEnabled();
            }

            @Override
            public CharSequence getTitle() {
                return FileChooserParamsHolder.this.getTitle();
            }

            @Override
            public String getFilenameHint() {
                return FileChooserParamsHolder.this.getFilenameHint();
            }

            @Override
            public Intent createIntent() {
                return FileChooserParamsHolder.this.createIntent();
            }
        };
    }

    /**
     * Platform parameters are read only on Lollipop (API 21) or later, where the platform
     * FileChooserParams methods exist. Below that level, control falls past the if-else to the
     * default value. With neither field set, a NullPointerException is thrown.
     */
    public int getMode() {
        if (mFileChooserParams != null) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                return mFileChooserParams.getMode();
            }
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getMode();
        } else {
            throw new NullPointerException();
        }
        // Reached only for platform parameters on a pre-Lollipop device, where 0 is returned as
        // the mode.
        return 0;
    }

    /**
     * Same dispatch as getMode. Pre-Lollipop platform parameters yield null, so callers must
     * handle a null array.
     */
    public String[] getAcceptTypes() {
        if (mFileChooserParams != null) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                return mFileChooserParams.getAcceptTypes();
            }
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getAcceptTypes();
        } else {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Pre-Lollipop platform parameters report capture as disabled (false).
     */
    public boolean isCaptureEnabled() {
        if (mFileChooserParams != null) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                return mFileChooserParams.isCaptureEnabled();
            }
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.isCaptureEnabled();
        } else {
            throw new NullPointerException();
        }
        return false;
    }

    /**
     * Pre-Lollipop platform parameters give a null title.
     */
    public CharSequence getTitle() {
        if (mFileChooserParams != null) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                return mFileChooserParams.getTitle();
            }
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getTitle();
        } else {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Pre-Lollipop platform parameters give a null filename hint.
     */
    public String getFilenameHint() {
        if (mFileChooserParams != null) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                return mFileChooserParams.getFilenameHint();
            }
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getFilenameHint();
        } else {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Returns null instead of an Intent for platform parameters below Lollipop, so callers must
     * check the result before starting it.
     */
    public Intent createIntent() {
        if (mFileChooserParams != null) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                return mFileChooserParams.createIntent();
            }

        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.createIntent();
        } else {
            throw new NullPointerException();
        }
        return null;
    }
}
