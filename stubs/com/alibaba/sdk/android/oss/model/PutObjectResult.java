/*
 * Stand-in for the result of an object storage upload: the stored object's URL in the local bucket and
 * its ETag (MD5 of the content, hex).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final String objectUrl;
    private final String eTag;

    public PutObjectResult(String objectUrl, String eTag) {
        this.objectUrl = objectUrl;
        this.eTag = eTag;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public String getETag() {
        return eTag;
    }
}
