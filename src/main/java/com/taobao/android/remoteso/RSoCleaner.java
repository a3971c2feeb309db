/*
 * Deletes cached .so files in the rso-store directory whose parent directory name is not among the
 * md5 values the index reports as available, then reports free disk space. triggerCleaner
 * schedules one delayed task on the task manager that runs the cleaning pass and then the space
 * report, in that order. The cleaning pass lists the store, asks the index for available file
 * info, finds unreferenced files in matchDeletingDirs, and deletes only those allowed by the
 * configured switch and md5 list. Each examined candidate and the space figures are sent to the
 * tracker as count events.
 */
package com.taobao.android.remoteso;

import android.os.Environment;

import com.taobao.android.remoteso.index.RSoIndexManager;
import com.taobao.android.remoteso.index.SoIndexData;
import com.taobao.android.remoteso.log.RSoLog;
import com.taobao.android.remoteso.onlineconfig.IRSoConfig;
import com.taobao.android.remoteso.storage.RSoStorageManager;
import com.taobao.android.remoteso.task.RSoTaskManager;
import com.taobao.android.remoteso.tracker.IRSoTracker;
import com.taobao.android.remoteso.util.FileUtils;
import com.taobao.android.remoteso.util.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 负责扫描后台so缓存文件，自动清理那些不再被索引持有的 rsolib so.
 */
class RSoCleaner {
    /**
     * Read with default true, so cleaning runs unless the config explicitly turns it off.
     */
    private static final String KEY_CLEANER_ENABLED = "key_cleaner_enabled";

    /**
     * When true (the default), a candidate is deleted only if its parent directory name is in the
     * list stored under KEY_CLEANER_DELETING_MD5_WHITE_LIST; when false, every candidate is
     * deleted.
     */
    private static final String KEY_CLEANER_WHITE_LIST_DELETING = "key_cleaner_white_list_deleting";
    private static final String KEY_CLEANER_DELETING_MD5_WHITE_LIST = "key_cleaner_deleting_md5_white_list";

    private static final String EXT_SO = ".so";

    /**
     * Keys of the per-file tracking args: the local match is always put, the list match and delete
     * result only when a deletion is attempted.
     */
    private static final String ARGS_LOCAL_MATCH_RESULT = "args_local_match_result";
    private static final String ARGS_WHITE_LIST_MATCH_RESULT = "args_white_list_match_result";
    private static final String ARGS_DELETE_RESULT = "args_delete_result";

    /**
     * Keys of the free-space report; each holds the byte count from File.getFreeSpace, or is
     * absent if computing it threw.
     */
    private static final String ARGS_R_SO_STORE_SPACE = "rSoStore_Space";
    private static final String ARGS_DATA_SPACE = "data_Space";
    private static final String ARGS_EXT_SPACE = "ext_Space";


    private final IRSoConfig config;
    private final IRSoTracker tracker;
    private final RSoIndexManager indexManager;
    private final RSoStorageManager storageManager;
    private final RSoTaskManager taskManager;

    RSoCleaner(IRSoConfig config, IRSoTracker tracker, RSoIndexManager indexManager, RSoStorageManager storageManager, RSoTaskManager taskManager) {
        this.config = config;
        this.tracker = tracker;
        this.indexManager = indexManager;
        this.storageManager = storageManager;
        this.taskManager = taskManager;
    }

    /**
     * Returns right after scheduling; the work runs later on the task manager, with the 30 seconds
     * converted to 30000 ms for submitDelayed.
     */
    public void triggerCleaner() {
        RSoLog.info("RSoCleaner, triggerCleaner(), enter ");
        //延迟30秒后执行清理和空间统计
        taskManager.submitDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleaning runs before the space report so the reported free space reflects any
                // files just deleted.
                cleanExpiredLib();
                trackFreeSpace();
            }
        }, TimeUnit.SECONDS.toMillis(30));

        RSoLog.info("RSoCleaner, triggerCleaner(),    exit ");
    }

    private void cleanExpiredLib() {
        boolean cleanerEnabled = config.readBool(KEY_CLEANER_ENABLED, true);
        if (!cleanerEnabled) {
            RSoLog.info("RSoCleaner, cleanExpiredLib(), cleanerEnabled == false");
            return;
        }

        //扫描rso-store部分的所有文件列表
        String rsoStoreDirPath = storageManager.buildRSoStoreDirPath();
        Collection<File> rsoStorageFiles = FileUtils.listFilesOrDirectories(new File(rsoStoreDirPath), false);
        // An empty listing ends the pass with nothing deleted.
        if (rsoStorageFiles.isEmpty()) {
            RSoLog.warn("RSoCleaner, cleanExpiredLib(), rsoStorageFiles.isEmpty() !!,  wtf !!!");
            return;
        }


        Collection<SoIndexData.SoFileInfo> availableFileInfoResults = indexManager.listAvailableFileInfo();
        // Stopping on an empty index matters: with no known md5 values, every .so in the store
        // would look unreferenced and become a candidate.
        if (availableFileInfoResults.isEmpty()) {
            RSoLog.warn("RSoCleaner, cleanExpiredLib(), availableFileInfoResults.isEmpty() !!,  wtf !!!");
            return;
        }

        //遍历文件列表 和 匹配result 做差集，找到待删除的文件
        Set<File> deletingDirs = matchDeletingDirs(rsoStorageFiles, availableFileInfoResults);

        boolean whiteListDeleting = config.readBool(KEY_CLEANER_WHITE_LIST_DELETING, true);
        List<String> whiteList = config.readStringList(KEY_CLEANER_DELETING_MD5_WHITE_LIST);
        // Copied into a HashSet so each contains check in the loop is a hash lookup.
        Set<String> deleteMd5Blacklist = new HashSet<>(whiteList);
        //待删除的是md5目录下的.so文件
        for (File libFile : deletingDirs) {
            // The md5 is taken from the parent directory name, so a file without a parent cannot
            // be matched and is skipped.
            if (libFile == null || libFile.getParentFile() == null) {
                RSoLog.debug("RSoCleaner, cleanExpiredLib(), libFile == null || libFile.getParentFile() == null");
                continue;
            }

            String fileName = libFile.getName();
            String fileMd5 = libFile.getParentFile().getName();
            if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(fileMd5)) {
                RSoLog.debug("RSoCleaner, cleanExpiredLib(), StringUtils.isEmpty(fileName) || StringUtils.isEmpty(fileMd5) , wtf !!");
                continue;
            }

            Map<String, Object> args = new HashMap<>();

            //匹配到本地条目
            String localMatchResult = fileName + fileMd5;
            // The tracked value concatenates file name and directory name, for example libx.so in
            // directory m1 gives libx.som1.
            args.put(ARGS_LOCAL_MATCH_RESULT, localMatchResult);

            //白名单删除开关关闭 或者 当前file匹配白名单，都可以删除
            if (!whiteListDeleting || deleteMd5Blacklist.contains(fileMd5)) {
                args.put(ARGS_WHITE_LIST_MATCH_RESULT, localMatchResult);


                //开始执行删除
                boolean deleteResult = FileUtils.deleteQuietly(libFile);
                // The boolean result goes into the report, so failed deletions stay visible in
                // tracking.
                args.put(ARGS_DELETE_RESULT, deleteResult);
            }

            // One count event per candidate, whether or not it was deleted.
            tracker.trackCount("remoteso-cleaner-clean", args);
        }
    }

    /**
     * Returns the .so files whose parent directory name is not an indexed md5; the returned set
     * holds files, not directories.
     */
    private Set<File> matchDeletingDirs(Collection<File> rsoStorageFiles, Collection<SoIndexData.SoFileInfo> availableFileInfoResults) {
        Set<File> deletingDirs = new HashSet<>();

        //从集合中创建一个hashSet，准备生成Md5集合
        Set<String> md5Set = new HashSet<>();
        for (SoIndexData.SoFileInfo fileInfo : availableFileInfoResults) {
            // Only the md5 of each index entry is kept, so file names in the index play no part in
            // matching.
            md5Set.add(fileInfo.getMd5());
        }

        //遍历 rsoStore 目录的 .so 文件，非 .so文件，不是md5目录下面的 文件，全部过滤掉
        for (File rsoFile : rsoStorageFiles) {
            if (rsoFile == null) {
                RSoLog.debug("RSoCleaner, matchDeletingDirs(), file == null");
                continue;
            }

            //只处理文件，目录直接跳过
            if (rsoFile.isDirectory()) {
                RSoLog.debug("RSoCleaner, matchDeletingDirs(), file.isDirectory(), file=" + rsoFile.getPath());
                continue;
            }

            //排除可能的不规范 文件实体
            File md5DirFile = rsoFile.getParentFile();
            // isFile is also false for entries that no longer exist, which the directory check
            // above does not catch.
            if (!rsoFile.isFile() || !md5DirFile.isDirectory()) {
                RSoLog.debug("RSoCleaner, matchDeletingDirs(), !file.isFile() || !parentFile.isDirectory(), file=" + rsoFile.getPath());
                continue;
            }

            //排除可能的 非 .so后缀文件
            if (!rsoFile.getName().endsWith(EXT_SO)) {
                RSoLog.debug("RSoCleaner, matchDeletingDirs(), !file.getName().endsWith(EXT_SO), file=" + rsoFile.getPath());
                continue;
            }

            //开始匹配, 如果这个md5在md5List中未找到，这意味着可以删除。
            if (!md5Set.contains(md5DirFile.getName())) {
                deletingDirs.add(rsoFile);
            }

        }

        return deletingDirs;
    }

    private void trackFreeSpace() {
        HashMap<String, Object> args = new HashMap<>();

        // Each metric is computed in its own callable, so a failure in one leaves the other keys
        // recorded.
        recordCallableValue(args, ARGS_R_SO_STORE_SPACE, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String rsoStoreDirPath = storageManager.buildRSoStoreDirPath();
                File rsoStoreDir = new File(rsoStoreDirPath);
                // Free space of the partition holding the store, in bytes.
                return rsoStoreDir.getFreeSpace();
            }
        });

        recordCallableValue(args, ARGS_DATA_SPACE, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return Environment.getDataDirectory().getFreeSpace();
            }
        });

        recordCallableValue(args, ARGS_EXT_SPACE, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return Environment.getExternalStorageDirectory().getFreeSpace();
            }
        });

        tracker.trackCount("remoteso-cleaner-space", args);
    }

    /**
     * Catches Throwable so no metric error escapes into the scheduled task; on failure the key is
     * simply not put into the map.
     */
    private static void recordCallableValue(Map<String, Object> map, String key, Callable<Object> callable) {
        try {
            Object value = callable.call();
            RSoLog.info("RSoCleaner, key=" + key + " : value=" + value);
            map.put(key, value);
        } catch (Throwable e) {
            RSoLog.warn("RSoCleaner, recordCallableValue,  error:", e);
        }
    }

}
