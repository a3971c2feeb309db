/*
 * Builds the screen for editing one or more images before they are returned to the caller. Each
 * input image becomes a PageItem in a ViewPager, holding a FeatureGPUImageView for filter, mosaic
 * and graffiti and a LabelGroup for stickers. A set of bottom panel fragments is swapped in and
 * out of one container to pick which edit acts on the page. The current page's item, image view
 * and label group are cached by onPageSelected, and every panel callback acts on them. On confirm
 * the pages go through EffectManager, are uploaded if needed, and the result list is handed back
 * through the activity result.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.charge.TpBillingHelper;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.EffectManager;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.BotangDataTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.uploader.export.ITaskResult;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as pager listener, panel click target, hidden-state listener for the pen and mosaic panels,
 * bitmap-load listener for the adapter and IDraftWorker for draft restore. Its state is only
 * usable after onViewCreated has read params and built the pages, because nearly every callback
 * reads params or the current-page fields.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseFragment.OnHiddenChangedListener, MultipleEditAdapter.OnBitmapLoadedListener, ClickForLabelCallback, IDraftWorker {
    public static final int REQUEST_CODE_FINISH = 1;
    public static final int REQUEST_CODE_NO_MORE = 2;

    public static final String TAG = "ImageMultipleEditFragment";
    /**
     * The bottom panels are created with the fragment but only added to R.id.bottom_container by
     * the show methods, on first use. After that they are shown and hidden, so each panel keeps
     * its own state between uses.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    private BottomAdsorbWhiteFragment mBottomAdsorbWhiteFragment = new BottomAdsorbWhiteFragment();

    private ProgressDialog mProgressDialog;
    private CompatViewPager mViewPager;
    private MultipleEditAdapter mAdapter;
    private View mBottomBar;
    /**
     * mCurrentPageItem and mCurrentPosition are assigned only in onPageSelected. Filter, crop,
     * paster and drawing callbacks all act on this page, so they assume onPageSelected has run at
     * least once.
     */
    private PageItem mCurrentPageItem;
    private int mCurrentPosition = 0;
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Tracks whether the bottom bar is visible. It starts true to match the layout, so the first
     * request to show it changes nothing.
     */
    private boolean mIsExpand = true;
    private EffectManager mEffectManager;
    private Config mConfig = Pissarro.instance().getConfig();
    private TaopaiParams params;
    /**
     * The inputs as they arrived, before any editing. The original-image mode in onClick returns
     * these instead of the processed output.
     */
    private List<MediaImage> mOriginImageList = new ArrayList<>();

    private SessionBootstrap bootstrap;
    private SessionClient session;

    private DraftHelper mDraftHelper;
    private NewDraftExecutor draftExecutor;

    private View mPlaceHolderView;

    /**
     * Tapping the image or its label group outside any sticker turns every sticker on the current
     * page non-editable and brings back the main bottom panel.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickerEditable(mCurrentLabelGroup, false);
            showBottomAdsorbFragment();
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    /**
     * Hides the bottom bar while a sticker is pressed and shows it again on release. It returns
     * false so the sticker view still gets the event and can drag, scale or rotate.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;
                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;
            }
            return false;
        }
    };

    /**
     * Adds a sticker to the current page when a paster is picked. It checks the sticker limit,
     * records the paster URL in params, loads the bitmap, and then places the sticker at the label
     * group's center.
     */
    PasterPagerAdapter.OnPasterClickListener onPasterClickListener = new PasterPagerAdapter.OnPasterClickListener() {
        @Override
        public void onPasterClick(final Paster paster) {
            // Only SinglePointTouchView children are counted. With a limit of 5 and five stickers
            // already on the page, a sixth pick shows the toast and nothing is loaded.
            if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxStickerCount()) {
                Context context = getContext();
                if (context != null) {
                    ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
                }
                return;
            }
            UgcExtraUtils.addStickerUrl(params, paster.getImgUrl());
            ImageOptions imageOptions  = new ImageOptions.Builder()
                    .build();

            ImageSupport.getImageBitmap(paster.getImgUrl(), imageOptions).subscribe(result -> {
                showBottomAdsorbFragment();
                // Equal sizes mean the label group already matches the image view, so the sticker
                // can be placed at once. Otherwise the group is first fitted to the drawn image
                // rect in a posted runnable, so the sticker's center comes from the fitted size.
                if (mCurrentFeatureGPUImageView.getWidth() == mCurrentLabelGroup.getWidth() && mCurrentFeatureGPUImageView.getHeight() == mCurrentLabelGroup.getHeight()) {
                    final SinglePointTouchView singlePointTouchView = addStickerView(mCurrentLabelGroup, result.getBitmap());
                    if (singlePointTouchView != null) {
                        singlePointTouchView.setTag(paster);
                    }
                } else {
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect imageRect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            lp.setMargins(imageRect.left, imageRect.top, 0, 0);
                            lp.width = imageRect.width();
                            lp.height = imageRect.height();
                            mCurrentLabelGroup.setLayoutParams(lp);
                            mCurrentLabelGroup.updateImageRect(imageRect);

                            final SinglePointTouchView singlePointTouchView = addStickerView(mCurrentLabelGroup, result.getBitmap());
                            if (singlePointTouchView != null) {
                                singlePointTouchView.setTag(paster);
                            }
                        }
                    });
                }
            }, throwable -> {
                UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
            });
        }
    };

    /**
     * Runs when cropping finishes. The page shows the cropped bitmap, its stored size and path
     * switch to the crop, the crop is recorded in the draft, and the label group is refitted to
     * the new image rect.
     */
    private ImageCropFragment.OnCropCallback onCropCallback = new ImageCropFragment.OnCropCallback() {
        @Override
        public void onCropComplete(Bitmap bitmap, RectF rectF) {
            // Cropping to 800x600 gives a view ratio of 1.333. The stored width and height are
            // updated too, so later ratio checks see the cropped size rather than the source size.
            mCurrentFeatureGPUImageView.setRatio(1.0F * bitmap.getWidth() / bitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(bitmap);
            mCurrentPageItem.data.setWidth(bitmap.getWidth());
            mCurrentPageItem.data.setHeight(bitmap.getHeight());

            // The long from currentTimeMillis and the int hashCode are added as numbers before
            // being turned into a string. The prefix is therefore their decimal sum, used as the
            // cache key for the stored bitmap.
            String prefix = System.currentTimeMillis() + hashCode() + "";
            String path = DiskLruCacheHelper.syncStoreBitmap(getContext(),bitmap,prefix);
            ImageMultipleEditFragment.this.mCurrentPageItem.data.setPath(path);

            // The draft slot is the page's index in mPageItems, the same index onClickSaveDraft
            // uses when it writes the rest of that page's draft.
            if (mDraftHelper != null) {
                mDraftHelper.setCropDraft(mPageItems.indexOf(mCurrentPageItem),
                        mImageCropFragment.getCurrentImageMatrix(),
                        (int) mImageCropFragment.getAngle(),
                        rectF);
            }
            // Posted so that it runs after the image view has laid out the new bitmap. Only then
            // does getImageRect report the cropped image's bounds, and the sticker layer is made
            // to match them.
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect imageRect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    lp.setMargins(imageRect.left, imageRect.top, 0, 0);
                    lp.width = imageRect.width();
                    lp.height = imageRect.height();
                    mCurrentLabelGroup.setLayoutParams(lp);
                    mCurrentLabelGroup.updateImageRect(imageRect);
                }
            });
        }
    };

    private FeatureGPUImageView mCurrentFeatureGPUImageView;
    private LabelGroup mCurrentLabelGroup;

    public static ImageMultipleEditFragment newInstance(Bundle bundle) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The early return skips repeated calls with the same state. INVISIBLE, not GONE, keeps the
     * bar's space in the layout, so the pager does not resize while the bar is hidden.
     */
    private void showOrHideOperateArea(boolean isExpand) {
        if (mIsExpand == isExpand) {
            return;
        }
        mIsExpand = isExpand;

        if (mIsExpand) {
            this.mBottomBar.setVisibility(View.VISIBLE);
        } else {
            this.mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null) {
            return;
        }

        Bundle argument = getArguments();
        params = (TaopaiParams) argument.getSerializable("pissaro_taopai_param");

        // The host activity must implement ObjectLocator. Otherwise this cast throws. Session and
        // bootstrap are looked up from it rather than passed in the arguments.
        ObjectLocator locator = (ObjectLocator) getActivity();
        bootstrap = (SessionBootstrap) locator.locate(null, SessionBootstrap.class);

        session = (SessionClient) locator.locate(null, SessionClient.class);

        // Every query parameter of params.uri becomes session biz info. A query of a=1&b=2 gives
        // {a=1, b=2}. For a repeated key, getQueryParameter returns only the first value.
        if (!TextUtils.isEmpty(params.uri)) {

            Uri uri = Uri.parse(params.uri);

            Map<String, String> bizInfo = new HashMap<>();

            for (String key : uri.getQueryParameterNames()) {
                bizInfo.put(key, uri.getQueryParameter(key));
            }
            session.setBizInfo(bizInfo);

        }

        // The bottom bar and the crop panel get the same arguments as this fragment, so they see
        // the same TaopaiParams and flags.
        mBottomMultipleBarFragment.setArguments(getArguments());
        mImageCropFragment.setArguments(getArguments());

        setupActionbar();
        setHasOptionsMenu(true);
        setupFragments();
        setupViewPager(view);
        view.findViewById(R.id.ensure).setOnClickListener(this);
        mPlaceHolderView = view.findViewById(R.id.placehold_view);
        // A white background is used only for the onion biz type while the OrangeUtil degrade
        // switch is off. The same test picks the white panel and page background elsewhere, so the
        // look stays the same across the screen.
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        mProgressDialog = new ProgressDialog(getContext());
        mEffectManager = new EffectManager(getContext());
        // When draft autosave is on, EffectManager is told to keep the original images as well.
        mEffectManager.setSaveOriginal(params.isOpenDraftAutoSave());

        mBottomBar = view.findViewById(R.id.bottom_container);
        // Prefetch filter resources before the filter panel is opened
        FragmentActivity activity = getActivity();
        EditorComponent editorComponent = getComponent();
        mBottomMultipleBarFragment.getFilterFragment().prefetchFilterRes(activity, editorComponent);

    }


    /**
     * Shared exit path for any draft restore failure. Both the toast and finish are skipped when
     * the fragment is detached, so this can be called late without crashing.
     */
    public void showDraftErrorToastAndExit() {
        Context context = this.getContext();
        if (context != null) {
            ToastUtil.toastShow(context, getString(R.string.taopai_restore_draft_error_message));
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every page's GPU view is resumed, not just the visible one. handleEffect pauses all
        // pages except the current one before export, and this undoes that when the screen comes
        // back.
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem pageItem = mPageItems.get(i);
            pageItem.getGPUImageView().onResume();
        }
    }


    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable mNavigationIcon = getToolbar().getNavigationIcon();
        if (mNavigationIcon != null) {
            mNavigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Wires every bottom panel's callbacks to this fragment. All of them act on the current-page
     * fields, so they only make sense once a page has been selected.
     */
    private void setupFragments() {
        // The adsorb panel is the first one shown, so the bottom container is never empty.
        showBottomAdsorbFragment();

        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int index) {
                bottomDeal(index);
            }
        });
        mBottomAdsorbWhiteFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int index) {
                bottomDeal(index);
            }
        });

        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        // The edit panel's mosaic, pen and cut buttons open their own panels. Any other type is
        // ignored.
        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case CUT:
                        showCropFragment();
                        break;
                }
            }
        });

        // OK keeps the strokes drawn since the pen panel opened and Cancel discards them. Both
        // hide the panel, which reaches onHiddenChanged and sets the image view back to Mode.NONE.
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.completeCurrent();
                }
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();

                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.resetCurrent();
                }
            }
        });
        // Registering this fragment lets onHiddenChanged lock the pager and switch drawing mode
        // whenever the pen or mosaic panel is shown or hidden.
        mBottomPenFragment.setOnHiddenChangedListener(this);
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onGraffitiUndo() {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.undoCurrent();
                }
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.setColor(color);
                }
            }
        });

        // Here the feature is completed or reset before the panel is hidden, which is the reverse
        // of the pen panel's order. Either way, the mosaic mode is turned off only after the
        // segments are settled.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.completeCurrent();
                }
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.undoCurrent();
                }
            }

            @Override
            public void onPaintSizeChanged(int size) {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.setStrokeWidth(size);
                }
            }
        });

        // The filter is stored on the page's MediaImage as well as applied to the view. Switching
        // pages and saving a draft read it back from the data, and the filter id is also recorded
        // in params.
        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(FilterRes1 filterRes, int position) {
                mCurrentPageItem.data.setFilterRes(filterRes);
                mCurrentPageItem.data.setFilterPos(position);
                mCurrentPageItem.data.setFilterSet(true);

                mCurrentFeatureGPUImageView.setFilter(filterRes);

                UgcExtraUtils.setFilterId(params, filterRes.tid);
            }
        });


        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(onPasterClickListener);

        mImageCropFragment.setCallback(onCropCallback);
    }

    /**
     * Indexes come from both adsorb panel variants: 6 opens crop, 3 and 2 open the multiple bar
     * with that flag, and 1 opens it on the filter tab via setFilter. Any other index does
     * nothing.
     */
    private void bottomDeal(int index) {
        switch (index) {
            case 6:
                showCropFragment();
                break;
            case 3:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(3);
                break;
            case 2:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(2);
                break;

            case 1:
                showMultipleBarFragment();
                setFilter();
                break;
        }
    }

    /**
     * Brings the filter panel in line with the current page before flag 1 is shown. When a filter
     * is set but its stored position is 0, the position is looked up again by filter name and
     * stored. The adapter then highlights that position and the panel is told which filter is
     * selected.
     */
    private void setFilter() {
        if (mCurrentPageItem != null && mCurrentPageItem.data != null) {
            //已经选择滤镜模式，但是位置信息删除后重置；
            if (mCurrentPageItem.data.getFilterRes() != null && mCurrentPageItem.data.getFilterPos() == 0) {
                BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
                int index = filterFragment.getIndexByName(mCurrentPageItem.data.getFilterRes().name);
                if (filterFragment != null && filterFragment.filterBeautyAdapter != null) {
                    filterFragment.filterBeautyAdapter.updateChooseStatus();
                }
                mCurrentPageItem.data.setFilterPos(index);
            }
            if (mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter != null) {
                //进行选中刷新
                mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setChoosed(mCurrentPageItem.data.getFilterPos());
            }
            mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
            mBottomMultipleBarFragment.setShowFlag(1);
        }
    }

    //清空贴纸，涂鸦，马赛克
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();
        removeAllStickers(mCurrentLabelGroup);
        mCurrentPageItem.data.setFilterRes(null);
        mCurrentPageItem.data.setFilterPos(0);
        mCurrentPageItem.data.setFilterSet(true);
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.data.getFilterRes());
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
    }

    /**
     * Children are collected first and removed afterwards. Removing inside the index loop would
     * shift the later children down and skip every other sticker.
     */
    private void removeAllStickers(LabelGroup labelGroup) {
        List<View> removeList = new ArrayList<>();
        int count = labelGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View chidlView = labelGroup.getChildAt(i);
            if (chidlView instanceof SinglePointTouchView) {
                removeList.add(chidlView);
            }
        }
        for (View rm_view : removeList) {
            labelGroup.removeView(rm_view);
        }
    }

    /**
     * Adds the adsorb panel that matches the onion/degrade check if it is not yet attached, then
     * hides the multiple bar and shows it. Only an exit animation is set. commitAllowingStateLoss
     * lets this run from callbacks that arrive after the activity's state was saved.
     */
    private void showBottomAdsorbFragment() {

        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.taopai_pissarro_fragment_out_bottom);
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            if (!mBottomAdsorbWhiteFragment.isAdded()) {
                transaction.add(R.id.bottom_container, mBottomAdsorbWhiteFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbWhiteFragment);
        } else {
            if (!mBottomAdsorbFragment.isAdded()) {
                transaction.add(R.id.bottom_container, mBottomAdsorbFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the pages from either a single IMAGE_PATH argument or the PREVIEW_CHECKED list. It
     * then applies any draft original path to the first page, creates the adapter and selects page
     * 0.
     */
    private void setupViewPager(View v) {
        mViewPager = (CompatViewPager) v.findViewById(R.id.viewpager);
        String filePath = getArguments().getString("IMAGE_PATH");
        int autoCutNum = 0;
        if (!TextUtils.isEmpty(filePath)) {
            PageItem pageItem = new PageItem();
            MediaImage data = new MediaImage();
            data.setPath(filePath);
            pageItem.data = data;
            pageItem.sourcePath = filePath;

            // In the "shequ" scene, an editable image whose width-to-height ratio falls outside
            // the accepted range is marked for auto cut and counted for the toast below.
            if (TextUtils.equals(params.bizScene, "shequ") && !pageItem.checkRatioValid() && pageItem.isEditable) {
                pageItem.autoCut = true;
                autoCutNum++;
            }
            mPageItems.add(pageItem);
            mOriginImageList.add(data);
        } else {
            // With neither a path nor a list the method returns early, leaving the pager with no
            // adapter and no page selected.
            ArrayList<MediaImage> mediaImages = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (mediaImages == null) {
                return;
            }
            mOriginImageList.addAll(mediaImages);
            InfoCollect.getInstance().sendImageInfo(getActivity(),mediaImages);
            for (int i = 0; i < mediaImages.size(); i++) {
                PageItem pageItem = new PageItem();
                pageItem.data = mediaImages.get(i);
                pageItem.sourcePath = mediaImages.get(i).getPath();
                pageItem.autoCut = true;
                if (TextUtils.equals(params.bizScene, "shequ") && !pageItem.checkRatioValid() && pageItem.isEditable) {
                    autoCutNum++;
                    pageItem.autoCut = true;

                }
                mPageItems.add(pageItem);
            }
        }
        if (autoCutNum > 0) {
            String tips = String.format(getString(R.string.taopai_auto_ratio_tips), autoCutNum);
            ToastUtil.toastShow(getContext(), tips);
        }
        // Only the first page's draftId is checked here. Its path is switched to the draft's
        // stored original photo, and a missing or empty path ends the screen through
        // showDraftErrorToastAndExit.
        if (mPageItems != null && mPageItems.size() > 0) {
            PageItem item = mPageItems.get(0);
            MediaImage mediaImage = item.data;
            String draftId = mediaImage.getDraftId();

            if (!TextUtils.isEmpty(draftId)) {
                if (draftExecutor == null) {
                    draftExecutor = new NewDraftExecutor(getContext());
                }

                BotangDataTracker.draftRestore(params);
                String originalPath = draftExecutor.getOriginalPhotoPath(0, params.bizScene, draftId);
                if (!TextUtils.isEmpty(originalPath)) {
                    File file = new File(originalPath);
                    if (file.exists()) {
                        mediaImage.setPath(originalPath);
                    } else {
                        showDraftErrorToastAndExit();
                    }
                } else {
                    showDraftErrorToastAndExit();
                }
            }
        }
        // setDraftHelper may run before or after this method. Both places call adjustSize with the
        // page count, so whichever runs last sizes the helper to the final list.
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }

        // The "shequ" scene keeps up to 8 pages on each side alive instead of 2. More page views,
        // with their GPU views and stickers, stay attached while swiping.
        if (TextUtils.equals(params.bizScene, "shequ")) {
            mViewPager.setOffscreenPageLimit(8);
        } else {
            mViewPager.setOffscreenPageLimit(2);
        }
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems, session, bootstrap);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);

        if (Utils.isHuawei()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(layoutParams);
        }
        // ViewPager does not report the first page to its listener when the adapter is set, so
        // page 0 is selected by hand to fill the current-page fields.
        onPageSelected(0);
    }

    /**
     * The bar is added only if this instance is not added and no fragment with TAG_ADD_NAME is in
     * the manager. This keeps a second copy out of the container. The adsorb variant hidden here
     * matches the one shown by showBottomAdsorbFragment.
     */
    private void showMultipleBarFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomMultipleBarFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag(BottomMultipleBarFragment.TAG_ADD_NAME) == null) {
            transaction.add(R.id.bottom_container, mBottomMultipleBarFragment, BottomMultipleBarFragment.TAG_ADD_NAME);
        }
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            transaction.hide(mBottomAdsorbWhiteFragment).show(mBottomMultipleBarFragment);
        } else {
            transaction.hide(mBottomAdsorbFragment).show(mBottomMultipleBarFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the full-screen crop panel for the current page. The source comes from sourcePath,
     * which crop never changes, so cropping again starts from the unedited image. It is loaded at
     * the size BitmapSizeUtil reports, and the page's loaded bitmap is used if decoding yields
     * nothing.
     */
    private void showCropFragment() {

        if (getActivity() == null) {
            return;
        }
        try {

            String url = mCurrentPageItem.sourcePath;
            if (TextUtils.isEmpty(url)) {
                return;
            }

            BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
            ImageOptions options = new ImageOptions.Builder()
                    .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                    .build();
            ImageSupport.getImageBitmap(url, options).subscribe(result -> {
                Bitmap bitmap = result.getBitmap();
                if (bitmap != null) {
                    mImageCropFragment.setSourceBitmap(bitmap);
                } else if (mCurrentPageItem.bitmap != null) {
                    mImageCropFragment.setSourceBitmap(mCurrentPageItem.bitmap);
                }
                Bundle argument = getArguments();
                if (params.enableCutRatio) {
                    // getValidRatio returns -1 or -2 when the image size is unknown. Those values
                    // are never put in the arguments, so the crop panel keeps whatever ratio it
                    // already had.
                    int validRatio = mCurrentPageItem.getValidRatio();
                    if (validRatio >= 0) {
                        argument.putInt("pissaro_selected_ratio", validRatio);
                    }
                }
                mImageCropFragment.setArguments(argument);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // The crop panel goes into android.R.id.content and covers the whole screen, not
                // the bottom container. While it is attached, another call only updates its source
                // bitmap and arguments.
                if (!mImageCropFragment.isAdded()) {
                    transaction.add(android.R.id.content, mImageCropFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the mosaic panel: add on first use, then swap with the multiple bar. Showing
     * it reaches onHiddenChanged, which locks the pager and turns on graffiti mode.
     */
    private void showPenFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomPenFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomPenFragment);
        }
        transaction.hide(mBottomMultipleBarFragment).show(mBottomPenFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showMosaicFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomMosaicFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomMosaicFragment);
        }
        transaction.hide(mBottomMultipleBarFragment).show(mBottomMosaicFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns from the pen panel to the multiple bar. Hiding the pen panel reaches
     * onHiddenChanged, which unlocks the pager and shows the action bar.
     */
    private void hidePenFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        transaction.hide(mBottomPenFragment).show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    private void hideMosaicFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        transaction.hide(mBottomMosaicFragment).show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only sticker views are counted, so the delete button and any other children of the label
     * group do not use up the sticker limit.
     */
    private int getAddedStickerCount(ViewGroup parent) {
        int count = parent.getChildCount();
        int addedCount = 0;
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof SinglePointTouchView) {
                addedCount++;
            }
        }
        return addedCount;
    }

    /**
     * Returns null when there is no bitmap or the fragment is detached, and callers skip tagging
     * in that case. The center comes from the layout params set by the fitting runnables. For a
     * group fitted to 1080x810 it is (540, 405). Without params, the measured size is used.
     */
    private SinglePointTouchView addStickerView(LabelGroup parent, Bitmap bitmap) {
        if (bitmap == null || getContext() == null) {
            return null;
        }
        Point centerPoint;
        if (parent.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            centerPoint = new Point(layoutParams.width / 2, layoutParams.height / 2);
        } else {
            centerPoint = new Point(parent.getWidth() / 2, parent.getHeight() / 2);
        }
        final SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(bitmap, centerPoint);
        mSinglePointTouchView.setEditable(true);
        mSinglePointTouchView.setOnTouchListener(mSingleTouchViewListener);
        parent.addStickerView(mSinglePointTouchView);
        // The sticker turns editable when the detector reports a touch inside its area and
        // non-editable when the touch is outside. setEditable is only called when the state
        // actually changes.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(false);
                }
            }
        });

        // Deleting a sticker tagged with a Paster removes its URL from params, the reverse of
        // addStickerUrl when it was picked. Stickers without such a tag leave params alone.
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                if (view.getTag() != null && view.getTag() instanceof Paster) {
                    Paster paster = (Paster) view.getTag();
                    UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
                }
            }
        });

        return mSinglePointTouchView;
    }

    /**
     * The title is one-based. Position 0 of three pages shows "1/3".
     */
    private void updateActionbarTitle(int position) {
        getActionBar().setTitle((position + 1) + "/" + mPageItems.size());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        PageItem pageItem = mPageItems.get(position);
        return pageItem.getGPUImageView();
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        PageItem pageItem = mPageItems.get(position);
        return pageItem.getLabelGroup();
    }

    /**
     * The session is closed and the listeners are detached, so bitmap loads and page changes that
     * arrive after destruction no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session != null) {
            session.close();
        }
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        if (mAdapter != null) {
            mAdapter.setOnBitmapLoadedListener(null);
        }
    }

    /**
     * The home button only opens the quit dialog. Quitting happens in onActivityResult when
     * REQUEST_CODE_FINISH comes back with RESULT_OK.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_image_edit_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(1)
                    .get(this, REQUEST_CODE_FINISH)
                    .showAllowingStateLoss(getFragmentManager(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets every current-page field from the chosen position, shows that page's filter in the
     * filter panel, and shows the bottom bar only if the page is editable.
     */
    @Override
    public void onPageSelected(int position) {
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;

        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
        showOrHideOperateArea(mCurrentPageItem.isEditable);
    }

    /**
     * Sets every sticker on the given page to the same editable state, calling the setter only
     * where it differs.
     */
    private void setStickerEditable(LabelGroup labelGroup, boolean isEditable) {
        int count = labelGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View chidlView = labelGroup.getChildAt(i);
            if (chidlView instanceof SinglePointTouchView) {
                SinglePointTouchView singleTouchView = (SinglePointTouchView) chidlView;
                if (isEditable != singleTouchView.getEditable()) {
                    singleTouchView.setEditable(isEditable);
                }
            }
        }
    }

    /**
     * While the mosaic or pen panel is showing, the pager is locked so that swipes draw on the
     * image instead of changing pages. Hiding the panel sets the view back to Mode.NONE and brings
     * back the action bar.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomMosaicFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);

            }
        } else if (fragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }
    }

    /**
     * A tap on the image reported through ClickForLabelCallback. It returns to the adsorb panel
     * unless the multiple bar is already hidden.
     */
    @Override
    public void onClick(int x, int y) {
        if (mBottomMultipleBarFragment == null || !mBottomMultipleBarFragment.isHidden()) {
            showBottomAdsorbFragment();
        }
    }

    /**
     * One pager page: its inflated view, the MediaImage it edits, its GPU image view with mosaic
     * and graffiti features, and its sticker label group. It reads the outer fragment's context
     * and params while being built, so pages are only created after onViewCreated has set params.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {
        private static final int GET_TARGET_SIZE_ERROR_CODE = -1;
        public View itemView;
        public MediaImage data;

        private FeatureGPUImageView gpuImageView;
        private LabelGroup labelGroup;

        public Bitmap bitmap;
        public String sourcePath;
        public boolean autoCut = false;
        public FrameLayout mFrameLayout;
        public String originalPath = "";
        public boolean isEditable = true; //默认可以使用编辑功能
        private View vDeleteBtnAndText;

        public void setEditable(boolean editable) {
            this.isEditable = editable;
        }

        /**
         * itemView is inflated without a parent, so the adapter can attach it later. The panel
         * background follows the same onion/degrade test as the rest of the screen.
         */
        public PageItem() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            itemView = inflater.inflate(R.layout.taopai_multiple_edit_item, null);
            labelGroup = (LabelGroup) itemView.findViewById(R.id.labelGroup);
            vDeleteBtnAndText = itemView.findViewById(R.id.ll_delete_btn_and_text);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.ll_framelayout);
            mFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
                mFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            labelGroup.setDeleteButton(vDeleteBtnAndText);
            gpuImageView = getGPUImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            // Posted so that it runs after layout. The label group is then moved and sized to the
            // image rect the GPU view actually draws, so sticker positions are relative to the
            // image and not to the whole page.
            gpuImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect imageRect = gpuImageView.getImageRect();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
                    lp.setMargins(imageRect.left, imageRect.top, 0, 0);
                    lp.width = imageRect.width();
                    lp.height = imageRect.height();
                    labelGroup.setLayoutParams(lp);
                    labelGroup.updateImageRect(imageRect);
                }
            });

            itemView.setOnClickListener(mItemViewClickListener);

            gpuImageView.setOnClickListener(mGPUImageClickListener);
            labelGroup.setOnClickListener(mGPUImageClickListener);

            // The mosaic and graffiti features are attached to the view, and the page listens to
            // both so it can dim or light the undo button of the matching panel.
            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            gpuImageView.addFeature(mosaicFeature);

            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImageView.addFeature(graffitiFeature);
        }

        /**
         * Accepts width-to-height ratios from 0.727 to 1.3563333333333332, inclusive. 1000x800
         * gives 1.25 and passes, and 1920x1080 gives about 1.78 and fails. When the size cannot be
         * found, remote images pass and local ones fail.
         */
        public boolean checkRatioValid() {
            int[] imageSize = getImageSize();
            int centerW = imageSize[0];
            int centerH = imageSize[1];
            if (centerW == 0 || centerH == 0) {
                return !data.isLocal();
            }

            double ratio = centerW * 1.0 / centerH;
            return 0.727 <= ratio && ratio <= 1.3563333333333332;
        }

        /**
         * Looks for a size in three places: the stored MediaImage size, then the GPU view's
         * bitmap, then the file's header decoded without pixels. The result is written back to the
         * data, so later calls skip the lookup once a non-zero size is known.
         */
        private int[] getImageSize() {
            int centerW = (int) data.getWidth();
            int centerH = (int) data.getHeight();
            if (centerW == 0 || centerH == 0) {
                if (gpuImageView != null) {
                    Bitmap bitmap = gpuImageView.getBitmap();
                    if (bitmap != null) {
                        centerW = bitmap.getWidth();
                        centerH = bitmap.getHeight();
                    }
                }

                if ((centerW == 0 || centerH == 0) && !TextUtils.isEmpty(data.getPath())) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;  //这个选项仅解码图片的尺寸信息
                    // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and
                    // normally returns null. The recycle only runs in case a bitmap comes back.
                    Bitmap bitmap = BitmapFactory.decodeFile(data.getPath(), opt);
                    centerW = opt.outWidth;
                    centerH = opt.outHeight;
                    if (null != bitmap) {
                        bitmap.recycle();
                    }
                }
                data.setWidth(centerW);
                data.setHeight(centerH);
            }
            return new int[]{centerW, centerH};
        }

        /**
         * Picks a ratio code for the crop panel from the image's width-to-height ratio. A near
         * match to one of five fixed ratios wins if params allows that code. Otherwise the ratio
         * falls into a bucket, and if params does not allow the bucket's code, the allowed code
         * with the largest getTargetSize is used.
         */
        public int getValidRatio() {
            int[] imageSize = getImageSize();
            int centerW = imageSize[0];
            int centerH = imageSize[1];
            if (centerW == 0 || centerH == 0) {
                // 尺寸未知：本地图片返回 -2，其他返回 -1
                return data.isLocal() ? -2 : -1;
            }
            double ratio = centerW * 1.0 / centerH;
            int targetValidRatio;
            // The tolerance is 0.023 either side. 1000x1010 gives about 0.990, which is within
            // 0.023 of 1.0, so it returns 2 if params allows code 2, and otherwise falls through
            // to the buckets.
            if (Math.abs(ratio - 1.0) < 0.023 && params.hasAspectRatio(2)) {
                return 2;
            } else if (Math.abs(ratio - 0.5625) < 0.023 && params.hasAspectRatio(1)) {
                return 1;
            } else if (Math.abs(ratio - 1.7777777777777777) < 0.023 && params.hasAspectRatio(4)) {
                return 4;
            } else if (Math.abs(ratio - 0.75) < 0.023 && params.hasAspectRatio(8)) {
                return 8;
            } else if (Math.abs(ratio - 1.3333333333333333) < 0.023 && params.hasAspectRatio(16)) {
                return 16;
            }

            // Buckets are checked from wide to tall. 1200x1000 gives 1.2, which is 0.133 from
            // 1.333 and so no near match, but above 1.1667, so the target is 16. Anything at or
            // below 0.78125 gets 1.
            if (ratio > 1.3888888888888888) {
                targetValidRatio = 4;
            } else if (ratio > 1.1666666666666665) {
                targetValidRatio = 16;
            } else if (ratio > 0.875) {
                targetValidRatio = 2;
            } else if (ratio > 0.78125) {
                targetValidRatio = 8;
            } else {
                targetValidRatio = 1;
            }

            //判断默认比例不合法时，按照面积寻找可用的最佳比例
            if (!params.hasAspectRatio(targetValidRatio)) {
                // Every ratio code is compared with the target code, and the allowed one with the
                // largest area wins. The comparison is strict, so the first of equal areas is
                // kept. If no code is allowed, the target is returned unchanged.
                int[] ratios = VideoRatio.getVideoRatioArray();
                int bestRatio = targetValidRatio;
                float maxProductSize = -1f;
                //以targetValidRatio作为基准进行面积对比，选择面积最大的作为边界比例
                for (int otherRatio : ratios) {
                    float productSize = getTargetSize(targetValidRatio, otherRatio);
                    if (productSize > maxProductSize && params.hasAspectRatio(otherRatio)) {
                        maxProductSize = productSize;
                        bestRatio = otherRatio;
                    }
                }
                return bestRatio;
            }

            return targetValidRatio;
        }

        /**
         * Rescales the origin ratio's width and height onto the other ratio and returns the
         * resulting area. As a trace, if the pairs were {3,4} and {9,16}, both have a first value
         * smaller than the second, so the width becomes 3*16/9 = 5.33 and the area 5.33*4 = 21.3.
         * Equal codes return the origin area of 12.
         */
        private float getTargetSize(int originRatio, int otherRatio) {
            int[] originRatioNum = VideoRatio.getRatioNum(originRatio);
            int[] otherRatioNum = VideoRatio.getRatioNum(otherRatio);
            if (originRatioNum == null || otherRatioNum == null) {
                // -1 lies below every real area and is never more than the starting maximum of -1,
                // so an unknown ratio code can never be chosen as the best.
                return GET_TARGET_SIZE_ERROR_CODE;
            }
            /* 转化前原始参数 */
            float originTargetSize[] = new float[2];
            originTargetSize[0] = originRatioNum[0];
            originTargetSize[1] = originRatioNum[1];

            float originArea = originTargetSize[0] * originTargetSize[1];

            if (originRatio == otherRatio) {
                return originArea;
            }

            int originRatioDire = originTargetSize[0] < originTargetSize[1] ? 0 : 1;
            int otherRatioDire = otherRatioNum[0] < otherRatioNum[1] ? 0 : 1;

            if (originRatioDire == 0 && otherRatioDire == 0) {
                originTargetSize[0] = originTargetSize[0] * otherRatioNum[1] / otherRatioNum[0];
            } else if (originRatioDire == 1 && otherRatioDire == 1) {
                originTargetSize[1] = originTargetSize[1] * otherRatioNum[0] / otherRatioNum[1];
            } else if (originRatioDire == 0 && otherRatioDire == 1) {
                originTargetSize[1] = originTargetSize[0] * otherRatioNum[1] / otherRatioNum[0];
            } else if (originRatioDire == 1 && otherRatioDire == 0) {
                originTargetSize[0] = originTargetSize[1] * otherRatioNum[0] / otherRatioNum[1];
            }

            float otherArea = originTargetSize[0] * originTargetSize[1];
            return otherArea;
        }

        /**
         * Looks up the view each time. It is the same view as the gpuImageView field, which the
         * constructor fills from this call.
         */
        public FeatureGPUImageView getGPUImageView() {
            return (FeatureGPUImageView) itemView.findViewById(R.id.gpuImage);
        }

        public LabelGroup getLabelGroup() {
            return (LabelGroup) itemView.findViewById(R.id.labelGroup);
        }

        /**
         * The pen panel's undo control is dimmed to 0.3 when there are no segments to undo and
         * shown fully otherwise. The mosaic handler below does the same for its panel.
         */
        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1.0f);
        }

        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> segments) {
            mBottomMosaicFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1.0f);
        }
    }

    /**
     * Sizes the helper to the pages already built. If it arrives before setupViewPager, the size
     * is 0 here and is corrected there.
     */
    public void setDraftHelper(DraftHelper draftHelper) {
        mDraftHelper = draftHelper;
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
    }


    /**
     * Registers this fragment as the executor's IDraftWorker, so the restore methods below are its
     * targets, and then restores draft slot 0 for the scene. A false result ends the screen with
     * the error toast.
     */
    private void onClickRestoreDraft(String draftId) {
        if (draftExecutor == null) {
            draftExecutor = new NewDraftExecutor(getContext());
        }
        draftExecutor.setDraftWorker(this);
        boolean result = draftExecutor.restorePhotoDraft(0, params.bizScene, draftId);
        if (!result) {
            //还原失败
            showDraftErrorToastAndExit();
        }


    }

    /**
     * Writes one draft entry per page, in page order: original path, filter, Paster-tagged
     * stickers with scale, rotation and center, then graffiti and mosaic segments. The helper's
     * project is then saved through the executor. It returns null with no helper, and also when
     * the fragment is detached.
     */
    private List<SaveDraftResult> onClickSaveDraft() {
        List<SaveDraftResult> list = null;
        if (mDraftHelper == null) {
            return null;
        }
        for (int index = 0; index < mPageItems.size(); index++) {
            PageItem item = mPageItems.get(index);
            mDraftHelper.saveOriginalPhoto(index, item.originalPath);

            mDraftHelper.setFilterDraft(index, item.data.getFilterRes());
            ViewGroup labelGroup = item.getLabelGroup();
            int count = labelGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = labelGroup.getChildAt(i);
                if (childView instanceof SinglePointTouchView) {
                    SinglePointTouchView stickerView = ((SinglePointTouchView) childView);
                    Object o = stickerView.getTag();
                    if (o != null && o instanceof Paster) {
                        mDraftHelper.addPasterDraft(index, (Paster) stickerView.getTag(), stickerView.mCurrentSacle, stickerView.mDegree, stickerView.mCenterPoint);
                    }
                }
            }
            final GraffitiFeature graffitiFeature = item.gpuImageView.getGraffitiFeature();
            mDraftHelper.setGraffitiDraft(index, graffitiFeature.getSegments());

            final MosaicFeature mosaicFeature = item.gpuImageView.getMosaicFeature();
            mDraftHelper.setMosaicDraft(index, mosaicFeature.getSegments());

            // The save event is tracked once for each page rather than once for the whole draft.
            BotangDataTracker.draftSave(params);

        }
        Project project = mDraftHelper.complete();
        Context context = getContext();
        if (context != null) {
            if (draftExecutor == null) {
                draftExecutor = new NewDraftExecutor(getContext());
            }
            list = draftExecutor.savePhotoDraft(params.bizScene, null, project);

        }
        return list;
    }


    /**
     * Ignores indexes outside the page list. When dirPath is set, the filter's dir is rebuilt as a
     * File before the filter is stored on the page and applied to its view.
     */
    @Override
    public void restoreFilter(int index, FilterRes1 filter) {
        if (mPageItems != null && mPageItems.size() > index && mPageItems.get(index) != null) {
            PageItem temPageItem = mPageItems.get(index);
            FeatureGPUImageView gpuImageView = temPageItem.getGPUImageView();
            if (gpuImageView != null) {
                if (filter.dirPath != null && !TextUtils.isEmpty(filter.dirPath)) {
                    File dirFile = new File(filter.dirPath);
                    filter.dir = dirFile;
                }
                temPageItem.data.setFilterRes(filter);
                temPageItem.data.setFilterSet(true);
                gpuImageView.setFilter(filter);
            }
        }
    }

    @Override
    public void restorePasters(int index, List<PasterTrack> pasters) {
        for (PasterTrack pasterTrack : pasters) {
            Paster paster = new Paster();
            paster.setImgUrl(pasterTrack.getSourceUri());
            this.addPaster(paster, pasterTrack.getPosition(), pasterTrack.getScale(), pasterTrack.getRotationZValue());

        }

    }

    /**
     * Graffiti and mosaic are restored against the session's project for the page at that index.
     * Indexes at or past the list size are ignored.
     */
    @Override
    public void restoreGraffiti(int index, DrawingTrack graffiti) {
        if (mPageItems != null && index < mPageItems.size()) {
            PageItem temPageItem = mPageItems.get(index);
            temPageItem.gpuImageView.getGraffitiFeature().restore(session.getProject(), graffiti);
        }
    }

    @Override
    public void restoreMosaic(int index, DrawingTrack mosaic) {
        if (mPageItems != null && index < mPageItems.size()) {
            PageItem temPageItem = mPageItems.get(index);
            temPageItem.gpuImageView.getMosaicFeature().restore(session.getProject(), mosaic);
        }
    }

    /**
     * Like picking a paster, but it always fits the label group first and then applies the saved
     * center, scale and rotation. A one-element array holds the new view so the posted runnable
     * can assign it. The sticker limit is checked before the bitmap loads.
     */
    public void addPaster(final Paster paster, final Point point, final float scale, final float degree) {
        if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxStickerCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
            }
            return;
        }
        final ImageOptions imageOptions  = new ImageOptions.Builder()
                .build();
        ImageSupport.getImageBitmap(paster.getImgUrl(), imageOptions).subscribe(result -> {
            final SinglePointTouchView[] singlePointTouchView = {null};
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect imageRect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams lp =
                            (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    lp.setMargins(imageRect.left, imageRect.top, 0, 0);
                    lp.width = imageRect.width();
                    lp.height = imageRect.height();
                    mCurrentLabelGroup.setLayoutParams(lp);
                    mCurrentLabelGroup.updateImageRect(imageRect);
                    singlePointTouchView[0] = addStickerView(mCurrentLabelGroup, result.getBitmap());
                    if (singlePointTouchView[0] != null) {
                        singlePointTouchView[0].setTag(paster);
                        singlePointTouchView[0].mCenterPoint = point;
                        singlePointTouchView[0].setSacle(scale);
                        singlePointTouchView[0].setDegree(degree);
                    }

                }
            });
        }, throwable -> {
        });
    }

    /**
     * Shows the bottom bar once the visible page's bitmap has loaded. With image drafts enabled, a
     * page with a draftId must have a readable file at its path before the draft is restored.
     * Otherwise the screen exits with the draft error toast.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(true);
        }

        if(OrangeUtil.getImageDraftEnable()){
            MediaImage data = mPageItems.get(position).data;
            if(!TextUtils.isEmpty(data.getDraftId())){
                if(TextUtils.isEmpty(data.getPath())){
                    showDraftErrorToastAndExit();
                    return;
                }

                File file = new File(data.getPath());
                if(!file.exists() ||!file.canRead()){
                    showDraftErrorToastAndExit();
                }else {
                    onClickRestoreDraft(data.getDraftId());
                }
            }
        }

    }

    /**
     * Hides the bottom bar while the visible page is still loading, so edits cannot start on an
     * empty image. Loads for other pages are ignored.
     */
    @Override
    public void onBitmapLoading(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }


    /**
     * A failed load keeps the bar hidden for the visible page, so no panel can act on an image
     * that never loaded.
     */
    @Override
    public void onBitmapLoadFailed(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    /**
     * Confirm button. When cut-ratio checking is on, editable pages with an invalid ratio are
     * gathered and reported in a dialog, and nothing is exported. Otherwise the click is tracked,
     * and the original images are returned directly in original-image artwork mode. In every other
     * case the effects are rendered through handleEffect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ensure) {
            ArrayList<Integer> list = new ArrayList<>(16);
            if (params.enableCutRatio) {
                for (int i = 0; i < mPageItems.size(); i++) {
                    PageItem item = mPageItems.get(i);
                    if (!item.checkRatioValid() && item.isEditable) {
                        list.add(i);
                    }
                }
                if (list.size() > 0) {
                    showCheckRatioDialog(list);
                    AESAutoLogHelper.trackViewOnClick(v);
                    return;
                }
            }
            stat();
            if (OrangeUtil.isOpenOriginImageMode() && Pissarro.instance().isArtwork()) {
                finishSession(ImageDataHelper.convert(mOriginImageList));
                AESAutoLogHelper.trackViewOnClick(v);
                return;
            }
            handleEffect();
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    /**
     * Sends the button-click statistic with the scene, mission and type values taken from params.
     */
    private void stat() {
        Map<String, String> properties = new ArrayMap<>();
        properties.put("biz_scene", params.bizScene);
        properties.put("umiPubSession", params.umiMissionId);
        properties.put("missionID", params.missionId);
        properties.put("biz_type",params.bizType);
        properties.put("ugc_sence",params.onionFittingScene);
        Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Page_TaoAlbumEdit_Botton-next", TPUTUtil.map2UtParamString(properties));
    }

    /**
     * Lists the one-based page numbers before the message resource. Invalid indexes [0, 2] become
     * "第1、3" followed by the string. The dialog uses REQUEST_CODE_NO_MORE, whose result is
     * ignored.
     */
    private void showCheckRatioDialog(ArrayList<Integer> indexList) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        StringBuilder builder = new StringBuilder("第");
        boolean isFirst = true;
        for (int i : indexList) {
            if (isFirst) {
                builder.append(i + 1);
                isFirst = false;
            } else {
                builder.append("、").append(i + 1);
            }
        }
        builder.append(activity.getResources().getString(R.string.taopai_ratio_not_valid_query));
        AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                .setMessageString(builder.toString())
                .setPositiveButton(R.string.taopai_confirm)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(1)
                .get(this, REQUEST_CODE_NO_MORE);

        fragment.showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    /**
     * Only REQUEST_CODE_FINISH with RESULT_OK, the quit dialog's confirm, closes the activity. The
     * sticker-limit and ratio dialogs fall through without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (getActivity() == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FINISH: {
                if (Activity.RESULT_OK == resultCode) {
                    getActivity().finish();
                }
            }
            break;
            case REQUEST_CODE_NO_MORE:
            default:
                break;
        }
    }

    /**
     * Shows the quit confirmation dialog when the back key is pressed.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        // Returns true to consume the back key once the dialog is shown, and false for any other
        // key so the caller handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new AlertDialogFragment.Builder()
                        .setMessage(R.string.taopai_image_edit_quit_message)
                        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                        .setNegativeButton(R.string.taopai_cancel)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(1)
                        .get(this, REQUEST_CODE_FINISH)
                        .showAllowingStateLoss(getFragmentManager(), null);

                return true;
            default:
        }
        return false;
    }

    /**
     * Shows progress, pauses the GPU views of every page except the current one, and then hands
     * all pages to EffectManager. Once hideProgress has cleared mProgressDialog, a later call
     * returns at once without exporting again.
     */
    private void handleEffect() {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();


        for (int index = 0; index < mPageItems.size(); index++) {
            if (mCurrentPosition != index) {
                FeatureGPUImageView gpuImageView = mPageItems.get(index).getGPUImageView();
                gpuImageView.onPause();
            }
        }
        //外部调用EffectManager获取处理后的信息
        final long start = System.currentTimeMillis();
        mEffectManager.handle(mPageItems, params, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> images) {
                // With syncUpload, the images are uploaded and their file URLs attached before
                // finishing. Otherwise the local results are returned at once.
                if (params.syncUpload) {
                    syncUpload(images);
                } else {
                    finishSession(images);
                }
                Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * The dialog is only dismissed while its activity is neither finishing nor destroyed. The
     * field is cleared in every case, so the dialog is never reused.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }

            }
            mProgressDialog = null;
        }
    }

    //同步等待上传成功
    private List<String> localImageList;
    private List<String> uploadImageList;

    /**
     * Images with a null or empty path are skipped. An upload is started for each remaining path,
     * and upload success or failure is tracked per file. Single.zip keeps the order of its
     * sources, so each URL in uploadImageList matches the local path at the same index.
     */
    private void syncUpload(List<Image> list) {

        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        List<Single<ITaskResult>> files = new ArrayList<>(8);
        DataService dataService = DataService.newInstance(null);
        for (Image image : list) {
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            localImageList.add(image.getPath());

            final String localPath = image.getPath();
            files.add(
                    dataService.sendImage(image.getPath(), null)
                            .doOnError(e -> PublishModuleTracker.TRACKER.onImageUploadError(e, localPath))
                            .doOnSuccess(result -> PublishModuleTracker.TRACKER.onImageUploadSuccess(localPath))
            );
        }
        Single.zip(files, new Function<Object[], ITaskResult[]>() {
            @Override
            public ITaskResult[] apply(Object[] objects) {
                ITaskResult[] results = new ITaskResult[objects.length];
                for (int i = 0; i < objects.length; i++) {
                    results[i] = (ITaskResult) objects[i];
                }
                return results;
            }
        }).subscribe(new Consumer<ITaskResult[]>() {
            @Override
            public void accept(ITaskResult[] results) {
                for (ITaskResult result : results) {
                    String fileUrl = result.getFileUrl();
                    uploadImageList.add(fileUrl);
                }
                loadData(localImageList, list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.toString();
                finishSession(list);
            }
        });
    }

    /**
     * Pairs results by index up to the shorter of the two lists. Each image gets its uploaded URL
     * and local path before the session finishes.
     */
    private void loadData(List<String> localPathList, List<Image> list) {
        for (int i = 0; i < uploadImageList.size() && i < list.size(); i++) {
            list.get(i).setCdnURL(uploadImageList.get(i));
            list.get(i).setPath(localPathList.get(i));
        }
        finishSession(list);
    }

    /**
     * Does nothing once the activity is gone or finishing. Otherwise it dismisses progress,
     * reports billing when needed, pauses the current view, sets the activity result and asks the
     * controller to pop all screens with that result.
     */
    private void finishSession(List<Image> list) {
        FragmentActivity activity = getActivity();
        if (activity == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        hideProgress();
        checkIfNeedCharge();
        mCurrentPageItem.gpuImageView.onPause();
        Intent data = setReturnDataToActivity(list, activity);
        ITPControllerAdapter controller = TPControllerInstance.getInstance(activity);
        if (controller != null) {
            controller.popAll(data);
        }
    }

    /**
     * The result carries the session and project extras plus IMAGE_PATH, which holds the image
     * list as a JSON string. It is set on the activity and also returned for the controller.
     */
    private Intent setReturnDataToActivity(List<Image> list, Activity activity) {
        SessionResult.Builder result = new SessionResult.Builder();
        result.setProject(params);
        SessionClient sessionClient = (SessionClient) ((ObjectLocator) getActivity()).locate(null, SessionClient.class);
        result.setSession(sessionClient);
        Intent data = new Intent();
        data.putExtras(result.get());
        data.putExtra("IMAGE_PATH", JSON.toJSONString(getPackageReturnData(list)));
        activity.setResult(Activity.RESULT_OK, data);
        return data;
    }

    /**
     * Turns the image list into a JSON array. With draft autosave on, it first saves the draft and
     * puts each page's draftId on the entry with the same index. Entries without a matching page
     * are left unchanged.
     */
    private JSONArray getPackageReturnData(List<Image> list) {
        JSONArray json = JSONObject.parseArray(JSON.toJSONString(list));

        List<SaveDraftResult> draftResultList = null;
        if (params.isOpenDraftAutoSave()) {
            draftResultList = onClickSaveDraft();
        }

        for (int i = 0; i < json.size(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);
            if (jsonObject == null || i == -1 || mPageItems == null || mPageItems.size() <= i || mPageItems.get(i) == null) {
                continue;

            }
            if (draftResultList != null) {
                SaveDraftResult temDraftResult = draftResultList.get(i);
                if (temDraftResult != null) {
                    jsonObject.put("draftId", temDraftResult.draftId);
                }
            }
            Log.d(TAG, "ImageEdit Result : " + i + ": " + JSON.toJSONString(jsonObject));
        }
        return json;
    }

    /**
     * A billing report is sent only when the arguments say the screen was opened from the record
     * page.
     */
    private void checkIfNeedCharge() {
        if (getArguments().getBoolean("from_record_page")) {
            TpBillingHelper.chargeReport("image");
        }
    }
}
