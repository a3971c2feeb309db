/*
 * Fluent builder that stores a context, a permission array and a callback, then passes all three
 * to PermissionActivity.request.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;

import com.tmall.mmaster2.activity.PermissionActivity;

public class GPermisson {

    private Context context;
    private String[] permissions;
    private PermissionActivity.PermissionCallback callback;

    public GPermisson(Context context) {
        this.context = context;
    }

    public static GPermisson with(Context context) {
        return new GPermisson(context);
    }

    public GPermisson permisson(String[] permissons) {
        this.permissions = permissons;
        return this;
    }

    public GPermisson callback(PermissionActivity.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Nothing happens when no permissions were set or the array is empty, so the callback is not
     * invoked in that case.
     */
    public void request() {
        if (permissions != null && permissions.length > 0) {
            PermissionActivity.request(context, permissions, callback);
        }
    }
}
