/*
 * Plain getter/setter containers that MsfAppConfigModel fills by parsing the config-init response
 * data with fastjson. The outer object wraps a single result. That result carries the main page
 * URL, a list of zip entries, and the Android version, update log and package URL. None of the
 * classes holds logic. MsfConfigDTO and ZipInfo are inner classes, not static nested ones, so Java
 * can only create them through an instance of the enclosing class.
 */
package com.tmall.mmaster2.network.dto;

import java.io.Serializable;
import java.util.List;

public class MsfConfigInitDTO implements Serializable{
    /**
     * Null until set by the parser or by setResult, so callers must check it before use.
     */
    private MsfConfigDTO result;

    public MsfConfigDTO getResult() {
        return result;
    }

    public void setResult(MsfConfigDTO result) {
        this.result = result;
    }

    /**
     * Each MsfConfigDTO holds an implicit reference to its enclosing MsfConfigInitDTO, and Java
     * serialization writes that outer object along with it.
     */
    public class MsfConfigDTO implements Serializable {
        private String mainPageUrl;
        /**
         * Null until set. An empty list and a missing list are different states for callers.
         */
        private List<ZipInfo> zips;
        private String androidLatestVersion;
        private String androidUpdateLog;
        private String androidPackageUrl;

        public String getMainPageUrl() {
            return mainPageUrl;
        }

        public void setMainPageUrl(String mainPageUrl) {
            this.mainPageUrl = mainPageUrl;
        }

        public List<ZipInfo> getZips() {
            return zips;
        }

        public void setZips(List<ZipInfo> zips) {
            this.zips = zips;
        }

        public String getAndroidLatestVersion() {
            return androidLatestVersion;
        }

        public void setAndroidLatestVersion(String androidLatestVersion) {
            this.androidLatestVersion = androidLatestVersion;
        }

        public String getAndroidUpdateLog() {
            return androidUpdateLog;
        }

        public void setAndroidUpdateLog(String androidUpdateLog) {
            this.androidUpdateLog = androidUpdateLog;
        }

        public String getAndroidPackageUrl() {
            return androidPackageUrl;
        }

        public void setAndroidPackageUrl(String androidPackageUrl) {
            this.androidPackageUrl = androidPackageUrl;
        }

        /**
         * One entry of zips. As an inner class it is bound to the MsfConfigDTO that created it.
         */
        public class ZipInfo {
            private String name;
            private String version;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
