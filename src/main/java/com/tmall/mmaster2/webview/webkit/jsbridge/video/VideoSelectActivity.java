/*
 * Lets the user pick one video from the device gallery, optionally filtered by folder, and returns
 * it to the caller. initData reads the duration limit from the intent and loads the gallery
 * through PhotoChooseUtils. It feeds the all-videos list to a three-column grid and a folder
 * spinner. Tapping a thumbnail opens a clip screen through Nav with the video path and maximum
 * duration. onActivityResult takes the clipped file, records it in the PicRecord database, puts it
 * in the "videos" extra as a Uri array and finishes. currentVideos must always be the list the
 * adapter shows, because tap positions index into it.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.MD5Utils;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityVideoSelectBinding;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.record.PicRecordDao;
import com.tmall.mmaster2.mbase.db.record.PicRecordDatabase;
import com.tmall.mmaster2.mbase.db.record.PicRecordEntity;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.GalleryInfo;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.PhotoChooseUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择器
 */
public class VideoSelectActivity extends BaseActivity {
    private static final String TAG = "VideoSelectActivity";
    /**
     * Request code for the clip screen; for this code, onActivityResult reads "videoURL" from the
     * result bundle.
     */
    private static final int REQUEST_VIDEO_CLIP = 1;
    private static final int REQUEST_VIDEO_CLIP_LOCAL = 2;
    /**
     * Backing list for tap handling. It is replaced, not changed in place, when the folder
     * changes, and it must be the same list the adapter holds so a tapped position maps to the
     * right video.
     */
    private ArrayList<VideoInfo> currentVideos = new ArrayList<>();

    /**
     * Sent as max_duration to the clip screen. It falls back to VideoUtils.VIDEO_MAX_TIME (10)
     * when the intent has no "duration" extra.
     */
    private int maxClipTime = VideoUtils.VIDEO_MAX_TIME;
    private int clipType;

    private GalleryInfo galleryInfo;
    private ImagesAdapter imagesAdapter;

    private Uri selectUri;

    private ActivityVideoSelectBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            maxClipTime = intent.getIntExtra("duration", VideoUtils.VIDEO_MAX_TIME);
            clipType = intent.getIntExtra("clipType", 0);
        }

        galleryInfo = PhotoChooseUtils.getVideoGalleryInfo(VideoSelectActivity.this);
        // Starts with every video; currentVideos and the adapter share this list until a folder is
        // picked.
        currentVideos = galleryInfo.videosInfo;
        // Must run before initFolderSpinner. updateData finishes the activity when imagesAdapter
        // is null, so the adapter has to exist before any spinner selection can arrive.
        initRecyclerView();
        initFolderSpinner();
    }

    private void initListener() {
        binding.ivBack.setOnClickListener(view -> {
            finish();
            AESAutoLogHelper.trackViewOnClick(view);
        });
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoSelectActivity.this, 3, GridLayoutManager.VERTICAL, false);
        binding.rvMain.setLayoutManager(gridLayoutManager);
        imagesAdapter = new ImagesAdapter(VideoSelectActivity.this, currentVideos, binding.emptyView, onItemClickClass);
        binding.rvMain.setAdapter(imagesAdapter);
    }

    private void initFolderSpinner() {
        List<String> folderNames = new ArrayList<>();
        // Entry 0 is the all-videos item, so spinner position p maps to folders.get(p - 1).
        folderNames.add(getResources().getString(R.string.all_videos));
        for (int i = 0; i < galleryInfo.folders.size(); i++) {
            String folder = galleryInfo.folders.get(i);
            // Only the last path segment is shown. For example, "/storage/emulated/0/DCIM/Camera"
            // is listed as "Camera".
            String[] ps = folder.split("/");
            folderNames.add(ps[ps.length - 1]);
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, folderNames);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinner.setAdapter(spinnerAdapter);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 reuses the cached full list. Any other position reloads that folder's
                // videos through PhotoChooseUtils on every selection.
                if (position == 0) {
                    updateData(galleryInfo.videosInfo);
                } else if (position <= galleryInfo.folders.size()) {
                    ArrayList<VideoInfo> folderImages = PhotoChooseUtils.listVideos(VideoSelectActivity.this, galleryInfo.folders.get(position - 1));
                    updateData(folderImages);
                }
                AESAutoLogHelper.trackListView(adapterView, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }


    /**
     * Replaces both currentVideos and the adapter's list so tap positions stay aligned. A null
     * list, or an adapter already cleared by finish, closes the screen instead.
     */
    private void updateData(ArrayList<VideoInfo> videoInfos) {
        if (imagesAdapter == null || videoInfos == null) {
            finish();
            return;
        }
        currentVideos = videoInfos;
        imagesAdapter.updateData(videoInfos);
    }

    /**
     * Grid adapter that shows each video's duration and a thumbnail, and forwards taps to
     * OnItemClickClass with the bound position.
     */
    public static class ImagesAdapter extends RecyclerView.Adapter<VideoItemHolder> {
        private List<VideoInfo> imgList;
        private View emptyView;
        private Context context;
        private OnItemClickClass onItemClickClass;
        final PhenixOptions imageOptions;

        public ImagesAdapter(Context context, List<VideoInfo> imgList, View emptyView, OnItemClickClass onItemClickClass) {
            this.context = context;
            this.imgList = imgList;
            this.emptyView = emptyView;
            this.onItemClickClass = onItemClickClass;
            this.imageOptions = new PhenixOptions().asThumbnail(1, true);
        }

        /**
         * Swaps the list reference and redraws every item; the activity keeps its own reference to
         * the same list.
         */
        public void updateData(List<VideoInfo> imgList) {
            this.imgList = imgList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Empty-view visibility is set as a side effect each time RecyclerView asks for the
            // count, so it follows whichever list is current. A list of zero videos shows the
            // empty view.
            emptyView.setVisibility(imgList.size() > 0 ? View.GONE : View.VISIBLE);
            return imgList.size();
        }

        @NonNull
        @Override
        public VideoItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_imgsitem, null);
            VideoItemHolder videoItemHolder = new VideoItemHolder(view);
            return videoItemHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoItemHolder videoItemHolder, int i) {
            VideoInfo videoInfo = imgList.get(i);
            // duration is in milliseconds and is cut to whole seconds before formatting. For
            // example, 65432 becomes 65.
            videoItemHolder.tvDuration.setText(MyTimeZoneUtil.convertSecondsToTime(videoInfo.duration / 1000));

            // On Android 10 and later the thumbnail is loaded from the content resolver by URI at
            // 200x200; an IOException clears the image and is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    Bitmap bitmap = AppInfo.getApplication().getContentResolver().loadThumbnail(videoInfo.uri, new Size(200, 200), null);
                    videoItemHolder.imageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    videoItemHolder.imageView.setImageDrawable(null);
                    e.printStackTrace();
                }
            } else {
                // Before Android 10 a stored thumbnail file is used first. Otherwise the sync
                // frame nearest time 0 is decoded from the file path. The retriever is released in
                // finally whether decoding succeeded or threw.
                MediaMetadataRetriever media = null;
                try {
                    if (!TextUtils.isEmpty(videoInfo.thumbPath)) {
                        videoItemHolder.imageView.setImageURI(Uri.fromFile(new File(videoInfo.thumbPath)));
                    } else if (!TextUtils.isEmpty(videoInfo.filePath)) {
                        media = new MediaMetadataRetriever();
                        media.setDataSource(videoInfo.filePath);
                        Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (bitmap != null) {
                            videoItemHolder.imageView.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (media != null) {
                            media.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A new listener captures the bind-time position, which OnItemClick uses as an index
            // into currentVideos.
            videoItemHolder.itemView.setOnClickListener(new OnPhotoClick(i));
        }

        class OnPhotoClick implements View.OnClickListener {
            int position;

            public OnPhotoClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                if (onItemClickClass != null) {
                    onItemClickClass.OnItemClick(view, position);
                }
                AESAutoLogHelper.trackViewOnClick(view);
            }
        }

        public interface OnItemClickClass {
            void OnItemClick(View view, int position);
        }
    }

    /**
     * Builds a one-element JSON array with the file path and media id, then opens the clip screen
     * and expects a result under REQUEST_VIDEO_CLIP.
     */
    ImagesAdapter.OnItemClickClass onItemClickClass = new ImagesAdapter.OnItemClickClass() {
        @Override
        public void OnItemClick(View view, int position) {
            VideoInfo videoInfo = currentVideos.get(position);
            JSONArray resources = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("fileUrl", videoInfo.filePath);
            item.put("mediaId", videoInfo.videoId);
            resources.add(item);
            String elements = JSON.toJSONString(resources);
            String path = videoInfo.filePath;
            // The query string carries the encoded path, the maximum duration and the JSON elements,
            // and turns off the preview, filter, cut and cover editors.
            Nav.from(VideoSelectActivity.this)
                    .skipAllProcessors()
                    .forResult(REQUEST_VIDEO_CLIP)
                    .toUri("alimsf://clip/video?" +
                            "video_path=" + Uri.encode(path) +
                            "&return_page=edit" +
                            "&biz_scene=cat_worker" +
                            "&sync_upload=0" +
                            "&sync_publish=0" +
                            "&preview_editor_off=1" +
                            "&edit_filter_off=1" +
                            "&edit_cut_off=1" +
                            "&edit_cover_off=1" +
                            "&max_duration=" + maxClipTime +
                            "&elements=" + Uri.encode(elements)
                    );
        }
    };

    @Override
    public void finish() {
        // Clearing the adapter makes any later updateData call finish again instead of touching
        // the adapter.
        imagesAdapter = null;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finish with no result set, so the caller receives
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The clipped file's URL comes from the result extras. A cancelled result, or an empty
        // URL, leaves this screen open.
        if (requestCode == REQUEST_VIDEO_CLIP) {
            if (resultCode == RESULT_OK) {
                Bundle resultBundle = data.getExtras();
                if (resultBundle != null) {
                    String fileUrl = resultBundle.getString("videoURL");
                    executeUpload(fileUrl);
                }
            }
        } else if (requestCode == REQUEST_VIDEO_CLIP_LOCAL) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("videoURL");
                executeUpload(filePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 记录视频并将其作为结果返回
     *
     * @param videoPath   视频裁剪后的路径
     */
    private void executeUpload(String videoPath) {
        // A null or empty path returns without setting a result or finishing.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        Uri uri = Uri.parse(videoPath);
        try {
            PicRecordDao picRecordDao = PicRecordDatabase.getInstance(AppInfo.getApplication()).getPicRecordDao();
            // The record key is the MD5 hex of the path string, so a given path is stored only
            // once. Clipping to the same output path twice leaves a single row with state 0.
            String md5Name = MD5Utils.getMd5Hex(videoPath.getBytes());
            if (picRecordDao.getPic(md5Name) == null) {
                PicRecordEntity entity = new PicRecordEntity();
                entity.time = System.currentTimeMillis();
                entity.md5Name = md5Name;
                entity.originUri = uri.toString();
                entity.state = 0;
                picRecordDao.insert(entity);
            }

        } catch (Exception e) {
            // Database errors are only logged; the result is still returned.
            e.printStackTrace();
        }
        ArrayList<Uri> uriList = new ArrayList<>();
        uriList.add(uri);
        // Converted to an array because the "videos" extra is read as a Uri array. It is put on
        // this activity's own launch intent, which is then returned as the result data.
        Uri[] files = new Uri[uriList.size()];
        Intent intent = getIntent();
        intent.putExtra("videos", uriList.toArray(files));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Works like the string overload but takes URIs that are already parsed. The key is the MD5 of
     * the first URI's resolved file path, and no row is written when that path cannot be resolved.
     * Only the first element is recorded; all elements are returned.
     */
    private void executeUpload(Parcelable[] fileUris) {
        try {
            PicRecordDao picRecordDao = PicRecordDatabase.getInstance(AppInfo.getApplication()).getPicRecordDao();

            String filePath = BaseUtils.Uri2Path(AppInfo.getApplication(), (Uri) fileUris[0]);
            if (!TextUtils.isEmpty(filePath)) {
                String md5Name = MD5Utils.getMd5Hex(filePath.getBytes());
                if (picRecordDao.getPic(md5Name) == null) {
                    PicRecordEntity entity = new PicRecordEntity();
                    entity.time = System.currentTimeMillis();
                    entity.md5Name = md5Name;
                    entity.originUri = fileUris[0].toString();
                    entity.state = 0;
                    picRecordDao.insert(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        intent.putExtra("videos", fileUris);
        setResult(RESULT_OK, intent);
        finish();
    }

}
