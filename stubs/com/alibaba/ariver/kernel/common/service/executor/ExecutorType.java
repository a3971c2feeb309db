/* Stand-in for the kernel's executor kinds: UI runs on the main thread, NORMAL on a worker thread. */
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, NORMAL
}
