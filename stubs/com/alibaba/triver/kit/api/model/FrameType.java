/* Stand-in for the host's app frame types ("pri", "pub", "tool"). An app that names none is a pri app. */
package com.alibaba.triver.kit.api.model;

public final class FrameType {
    public static final String PRI = "pri";
    public static final String PUB = "pub";
    public static final String TOOL = "tool";

    private FrameType() {
    }

    public static boolean isPri(String type) {
        return type == null || PRI.equals(type);
    }

    public static boolean isPub(String type) {
        return PUB.equals(type);
    }

    public static boolean isTool(String type) {
        return TOOL.equals(type);
    }
}
