/*
 * Stand-in for the security SDK's privacy-audited replacement of android.graphics.Point: it reads the point's own fields.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public final class Point {

    private Point() {
    }

    public static int getx(android.graphics.Point point) {
        return point.x;
    }

    public static int gety(android.graphics.Point point) {
        return point.y;
    }
}
