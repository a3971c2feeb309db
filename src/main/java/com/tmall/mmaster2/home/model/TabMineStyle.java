/*
 * Process-wide holder of one style string, null until setStyle runs; it lives only in memory, so
 * the value is gone once the process ends.
 */
package com.tmall.mmaster2.home.model;

public class TabMineStyle {

    private static TabMineStyle instance;
    private String style;

    private TabMineStyle() {
    }


    public static TabMineStyle getInstance() {
        if (instance == null) {
            synchronized (TabMineStyle.class) {
                if (instance == null) {
                    instance = new TabMineStyle();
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
