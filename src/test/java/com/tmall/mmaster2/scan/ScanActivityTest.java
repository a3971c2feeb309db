/*
 * Tests the scan screen on two paths, with native graphics so bitmaps, PNG files and pixel values
 * are real. On the album path, pick answers the picker with a PNG built by picture: a blank
 * picture gets a failure dialog and the screen stays, while a picture with a QR code makes the
 * screen finish with RESULT_OK and the code. On the camera path, the test makes the preview
 * surface available, reads the camera from the screen's scan service and feeds it frames. Dark
 * frames reveal the torch switch, and a frame with a QR code returns the code and also broadcasts
 * it to the action given in callback_action. await repeatedly idles the main looper because
 * decoding happens off the main thread.
 */
package com.tmall.mmaster2.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tmall.mmaster2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    @Test
    public void qrCodeInAPickedPictureIsReturnedToTheCaller() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Callers start the scan screen only once the camera permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)).setup().get();

        // A picture without a code: the screen stays and offers a retry.
        pick(scan, picture(app, "blank.png", null));
        // The blank picture's decode finishes later, so the test waits for the failure dialog to
        // appear.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(scan.getString(R.string.activity_scan_failed),
                ((TextView) failed.findViewById(R.id.message)).getText().toString());
        assertFalse(scan.isFinishing());
        // Tapping okBtn on the failure dialog leaves the screen ready for another pick.
        failed.findViewById(R.id.okBtn).performClick();

        pick(scan, picture(app, "qr.png", "WO-20231105-0042"));
        await(scan::isFinishing);
        ShadowActivity shadow = shadowOf(scan);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("WO-20231105-0042", shadow.getResultIntent().getStringExtra("code"));
        assertEquals("QR", shadow.getResultIntent().getStringExtra("type"));
    }

    @Test
    public void cameraFrameWithACodeIsReturnedAndBroadcastAndTheTorchTurnsOnInTheDark() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A caller waiting for the code by broadcast, as the mini-program scan does.
        List<AppScanCodeResult> broadcast = new ArrayList<>();
        // The receiver is registered for the action later passed as callback_action, and
        // RECEIVER_NOT_EXPORTED keeps it to this app's broadcasts.
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The scan result arrives as a Serializable AppScanCodeResult under the
                // callback_result extra.
                broadcast.add((AppScanCodeResult) intent.getSerializableExtra("callback_result"));
            }
        }, new IntentFilter("test.SCANNED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("callback_action", "test.SCANNED")).setup().get();

        // The device: the preview surface becomes available, the camera has a torch and sends frames.
        TextureView preview = scan.findViewById(R.id.texture_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        // The listener is called directly, with a 320 by 480 size, as the framework would call it
        // once the surface is ready. This is what starts the camera preview asserted below.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 480);
        // The camera comes from the screen's private bqcScanService field, read by reflection.
        Camera camera = ((MPaasScanService) ReflectionHelpers.getField(scan, "bqcScanService")).getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // Listing FLASH_MODE_TORCH among the supported modes gives the camera a torch the screen
        // can switch.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Dark frames: the torch switch shows; a tap turns the torch on, another off.
        View torch = scan.findViewById(R.id.torch_view);
        assertFalse(torch.isShown());
        // The frame size is width times height times 3/2, the NV21 size: a full luma plane plus
        // half as much chroma. For 320 by 240 that is 76800 plus 38400, or 115200 bytes. Every
        // byte is left at 0, so every luma value is at its darkest.
        byte[] dark = new byte[size.width * size.height * 3 / 2];
        // Frames keep being fed until the torch switch is shown, because a single frame may not be
        // enough for the screen to decide the scene is dark.
        await(() -> {
            shadowOf(camera).invokePreviewCallback(dark);
            return torch.isShown();
        });
        torch.performClick();
        assertTrue(scan.isTorchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        torch.performClick();
        assertFalse(scan.isTorchOn());

        // A frame showing a QR code: the code goes back to the caller and to the broadcast.
        byte[] frame = new byte[dark.length];
        // The code's side is the shorter dimension, so the square fits inside the frame.
        int side = Math.min(size.width, size.height);
        BitMatrix m = new QRCodeWriter().encode("WO-20231105-0007", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane, the first width times height bytes, is written. Dark
                // modules get 16 and light pixels 235, and the chroma half keeps its zeros.
                frame[y * size.width + x] = (byte) (x < side && y < side && m.get(x, y) ? 16 : 235);
            }
        }
        // Frames keep being fed until one is decoded and the screen finishes.
        await(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return scan.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("WO-20231105-0007", shadowOf(scan).getResultIntent().getStringExtra("code"));
        assertEquals("QR", shadowOf(scan).getResultIntent().getStringExtra("type"));
        // The main looper is idled so the pending broadcast reaches the receiver before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcast.size());
        assertEquals("WO-20231105-0007", broadcast.get(0).code);
    }

    /** Taps the album button and answers the picker as Android would, with the picture's Uri. */
    private static void pick(Activity scan, Uri picture) {
        // Tapping the album button must start an ACTION_GET_CONTENT request for a result, which
        // the lines below take from the queue.
        scan.findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // receiveResult hands the picture's Uri back to the screen as the picker's RESULT_OK data.
        shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** A white PNG, with the text as a QR code on it when there is one. */
    private static Uri picture(Context app, String name, String text) throws Exception {
        // The QR matrix is encoded at the same 400 by 400 size, so each set bit maps to one pixel
        // painted black on the white picture.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    if (m.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // Each picture has its own file name in the cache directory, so the QR picture does not
        // overwrite the blank one.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the picture, decoded on the scan thread, has been answered. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 rounds, sleeping 10 ms only while still unanswered, for roughly five
        // seconds of sleep at most. Each round idles the main looper so callbacks posted from the
        // scan thread can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        // The test fails with "no answer" if the condition still does not hold after all 500
        // rounds.
        assertTrue("no answer", done.getAsBoolean());
    }
}
