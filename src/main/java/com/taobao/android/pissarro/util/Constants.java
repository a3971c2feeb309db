package com.taobao.android.pissarro.util;

public class Constants {

    /**
     * Which editing features the flow in progress used, kept for the statistics; this app's flows
     * only record it.
     */
    public static class Statictis {

        private static boolean sIsUsageCut;

        public static void setIsUsageCut(boolean isUsageCut) {
            sIsUsageCut = isUsageCut;
        }
    }
}
