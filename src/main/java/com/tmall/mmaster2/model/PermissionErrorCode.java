/*
 * Enumerates four permission failures: location service switched off, and location, camera or
 * photo permission denied.
 */
package com.tmall.mmaster2.model;

public enum PermissionErrorCode {
    LOCATION_SERVICE_DISABLED,
    HY_LOCATION_PERMISSION_DENIED,
    HY_CAMERA_PERMISSION_DENIED,
    HY_PHOTO_PERMISSION_DENIED
}
