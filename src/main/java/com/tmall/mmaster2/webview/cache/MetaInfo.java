package com.tmall.mmaster2.webview.cache;

import java.util.Map;

/**
 * meta.json of an offline package: its name and version, and the mapping from "//host/path" of each
 * url it serves to the file in the package ("./..." relative to the package dir).
 */
public class MetaInfo extends MetaInfoNew {
    private Map<String, ResMetaInfo> mapping;

    public Map<String, ResMetaInfo> getMapping() {
        return mapping;
    }

    public void setMapping(Map<String, ResMetaInfo> mapping) {
        this.mapping = mapping;
    }

    public static class ResMetaInfo {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
