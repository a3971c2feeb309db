/*
 * Stand-in for the UC SDK's reflection helper: calls a public method by name with java.lang.reflect
 * and returns its result, or null when the method is missing or throws.
 */
package com.uc.webview.export.internal.utility;

import java.lang.reflect.Method;

public class ReflectionUtil {
    public static Object invokeNoThrow(Object obj, String methodName) {
        return invokeNoThrow(obj, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeNoThrow(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) {
        if (obj == null) {
            return null;
        }
        try {
            Method m = obj.getClass().getMethod(methodName, paramTypes);
            return m.invoke(obj, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
