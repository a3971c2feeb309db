/*
 * Gallery screen that commits a single image on tap, with the bottom bar hidden and this fragment
 * acting as the grid's click listener. A tap sends the image path to the clip screen (request 136)
 * or to the multi-image editor (request 135). Otherwise it compresses the image with a one-off
 * task, broadcasts the compressed path and finishes the host. A RESULT_OK from either screen also
 * finishes the host activity.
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
import com.taobao.android.pissarro.task.CompressTask;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        mImageGridFragment.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaImage mediaImage = mImageGridFragment.getItem(position);
        if (FlowUtils.hasClip()) {
            Intent intent = new Intent(getContext(), ImageClipActivity.class);
            intent.putExtra("IMAGE_PATH", mediaImage.getPath());
            startActivityForResult(intent, 136);
        } else if (FlowUtils.hasUnityEffect()) {
            Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
            // Unlike the album fragments, the editor here gets a single IMAGE_PATH extra instead
            // of a PREVIEW_CHECKED list, under its own request code 135.
            intent.putExtra("IMAGE_PATH", mediaImage.getPath());
            startActivityForResult(intent, 135);
        } else {
            // A new task is created for each tap. Its onPostExecute runs after compression and
            // sends only the compressed image's path in the broadcast before finishing.
            CompressTask compressTask = new CompressTask(getContext()) {
                @Override
                protected void onPostExecute(Image image) {
                    super.onPostExecute(image);
                    Utils.sendCompleteBroadcast(getContext(), image.getPath());
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            };
            compressTask.execute(mediaImage);
        }
        AESAutoLogHelper.trackListView(parent, view, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are accepted, so a completed clip or edit also ends the gallery.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 135 || requestCode == 136)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


}
