/*
 * Stand-in for the container's own manifest. It contributes what the sub-manifests named in
 * sManifestCls contribute (each is loaded by class name; names that are not on the class path are
 * skipped). An app extends it to add its proxies and bridge extensions; TRiverSDK.init loads the
 * app's subclass named by the application meta-data "triver.manifest".
 */
package com.alibaba.triver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

import java.util.ArrayList;
import java.util.List;

public class TriverManifest implements RVManifest {

    private static String[] sManifestCls = new String[0];

    private List<RVManifest> subManifests() {
        List<RVManifest> list = new ArrayList<>();
        for (String name : sManifestCls) {
            try {
                list.add((RVManifest) Class.forName(name).newInstance());
            } catch (Exception | LinkageError e) {
                // not part of this build
            }
        }
        return list;
    }

    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> ret = new ArrayList<>();
        for (RVManifest manifest : subManifests()) {
            ret.addAll(manifest.getProxies());
        }
        return ret;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> ret = new ArrayList<>();
        for (RVManifest manifest : subManifests()) {
            ret.addAll(manifest.getBridgeExtensions());
        }
        return ret;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> ret = new ArrayList<>();
        for (RVManifest manifest : subManifests()) {
            ret.addAll(manifest.getExtensions());
        }
        return ret;
    }
}
