/*
 * Supplies the ViewPager pages of the multi-image editor. Each page reuses the prebuilt view of a
 * PageItem, gets its own compositor from the session bootstrap and loads its image asynchronously
 * through ImageSupport. While a remote image loads, its info panel shows a loading state and the
 * item stays non-editable. On success the bitmap may be center-cropped to the item's valid ratio,
 * it is shown in the GPU view and the item becomes editable. On failure a retry panel appears. An
 * optional OnBitmapLoadedListener is told of loading, success and failure by page position, and
 * local images never show the info panel.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;

import java.util.List;

/**
 * 编辑图片页面，ViewPager的适配器
 */
public class MultipleEditAdapter extends PagerAdapter {

    private static final String LOADING_TEXT = "图片加载中，请稍等";
    private static final String FAIL_TEXT = "图片加载失败，请重试";
    private Context mContext;
    /**
     * The list is shared with the caller. getCount reads its size, and failure callbacks find an
     * item's position with indexOf.
     */
    private List<ImageMultipleEditFragment.PageItem> mData;

    private SessionClient mSessionClient;
    private SessionBootstrap mSessionBootstrap;
    private OnBitmapLoadedListener mOnBitmapLoadedListener;

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> list, SessionClient sessionClient, SessionBootstrap sessionBootstrap) {
        mContext = context;
        mData = list;
        mSessionClient = sessionClient;
        mSessionBootstrap = sessionBootstrap;
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener onBitmapLoadedListener) {
        mOnBitmapLoadedListener = onBitmapLoadedListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are not inflated here; each item carries its own view and GPU image view, which
        // are added to and removed from the container as pages come and go.
        final ImageMultipleEditFragment.PageItem item = mData.get(position);
        View itemView = item.itemView;
        final FeatureGPUImageView photoView = item.getGPUImageView();

        //创建合成器
        final Compositor compositor = mSessionBootstrap.createImageCompositor(mSessionClient);
        compositor.setShardMask(0xfffdffff);
        photoView.setCompositor(mSessionClient, compositor);
        final RelativeLayout rlInfoContainer = itemView.findViewById(R.id.rl_info_container);
        container.addView(itemView);
        // The item stays non-editable until a non-null bitmap arrives.
        item.setEditable(false);
        //布局完成后显示加载中状态
        container.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView(item, rlInfoContainer);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoading(position);
                }

            }
        });
        String path = item.data.getRegularPath();
        // The bitmap is requested at the size given by BitmapSizeUtil, so the width and height
        // recorded on the item are those of the loaded copy, which can differ from the source
        // file.
        BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(path,
                new ImageOptions.Builder().override(size.getWidth(),size.getHeight()).build()
        ).subscribe(bitmapDrawable -> {
            final Bitmap loadedBitmap = bitmapDrawable.getBitmap();
            // A null bitmap returns silently. The panel keeps its loading state and no listener
            // callback fires.
            if (loadedBitmap == null) {
                return;
            }
            item.setEditable(true);
            item.data.setWidth(loadedBitmap.getWidth());
            item.data.setHeight(loadedBitmap.getHeight());
            // Cropping happens only when autoCut is set and the current ratio fails
            // checkRatioValid; otherwise the loaded bitmap is shown as is.
            final Bitmap finalBitmap = item.autoCut && !item.checkRatioValid() ? autoCutItem(item, loadedBitmap) : loadedBitmap;

            // The view ratio is width over height, for example 1080 by 1440 gives 0.75.
            photoView.setRatio(finalBitmap.getWidth() * 1.0f / finalBitmap.getHeight());
            photoView.setImage(finalBitmap);

            photoView.post(new Runnable() {
                @Override
                public void run() {
                    hideInfoContainer(item, rlInfoContainer);
                    if (mOnBitmapLoadedListener != null) {
                        // Success reports the position captured when the page was created, while
                        // failure looks the position up again with indexOf.
                        mOnBitmapLoadedListener.onBitmapLoaded(finalBitmap, position);
                    }
                }
            });
        }, throwable -> {
            showRetryView(rlInfoContainer, item);
            item.setEditable(false);
            if (mOnBitmapLoadedListener != null) {
                mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
            }
        });

        return itemView;
    }

    /**
     * 按照有效比例裁剪图片，并保存裁剪后的图片到本地
     */
    private Bitmap autoCutItem(ImageMultipleEditFragment.PageItem item, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // Each of the flags 1, 2, 4, 8 and 16 maps to one target width/height ratio. Any other
            // value, including a combination such as 3, leaves r at 0 and the bitmap is returned
            // untouched.
            int ratio = item.getValidRatio();
            double r = 0;
            switch (ratio) {
                case 1:
                    r = 9.0 / 16.0;
                    break;
                case 2:
                    r = 1;
                    break;
                case 4:
                    r = 16.0 / 9.0;
                    break;
                case 8:
                    r = 3.0 / 4.0;
                    break;
                case 16:
                    r = 4.0 / 3.0;
                    break;
            }

            if (r == 0) {
                return bitmap;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            double w = width * 1.0 / height;
            int x = 0;
            int y = 0;
            // Center crop: a 4000 by 3000 image with r = 1 is wider than the target, so width
            // becomes 3000 and x = 500. A 1000 by 2000 image with r = 16/9 is narrower, so height
            // becomes 562 and y = 719.
            if (w > r) {
                width = (int) (height * r);
                x = (bitmap.getWidth() - width) / 2;
            } else {
                height = (int) (width / r);
                y = (bitmap.getHeight() - height) / 2;
            }
            // The crop is saved to the disk cache under a key made from the current time plus this
            // adapter's hash. The item's path and size then point at the cropped file, so later
            // steps use it instead of the source.
            Bitmap cutedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            String key = String.valueOf(System.currentTimeMillis() + hashCode());
            String path = DiskLruCacheHelper.syncStoreBitmap(mContext, cutedBitmap, key);
            item.data.setPath(path);
            item.data.setHeight(height);
            item.data.setWidth(width);
            bitmap.recycle();
            return cutedBitmap;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 当图片加载的出现问题时候，显示重试
     */
    private void showRetryView(RelativeLayout layout, ImageMultipleEditFragment.PageItem item) {
        if (layout == null) {
            return;
        }
        // Local items never get a retry panel.
        if (item.data.isLocal()) {
            return;
        }

        layout.setVisibility(View.VISIBLE);
        TextView btn = layout.findViewById(R.id.tv_action_btn);
        btn.setVisibility(View.VISIBLE);
        ImageView imageView = layout.findViewById(R.id.tiv_icon);
        imageView.setImageResource(R.drawable.taopai_image_edit_dowload_failed);

        FeatureGPUImageView photoView = item.getGPUImageView();
        // The retry loads the same path at the same size but skips the auto-crop step. A new
        // failure calls showRetryView again, which sets up a fresh click listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = item.data.getRegularPath();
                BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(mContext);
                ImageOptions imageOptions = new ImageOptions.Builder().override(size.getWidth(),size.getHeight())
                        .build();
                ImageSupport.getImageBitmap(path,imageOptions)
                        .subscribe(bitmapDrawable -> {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap == null) {
                        return;
                    }
                    item.data.setWidth(bitmap.getWidth());
                    item.data.setHeight(bitmap.getHeight());
                    item.setEditable(true);
                    if (mOnBitmapLoadedListener != null) {
                        // indexOf returns -1 if the item is no longer in the list.
                        mOnBitmapLoadedListener.onBitmapLoaded(bitmap, mData.indexOf(item));
                    }
                    photoView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                    photoView.setImage(bitmap);
                    photoView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideInfoContainer(item, layout);
                        }
                    });
                }, throwable -> {
                    showRetryView(layout, item);
                    item.setEditable(false);
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
                    }
                });
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        TextView title = layout.findViewById(R.id.tv_title);
        title.setText(FAIL_TEXT);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 使图片处于加载中的状态
     */
    private void showLoadingView(ImageMultipleEditFragment.PageItem item, RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        // Loading state: the action button is hidden and the downloading icon and text are shown.
        // Local items are skipped.
        if (item.data.isLocal()) {
            return;
        }

        layout.setVisibility(View.VISIBLE);
        TextView btn = layout.findViewById(R.id.tv_action_btn);
        btn.setVisibility(View.GONE);
        ImageView imageView = layout.findViewById(R.id.tiv_icon);
        imageView.setImageResource(R.drawable.taopai_image_edit_downloading);

        TextView title = layout.findViewById(R.id.tv_title);
        title.setText(LOADING_TEXT);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏info container
     */
    private void hideInfoContainer(ImageMultipleEditFragment.PageItem item, RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        if (item.data.isLocal()) {
            return;
        }

        layout.setVisibility(View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the item keeps it, so instantiateItem can add it again later.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }


    /**
     * Positions are page indexes in the adapter's list; failure positions come from indexOf.
     */
    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap, int position);

        void onBitmapLoading(int position);

        void onBitmapLoadFailed(int position);
    }

}
