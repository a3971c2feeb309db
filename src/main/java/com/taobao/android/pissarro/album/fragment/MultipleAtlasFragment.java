/*
 * Multi-select album screen: a grid of images where tapping a cell opens a preview and a bottom
 * button continues with the checked images. The grid reports every change to the checked set, and
 * each report updates the button's label and enabled state. Clicking the button either opens the
 * multi-image editor or compresses the checked images, broadcasts the results and finishes the
 * host activity with RESULT_OK. A RESULT_OK from the preview (request 132) also finishes the host,
 * so an accepted preview ends the whole pick.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MultipleAtlasFragment extends ImageAtlasFragment implements MediaImageAdapter.OnCheckedChangeListener {
    /**
     * Bottom continue button, looked up in onViewCreated; updateActionBar depends on
     * checked-change callbacks arriving only after that lookup.
     */
    private TextView mTextViewEnsure;
    private CompressTaskManager mCompressManager;

    @Override
    public void onCheckedChanged(List<MediaImage> checkedList) {
        updateActionBar(checkedList);
    }

    /**
     * With nothing checked, the button is disabled and shows the plain label; otherwise the count
     * goes into the numbered label, so three checked images put 3 in the number placeholder.
     */
    private void updateActionBar(List<MediaImage> checkedList) {
        if (Collections.isEmpty(checkedList)) {
            mTextViewEnsure.setEnabled(false);
            mTextViewEnsure.setText(getString(R.string.pissarro_continue));
        } else {
            mTextViewEnsure.setEnabled(true);
            mTextViewEnsure.setText(String.format(getString(R.string.pissarro_continue_with_number), checkedList.size()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCompressManager = new CompressTaskManager(getContext());

        // Registering this fragment lets onCheckedChanged keep the button in step with the grid's
        // checks.
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full image list reaches the preview through this static field, so the list
                // passed below is null and only the checked set and the position travel in the
                // intent.
                ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
                toPreviewActivity(null, position);
                AESAutoLogHelper.trackListView(parent, view, position);
            }
        });

        mTextViewEnsure = view.findViewById(R.id.ensure);
        mTextViewEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果有多选效果，跳转多图编辑页面
                if (FlowUtils.hasMultipleEffect()) {
                    toMultipleEditActivity();
                } else {
                    // Compression runs through the manager created above, and the host is finished
                    // only in onComplete, after the compressed images have been broadcast.
                    mCompressManager.startCompress(mImageGridFragment.getChecked(), new CompressTaskManager.OnCompressListener() {
                        @Override
                        public void onComplete(List<Image> resultList) {
                            getActivity().setResult(Activity.RESULT_OK);
                            Utils.sendCompleteBroadcast(getContext(), resultList);
                            getActivity().finish();
                        }
                    });
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the preview's request 132 finishes the host here; other codes are
        // left to the superclass call above.
        if (resultCode == Activity.RESULT_OK && requestCode == 132) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void toPreviewActivity(List<MediaImage> dataList, int position) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(dataList));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        intent.putExtra("PREVIEW_POSITION", position);
        // onActivityResult matches this request code 132 to finish the host when the preview
        // returns RESULT_OK.
        startActivityForResult(intent, 132);
    }

    private void toMultipleEditActivity() {
        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        // The cast requires getChecked() to return an ArrayList instance; the editor reads the
        // images under PREVIEW_CHECKED.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<MediaImage>) mImageGridFragment.getChecked());
        startActivityForResult(intent, 138);
    }

}
