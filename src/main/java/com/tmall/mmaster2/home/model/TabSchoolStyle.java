/*
 * Process-wide holder of one style string, null until setStyle runs; it is kept only in memory and
 * is lost when the process ends.
 */
package com.tmall.mmaster2.home.model;

public class TabSchoolStyle {

    private static TabSchoolStyle instance;
    private String style;

    private TabSchoolStyle() {
    }


    public static TabSchoolStyle getInstance() {
        if (instance == null) {
            synchronized (TabSchoolStyle.class) {
                if (instance == null) {
                    instance = new TabSchoolStyle();
                }
            }
        }
        return instance;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return this.style;
    }
}
