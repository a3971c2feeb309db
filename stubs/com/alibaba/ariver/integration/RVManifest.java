/*
 * Stand-in for the kernel's manifest: the proxies, bridge extensions and extensions a host
 * component contributes. TRiverSDK.init really registers each proxy with RVProxy, and the
 * container instantiates the bridge extensions.
 */
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.List;

public interface RVManifest {

    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    interface IProxyManifest {
        void register();
    }

    class LazyProxyManifest<T> implements IProxyManifest {
        private final Class<T> mCls;
        private final RVProxy.LazyGetter<? extends T> mGetter;

        public LazyProxyManifest(Class<T> cls, RVProxy.LazyGetter<? extends T> getter) {
            mCls = cls;
            mGetter = getter;
        }

        @Override
        public void register() {
            RVProxy.setLazy(mCls, mGetter);
        }
    }

    class BridgeExtensionManifest {
        public final Class<? extends BridgeExtension> extensionClass;

        private BridgeExtensionManifest(Class<? extends BridgeExtension> extensionClass) {
            this.extensionClass = extensionClass;
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> extensionClass) {
            return new BridgeExtensionManifest(extensionClass);
        }
    }
}
