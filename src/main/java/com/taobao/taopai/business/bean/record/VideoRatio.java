/*
 * Picture scopes of the video SDK, as bits: 1 = 9:16, 2 = 1:1, 4 = 16:9, 8 = 3:4.
 */
package com.taobao.taopai.business.bean.record;

public class VideoRatio {
    private static final int[] SCOPES = {1, 2, 4, 8};
    private static final float[] RATIOS = {9f / 16, 1f, 16f / 9, 3f / 4};

    /**
     * The scope whose width/height ratio is nearest to the video's: 1080x1920 gives 1, 1440x1080 gives 8.
     */
    public static int getMatchScope(int width, int height) {
        double ratio = Math.log((double) width / height);
        int best = 0;
        for (int i = 1; i < SCOPES.length; i++) {
            if (Math.abs(ratio - Math.log(RATIOS[i])) < Math.abs(ratio - Math.log(RATIOS[best]))) {
                best = i;
            }
        }
        return SCOPES[best];
    }
}
