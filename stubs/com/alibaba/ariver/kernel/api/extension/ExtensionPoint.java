/*
 * Stand-in for the kernel's extension point. as(cls).create() answers the implementation
 * registered for cls with RVProxy; when none is, a dynamic proxy that does nothing and returns
 * default values, as the host does for an extension point with no extension.
 */
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.reflect.Proxy;

public final class ExtensionPoint<T> {

    private final Class<T> mCls;

    private ExtensionPoint(Class<T> cls) {
        mCls = cls;
    }

    public static <T> ExtensionPoint<T> as(Class<T> cls) {
        return new ExtensionPoint<>(cls);
    }

    @SuppressWarnings("unchecked")
    public T create() {
        T impl = RVProxy.get(mCls);
        if (impl != null) {
            return impl;
        }
        return (T) Proxy.newProxyInstance(mCls.getClassLoader(), new Class<?>[]{mCls}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            } else if (r.isPrimitive() && r != void.class) {
                return r == long.class ? 0L : r == float.class ? 0f : r == double.class ? 0d : 0;
            }
            return null;
        });
    }
}
