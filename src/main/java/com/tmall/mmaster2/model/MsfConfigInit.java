/*
 * Describes an init configuration: zip packages, each with a name, URL and version, plus a cache
 * mode, a privacy URL and version, and a CDN asset entry. Two further fields are marked
 * deprecated.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.ArrayList;

public class MsfConfigInit implements IEntity {
    public ArrayList<ZipEntry> zips;
    public String cacheMode;
    public String privacyUrl;
    public int privacyVersion;
    public CdnAssets cdnAssets;

    @Deprecated
    public String mainPageUrl;
    @Deprecated
    public boolean dynamicMeetExceptionNow;

    public static class CdnAssets implements IEntity{
        public String SscCoreSDK;
    }


    public static class ZipEntry implements IEntity {
        public String name;
        public String url;
        public String version;

    }



}
