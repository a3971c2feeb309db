/*
 * Stand-in for the kernel's executor service. The host's default (registered by TRiverSDK.init)
 * really hands UI work to the main looper and NORMAL work to a thread pool.
 */
package com.alibaba.ariver.kernel.common.service.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
