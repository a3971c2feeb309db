/*
 * Describes the reportWorkerLocation MTOP call, which carries an access token and a coordinate
 * pair. The API name, version and the two flags have fixed defaults, and the three request values
 * start null until a caller sets them.
 */
package com.tmall.mmaster2.network.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsfReportWorkerLocationRequest implements IMTOPDataObject
{
    private String API_NAME = "mtop.tmall.fuwufront.msf.reportWorkerLocation";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Coordinates are held as strings, so the caller decides their formatting and precision; an
     * unset value stays null.
     */
    private String latitude = null;

    /**
     * Sent as an ordinary request field, not through the session flag, which stays false.
     */
    private String accessToken = null;

    private String longitude = null;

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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Lists accessToken, longitude and latitude in that order and leaves out the API name, version
     * and flags; for example, a token t with coordinates 120.1 and 30.2 prints as "accessToken=t,
     * longitude=120.1, latitude=30.2".
     */
    @Override
    public String toString(){
        return "accessToken=" + accessToken + ", longitude=" + longitude + ", latitude=" + latitude;
    }
}
