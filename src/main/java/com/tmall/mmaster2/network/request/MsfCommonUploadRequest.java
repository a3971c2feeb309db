/*
 * Describes the upload call that UploadPicModel hands to MTOP's build. It uses the same name,
 * version and flag fields as the config request, but sets NEED_ECODE and NEED_SESSION to true, and
 * adds one payload field holding the image.
 */
package com.tmall.mmaster2.network.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsfCommonUploadRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.supplychain.msf.common.upload";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * The Base64 image text, null until UploadPicModel sets it before the request is built. It is
     * sent as a single field, so its size grows with the compressed image.
     */
    private String base64ImgStr = null;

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

    public String getBase64ImgStr() {
        return base64ImgStr;
    }

    public void setBase64ImgStr(String base64ImgStr) {
        this.base64ImgStr = base64ImgStr;
    }
}
