/*
 * Stand-in for WindVane's page performance monitor, which reports to the maker's monitoring
 * service. That service can't be had, so init starts no monitor.
 */
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static void init() {
    }
}
