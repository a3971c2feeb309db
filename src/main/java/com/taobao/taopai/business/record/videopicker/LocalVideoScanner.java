/*
 * Scans the device video library on a background thread and returns the videos that pass the
 * filters, newest first. doInBackground queries MediaStore and walks the cursor from the last row
 * backwards, handing each row to addVideo. addVideo checks size, file existence, duration range
 * and aspect ratio, then publishes and stores each accepted entry. Scanning stops at the limit, on
 * cancellation or at the start of the cursor. getVideoInfoExtend is a separate static step that
 * adds rotation and a ratio type to one entry.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.android.content.ContentSupport;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {

    private static final String TAG = "LocalVideoScanner";

	boolean readTPVideoOnly;

	ContentResolver mContentResolver;

	// used for filtering
	private long minDurationMillis;
	private long maxDurationMillis = Long.MAX_VALUE;
	/**
	 * Maximum number of accepted videos; setLimit turns negative values into 0, which makes the
	 * scan return an empty list.
	 */
	private int limit = Integer.MAX_VALUE;

	private Context context;
	private int mTotalVideoCount;

	public LocalVideoScanner(Context context) {
		this.context = context;
	}

	public void setLimit(int limit) {
		if (limit < 0) {
			limit = 0;
		}
		this.limit = limit;
	}

	/**
	 * Column indexes are resolved once per scan in doInBackground and then read by addVideo for
	 * every row.
	 */
	int ixData, ixMime, ixId, ixSize, ixTitle;

	@Override
	protected List<VideoInfo> doInBackground(Void... params) {

        List<VideoInfo> mediaInfoList = new ArrayList<VideoInfo>();
		//扫描本地视频库
		mContentResolver = context.getContentResolver();
		readTPVideoOnly = OrangeUtil.importTaopaiVideoOnly();
		final String[] projection = new String[] {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.WIDTH,
				MediaStore.Video.Media.HEIGHT};

		Cursor result = ContentSupport.query(mContentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED);
		if(result == null){
			return mediaInfoList;
		}
		ixData = result.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		ixMime = result.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
		ixId = result.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
		ixSize = result.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        ixTitle = result.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
		mTotalVideoCount = 0;
		// Rows are sorted ascending by date added, so stepping back from the last row visits the
		// newest videos first.
		result.moveToLast();
		while(true){
			if(isLimitReached()){// Reach the upper limit, exit
				break;
			}
			// addVideo returns 1 to stop the scan (cursor out of range or task cancelled) and 0 to
			// go on, whether or not the row was kept.
			int r = addVideo(mediaInfoList, result);
			if(r == 1){
				break;
			}
			if(result.moveToPrevious()){
				continue;
			}else{
				break;
			}
		}

		result.close();
		return mediaInfoList;
	}

	private int addVideo(List<VideoInfo> mediaInfoList, Cursor result){

		String data;
		// On an empty cursor moveToLast leaves no current row, so this read throws and the scan
		// ends with an empty list.
		try{
			data = result.getString(ixData);
		}catch(CursorIndexOutOfBoundsException e){
			//Cursor out of range. Stop load.
			return 1;
		}

		if (this.isCancelled()) {
			return 1;
		}

        long id = result.getLong(ixId);
        long size = result.getLong(ixSize);
		if (size <= 0) {
			Log.fw(TAG, "Local video: %s with size=%d not support", data, Long.valueOf(size));

			return 0;
		}

		if(!isFileExist(data, id)) {
			return 0;
		}

		// Duration is read as an int and widened to long before the range check; both bounds are
		// inclusive.
		final long duration = result.getInt(result.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
		if (duration >= minDurationMillis && duration <= maxDurationMillis) {

			int width = result.getInt(result.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
			int height = result.getInt(result.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
			// When width or height is 0 the ratio check is skipped and the video is kept.
			if (width != 0 && height != 0) {
				// Example: 1080x1920 gives 0.5625 and is kept, 1920x1080 gives about 1.78 and is
				// kept, and 1080x2400 gives 0.45 and is skipped.
				double ratio = width * 1.0 / height;
				//只保留宽高比在 9:16 到 16:9 之间的视频
				if (ratio < 0.5625 || ratio > 16.0 / 9.0) {
					Log.fw(TAG, "Local video %s with width=%d and height=%d not match", data,  width, height);
					return 0;
				}
			}

			int colIndex = result.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
			long time = (colIndex >= 0) ? result.getLong(colIndex) : 0; // in seconds

			VideoInfo videoInfo = new VideoInfo(data);
			videoInfo.videoId = id;
			videoInfo.setTime(time);
			videoInfo.setDuration(duration);
			videoInfo.setWidth(width);
			videoInfo.setHeight(height);
			// publishProgress hands each accepted video to onProgressUpdate on the UI thread while
			// the scan runs, before the full list is returned.
			this.publishProgress(videoInfo);
			mediaInfoList.add(videoInfo);
			mTotalVideoCount++;
		} else {
			Log.fw(TAG, "Local video %s with duration=%d not in [%d, %d]", data,  duration, minDurationMillis, maxDurationMillis);
			return 0;
		}
		return 0;
	}

  	/**
	 * 用于在部分文件已被删除但视频库未删除的情况下过滤文件。
	 */
	private boolean isFileExist(String videoPath, long videoId) {
		// The path is checked on disk first; for a positive id, the content Uri built from that id
		// is then checked through TPVideoUtil.
		if(TPVideoUtil.isFileExists(videoPath))
			return true;
		if(videoId > 0){
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
					.appendPath(String.valueOf(videoId)).build();
			boolean exist = TPVideoUtil.isContentUriExists(context, uri);
			if(exist)
				return true;
		}
		return false;
	}

	private boolean isLimitReached() {
		return getTotalVideoCount() >= this.limit;
	}

	public int getTotalVideoCount() {
		return mTotalVideoCount;
	}

	public void setMinDuration(long minDurationMillis) {
		this.minDurationMillis = minDurationMillis;
	}

	public void setMaxDuration(long maxDurationMillis) {
		this.maxDurationMillis = maxDurationMillis;
	}

	public static void getVideoInfoExtend(VideoInfo info) {
		int rotation = 0;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(info.getPath());
			// If setting the data source or reading the metadata fails, rotation stays 0 and the
			// error is only logged.
			rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		}catch(Exception e){
			Log.e(TAG, "", e);
		} finally {
			try {
				// release 可能抛出 RuntimeException，忽略
				mmr.release();
			}catch(RuntimeException e){
				/* empty */
			}
		}

		// A zero height yields an infinite or NaN ratio that matches no case, leaving ratioType at
		// -1.
		double ratio = info.getWidth() * 1.0 / info.getHeight();
		//1:1, 9:16, 16:9
		int ratioType = -1;
		// Each ratio matches within 0.023, and for 9:16 and 16:9 a rotation of 90 or 270 swaps the
		// result. Example: 1080x1920 gives 4 with rotation 90 and 1 with rotation 0, and 1080x1080
		// gives 2.
		if(Math.abs(ratio - 1) < 0.023d){
			ratioType = 2;
		}else if(Math.abs(ratio - 0.5625) < 0.023d){
			if(rotation == 90 || rotation == 270){
				ratioType = 4;
			}else{
				ratioType = 1;
			}
		}else if(Math.abs(ratio - 16.0 / 9.0) < 0.023d){
			if(rotation == 90 || rotation == 270){
				ratioType = 1;
			}else{
				ratioType = 4;
			}
		}
        info.setRotation(rotation);
		info.setRatioType(ratioType);
	}
}
