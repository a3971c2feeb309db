/*
 * Builds a swipeable full-screen preview of a list of pictures and lets the user pick among them
 * with a check box, within the configured maximum. Picks are matched against the shown list by
 * path. Every change refreshes the check box and the ensure button through updateCheck. Ensure
 * either opens the multiple-edit screen and finishes once it reports success, or compresses the
 * picks, broadcasts the results and finishes with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures ("PREVIEW_ALL" as JSON, or mShareMemoryList when that is null) from
 * "PREVIEW_POSITION"; the check box picks pictures ("PREVIEW_CHECKED", all when absent) and ensure
 * hands the picked ones on like the album's ensure.
 */
public class ImagePreviewFragment extends BaseFragment {

    /** A list too long for the intent, set by the album just before it opens the preview. */
    public static List<MediaImage> mShareMemoryList;

    /**
     * Pictures shown by the pager, in page order; this may be the same list object as
     * mShareMemoryList.
     */
    private List<MediaImage> mAll;
    /**
     * Picked pictures in the order they were picked; entries count as equal when their paths
     * match.
     */
    private ArrayList<MediaImage> mChecked = new ArrayList<>();
    private ViewPager mViewPager;
    private CheckBox mCheckBox;
    private TextView mEnsure;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_preview_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A null parse result, as when the key is absent, falls back to the shared list and then
        // to an empty list.
        mAll = JSON.parseArray(args.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAll == null) {
            mAll = mShareMemoryList == null ? new ArrayList<MediaImage>() : mShareMemoryList;
        }
        List<MediaImage> checked = JSON.parseArray(args.getString("PREVIEW_CHECKED"), MediaImage.class);
        // Without a checked list, every shown picture starts out picked.
        mChecked.addAll(checked == null ? mAll : checked);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new PreviewAdapter());
        // Each page change refreshes the check box for the newly shown picture.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        // Setting the page may fire the listener before mCheckBox is assigned. updateCheck
        // therefore returns early on null and is called again at the end.
        mViewPager.setCurrentItem(args.getInt("PREVIEW_POSITION"));

        mCheckBox = (CheckBox) view.findViewById(R.id.check);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        mEnsure = (TextView) view.findViewById(R.id.ensure);
        mEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensure();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        updateCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared list is kept across a configuration change so the recreated fragment can read
        // it again. Otherwise it is dropped so it is not held after the preview closes.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mShareMemoryList = null;
        }
    }

    private int indexOfChecked(MediaImage image) {
        for (int i = 0; i < mChecked.size(); i++) {
            if (mChecked.get(i).getPath() != null && mChecked.get(i).getPath().equals(image.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void toggleCurrent() {
        if (mAll.isEmpty()) {
            return;
        }
        // getCurrentItem indexes mAll directly because the adapter has one page per entry.
        MediaImage current = mAll.get(mViewPager.getCurrentItem());
        int index = indexOfChecked(current);
        int max = Pissarro.instance().getConfig().getMaxSelectCount();
        if (index >= 0) {
            mChecked.remove(index);
        } else if (mChecked.size() >= max) {
            Toast.makeText(getContext(), getString(R.string.pissarro_maximum_pic, max), Toast.LENGTH_SHORT).show();
        } else {
            mChecked.add(current);
        }
        updateCheck();
    }

    private void updateCheck() {
        if (mCheckBox == null) {
            return;
        }
        // The box shows whether the current page's picture is among the picks; with nothing to
        // show it is unchecked.
        mCheckBox.setChecked(!mAll.isEmpty() && indexOfChecked(mAll.get(mViewPager.getCurrentItem())) >= 0);
        mEnsure.setEnabled(!mChecked.isEmpty());
        // Ensure is disabled with no picks; otherwise its label carries the count, so 3 picks put
        // 3 into the format.
        mEnsure.setText(mChecked.isEmpty() ? getString(R.string.pissarro_continue)
                : String.format(getString(R.string.pissarro_continue_with_number), mChecked.size()));
    }

    private void ensure() {
        if (mChecked.isEmpty()) {
            return;
        }
        // With multiple effects on, the picks go to the edit screen, and its success result
        // returns through onActivityResult under the same request code 138.
        if (FlowUtils.hasMultipleEffect()) {
            Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
            intent.putParcelableArrayListExtra("PREVIEW_CHECKED", mChecked);
            startActivityForResult(intent, 138);
        } else {
            // Otherwise the picks are compressed and the result list is broadcast before this
            // activity finishes with RESULT_OK.
            new CompressTaskManager(getContext()).startCompress(mChecked, new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> resultList) {
                    Utils.sendCompleteBroadcast(getContext(), resultList);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the edit screen leaves the preview open.
        if (resultCode == Activity.RESULT_OK && requestCode == 138) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAll.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a fresh ImageView filling the container, and the view itself is the
            // page key that isViewFromObject compares by identity.
            final ImageView imageView = new ImageView(container.getContext());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The loader decodes at the size BitmapSizeUtil gives rather than at the file's full
            // size; on failure the page stays blank.
            BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(container.getContext());
            ImageOptions options = new ImageOptions.Builder().override(size.getWidth(), size.getHeight()).build();
            Pissarro.getImageLoader().display(mAll.get(position).getPath(), options, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageResult result) {
                    imageView.setImageDrawable(result.getDrawable());
                }

                @Override
                public void onFailure() {
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
