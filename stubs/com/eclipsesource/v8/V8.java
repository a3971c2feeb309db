/*
 * Stand-in for J2V8's V8 runtime (com.eclipsesource.v8.V8). No J2V8 build loads on both Arm and x86 Linux,
 * so this runtime really runs the scripts in Mozilla Rhino (a pure-Java JavaScript engine): one Rhino
 * context and global scope per runtime, functions called by name with the pushed arguments.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * No thread check is made here, unlike J2V8, which throws when a thread not holding the runtime's
 * locker uses it.
 */
public class V8 {
    private Scriptable scope;
    private boolean released;

    private V8() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private void checkReleased() {
        if (released) {
            throw new IllegalStateException("Runtime disposed error");
        }
    }

    public void executeVoidScript(String script) {
        executeScript(script);
    }

    public Object executeScript(String script) {
        checkReleased();
        Context cx = enter();
        try {
            return cx.evaluateString(scope, script, "script", 1, null);
        } catch (RuntimeException e) {
            throw new V8ScriptExecutionException(e);
        } finally {
            Context.exit();
        }
    }

    public String executeStringFunction(String name, V8Array parameters) {
        checkReleased();
        Context cx = enter();
        try {
            Object fn = ScriptableObject.getProperty(scope, name);
            if (!(fn instanceof Function)) {
                throw new V8ScriptExecutionException(new IllegalArgumentException(name + " is not a function"));
            }
            Object[] args = parameters == null ? new Object[0] : parameters.values();
            Object result = ((Function) fn).call(cx, scope, scope, args);
            if (!(result instanceof CharSequence)) {
                throw new V8ResultUndefined(name + " did not return a string");
            }
            return result.toString();
        } catch (V8ScriptExecutionException | V8ResultUndefined e) {
            throw e;
        } catch (RuntimeException e) {
            throw new V8ScriptExecutionException(e);
        } finally {
            Context.exit();
        }
    }

    /**
     * Only flags the runtime and drops its scope, whereas J2V8 also frees native memory and
     * reports objects still unreleased.
     */
    public void release() {
        released = true;
        scope = null;
    }

    public boolean isReleased() {
        return released;
    }
}
