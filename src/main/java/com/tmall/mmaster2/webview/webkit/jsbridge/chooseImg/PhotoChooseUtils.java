/*
 * Queries the device media store and an app-specific directory to build the lists a picker shows.
 * The image and video scans run a content-resolver query sorted by modification time, newest
 * first. Each row's _ID becomes a content URI, and folder entries come from cutting the file path
 * at its last slash. The list methods then query again with a path-prefix match on one of those
 * folders. The msf methods instead list files on disk under the app's DCIM external files
 * directory, creating it if needed, and keep only names with an image extension.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.utils.ImgUtils;
import com.tmall.mmaster2.webview.webkit.jsbridge.video.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class PhotoChooseUtils {
    private static final String TAG = "PhotoChooseUtils";

    public static GalleryInfo getGalleryInfo(final Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Only JPEG and PNG rows are returned; the two MIME values fill the placeholders in order.
        String selection = MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        GalleryInfo galleryInfo = new GalleryInfo();

        // A null cursor is not treated as an error: the caller gets an empty GalleryInfo.
        if (null != cursor) {
            try {
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                Log.d(TAG, "pathColumn=" + pathColumn);

                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    String relativePath = genRelativePath(path);
                    Log.d(TAG, "relativePath=" + relativePath);
                    // Folders are deduplicated by a linear scan, so they keep first-seen order;
                    // with the newest-first sort, the folder of the most recently modified photo
                    // comes first.
                    if (!galleryInfo.folders.contains(relativePath)) {
                        galleryInfo.folders.add(relativePath);
                    }
                    // Column 0 is _ID because of the projection order; appending it to the
                    // collection URI gives a per-image content URI.
                    galleryInfo.photos.add(ContentUris.withAppendedId(uri, cursor.getLong(0)));
                }

            } finally {

                // Closing in finally releases the cursor even if a column lookup or read throws.
                cursor.close();
            }
        }

        return galleryInfo;
    }

    public static ArrayList<Uri> listImages(final Context context, String folder) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // LIKE with the folder plus a trailing % matches images whose DATA path starts with the
        // folder string, including those in its subfolders.
        String selection = MediaStore.Images.Media.DATA + " like ?";
        String[] selectionArgs = new String[]{folder + "%"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        ArrayList<Uri> images = new ArrayList<>();

        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    images.add(ContentUris.withAppendedId(uri, cursor.getLong(0)));
                }

            } finally {

                cursor.close();
            }
        }
        return images;
    }

    /**
     * Scans external videos, newest modified first: every video and the folders holding them.
     */
    public static GalleryInfo getVideoGalleryInfo(final Context context) {
        GalleryInfo galleryInfo = new GalleryInfo();
        // Passing null asks queryVideos for all videos, with no path filter.
        galleryInfo.videosInfo = queryVideos(context, null);
        for (VideoInfo info : galleryInfo.videosInfo) {
            String relativePath = genRelativePath(info.filePath);
            if (!galleryInfo.folders.contains(relativePath)) {
                galleryInfo.folders.add(relativePath);
            }
        }
        return galleryInfo;
    }

    /**
     * Matches on path prefix, like listImages.
     */
    public static ArrayList<VideoInfo> listVideos(final Context context, String folder) {
        return queryVideos(context, folder);
    }

    private static ArrayList<VideoInfo> queryVideos(final Context context, String folder) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // A null folder leaves both selection and its args null, so the query has no WHERE clause.
        String selection = folder == null ? null : MediaStore.Video.Media.DATA + " like ?";
        String[] selectionArgs = folder == null ? null : new String[]{folder + "%"};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        ArrayList<VideoInfo> videos = new ArrayList<>();
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    VideoInfo info = new VideoInfo();
                    // Indices 0, 1 and 2 follow the projection: _ID, DATA and DURATION.
                    info.videoId = cursor.getLong(0);
                    info.uri = ContentUris.withAppendedId(uri, info.videoId);
                    info.filePath = cursor.getString(1);
                    info.duration = cursor.getLong(2);
                    // The thumbnail path starts empty; nothing here fills it in.
                    info.thumbPath = "";
                    // Rows without a file path are dropped, so getVideoGalleryInfo never passes
                    // null to genRelativePath.
                    if (info.filePath != null) {
                        videos.add(info);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * Returns the parent directory by cutting at the last slash: "/sdcard/DCIM/Camera/a.jpg"
     * becomes "/sdcard/DCIM/Camera"; a path with no slash comes back unchanged.
     */
    private static String genRelativePath(String path) {
        String relative = path;
        if (path.contains("/")) {
            int lastIndex = path.lastIndexOf("/");
            relative = path.substring(0, lastIndex);
        }
        return relative;
    }



    public static GalleryInfo getMsfGalleryInfo(final Context context) {



        GalleryInfo galleryInfo = new GalleryInfo();

            // The directory sits under the app's own external files area for DCIM and is created
            // on first use, before it is listed.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "msf");
            if (!file.exists()) {
                file.mkdirs();
            }

                // The folder entry is the fixed name "msf", added whether or not the directory
                // holds any images.
                galleryInfo.folders.add("msf");

                // listFiles returns null when the path is not a readable directory, hence the null
                // check below; the order of the returned files is not sorted.
                File[] files = file.listFiles();

                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Only the file name's extension is checked, not the file contents.
                        if (checkIsImageFile(files[i].getPath())){
                            galleryInfo.photos.add(ImgUtils.getPhotoUri(files[i], null));
                        }
                    }
                }





        return galleryInfo;
    }

    public static ArrayList<Uri> listMsfImages(final Context context, String folder) {


        ArrayList<Uri> images = new ArrayList<>();



            // Same directory as in getMsfGalleryInfo, created here too if it does not exist.
            File file1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "msf");
            if (!file1.exists()) {
                file1.mkdirs();
            }

            File[] files = file1.listFiles();


            if (files != null && files.length > 0){
                for (int i = 0; i < files.length; i++) {
                    if (checkIsImageFile(files[i].getPath())){
                        images.add(ImgUtils.getPhotoUri(files[i], null));
                    }
                }
            }





        return images;
    }

    /**
     * 判断是否是图片
     */
    public static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        // Takes the text after the last dot and lowercases it, so "IMG.JPG" gives "jpg" and
        // matches; with no dot, lastIndexOf is -1 and the whole name is compared.
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg")
                || FileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }
}
