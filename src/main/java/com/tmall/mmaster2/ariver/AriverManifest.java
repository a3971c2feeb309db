/*
 * Extends TriverManifest to swap in its own list of manifest classes and add this app's proxies
 * and a scan bridge. The constructor uses reflection to overwrite the static sManifestCls field of
 * TriverManifest with the four class names below. getProxies appends five lazy proxy entries to
 * the list returned by the superclass. getBridgeExtensions copies the superclass list and adds
 * TBScanBridgeExtension, while getExtensions passes the superclass result through unchanged.
 */
package com.tmall.mmaster2.ariver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.tmall.mmaster2.mbase.log.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AriverManifest extends TriverManifest {

    private static final String TAG = "AriverManifest";


    /**
     * Written into TriverManifest.sManifestCls by the constructor, so whatever the superclass
     * reads from that field after construction is this array.
     */
    private static final String[] sManifestCls = new String[] {        "com.alibaba.triver.alibaba.AlibabaManifest",

        "com.alibaba.triver.kit.alibaba.AlibabaManifest", "com.alibaba.triver.kit.zcache.ZcacheManifest",
        "com.alibaba.triver.tools.ToolsManifest" };

    public AriverManifest() {
        // Runs on every construction; later instances write the same array again.
        tryModifysManifestCls();
    }

    // 通过反射替换TriverManifest中的sManifestCls
    private void tryModifysManifestCls(){
        Log.d(TAG,"tryModifysManifestCls");
        try {
            Field field = TriverManifest.class.getDeclaredField("sManifestCls");
            field.setAccessible(true);
            // The target is null because the field is static. Any reflection failure is caught and
            // printed, which leaves the superclass's own list in place while construction still
            // succeeds.
            field.set(null,sManifestCls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // Entries are added straight into the list returned by super, not into a copy, so that
        // list must accept additions.
        List<RVManifest.IProxyManifest> ret = super.getProxies();
        //分享proxy
        ret.add(new RVManifest.LazyProxyManifest(IShareProxy.class, new RVProxy.LazyGetter<IShareProxy>() {
            @Override
            public IShareProxy get() {
                // Each getter builds a new implementation whenever get() is called; none of them
                // is cached here.
                return new ShareProxyImpl();
            }
        }));

        //路由proxy
        ret.add(new RVManifest.LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
            @Override
            public IRouterProxy get() {
                return new RouterProxyImpl();
            }
        }));

        //Feedback Proxy
        ret.add(new RVManifest.LazyProxyManifest(IFeedbackProxy.class, new RVProxy.LazyGetter<IFeedbackProxy>() {
            @Override
            public IFeedbackProxy get() {
                return new FeedbackProxyImpl();
            }
        }));

        //小程序页面加载 proxy
        ret.add(new RVManifest.LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new MiniPageLoadProxyImpl();
            }
        }));

        //app加载proxy
        ret.add(new RVManifest.LazyProxyManifest(IAppLoadProxy.class, new RVProxy.LazyGetter<IAppLoadProxy>() {
            @Override
            public IAppLoadProxy get() {
                return new MyAppLoadProxyImpl();
            }
        }));

        return ret;
    }


    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // Copied into a new ArrayList first, so the superclass's list itself is never changed by
        // the add below.
        List<RVManifest.BridgeExtensionManifest> ret = new ArrayList<>();
        ret.addAll(super.getBridgeExtensions());
        //扫描
        ret.add(RVManifest.BridgeExtensionManifest.make(TBScanBridgeExtension.class));
        return ret;
    }


    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return super.getExtensions();
    }
}
