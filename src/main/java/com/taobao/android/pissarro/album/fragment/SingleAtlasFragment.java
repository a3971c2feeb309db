/*
 * Single-select album screen: the continue button is hidden, and a tap on a grid cell acts on that
 * one image at once. Depending on flow flags, the image goes to the clip screen, to the
 * multi-image editor as a one-item list, or straight to compression. After compression the results
 * are broadcast and the host finishes with RESULT_OK. A RESULT_OK from the clip screen (request
 * 136) also finishes the host.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SingleAtlasFragment extends ImageAtlasFragment {

    private CompressTaskManager mCompressManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCompressManager = new CompressTaskManager(getContext());

        // A tap already commits the choice here, so the confirm button is not shown.
        view.findViewById(R.id.ensure).setVisibility(View.GONE);
        mImageGridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaImage data = mImageGridFragment.getItem(position);
                // Clipping is checked before the unity effect, and the clip screen gets only the
                // file path.
                if (FlowUtils.hasClip()) {
                    Intent intent = new Intent(getContext(), ImageClipActivity.class);
                    intent.putExtra("IMAGE_PATH", data.getPath());
                    startActivityForResult(intent, 136);
                } else if (FlowUtils.hasUnityEffect()) {
                    toMultipleEditActivity(data);
                } else {
                    // The compress manager takes a list, so the single image is wrapped in a
                    // one-element list.
                    List<MediaImage> imageList = new ArrayList<>();
                    imageList.add(data);
                    mCompressManager.startCompress(imageList, new CompressTaskManager.OnCompressListener() {
                        @Override
                        public void onComplete(List<Image> resultList) {
                            getActivity().setResult(Activity.RESULT_OK);
                            Utils.sendCompleteBroadcast(getContext(), resultList);
                            getActivity().finish();
                        }
                    });
                }
                AESAutoLogHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the clip screen's request 136 is matched here; the editor's request 138 is left to
        // the superclass call above.
        if (resultCode == Activity.RESULT_OK && requestCode == 136) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void toMultipleEditActivity(MediaImage data) {
        // The list is built as an ArrayList, so the cast needed by putParcelableArrayListExtra
        // holds. The editor gets the same PREVIEW_CHECKED key the multi-select screen uses, here
        // with one image.
        List<MediaImage> dataList = new ArrayList<>();
        dataList.add(data);
        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<MediaImage>) dataList);
        startActivityForResult(intent, 138);
    }
}
