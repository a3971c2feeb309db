/*
 * Holds shared integer request code constants.
 */
package com.tmall.mmaster2.home.bean;

public class RequestCode {

    public static final int OPEN_MSF_RESULT = 9527;

    /**
     * 添加到日历中的code
     */
    public static final int CALENDAR_SAVE_CODE = 333;

}
