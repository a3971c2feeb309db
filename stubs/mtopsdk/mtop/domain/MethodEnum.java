/*
 * Stand-in for the mtop HTTP methods; getMethod() is the method name the app reports in its stats.
 */
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET("GET"), POST("POST");

    private final String method;

    MethodEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
