/*
 * Wraps Phenix image loading with a per-instance placeholder, error drawable and ordered list of
 * bitmap processors, and applies them to each load into a plain ImageView. The static factories
 * start from the module's default loading and failure drawables and can add a circle crop or a
 * rounded-corner processor. TUrlImageView targets skip all of these settings and load through
 * their own setImageUrl.
 */
package com.tmall.mmaster2.mmodule.image;

import android.net.Uri;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.mmaster2.mmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 代理image loader，使用 Phenix 作为实现
 */
public class MImageLoader {
    private static final String TAG = "MImageLoader";

    /**
     * Drawable resource ids; 0 means none, and load() then passes null to Phenix instead of an id.
     */
    private int holderId = 0;
    private int errorId = 0;
    /**
     * Created on the first addProcessor call, so it stays null for loaders that have no
     * processors.
     */
    private List<BitmapProcessor> processorList;

    public MImageLoader() {
    }

    public MImageLoader(int placeHolderId, int errorId) {
        this.holderId = placeHolderId;
        this.errorId = errorId;
    }

    public static MImageLoader createDefaultImageLoader() {
        MImageLoader imageLoader = new MImageLoader(R.drawable.mimage_loading_default, R.drawable.mimage_fail_default);
        return imageLoader;
    }

    public static MImageLoader createCircleImageLoader() {
        MImageLoader imageLoader = createDefaultImageLoader();
        imageLoader.addProcessor(new CropCircleBitmapProcessor());
        return imageLoader;
    }

    public static MImageLoader createRoundedImageLoader(int imageWidth, int imageHeight, int radius) {
        MImageLoader imageLoader = createDefaultImageLoader();
        imageLoader.addProcessor(new RoundedCornersBitmapProcessor(imageWidth, imageHeight, radius, 0));
        return imageLoader;
    }

    public void setPlaceholder(int id) {
        this.holderId = id;
    }

    public void setError(int id){
        this.errorId = id;
    }

    /**
     * Processors are passed to Phenix in insertion order, and the same processor added twice
     * appears twice.
     */
    public void addProcessor(BitmapProcessor processor) {
        if (this.processorList == null) {
            this.processorList = new ArrayList<>();
        }

        this.processorList.add(processor);
    }

    /**
     * Removes only the first equal entry and does nothing when no processor was ever added.
     */
    public void removeProcessor(BitmapProcessor processor){
        if (this.processorList == null) {
            return;
        }

        this.processorList.remove(processor);
    }

    public PhenixTicket load(Uri url, ImageView view) {
        return load(url.toString(), view);
    }

    /**
     * 加载一个url到view中， 注意如果是 TUrlImageView 子类，则直接 setImageUrl 加载图片。
     * 当前图片加载器为 Phenix，请参考Phenix的resize，supportWebP，quality等的参数配置
     * @param url
     * @param view
     */
    public PhenixTicket load(String url, ImageView view) {
        // For a TUrlImageView the placeholder, error and processor settings are not used and the
        // method returns null, so no ticket is available to control that load.
        if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).setImageUrl(url);
        } else {
            PhenixCreator phenix = Phenix.instance().load(url);
            if (holderId != 0) {
                phenix.placeholder(holderId);
            } else {
                phenix.placeholder(null);
            }

            if (errorId != 0) {
                phenix.error(errorId);
            } else {
                phenix.error(null);
            }

            // The list is copied to an array on every call, so processors added or removed later
            // only affect later loads.
            if (processorList != null) {
                phenix.bitmapProcessors(processorList.toArray(new BitmapProcessor[processorList.size()]));
            }

            return phenix.into(view);

        }

        return null;
    }
}
