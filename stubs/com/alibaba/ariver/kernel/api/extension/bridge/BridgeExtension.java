/*
 * Stand-in for the kernel's bridge extension: a class whose @ActionFilter methods answer the
 * mini program's API calls of the same name. The container (TriverActivity.callBridge) really
 * finds and invokes them, binding parameters by their annotations.
 */
package com.alibaba.ariver.kernel.api.extension.bridge;

public interface BridgeExtension {
    void onInitialized();

    void onFinalized();
}
