/*
 * What an editing session was started for, besides its usage.
 */
package com.taobao.taopai.business.session;

public enum SubMission {
    CLIPLOCAL
}
