/*
 * Stand-in for the AMap navigation SDK's AmapNaviType (travel mode of a navigation page).
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
