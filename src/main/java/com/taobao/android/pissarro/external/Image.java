package com.taobao.android.pissarro.external;

import java.io.Serializable;

/**
 * A picture handed back to the caller: the path of its file.
 */
public class Image implements Serializable {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "Image{path='" + path + "'}";
    }
}
