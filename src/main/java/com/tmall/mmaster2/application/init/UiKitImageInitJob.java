/*
 * Configures the image stack once, in the main process only. The Phenix loader is set up with the
 * application context, HTTP loader, disk cache and scheduler, then finished with build(). The
 * Pexode decoder is then given a byte pool built from that Phenix instance, prepared, and forced
 * to use system decoding. Finally the ImageInitBusinss singleton gets strategy callbacks (WebP
 * support, slow network, config lookup) and extended HEIF flags, and configs are notified last.
 * The steps run in one fixed sequence from execute(), which always reports success.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.taobao.android.tao.pissarro.PissarroAdapter;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.image.IImageExtendedSupport;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MProcess;

public class UiKitImageInitJob extends MAbsInitJob {

    public static final String JOB_NAME = "UiKitImageInitJob";
    public static final String TAG      = JOB_NAME;

    @Override
    public boolean execute() {
        init_UiKit_Image();
        // Always true: this method has no failure result, so any error inside init_UiKit_Image
        // surfaces only as an exception.
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        // Any process other than Main skips this job, so image loading is never set up there by
        // this class.
        return process == MProcess.Main;
    }

    private void init_UiKit_Image() {
        Application context = AppInfo.getApplication();
        // 初始化Phenix
        Phenix.instance().with(context);

        // 跳过泛型类型检查
        Phenix.instance().skipGenericTypeCheck(true);

        // 设置HTTP网络库
        TBNetwork4Phenix.setupHttpLoader(context);

        // 设置磁盘缓存器
        Alivfs4Phenix.setupDiskCache();

        // 设置默认的生产者线程池
        TBScheduler4Phenix.setupScheduler(true, true);

        // 调用build()完成初始化
        Phenix.instance().build();

        // --------------------------------------- Pexode的配置 ----------------------------------------

        // 设置解码使用的内存池
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());

        // 初始化Pexode
        Pexode.prepare(context);

        // 强制降级为系统解码
        Pexode.forceDegrade2System(true);

        // 设置流量监控组件
        TBNetwork4Phenix.setupQualityChangedMonitor();

        // Computed once, after Pexode.prepare and forceDegrade2System, and captured by the
        // callback, so isSupportWebP returns this snapshot. It is true only when both WEBP and
        // WEBP_A are supported; if either check fails, the result is false.
        final boolean isWebPSupported = Pexode.canSupport(DefaultMimeTypes.WEBP)
                && Pexode.canSupport(DefaultMimeTypes.WEBP_A);

        // 设置图片策略回调
        ImageInitBusinss.newInstance(context, new IImageStrategySupport() {
            @Override
            public boolean isSupportWebP() {
                return isWebPSupported;
            }

            @Override
            public boolean isNetworkSlow() {
                // Checked on every call, so it follows the current speed from Monitor; only
                // NetworkSpeed.Slow gives true, and every other speed value gives false.
                return Monitor.getNetworkSpeed() == NetworkSpeed.Slow;
            }

            @Override
            public String getConfigString(String namespace, String key, String defaultVal) {
                // Namespace and key are ignored, so every config lookup returns the caller's own
                // default.
                return defaultVal;
            }
        });
        // Uses getInstance after newInstance above, so the extended support is attached to the
        // object created there.
        ImageInitBusinss.getInstance().setImageExtendedSupport(new IImageExtendedSupport() {
            @Override
            public boolean isHEIFPngSupported() {
                // HEIF PNG is reported unsupported while plain HEIF (below) is reported supported;
                // both answers are fixed and don't check the decoder.
                return false;
            }

            @Override
            public boolean isHEIFSupported() {
                return true;
            }
        });
        // Called only after both the strategy callback and the extended support are in place.
        ImageInitBusinss.getInstance().notifyConfigsChange();

        TUrlImageView.registerActivityCallback(context);
        PissarroAdapter.inject();
    }
}
