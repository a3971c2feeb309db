/*
 * Stand-in for the AMap navigation SDK's AmapNaviTheme (colour theme of a navigation page).
 */
package com.amap.api.navi;

public enum AmapNaviTheme {
    WHITE
}
