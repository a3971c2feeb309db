/*
 * Describes the sendIdentifyCode MTOP call that MsfBaseModel.query sends. Its one parameter,
 * mobile, is set from query's authCode argument, and the API name, version and both false flags
 * keep their defaults.
 */
package com.tmall.mmaster2.network.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsfScanCodeRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.supplychain.msf.worker.register.sendIdentifyCode";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Starts null, and MsfBaseModel.query overwrites it with whatever authCode it receives,
     * including null.
     */
    private String mobile = null;

    /**
     * With no toString override, the request logged by MsfBaseModel.query prints in Object's
     * default class-name-and-hash form, not as its field values.
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
