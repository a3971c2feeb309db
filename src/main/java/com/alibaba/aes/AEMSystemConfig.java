/*
 * Picks between two fixed sets of base and login addresses by the shared static flag IsPre, and
 * builds the login-success and schema-query endpoints by appending fixed paths to the chosen base.
 * Each getter reads IsPre when it is called, so flipping the flag changes every later result.
 */
package com.alibaba.aes;

public class AEMSystemConfig {
    private static final String URL_AEM = "https://aem.example";
    private static final String PRE_URL_AEM = "https://pre-aem.example";

    private static final String PRE_URL_AEM_ADATA_LOGIN = "https://login.example/ssoLogin.htm?APP_NAME=aes&BACK_URL=https%3A%2F%2Fpre-aem.example%2FsendBucSSOToken.do%3Fredirect%3D%252Fmobile%252Fadata_native_login";
    private static final String URL_AEM_ADATA_LOGIN = "https://login.example/ssoLogin.htm?APP_NAME=aes&BACK_URL=https%3A%2F%2Faem.example%2FsendBucSSOToken.do%3Fredirect%3D%252Fmobile%252Fadata_native_login";

    private static final String PATH_AEM_LOGIN_SUCCESS = "/mobile/adata_native_login";

    private static final String PATH_SCHEMA_QUERY = "/api/open/schemaQuery/query";

    /**
     * Public and mutable, so any code may switch the environment at run time; false, the default,
     * selects the constants without the PRE_ prefix.
     */
    public static boolean IsPre = false;

    public static String getAEMUrl() {
        return IsPre ? PRE_URL_AEM : URL_AEM;
    }

    public static String getADataLoginUrl() {
        return IsPre ? PRE_URL_AEM_ADATA_LOGIN : URL_AEM_ADATA_LOGIN;
    }

    public static String getLoginSuccessUrl() {
        // Example: with IsPre false this is URL_AEM followed by /mobile/adata_native_login.
        return getAEMUrl() + PATH_AEM_LOGIN_SUCCESS;
    }

    public static String getAEMQueryUrl() {
        return getAEMUrl() + PATH_SCHEMA_QUERY;
    }
}
