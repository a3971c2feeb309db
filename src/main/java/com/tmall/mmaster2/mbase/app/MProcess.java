package com.tmall.mmaster2.mbase.app;

/**
 * Project Process
 */
public enum MProcess {

    /**
     * 未知进程
     */
    UNKNOWN("unknown"),

    /**
     * 主进程名称
     */
    Main("com.tmall.mmaster2"),

    /**
     * 渠道进程名称
     */
    Channel("com.tmall.mmaster2:channel"),

    /**
     * all
     */
    All("all");

    private String processName;

    /**
     * Names must match the manifest process names exactly. The main process name is the package
     * name.
     */
    MProcess(String processName) {
        this.processName = processName;
    }

    /**
     * get process by name
     *
     * @param name process name
     * @return matching process, UNKNOWN if none matches
     */
    public static MProcess valueOfName(String name) {
        // A null or unmatched name, including "unknown" itself, returns UNKNOWN.
        if (Main.processName.equals(name)) {
            return Main;
        } else if (Channel.processName.equals(name)) {
            return Channel;
        } else if (All.processName.equals(name)) {
            return All;
        } else {
            return UNKNOWN;
        }
    }
}
