package com.tmall.mmaster2.activity;

import com.amap.api.navi.AmapRouteActivity;

/**
 * Hosts the AMap navigation page that NavRoutePlan and QgApp open through
 * AmapNaviPage.showRouteActivity; the page itself comes from AmapRouteActivity.
 */
public class CustomAmapRouteActivity extends AmapRouteActivity {
}
