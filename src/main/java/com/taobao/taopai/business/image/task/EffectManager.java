/*
 * Turns each editable page of a multi-image edit session into one flattened bitmap on disk, then
 * reports the resulting list once every page has either succeeded or failed. handle queues one
 * task per editable page. Each task calls captureBitmapV2, which decodes the page image,
 * optionally stores an unedited copy and runs any filter through ImageExporter. It then hands the
 * bitmap to mergeImage, which paints mosaic, graffiti and stickers over it. Every outcome lands in
 * a shared list and an error counter guarded by mLockObj, and the final list is posted through
 * mHandler to the listener.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EffectManager {

    /**
     * Size limit passed to syncStoreBitmapWithLimit for the one bizScene that uses the limited
     * store; 3 * 1024 * 1024 is 3,145,728.
     */
    private static final long MAX_STORE_SIZE = 3 * 1024 * 1024;
    private Context mContext;
    private Object mLockObj = new Object();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this manager, and completion is delivered on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * When set, captureBitmapV2 writes the decoded, unfiltered bitmap to the disk cache and
     * records its path in item.originalPath before any effect is applied.
     */
    private boolean saveOriginal = false;
    /**
     * Counts pages that end without a stored image, whether not editable or failed in capture.
     * handle resets it, and the completion test adds it to the handled-list size.
     */
    private volatile int errorNum = 0;

    public EffectManager(Context context) {
        this.mContext = context;
    }

    synchronized void addErrorNum() {
        errorNum++;
    }

    synchronized int getErrorNum() {
        return errorNum;
    }


    /**
     * Results come back asynchronously: listener.onComplete receives the sorted images only when
     * handled plus failed pages equal list.size(). Example: with three pages where page 1 is not
     * editable, errorNum becomes 1 at once, and the callback fires after the other two images are
     * added, since 1 + 2 == 3.
     */
    public void handle(final List<ImageMultipleEditFragment.PageItem> list, final TaopaiParams taopaiParams,
                       final OnCompleteListener listener) {
        // Created per call and shared by the background callbacks; every read and write of it
        // happens under mLockObj.
        final List<Image> mHandledList = new ArrayList<>();
        errorNum = 0;
        for (int i = 0; i < list.size(); i++) {
            final ImageMultipleEditFragment.PageItem item = list.get(i);
            // A non-editable page counts as a failure. The completion test is repeated here
            // because this page may be the last to settle, for example when no page is editable.
            if (!item.isEditable) {
                synchronized (mLockObj) {
                    addErrorNum();
                    if (mHandledList.size() == list.size() || (getErrorNum() + mHandledList.size() == list.size())) {
                        Collections.sort(mHandledList);
                        runOnMainThread(mHandledList, listener);
                    }
                }
                continue;
            }
            final Image image = new Image();
            final int finalI = i;
            // The page index is stored because captures can finish out of order, and the sort
            // before completion relies on each image carrying its page.
            image.setSequence(i);
            // SERIAL_EXECUTOR runs these tasks one at a time in submission order, off the calling
            // thread.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    captureBitmapV2(item, finalI, new EffectManagerCallback() {
                        @Override
                        public void onCaptured(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Cache key built from the current time plus this manager's hash
                                // code.
                                final String md5 = String.valueOf(System.currentTimeMillis() + hashCode());
                                // For the bizScene matched here the bitmap is stored under the
                                // MAX_STORE_SIZE limit; every other scene uses the unlimited
                                // store.
                                if (TextUtils.equals(taopaiParams.bizScene, "shequ")) {
                                    image.setPath(DiskLruCacheHelper.syncStoreBitmapWithLimit(mContext, bitmap, md5, MAX_STORE_SIZE));
                                } else {
                                    image.setPath(DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, md5));
                                }
                                image.setOriginalPath(item.originalPath);
                                image.width = bitmap.getWidth();
                                image.height = bitmap.getHeight();
                                // The merged bitmap is recycled once stored; only its path and the
                                // width and height read above are kept.
                                bitmap.recycle();
                            }

                            // One exposure event per page, where success records whether a bitmap
                            // arrived.
                            Map<String, String> args = new TPUTUtil.CommonMap<>();
                            args.put("biz_type", taopaiParams.bizType);
                            args.put("biz_scene", taopaiParams.bizScene);
                            args.put("umiPubSession", taopaiParams.umiMissionId);
                            args.put("missionID", taopaiParams.missionId);
                            args.put("success", (bitmap != null) + "");
                            TPUTUtil.utExposure("Page_Taopai", "edit_image_synthesis", args);

                            synchronized (mLockObj) {
                                if (bitmap != null) {
                                    mHandledList.add(image);
                                } else {
                                    addErrorNum();
                                }
                                // Same completion test as the non-editable branch, so whichever
                                // page settles last triggers the single delivery.
                                if (mHandledList.size() == list.size() || (getErrorNum() + mHandledList.size() == list.size())) {
                                    Collections.sort(mHandledList);
                                    runOnMainThread(mHandledList, listener);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void setSaveOriginal(boolean saveOriginal) {
        this.saveOriginal = saveOriginal;
    }

    /**
     * Decodes item.data's regular path at the size from BitmapSizeUtil, then either filters it
     * through ImageExporter or merges it directly; both routes reach callback through mergeImage.
     * i only varies the cache key of the original copy.
     */
    public void captureBitmapV2(final ImageMultipleEditFragment.PageItem item, final int i, final EffectManagerCallback callback) {
        String path = item.data.getRegularPath();
        BitmapSize loadedBitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(path, new ImageOptions.Builder().override(loadedBitmapSize.getWidth(), loadedBitmapSize.getHeight()).build())
                .subscribe(drawable -> {
                    final Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) {
                        callback.onCaptured(null);
                        return;
                    }
                    if (saveOriginal) {
                        final String md5 = String.valueOf(System.currentTimeMillis() + i + hashCode());
                        item.originalPath = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, md5);
                    }
                    // A filter applies only when both the filter resource and its dir are set;
                    // otherwise the decoded bitmap goes straight to mergeImage with mNewBitmap
                    // false, so it is not recycled there.
                    if (item.data.getFilterRes() != null && item.data.getFilterRes().dir != null) {
                        final ImageExporter imageExporter = new ImageExporter.Builder()
                                .bindFilter(item.data.getFilterRes())
                                .bindBitmap(bitmap)
                                .build(mContext);
                        imageExporter.setCallback(new ImageExporter.Callback() {
                            @Override
                            public void call(Bitmap newBitmap) {
                                if (newBitmap == null) {
                                    imageExporter.release();
                                    callback.onCaptured(null);
                                    return;
                                }
                                // true tells mergeImage that the exporter's output may be recycled
                                // after copying; the exporter is released on both the null and the
                                // success path.
                                mergeImage(item, callback, newBitmap, true);
                                imageExporter.release();
                            }
                        });
                        imageExporter.start();
                    } else {
                        mergeImage(item, callback, bitmap, false);
                    }
                }, e -> {
                    callback.onCaptured(null);
                });
    }

    /**
     * Paints the page's edits onto a copy of bitmap in the order mosaic, graffiti paths, stickers,
     * so later layers cover earlier ones. It passes the result to callback and then calls
     * imageView.capture(null). On an Exception it passes the input bitmap instead, or null if it
     * was already recycled; on OutOfMemoryError it passes null, which handle counts as a failure.
     */
    private void mergeImage(ImageMultipleEditFragment.PageItem item, EffectManagerCallback callback, Bitmap bitmap, boolean mNewBitmap) {


        try {
            LabelGroup labelGroup = item.getLabelGroup();
            FeatureGPUImageView imageView = item.getGPUImageView();
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Canvas canvas0 = new Canvas(result);
            // Edits are recorded in view coordinates, so the canvas is scaled to bitmap pixels. A
            // 1080 x 1440 bitmap in a 360 x 480 view gives 3 on both axes, so a graffiti point at
            // (100, 50) lands at (300, 150).
            final float scalex = (float) bitmap.getWidth() / (float) imageView.getWidth();
            final float scaley = (float) bitmap.getHeight() / (float) imageView.getHeight();
            canvas0.scale(scalex, scaley);

            // Only exporter output, with mNewBitmap true, is recycled here; a decoded bitmap
            // passed in directly is left alone.
            if (bitmap != null && mNewBitmap) {
                bitmap.recycle();
            }

            MosaicFeature feature = imageView.getMosaicFeature();

            if (feature != null) {
                Bitmap mosaic = feature.getCompositeBitmap();
                if (mosaic != null) {
                    canvas0.drawBitmap(mosaic, 0, 0, null);
                }
            }

            GraffitiFeature graffitiFeature = imageView.getGraffitiFeature();

            if (graffitiFeature != null) {
                List<GraffitiFeature.Segment> segments = graffitiFeature.getSegments();

                if (!com.taobao.taopai.business.image.util.Collections.isEmpty(segments)) {
                    for (GraffitiFeature.Segment segment : segments) {
                        canvas0.drawPath(segment.getPath(), segment.getPaint());
                    }
                    // The statistics flags are set only when at least one segment or sticker is
                    // actually drawn.
                    Constants.Statictis.setIsUsageGraffiti(true);
                }
            }

            // With no stickers the result is delivered straight away.
            List<StickerEntity> entities = getStickerEntities(labelGroup);
            if (entities.isEmpty()) {
                callback.onCaptured(result);
                imageView.capture(null);
                return;
            }

            Constants.Statictis.setIsUsageSticker(true);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (StickerEntity entity : entities) {
                // save and restore keep each sticker's translation from carrying into the next;
                // the sticker's matrix is applied on top of the move to its top-left point.
                canvas0.save();
                canvas0.translate(Point.getx(entity.leftTopPoint), Point.gety(entity.leftTopPoint));
                canvas0.drawBitmap(entity.bitmap, entity.matrix, paint);
                canvas0.restore();
            }
            callback.onCaptured(result);
            imageView.capture(null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCaptured(bitmap != null && !bitmap.isRecycled() ? bitmap : null);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            callback.onCaptured(null);
        }
    }

    /**
     * Hands the list to the listener on mHandler's thread.
     */
    private void runOnMainThread(final List<Image> result, final OnCompleteListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /**
     * Collects only SinglePointTouchView children of labelGroup, in child order, which is also the
     * order they are painted; all other children are skipped.
     */
    private static List<StickerEntity> getStickerEntities(LabelGroup labelGroup) {
        final List<StickerEntity> list = new ArrayList<>();
        final int count = labelGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = labelGroup.getChildAt(i);
            if (!(view instanceof SinglePointTouchView)) {
                continue;
            }
            final SinglePointTouchView touchView = (SinglePointTouchView) view;
            final StickerEntity entity = new StickerEntity();
            entity.matrix = touchView.getImageMatrix();
            entity.bitmap = touchView.getImageBitmap();
            entity.leftTopPoint = touchView.getLeftTopCoordinate();
            list.add(entity);
        }
        return list;
    }

    public interface OnCompleteListener {
        void onComplete(List<Image> list);
    }

    public interface EffectManagerCallback {
        void onCaptured(Bitmap bitmap);
    }

    public static class StickerEntity {
        public Matrix matrix;
        public Bitmap bitmap;
        public android.graphics.Point leftTopPoint;
    }
}
