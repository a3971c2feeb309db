/*
 * Builds the whole remote-so object graph in init and publishes it through the static sRSoCore
 * field. init wraps the config with logging, initializes the index, starts the task pool, then
 * wires the downloader, extractor and in-apk resolver into one fetcher. That fetcher is shared,
 * under three separately labelled tracking wrappers, by the loader, the prefetcher and direct
 * business calls. The fetcher and loader are installed on RemoteSo before the instance is
 * published, and startPreFetch does nothing until that publication. Construction order inside init
 * is fixed by the constructor arguments, since later objects take earlier ones.
 */
package com.taobao.android.remoteso;

import android.app.Application;

import com.taobao.android.remoteso.fetcher.RSoFetcher;
import com.taobao.android.remoteso.fetcher.downloader.IRSoDownloadCore;
import com.taobao.android.remoteso.fetcher.downloader.RSoDownloader;
import com.taobao.android.remoteso.fetcher.extractor.IRSoExtractCore;
import com.taobao.android.remoteso.fetcher.extractor.RSoExtractor;
import com.taobao.android.remoteso.index.RSoIndexManager;
import com.taobao.android.remoteso.loader.RSoLoader;
import com.taobao.android.remoteso.loader.RSoSystemLoaderWrapper;
import com.taobao.android.remoteso.log.RSoLog;
import com.taobao.android.remoteso.onlineconfig.IRSoConfig;
import com.taobao.android.remoteso.onlineconfig.RSoConfigLogWrapper;
import com.taobao.android.remoteso.prefetcher.RSoPreFetcher;
import com.taobao.android.remoteso.resolver.InApkSoResolver;
import com.taobao.android.remoteso.runtime.IRSoRuntime;
import com.taobao.android.remoteso.status.RSoStatusManager;
import com.taobao.android.remoteso.storage.RSoStorageManager;
import com.taobao.android.remoteso.task.RSoTaskManager;
import com.taobao.android.remoteso.tracker.IRSoTracker;
import com.taobao.android.remoteso.tracker.RSoDLCoreTrackWrapper;
import com.taobao.android.remoteso.tracker.RSoFetcherTrackWrapper;
import com.taobao.android.remoteso.tracker.RSoLoaderTrackWrapper;

/**
 * 一个进程，只保留一份全局的RSoCore对象
 * <p>
 * 负责创建并串联 RSoIndexManager、RSoPreFetcher、RSoCleaner 等对象，并设置 RemoteSo 的 fetcher 和 loader。
 */

public final class RSoCoreImpl {


    /**
     * NonNull 整个进程级别的app对象
     */
    private final Application app;
    /**
     * NonNull 运行环境信息
     */
    private final IRSoRuntime runtime;

    /**
     * NonNull RSo内部依赖（开关和config）
     */
    private final IRSoConfig config;

    /**
     * NonNull 埋点SDK
     */
    private final IRSoTracker tracker;

    /**
     * NonNull RSo下载核心，可以定制下载库
     */
    private final IRSoDownloadCore downloadCore;

    /**
     * NonNull RSo解压核心，可以实现定制化解压
     */
    private final IRSoExtractCore extractCore;

    /**
     * prefetch 独立对象
     */
    private RSoPreFetcher preFetcher;

    /**
     * 缓存so 的 清理任务管理器
     */
    private RSoCleaner soCleaner;

    /**
     * Only stores the dependencies; nothing is wired or usable until init runs.
     */
    public RSoCoreImpl(Application app, IRSoRuntime runtime, IRSoConfig config, IRSoTracker tracker, IRSoDownloadCore downloadCore, IRSoExtractCore extractCore) {
        this.app = app;
        this.runtime = runtime;
        this.config = config;
        this.tracker = tracker;
        this.downloadCore = downloadCore;
        this.extractCore = extractCore;
    }

    public void init() {
        //先初始化config，外面包装一层log
        RSoConfigLogWrapper configWrapper = new RSoConfigLogWrapper(config);
        // Config is initialized first because the index manager, fetcher, loader and prefetcher
        // all read through this wrapper.
        configWrapper.initConfig();

        //创建索引管理器，并立即初始化
        RSoIndexManager rSoIndexManager = new RSoIndexManager(app, configWrapper, runtime, tracker);
        // Called before any object that takes the index manager is constructed.
        rSoIndexManager.initSync();

        //初始化线程池
        RSoTaskManager taskManager = new RSoTaskManager("rso-inner");
        taskManager.init();

        //fetch流程的状态管理器
        RSoStatusManager fetchStatusManager = new RSoStatusManager();
        RSoStorageManager storageManager = new RSoStorageManager(app, runtime);


        //下载核心外包装一层埋点
        RSoDLCoreTrackWrapper dlCoreTrackWrapper = new RSoDLCoreTrackWrapper(downloadCore, tracker);
        //提供一个下载实现类，下载到file
        RSoDownloader downloader = new RSoDownloader(dlCoreTrackWrapper);
        //提供一个解压类
        RSoExtractor extractor = new RSoExtractor(app, runtime, tracker, extractCore, taskManager, storageManager);
        //提供一个apk内so的解析类
        InApkSoResolver soResolver = new InApkSoResolver(runtime, taskManager, storageManager);

        //创建下载器
        RSoFetcher fetcher = new RSoFetcher(configWrapper, tracker, fetchStatusManager, storageManager,
                rSoIndexManager, downloader, extractor, soResolver);

        //loader使用独立的状态管理器
        RSoStatusManager loadStatusManager = new RSoStatusManager();
        //fetcher外包装一层使用场景的埋点
        RSoFetcherTrackWrapper rSoFetcherWrapped = new RSoFetcherTrackWrapper(fetcher, tracker, "load");
        // The loader gets the "load"-labelled wrapper, so fetches it triggers are tracked apart
        // from "prefetch" and "busi_call" ones.
        RSoLoader loader = new RSoLoader(configWrapper, rSoFetcherWrapped, loadStatusManager, rSoIndexManager, storageManager);

        //最后包装一层loader用于业务
        RSoSystemLoaderWrapper systemLoaderWrapper = new RSoSystemLoaderWrapper(configWrapper, loader);


        //prefetch场景的fetcher
        RSoFetcherTrackWrapper rSoFetcherTrackWrapper = new RSoFetcherTrackWrapper(fetcher, tracker, "prefetch");
        preFetcher = new RSoPreFetcher(configWrapper, rSoIndexManager, taskManager, rSoFetcherTrackWrapper);
        // The cleaner receives the original config rather than configWrapper.
        soCleaner = new RSoCleaner(config, tracker, rSoIndexManager, storageManager, taskManager);

        // These make the fetcher and loader reachable through RemoteSo before isInitialized
        // reports true.
        RemoteSo.setFetcher(new RSoFetcherTrackWrapper(fetcher, tracker, "busi_call"));
        RemoteSo.setLoader(new RSoLoaderTrackWrapper(systemLoaderWrapper, tracker));


        //这个一定放在最后
        sRSoCore = this;
    }

    /**
     * Volatile so a thread that sees a non-null value also sees every field written in init before
     * the assignment.
     */
    private volatile static RSoCoreImpl sRSoCore;

    public static boolean isInitialized() {
        return sRSoCore != null;
    }

    /**
     * 已初始化时启动预下载，并触发缓存so的清理任务。
     */
    public static void startPreFetch() {
        // Read once into a local so the null check and later field reads use the same instance.
        RSoCoreImpl rso = sRSoCore;
        if (rso == null) {
            RSoLog.warn("startPreFetch(), prefetch skipped, Because it's not initialized");
            return;
        }

        RSoPreFetcher preFetcher = rso.preFetcher;
        // Prefetch and cleaning are started independently, so a missing prefetcher does not stop
        // the cleaner from being scheduled.
        if (preFetcher != null) {
            preFetcher.startPreFetch();
        } else {
            RSoLog.warn("startPreFetch(), prefetch skipped, preFetcher == null");
        }

        RSoCleaner soCleaner = rso.soCleaner;
        if (soCleaner != null) {
            soCleaner.triggerCleaner();
        } else {
            RSoLog.warn("startPreFetch(), soCleaner skipped, soCleaner == null");
        }

        RSoLog.info("prefetch started");
    }


}
