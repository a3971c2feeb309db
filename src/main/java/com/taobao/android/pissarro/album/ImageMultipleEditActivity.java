/*
 * Builds one GraffitiView page per picture to edit and shows the pages in a ViewPager. The picture
 * comes from the clip bitmap in Runtime, from a single path, or from the checked album pictures.
 * Three lists indexed by page position (pages, unfiltered originals and chosen filter) grow
 * together in addPage and must stay in step. The bottom container swaps between the adsorb bar,
 * the filter strip, the edit panel and the color panel, and closing any of them returns to the
 * adsorb bar. Filters are rendered in the background from the original; ensure exports every page,
 * writes the files off the main thread, reports them by broadcast and finishes.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.fragment.BottomAdsorbFragment;
import com.taobao.android.pissarro.album.fragment.BottomColorFragment;
import com.taobao.android.pissarro.album.fragment.BottomEditPanelFragment;
import com.taobao.android.pissarro.album.fragment.BottomFilterFragment;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.android.pissarro.view.GraffitiView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Editor of the picked pictures ("PREVIEW_CHECKED"), of one picture ("IMAGE_PATH") or of the
 * clipped picture ("RUNTIME_BITMAP"): filters, graffiti pen and mosaic on the picture shown.
 * Ensure saves every picture with its edits and sends them as the flow's result.
 */
public class ImageMultipleEditActivity extends AppCompatActivity {
    private static final String TAG = "ImageMultipleEdit";

    /**
     * Page views in pager order. The adapter hands out these same objects, so a page's view
     * outlives being swiped off screen.
     */
    private final List<GraffitiView> mPages = new ArrayList<>();
    /**
     * Unfiltered bitmap of each page, null until its picture has loaded. applyFilter always
     * renders from this entry, never from an already filtered picture.
     */
    private final List<Bitmap> mOriginals = new ArrayList<>();
    /**
     * Filter last chosen for each page, NORMAL at the start. applyFilter also reads it to drop
     * results of a filter that has since been replaced.
     */
    private final List<GPUImageFilterTools.FilterType> mFilters = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_multiple_edit_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        List<String> paths = new ArrayList<>();
        Bitmap runtimeBitmap = null;
        // Only one source is used, tried in this order: the clip bitmap when the flag is set, else
        // the single path, else the checked list.
        if (getIntent().getBooleanExtra("RUNTIME_BITMAP", false)) {
            runtimeBitmap = Runtime.getClipBitmap();
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("IMAGE_PATH"))) {
            paths.add(getIntent().getStringExtra("IMAGE_PATH"));
        } else {
            List<MediaImage> images = getIntent().getParcelableArrayListExtra("PREVIEW_CHECKED");
            if (images != null) {
                for (MediaImage image : images) {
                    paths.add(image.getPath());
                }
            }
        }
        // With nothing to show the pager would be empty, so the screen closes at once. This also
        // happens when RUNTIME_BITMAP is set but Runtime holds no clip, since the other extras are
        // then never read.
        if (runtimeBitmap == null && paths.isEmpty()) {
            Log.e(TAG, "nothing to edit");
            finish();
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        if (runtimeBitmap != null) {
            // The clip becomes page 0, as no page exists yet, and is also its own original, so
            // filters work on it at once.
            addPage().setBaseBitmap(runtimeBitmap);
            mOriginals.set(0, runtimeBitmap);
        }
        // Every path is requested from the loader at the size BitmapSizeUtil gives for this
        // activity.
        BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(this);
        ImageOptions options = new ImageOptions.Builder().override(size.getWidth(), size.getHeight()).build();
        for (String path : paths) {
            // The position is taken before addPage so it equals the new page's index. Load
            // callbacks may come later and in any order, and each writes by this index rather than
            // at the list end.
            final int index = mPages.size();
            final GraffitiView page = addPage();
            Pissarro.getImageLoader().display(path, options, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageResult result) {
                    // Expects the loader's drawable to be a BitmapDrawable. Its bitmap becomes
                    // both the page's original for filters and its shown base.
                    Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
                    mOriginals.set(index, bitmap);
                    page.setBaseBitmap(bitmap);
                }

                @Override
                public void onFailure() {
                    // The page is left without a base bitmap, so showFilter and showGraffiti do
                    // nothing for it.
                    Log.e(TAG, "load failed");
                }
            });
        }
        // The adapter is set only after every page exists, so its count stays fixed for the
        // pager's life.
        mViewPager.setAdapter(new EditPagerAdapter());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start another save while files are being
                // written. It is never re-enabled, because save ends by finishing.
                v.setEnabled(false);
                save();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        showAdsorb();
    }

    /**
     * Adds one entry to each of the three parallel lists, so a page's position indexes all of
     * them.
     */
    private GraffitiView addPage() {
        GraffitiView page = new GraffitiView(this);
        mPages.add(page);
        mOriginals.add(null);
        mFilters.add(GPUImageFilterTools.FilterType.NORMAL);
        return page;
    }

    private GraffitiView current() {
        return mPages.get(mViewPager.getCurrentItem());
    }

    /**
     * Replaces whatever panel is in the bottom container. commitAllowingStateLoss lets this run
     * after state is saved without throwing, though the change may then be lost if the activity is
     * recreated.
     */
    private void showBottom(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container, fragment).commitAllowingStateLoss();
    }

    private void showAdsorb() {
        BottomAdsorbFragment fragment = new BottomAdsorbFragment();
        fragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int type) {
                if (type == BottomAdsorbFragment.TYPE_FILTER) {
                    showFilter();
                } else if (type == BottomAdsorbFragment.TYPE_EDIT) {
                    showEditPanel();
                } else {
                    // Stickers come from the host's sticker service, which this app has not.
                    Log.w(TAG, "no sticker service");
                }
            }
        });
        showBottom(fragment);
    }

    /**
     * Shared by the filter strip and the edit panel. Closing either only swaps back to the adsorb
     * bar; what was applied stays.
     */
    private final View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAdsorb();
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    private void showFilter() {
        // The page index is fixed when the strip opens, so choices made after swiping still go to
        // the page that was current then.
        final int index = mViewPager.getCurrentItem();
        // No strip opens until the page's picture has loaded, since the strip is handed that
        // original bitmap.
        if (mOriginals.get(index) == null) {
            return;
        }
        BottomFilterFragment fragment = new BottomFilterFragment();
        fragment.setOriginalBitmap(mOriginals.get(index));
        fragment.setOnCloseClickListener(mCloseListener);
        fragment.setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType type) {
                applyFilter(index, type);
            }
        });
        showBottom(fragment);
        fragment.setSelected(mFilters.get(index));
    }

    /**
     * Records the choice first, then renders in a background task. For example, choosing SEPIA and
     * then GRAYSCALE quickly starts two tasks. When the SEPIA task finishes, mFilters already
     * holds GRAYSCALE, so its result is dropped and only GRAYSCALE is shown.
     */
    private void applyFilter(final int index, final GPUImageFilterTools.FilterType type) {
        mFilters.set(index, type);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // NORMAL needs no rendering; the original itself is shown again.
                if (type == GPUImageFilterTools.FilterType.NORMAL) {
                    return mOriginals.get(index);
                }
                GPUImage gpuImage = new GPUImage(getApplicationContext());
                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(getApplicationContext(), type));
                return gpuImage.getBitmapWithFilterApplied(mOriginals.get(index));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && mFilters.get(index) == type) {
                    mPages.get(index).setBaseBitmap(bitmap);
                }
            }
        }.execute();
    }

    private void showEditPanel() {
        BottomEditPanelFragment fragment = new BottomEditPanelFragment();
        fragment.setOnCloseClickListener(mCloseListener);
        fragment.setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                if (type == BottomEditPanelFragment.Type.PEN) {
                    showGraffiti(GraffitiView.MODE_PEN);
                } else if (type == BottomEditPanelFragment.Type.MOSAIC) {
                    showGraffiti(GraffitiView.MODE_MOSAIC);
                } else {
                    // The clip screen ends the flow with its one picture, so it cannot clip one
                    // of several pictures here.
                    Log.w(TAG, "clip is not offered in the multiple editor");
                }
            }
        });
        showBottom(fragment);
    }

    /**
     * Starts a stroke session on the current page in the given mode, with white as the first
     * color. After each stroke change the undo button is lit or dimmed by the session's stroke
     * count.
     */
    private void showGraffiti(final int mode) {
        final GraffitiView page = current();
        // No drawing before the page's picture has loaded.
        if (page.getBaseBitmap() == null) {
            return;
        }
        final BottomColorFragment fragment = new BottomColorFragment();
        page.startSession();
        page.setMode(mode, Color.WHITE);
        page.setOnStrokesChanged(new Runnable() {
            @Override
            public void run() {
                fragment.setUndoAlpha(page.getSessionStrokeCount() > 0
                        ? BottomColorFragment.DEFAULT_ENABLED_ALPHA : BottomColorFragment.DEFAULT_UNABLED_ALPHA);
            }
        });
        fragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                page.setMode(mode, color);
            }

            @Override
            public void onGraffitiUndo() {
                page.undo();
            }
        });
        fragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickCancel() {
                // Cancel first drops this session's strokes, while ok keeps them; both then leave
                // drawing mode.
                page.cancelSession();
                endGraffiti(page);
            }

            @Override
            public void onClickOk() {
                endGraffiti(page);
            }
        });
        showBottom(fragment);
    }

    private void endGraffiti(GraffitiView page) {
        // Mode NONE stops the page from taking strokes, and the callback is cleared so the closed
        // color panel is no longer updated.
        page.setMode(GraffitiView.MODE_NONE, 0);
        page.setOnStrokesChanged(null);
        showAdsorb();
    }

    /**
     * Each page is exported here on the main thread; only writing the files runs in the
     * background.
     */
    private void save() {
        final List<Bitmap> bitmaps = new ArrayList<>();
        for (GraffitiView page : mPages) {
            bitmaps.add(page.export());
        }
        new AsyncTask<Void, Void, List<Image>>() {
            @Override
            protected List<Image> doInBackground(Void... voids) {
                List<Image> images = new ArrayList<>();
                // A page with no exported bitmap, or whose save returns no path, is skipped. The
                // result can therefore be shorter than the page count: for example, three pages
                // with one failed save give two images.
                for (Bitmap bitmap : bitmaps) {
                    String path = bitmap == null ? null : Utils.saveBitmap(getApplicationContext(), bitmap);
                    if (path != null) {
                        images.add(new Image(path));
                    }
                }
                return images;
            }

            @Override
            protected void onPostExecute(List<Image> images) {
                // The images travel in the broadcast; the result code carries no data.
                Utils.sendCompleteBroadcast(ImageMultipleEditActivity.this, images);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * Hands out the pre-built page views and creates none, so position n is always mPages.get(n).
     */
    private class EditPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are their own keys, which works because instantiateItem returns the view
            // itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GraffitiView page = mPages.get(position);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view. The page stays in mPages and is added back when the pager
            // needs it again.
            container.removeView((View) object);
        }
    }
}
