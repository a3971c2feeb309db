/*
 * Stand-in for the AMap navigation SDK's AmapNaviParams: start, waypoints, end and options of a navigation page.
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private AmapNaviTheme theme = AmapNaviTheme.WHITE;
    private boolean useInnerVoice;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
    }

    public AmapNaviParams setTheme(AmapNaviTheme theme) {
        this.theme = theme;
        return this;
    }

    public AmapNaviParams setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
        return this;
    }

    public Poi getStart() {
        return start;
    }

    public List<Poi> getWays() {
        return ways;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }

    public AmapNaviTheme getTheme() {
        return theme;
    }

    public boolean isUseInnerVoice() {
        return useInnerVoice;
    }
}
