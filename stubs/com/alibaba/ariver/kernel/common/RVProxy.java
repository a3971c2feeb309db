/*
 * Stand-in for the mini-program kernel's proxy registry. It really keeps one implementation per
 * interface: set() registers an instance or a lazy getter (the host does so from the manifests at
 * init), get() answers it, building a lazy one on first use. Unregistered interfaces answer null.
 */
package com.alibaba.ariver.kernel.common;

import java.util.HashMap;
import java.util.Map;

public final class RVProxy {

    public interface LazyGetter<T> {
        T get();
    }

    private static final Map<Class<?>, Object> sProxies = new HashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> sLazy = new HashMap<>();

    private RVProxy() {
    }

    public static synchronized <T> void set(Class<T> cls, T impl) {
        sProxies.put(cls, impl);
        sLazy.remove(cls);
    }

    public static synchronized <T> void setLazy(Class<T> cls, LazyGetter<? extends T> getter) {
        sProxies.remove(cls);
        sLazy.put(cls, getter);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> cls) {
        Object impl = sProxies.get(cls);
        if (impl == null && sLazy.containsKey(cls)) {
            impl = sLazy.remove(cls).get();
            sProxies.put(cls, impl);
        }
        return (T) impl;
    }
}
