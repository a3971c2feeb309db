/*
 * Walks one gallery video through the app's pick, clip and preview screens under Robolectric,
 * handing each activity's result back to its caller by hand. The video exists as a media-store row
 * and file, plus shadow metadata, extractor and player entries keyed to that same file; the clip
 * screen reads, plays and cuts the video through these. Polling loops idle the main looper so the
 * clip screen's asynchronous work can finish. The clipped path then flows back through
 * VideoSelectActivity and VideoDialogActivity, and VideoPreviewActivity plays it through a
 * PicUploaderDatabase row.
 */
package com.tmall.mmaster2.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.TextureView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.VideoDialogActivity;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.webview.webkit.jsbridge.video.MsfClipLocalVideoActivity;
import com.tmall.mmaster2.webview.webkit.jsbridge.video.VideoPreviewActivity;
import com.tmall.mmaster2.webview.webkit.jsbridge.video.VideoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aGalleryVideoIsClippedReturnedAndPreviewed() throws Exception {
        // Both the older storage permissions and READ_MEDIA_VIDEO are granted, so either
        // permission model is covered.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO);
        // A 12 s video saved on the device: its media-store row and file, and what the decoder reads from it.
        ContentValues saved = new ContentValues();
        saved.put(MediaStore.Video.Media.DISPLAY_NAME, "movie.mp4");
        saved.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/Camera/");
        saved.put(MediaStore.Video.Media.DURATION, 12000L);
        // Inserting the row yields the content uri. The 4096 bytes of value 7 written to it become
        // the file's content and later the single track's samples.
        Uri item = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved);
        byte[] samples = new byte[4096];
        Arrays.fill(samples, (byte) 7);
        try (OutputStream out = app.getContentResolver().openOutputStream(item)) {
            out.write(samples);
        }
        File movie;
        // The DATA column gives the file path that the shadow registrations below are keyed by.
        try (Cursor c = app.getContentResolver().query(item, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            movie = new File(c.getString(0));
        }
        // Registers what the metadata retriever returns for this path: a video lasting 12000 ms at
        // 640x360.
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The extractor and player shadows are keyed by a DataSource of the file uri. The single
        // AVC track holds the same 4096 bytes that the clipped file is later measured against.
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(movie));
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360), samples);
        // MediaInfo takes a 12000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(12000, 0));

        // The chooser: gallery opens the picker with the duration limit.
        VideoDialogActivity dialog = Robolectric.buildActivity(VideoDialogActivity.class,
                new Intent(app, VideoDialogActivity.class).putExtra("duration", 10)).setup().get();
        dialog.findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker lists the video; a tap opens the clip route.
        VideoSelectActivity select = Robolectric.buildActivity(VideoSelectActivity.class, pick.intent).setup().get();
        // Idling lets the picker's media-store query reach the adapter, which must list exactly
        // the one inserted video.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = select.findViewById(R.id.rv_main);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult clip = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(MsfClipLocalVideoActivity.class.getName(), clip.intent.getComponent().getClassName());
        assertEquals("10", clip.intent.getData().getQueryParameter("max_duration"));

        // The clip screen reads the video, shows it, and on confirm cuts the first 10 s and returns it.
        MsfClipLocalVideoActivity clipper = Robolectric.buildActivity(MsfClipLocalVideoActivity.class, clip.intent).setup().get();
        // The ok button gets its listener only after the video has been read, so this polls up to
        // 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !clipper.findViewById(R.id.img_ok).hasOnClickListeners(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once drawn, Android hands the texture view its surface and playback starts.
        TextureView texture = clipper.findViewById(R.id.texture_view);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        clipper.findViewById(R.id.img_ok).performClick();
        // The cut completes asynchronously, so this waits until the screen finishes, again at most
        // about 5 s.
        for (int i = 0; i < 500 && !clipper.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        String clipped = shadowOf(clipper).getResultIntent().getStringExtra("videoURL");
        // The result must be a new temp_clip_ file whose length equals the 4096 sample bytes the
        // extractor shadow holds.
        assertTrue(clipped, new File(clipped).getName().startsWith("temp_clip_"));
        assertEquals(samples.length, new File(clipped).length());

        // A path that holds no video: the clip screen says so.
        Uri none = Uri.parse("alimsf://clip/video?video_path=" + Uri.encode(new File(movie.getParent(), "gone.mp4").getPath()) + "&max_duration=10");
        Robolectric.buildActivity(MsfClipLocalVideoActivity.class, new Intent(Intent.ACTION_VIEW, none).setClass(app, MsfClipLocalVideoActivity.class)).setup();
        // Polls until the expected toast text appears, at most about 5 s.
        for (int i = 0; i < 500 && !"没找到对应的视频信息".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("没找到对应的视频信息", ShadowToast.getTextOfLatestToast());

        // Back through the picker to the chooser's caller.
        shadowOf(select).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        assertTrue(select.isFinishing());
        Parcelable[] videos = shadowOf(select).getResultIntent().getParcelableArrayExtra("videos");
        assertEquals(Uri.parse(clipped), videos[0]);
        shadowOf(dialog).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(dialog.isFinishing());
        assertEquals("SUCCESS", shadowOf(dialog).getResultIntent().getStringExtra("code"));
        assertEquals(clipped, shadowOf(dialog).getResultIntent().getStringArrayExtra("urls")[0]);

        // Preview: a page's local-video name is played from the file it stands for; close ends it.
        PicUploaderEntity row = new PicUploaderEntity();
        // ossUrl holds the page's local-video name and originUri the file, and the preview must
        // resolve that name through this row to the clipped file.
        row.ossUrl = "msf-file://msf-local-video/clip1";
        row.originUri = clipped;
        PicUploaderDatabase.getInstance(app).getPicUploaderDao().insert(row);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(app, VideoPreviewActivity.class).putExtra("video-path", row.ossUrl)).setup().get();
        PlayerView player = preview.findViewById(R.id.video_view);
        // The player's current item must be the clipped file, set to play when ready.
        assertEquals(Uri.parse(clipped), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getPlayer().getPlayWhenReady());
        preview.findViewById(R.id.iv_close).performClick();
        assertTrue(preview.isFinishing());
    }
}
