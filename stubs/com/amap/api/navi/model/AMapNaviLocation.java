/*
 * Stand-in for the AMap navigation SDK's AMapNaviLocation: a position reported during navigation. The
 * navigation page stand-in runs no navigation, so none is ever reported; the type is named by the callback.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
