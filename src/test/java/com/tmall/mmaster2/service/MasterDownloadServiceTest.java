/*
 * Runs the upgrade flow end to end. The test starts an HttpServer on a free loopback port that
 * answers each path from LocalServer, then asks for the upgrade through MMtop as the app does. The
 * download helpers start the service with the url, name and md5 extras, then poll until it stops
 * itself. The checks cover the toast, the install intent, the saved APK's MD5, a cancel sent while
 * idle, a mismatched MD5 and a missing file. The finally block stops the server and clears
 * localserver.base.
 */
package com.tmall.mmaster2.service;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.utils.TMBaseFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import localserver.LocalServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download service, started by its intent, fetches the server's upgrade file over HTTP and offers it
 * for install. The replacement server's content is served on a loopback port of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDownloadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowService download(String url, String md5) throws InterruptedException {
        // This overload builds and creates a fresh service for each download.
        return download(Robolectric.buildService(MasterDownloadService.class).create(), url, md5);
    }

    /**
     * Passing in a controller lets a download run on a service instance that has already received
     * another command, such as the idle cancel below.
     */
    private ShadowService download(ServiceController<MasterDownloadService> controller, String url, String md5) throws InterruptedException {
        Intent intent = new Intent(app, MasterDownloadService.class)
                .putExtra("url", url).putExtra("name", "mmaster").putExtra("md5", md5);
        ShadowService service = shadowOf(controller.withIntent(intent).startCommand(0, 1).get());
        // Polls up to 500 times at 10 ms, idling the main looper each round so toasts and posted
        // callbacks run. The assertion fails if the service has not called stopSelf by then.
        for (int i = 0; i < 500 && !service.isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(service.isStoppedBySelf());
        return service;
    }

    @Test
    public void downloadsUpgradeFileAndOffersInstallOnlyWhenItMatches() throws Exception {
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // assigned.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", exchange -> {
            // The request path, minus its leading slash, is appended to base and looked up through
            // LocalServer.open. A null stream becomes a 404 with length -1, which tells HttpServer
            // to send no body.
            try (InputStream in = LocalServer.open(app, base + exchange.getRequestURI().getPath().substring(1));
                 OutputStream out = exchange.getResponseBody()) {
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : body.length);
                out.write(body);
            }
        });
        http.start();
        System.setProperty("localserver.base", base);
        try {
            // the upgrade the server offers, asked as AppUpgradeInitJob asks it
            MBusinessConfig.setPrivacyAgreed(true);
            LazyInitAll.execute();
            String answer = new MMtop<String>().api("mtop.client.mudp.update")
                    .data("identifier", "tmall_mmaster").data("appVersion", "1.0.0").syncRequest();
            // The upgrade's packageUrl and md5 are read from data.main in the JSON answer.
            JSONObject upgrade = JSON.parseObject(answer).getJSONObject("data").getJSONObject("main");
            String url = upgrade.getString("packageUrl");
            String md5 = upgrade.getString("md5");

            download(url, md5);
            assertEquals("正在下载mmaster", ShadowToast.getTextOfLatestToast());
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            String apk = TMBaseFileUtils.getExternalFile(app, 1, "mmaster.apk").getPath();
            // The install intent must point at the APK file resolved by
            // TMBaseFileUtils.getExternalFile with these arguments.
            assertEquals(apk, install.getData().getPath());
            // The saved file's MD5 must equal the one the server announced.
            assertEquals(md5, TMBaseFileUtils.getMD5(apk));

            // a cancel sent while nothing downloads does not stop the next download
            ServiceController<MasterDownloadService> idle = Robolectric.buildService(MasterDownloadService.class,
                    new Intent(app, MasterDownloadService.class).putExtra("downloadType", 2)).create().startCommand(0, 1);
            // This download reuses the instance that already got the downloadType 2 command.
            download(idle, url, md5);
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

            // a file that does not match its MD5 is not offered; a missing one fails with a toast
            download(url, "0123456789abcdef0123456789abcdef");
            assertNull(shadowOf(app).getNextStartedActivity());
            // No content exists at this path, so the server answers 404 and the service shows the
            // failure toast.
            download(base + "upgrade/mmaster-0.0.1.apk", null);
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            http.stop(0);
            // The property is cleared even when an assertion fails, so later tests do not inherit
            // this server's base.
            System.clearProperty("localserver.base");
        }
    }
}
