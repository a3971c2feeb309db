/*
 * Keeps one page object per page instance in a singleton map keyed by page name plus hashCode, so
 * flags, pv id and state survive between switches. Objects created here take the global auto pv
 * and leave defaults that hold at creation time and refer to their page only weakly. Entries stay
 * until removePageObject is called with an object producing the same key.
 */
package com.alibaba.aes;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class AESPageCache {
    private static final String TAG = "AESPageCache";
    private final HashMap<String, AESPageObject> cache = new HashMap<>();

    private static class SingletonHolder {
        private static final AESPageCache INSTANCE = new AESPageCache();
    }

    public static AESPageCache instance() {
        return SingletonHolder.INSTANCE;
    }

    private AESPageCache() {
    }

    /**
     * 获取页面对应的PageObject,如果没有就创建一个并加入缓存
     *
     * @param obj 页面对象
     * @return pageObject
     */
    AESPageObject getOrCreatePageObject(Object obj) {
        if (obj == null) {
            return null;
        }
        // A page object passed in is returned as is, without caching.
        if (obj instanceof AESPageObject) {
            return (AESPageObject) obj;
        }
        String cacheKey = AESInternal.getPageKey(obj);
        String pageName = AESInternal.getPageName(obj);
        AESPageObject aesPageObject = cache.get(cacheKey);
        if (aesPageObject == null) {
            // 未找到, 创建并保存到缓存中
            aesPageObject = new AESPageObject(pageName, cacheKey);
            // 设置是否自动sendpv事件
            aesPageObject.isAutoPV = AESInternal.instance().autoPV;
            // 设置是否自动发送离开页面事件sendleave事件
            aesPageObject.isAutoLeave = AESInternal.instance().autoLeave;
            // Only a weak reference is held, so the page instance can still be collected, while
            // the cache entry itself remains until removed.
            aesPageObject.pageRef = new WeakReference<>(obj);
            cache.put(cacheKey, aesPageObject);
        }
        return aesPageObject;
    }

    /**
     * 移除对象对应的pageObject，防止内存泄露
     *
     * @param obj 页面对象
     */
    void removePageObject(Object obj) {
        // The key is recomputed from obj, so the same instance, or one with equal name and
        // hashCode, must be passed.
        String cacheKey = AESInternal.getPageKey(obj);
        cache.remove(cacheKey);
    }

    private String getUrl(Object weakObj, String pageName) {
        if (weakObj instanceof Activity) {
            Activity activity = (Activity) weakObj;
            if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                return activity.getIntent().getData().toString();
            }
        }
        return AES.getConfig(AES.KEY_PID) + "." + pageName;
    }
}
