/*
 * Initializes the Mtop network layer through MMtop.init, then calls initTMDisguiser. execute
 * reports true after both calls return.
 */
package com.tmall.mmaster2.application.init;

import com.tmall.mmaster2.mbase.mtop.MMtop;

public class MtopInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "MtopInitJob";

    public static final String TAG = JOB_NAME;

    @Override
    public boolean execute() {
        //mtop初始化
        MMtop.init();
        initTMDisguiser();

        return true;
    }


    // mtop伪装初始化
    public static boolean sIsEasyMockInited = false;
    public static void initTMDisguiser() {
    }
}
