/*
 * Supplies the cells of an album GridView: each is a square image sized to the grid's column
 * width, with a check box in the top end corner. Images load asynchronously and are matched to
 * their cell by a path tag. The check box shows only in the config's multiple mode. Checking goes
 * through toggle, which keeps the checked list in click order, enforces the config's maximum and
 * passes that list to the listener.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Square picture cells of the album grid. In multiple mode each cell has a check box; at most the
 * config's maximum can be checked, in the order they were checked.
 */
public class MediaImageAdapter extends BaseAdapter {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<MediaImage> checkedList);
    }

    private final Context mContext;
    /**
     * Read once when the adapter is made, so later config changes do not reach it.
     */
    private final Config mConfig = Pissarro.instance().getConfig();
    private final List<MediaImage> mImages = new ArrayList<>();
    /**
     * Checked images in the order they were checked. replace does not clear this list, so checks
     * survive a change of album.
     */
    private final ArrayList<MediaImage> mChecked = new ArrayList<>();
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MediaImageAdapter(Context context) {
        mContext = context;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void replace(List<MediaImage> images) {
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * A copy, so callers cannot change the shown list through it.
     */
    public List<MediaImage> getAll() {
        return new ArrayList<>(mImages);
    }

    /**
     * The live list, not a copy: changes made by the caller alter the selection, and the listener
     * receives this same list.
     */
    public ArrayList<MediaImage> getChecked() {
        return mChecked;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public MediaImage getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // parent must be a GridView. Its column width makes the cell square; for example, a 270px
        // column gives a 270 by 270 cell and a 270px load.
        int size = ((GridView) parent).getColumnWidth();
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(mContext);
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            CheckBox check = new CheckBox(mContext);
            // Not focusable, so the box does not take focus from the grid item and item clicks
            // still reach the GridView.
            check.setFocusable(false);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // Set on every bind so reused cells also get the current column width.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        final MediaImage mediaImage = getItem(position);
        final ImageView image = (ImageView) cell.getChildAt(0);
        final String path = mediaImage.getPath();
        // A reused cell may still have an older load in flight, so the callback shows the drawable
        // only while the tag still holds its path.
        image.setTag(path);
        image.setImageDrawable(null);
        Pissarro.getImageLoader().display(path, new ImageOptions.Builder().override(size, size).build(), new ImageLoaderListener() {
            @Override
            public void onSuccess(ImageResult result) {
                if (path != null && path.equals(image.getTag())) {
                    image.setImageDrawable(result.getDrawable());
                }
            }

            @Override
            public void onFailure() {
            }
        });

        CheckBox check = (CheckBox) cell.getChildAt(1);
        check.setVisibility(mConfig.isMultiple() ? View.VISIBLE : View.GONE);
        // Matched by path rather than object, so an image from a later replace still shows as
        // checked.
        check.setChecked(indexOfChecked(path) >= 0);
        // Set again on every bind so a reused cell toggles the image now bound to it, not the one
        // it showed before.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle((CheckBox) v, mediaImage);
            }
        });
        return cell;
    }

    /**
     * The click has already flipped the box, so toggle brings the list in line with it. A checked
     * image is removed; a new one is appended unless the list is full. When full, the box is
     * unchecked again, a toast names the maximum and the listener is not called; for example, with
     * a maximum of 9 and 9 checked, tapping a tenth leaves the list at 9.
     */
    private void toggle(CheckBox check, MediaImage mediaImage) {
        int index = indexOfChecked(mediaImage.getPath());
        if (index >= 0) {
            mChecked.remove(index);
        } else if (mChecked.size() >= mConfig.getMaxSelectCount()) {
            check.setChecked(false);
            Toast.makeText(mContext, mContext.getString(R.string.pissarro_maximum_pic, mConfig.getMaxSelectCount()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mChecked.add(mediaImage);
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(mChecked);
        }
    }

    /**
     * Linear search by path. Entries with a null path never match, so -1 means not checked.
     */
    private int indexOfChecked(String path) {
        for (int i = 0; i < mChecked.size(); i++) {
            if (mChecked.get(i).getPath() != null && mChecked.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }
}
