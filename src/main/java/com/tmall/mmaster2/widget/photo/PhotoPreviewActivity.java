/*
 * Reads the image list and start index from the intent, builds one full-size ImageView per page
 * through PreviewAdapter, and keeps the counter in step with the current page. A tap on any
 * picture or on the close button finishes the screen with a fade.
 */
package com.tmall.mmaster2.widget.photo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityPhotoPreviewBinding;
import com.tmall.mmaster2.utils.PhenixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer: PREVIEW_ALL is a JSON list of MediaImage (path = url or file),
 * PREVIEW_POSITION the one shown first. Swipe between them; the counter shows "n/total".
 */
public class PhotoPreviewActivity extends BaseActivity {
    public static final String PREVIEW_ALL = "PREVIEW_ALL";
    public static final String PREVIEW_POSITION = "PREVIEW_POSITION";

    private ActivityPhotoPreviewBinding binding;
    /**
     * Starts empty, so a missing or unreadable extra leaves a viewer with no pages instead of a
     * null list.
     */
    private List<MediaImage> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            // Parse failures are caught and logged, and a null result is ignored; either way,
            // images stays the empty list.
            List<MediaImage> list = JSON.parseArray(getIntent().getStringExtra(PREVIEW_ALL), MediaImage.class);
            if (list != null) {
                images = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int position = getIntent().getIntExtra(PREVIEW_POSITION, 0);
        binding.ivClose.setOnClickListener(v -> finish());
        binding.viewpager.setAdapter(new PreviewAdapter());
        binding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // Only an index inside the list moves the pager, and without animation. 0 is already the
        // first page, and anything out of range is ignored.
        if (position > 0 && position < images.size()) {
            binding.viewpager.setCurrentItem(position, false);
        }
        // Set here because no page change happens while the pager stays on page 0, so the listener
        // alone would leave the counter unset.
        showNum(binding.viewpager.getCurrentItem());
    }

    private void showNum(int position) {
        binding.tvNum.setText((position + 1) + "/" + images.size());
        // With one image or none, the counter bar is hidden, so the 1/0 text of an empty list is
        // never visible.
        binding.bottomContainer.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including taps on images and the close button.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PhenixUtils.displayNative(imageView, images.get(position).getPath());
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages that ViewPager drops from its range are removed from the container here.
            container.removeView((View) object);
        }
    }
}
