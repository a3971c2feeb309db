/*
 * Exercises the app's image pickers under Robolectric with native graphics. One path is a web
 * page's Upload.uploadImg call through PicDialogActivity: a gallery pick with a limit, a pick with
 * the repeat check, and a camera photo with a square crop. The other is ImageSelectDialogActivity
 * with the album screen. Before each test, privacy is agreed, the lazy init runs, a test
 * MediaStoreProvider is registered under the media store's authority and FileProvider's cached
 * roots are cleared. picture() writes PNG files and inserts their rows so the pickers list them.
 * uploadImg() and answer() share the token counter, so each answer is matched to its own call;
 * idle() and await() drive the main looper.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.album.fragment.BasicGalleryFragment;
import com.taobao.android.pissarro.album.fragment.ImageGridFragment;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.webview.MWebViewFragment;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.PhotoSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {
    /**
     * Robolectric creates a new application for each test; its content resolver reaches the
     * MediaStoreProvider registered below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startAsTheAppDoes() {
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        // Queries, inserts and file opens on MediaStore URIs now go to MediaStoreProvider's
        // in-memory table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // FileProvider keeps its roots in a static cache; each test has new storage folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void uploadImgPicksGalleryPicturesOnceAndCropsCameraPhotosSquare() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Ages 1, 2 and 3 give dates 999, 998 and 997, so the pickers list a first, then b, then
        // c; a and b share the Camera folder.
        Uri a = picture("Camera", "a.png", 1);
        Uri b = picture("Camera", "b.png", 2);
        Uri c = picture("Shots", "c.png", 3);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", MBusinessConfig.getSettingsUrl())).setup().get();
        idle();
        // The web view is reached through the activity's first fragment, which must be an
        // MWebViewFragment for the cast to hold.
        WebView web = ((MWebViewFragment) page.getSupportFragmentManager().getFragments().get(0)).getWebView();

        // Gallery, at most two: a third tap is refused; the two go to the page and are uploaded.
        ShadowActivity.IntentForResult pick = uploadImg(page, web, "{\"mode\":\"picture\",\"maxSelect\":2}");
        PicDialogActivity picker = Robolectric.buildActivity(PicDialogActivity.class, pick.intent).setup().get();
        // Positions 0, 1 and 2 are tapped with maxSelect 2: the third tap must be refused, so only
        // a and b come back, in that order.
        Intent picked = choose(picker, 0, 1, 2);
        assertEquals("SUCCESS", picked.getStringExtra("code"));
        assertArrayEquals(new String[]{a.toString(), b.toString()}, picked.getStringArrayExtra("urls"));
        // The picker's result is delivered under the page's own request, which leads the page to
        // answer the last uploadImg call.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        JSONArray imgs = answer(web).getJSONArray("imgs");
        assertEquals(2, imgs.length());
        for (int i = 0; i < imgs.length(); i++) {
            String ossurl = imgs.getJSONObject(i).getString("url");
            // Each returned url is a key in the upload database; the wait holds until its row
            // exists with state 1, the state this test counts as uploaded.
            await(() -> {
                PicUploaderEntity pic = PicUploaderDatabase.getInstance(app).getPicUploaderDao().getPic(ossurl);
                return pic != null && pic.state == 1;
            });
        }

        // With the repeat check, a picture already used is refused.
        pick = uploadImg(page, web, "{\"mode\":\"picture\",\"check\":true}");
        picker = Robolectric.buildActivity(PicDialogActivity.class, pick.intent).setup().get();
        // Positions 0 and 2 are a and c. a was already uploaded above, so with check true only c
        // is returned.
        assertArrayEquals(new String[]{c.toString()}, choose(picker, 0, 2).getStringArrayExtra("urls"));

        // Camera with square: the photo goes to the crop screen.
        pick = uploadImg(page, web, "{\"mode\":\"camera\",\"square\":true}");
        picker = Robolectric.buildActivity(PicDialogActivity.class, pick.intent).setup().get();
        // The camera option must start an image capture for a result whose EXTRA_OUTPUT names
        // where the photo is written; the test then writes it there itself.
        picker.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            // The photo is 80 by 60, not square, so a square result shows the crop really changed
            // its shape.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is returned, as a camera given EXTRA_OUTPUT may do; the picker must read
        // the photo from that URI.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo, crop.intent.getData());
        // aspect_x and aspect_y of 1 ask for a 1:1 crop; 0 is what a missing extra would read as.
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        // The crop screen saves a square picture, which is the picker's result.
        Uri square = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Done does nothing until the crop frame is placed, which the screen does in the background.
        await(() -> {
            cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return cropper.isFinishing();
        });
        // The crop screen's result code and intent go back to the picker under the crop's request.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        assertArrayEquals(new String[]{square.toString()}, shadowOf(picker).getResultIntent().getStringArrayExtra("urls"));
        try (InputStream in = app.getContentResolver().openInputStream(square)) {
            Bitmap cropped = BitmapFactory.decodeStream(in);
            // Only equal sides are checked, not a particular size.
            assertEquals(cropped.getWidth(), cropped.getHeight());
        }
    }

    @Test
    public void imageSelectDialogReturnsTheUploadedAlbumPictures() throws Exception {
        // READ_MEDIA_IMAGES is the image read permission that newer Android versions use in place
        // of external storage reads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        picture("Camera", "a.png", 1);
        picture("Shots", "b.png", 2);

        // Back in the album cancels the pick.
        ImageSelectDialogActivity dialog = Robolectric.buildActivity(ImageSelectDialogActivity.class).setup().get();
        ImageGalleryActivity album = openAlbum(dialog);
        album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(album.isFinishing());
        assertEquals("CANCEL", shadowOf(dialog).getResultIntent().getStringExtra("code"));

        // A recreated album (the screen turned) keeps one gallery and one grid.
        dialog = Robolectric.buildActivity(ImageSelectDialogActivity.class).setup().get();
        dialog.findViewById(R.id.tv_gallery).performClick();
        // recreate() rebuilds the album with its saved state, as a rotation does. Restored
        // fragments plus new ones would give two of a type, so exactly one of each is expected.
        album = Robolectric.buildActivity(ImageGalleryActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().recreate().get();
        idle();
        List<Fragment> fragments = album.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.stream().filter(f -> f instanceof BasicGalleryFragment).count());
        assertEquals(1, fragments.stream().filter(f -> f instanceof ImageGridFragment).count());

        // Both pictures checked: they are uploaded and their urls go back to the caller.
        dialog = Robolectric.buildActivity(ImageSelectDialogActivity.class).setup().get();
        album = openAlbum(dialog);
        GridView grid = album.findViewById(com.taobao.android.pissarro.R.id.grid);
        // The grid fills in the background; two children match the two pictures inserted above.
        await(() -> grid.getChildCount() == 2);
        TextView ensure = album.findViewById(com.taobao.android.pissarro.R.id.ensure);
        // ensure is disabled while no picture is checked and enabled once both are.
        assertFalse(ensure.isEnabled());
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) grid.getChildAt(i)).getChildAt(1).performClick();
        }
        assertTrue(ensure.isEnabled());
        ensure.performClick();
        // The upload and the dialog's result come in the background, so the test waits until the
        // dialog is finishing.
        await(dialog::isFinishing);
        assertTrue(album.isFinishing());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra("code"));
        String[] urls = result.getStringArrayExtra("urls");
        assertEquals(2, urls.length);
        // The urls must point into uploads/ and differ, so each picture got its own upload.
        assertTrue(urls[0], urls[0].contains("uploads/") && !urls[0].equals(urls[1]));
    }

    /** Sends Upload.uploadImg as WindVane's page script does; returns the picker the page starts. */
    private ShadowActivity.IntentForResult uploadImg(WebViewActivity page, WebView web, String json) {
        // ++token gives each call a new number, e.g. 1, 2 and 3 for the first test's three calls,
        // and answer() looks for onSuccess with the current number.
        String message = "hybrid://Upload:" + (++token) + "/uploadImg?" + json;
        // wv_hybrid: as the prompt's default marks the message as a bridge call. The client must
        // return true, and the JsPromptResult callback ignores the answer.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "wv_hybrid:", new JsPromptResult(r -> { })));
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PicDialogActivity.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    /**
     * Shared by uploadImg() and answer(); JUnit makes a new instance per test, so it starts at 0
     * in each.
     */
    private int token;

    /** The page's answer to the last call, collected while the main looper runs. */
    private JSONObject answer(WebView web) throws Exception {
        // Matches a last evaluated script ending in window.WindVane.onSuccess("token",json); and
        // captures the JSON; e.g. with token 1, onSuccess("1",{"imgs":[...]}); gives
        // {"imgs":[...]}.
        Pattern answer = Pattern.compile("window\\.WindVane\\.onSuccess\\(\"" + token + "\",(.*)\\);$");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Up to 1000 rounds. While tasks are queued they run one at a time, so the script is
        // checked after each; when the looper is idle, the thread sleeps 10 ms for background
        // work.
        for (int i = 0; i < 1000; i++) {
            Matcher m = answer.matcher(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()));
            if (m.find()) {
                return new JSONObject(m.group(1));
            }
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        throw new AssertionError("no answer");
    }

    /** Gallery in the picker, taps the grid positions in the photo screen, confirms; the picker's result. */
    private static Intent choose(PicDialogActivity picker, int... positions) {
        // The gallery option must start PhotoSelectActivity for a result, which is then built from
        // that very intent.
        picker.findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult select = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, select.intent).setup().get();
        idle();
        RecyclerView grid = photos.findViewById(R.id.rv_main);
        for (int position : positions) {
            // findViewHolderForAdapterPosition gives null for a position not laid out, so every
            // tapped position must be on screen in the grid.
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        photos.findViewById(R.id.btn_confirm).performClick();
        assertTrue(photos.isFinishing());
        // The photo screen's result goes back to the picker, which must then finish with its own
        // result, returned below.
        shadowOf(picker).receiveResult(select.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    private static ImageGalleryActivity openAlbum(ImageSelectDialogActivity dialog) {
        dialog.findViewById(R.id.tv_gallery).performClick();
        Intent album = shadowOf(dialog).getNextStartedActivity();
        return Robolectric.buildActivity(ImageGalleryActivity.class, album).setup().get();
    }

    /** A small picture in a folder of the shared storage, registered in the media store; newer comes first. */
    private Uri picture(String folder, String name, long age) throws Exception {
        // Files go under the public DCIM folder, one subfolder per bucket, e.g. DCIM/Camera/a.png.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            // The cast binds before the multiply, so the colour is opaque black plus age × 60;
            // e.g. age 2 gives 0xFF000078, and each picture differs.
            bitmap.eraseColor(0xFF000000 | (int) age * 60);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        // The bucket id is the folder name's hash, so pictures in one folder share one bucket.
        v.put(MediaStore.MediaColumns.BUCKET_ID, folder.hashCode());
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder);
        // Dates are 1000 minus age, e.g. 999 for age 1, so a smaller age sorts as newer.
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000 - age);
        v.put(MediaStore.MediaColumns.DATE_TAKEN, 1000 - age);
        // The returned URI is the images URI with the new row id appended, which query() and
        // openFile() later read back as the last segment.
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds: the main looper runs, and the thread sleeps 10 ms only if the condition
     * still fails. After about five seconds the final assert fails with "not done".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            if (!done.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        assertTrue("not done", done.getAsBoolean());
    }

    /** The device's media store: one table of pictures on shared storage, queried as MediaStore's provider is. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * One in-memory database per provider instance; SQLiteDatabase.create(null) makes one with
         * no file behind it.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names are the ones MediaStore's constants stand for, so the pictures'
            // ContentValues and the pickers' projections map straight onto them.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER,"
                    + " _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, date_modified INTEGER, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI ending in a number names one row, and the caller's selection is replaced by
            // its _id; e.g. .../media/3 queries _id=3, while other URIs keep the caller's
            // selection.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                args = new String[]{uri.getLastPathSegment()};
            }
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that value is appended as it
            // is.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // The row's _data path is read through query(), and that file is opened read-only
            // whatever mode is asked. A missing row or file is rethrown as an
            // IllegalArgumentException.
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                c.moveToFirst();
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, whatever its row holds.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
