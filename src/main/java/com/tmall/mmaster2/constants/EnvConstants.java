/*
 * Pairs each environment with its Mtop and WindVane environment values, so one choice sets both
 * SDKs. getEnvConstants maps a name to a constant ("daily" to TEST, "pre" to PREPARE, anything
 * else to ONLINE), and the two static getters return that constant's fields.
 */
package com.tmall.mmaster2.constants;

import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 环境常量类
 */
public enum EnvConstants {

    /**
     * 线上环境
     */
    ONLINE(EnvModeEnum.ONLINE, EnvEnum.ONLINE),
    /**
     * 预备环境
     */
    PREPARE(EnvModeEnum.PREPARE, EnvEnum.PRE),
    /**
     * 日常环境
     */
    TEST(EnvModeEnum.TEST, EnvEnum.DAILY);

    /**
     * Mtop环境
     */
    public final EnvModeEnum envModeEnum;
    /**
     * WindVane环境
     */
    public final EnvEnum envEnum;


    private EnvConstants(EnvModeEnum envModeEnum, EnvEnum envEnum) {
        this.envModeEnum = envModeEnum;
        this.envEnum = envEnum;
    }

    /**
     * 获取环境常量对象
     *
     * @return 环境常量类
     */
    public static EnvConstants getEnvConstants() {
        if (TextUtils.equals("", "daily")) {
            return TEST;
        } else if (TextUtils.equals("", "pre")) {
            return PREPARE;
        } else {
            return ONLINE;
        }
    }

    /**
     * 获取 Mtop环境常量
     *
     * @return Mtop环境
     */
    public static EnvModeEnum getEnvModeEnum() {
        // Both getters run the selection again on every call instead of caching it.
        return getEnvConstants().envModeEnum;
    }

    /**
     * 获取 WindVane环境常量
     *
     * @return WindVane环境
     */
    public static EnvEnum getEnvEnum() {
        return getEnvConstants().envEnum;
    }

}
