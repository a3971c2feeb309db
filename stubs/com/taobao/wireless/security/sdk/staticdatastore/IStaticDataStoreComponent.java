/*
 * Stand-in for the security SDK's static data store: values the app ships with (see SecurityGuardManager
 * for where this stand-in reads them). A missing entry answers null.
 */
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {

    String getExtraData(String key);

    String getAppKeyByIndex(int index);
}
