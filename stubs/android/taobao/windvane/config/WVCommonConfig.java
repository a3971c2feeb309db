/*
 * Stand-in for WindVane's common switches. The app turns off the extra image decoder; the platform
 * WebView decodes images itself, so the switch is kept as set.
 */
package android.taobao.windvane.config;

public class WVCommonConfig {
    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    public boolean enableExtImgDecoder = true;
}
