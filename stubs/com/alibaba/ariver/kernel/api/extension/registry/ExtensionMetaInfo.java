/* Stand-in for the kernel's description of a registered extension: here just its class name. */
package com.alibaba.ariver.kernel.api.extension.registry;

public class ExtensionMetaInfo {
    public final String extensionClass;

    public ExtensionMetaInfo(String extensionClass) {
        this.extensionClass = extensionClass;
    }
}
