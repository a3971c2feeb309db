/*
 * Stand-in for the AMap search SDK's RegeocodeResult: only named by the listener interface here (the app
 * makes no reverse-geocode request through the search SDK).
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
