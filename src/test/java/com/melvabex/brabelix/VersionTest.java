/*
 * Tests the version check, the update download and the rating prompt against ApiServer, which runs
 * on a free local port and is set as the JVM's HTTP proxy so the app's absolute requests reach it
 * by path. serve and answer start the server and set the proxy properties, which stopServer clears
 * after each test, while clearDialogs resets the shadow dialogs before each one. Each test starts
 * the poster with TestSupport.startPoster and polls with TestSupport.await for work that arrives
 * through the main looper, such as the update dialog or the saved appraise value.
 */
package com.melvabex.brabelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apistub.ApiServer;
import brabelix.module.FileManager;
import brabelix.module.VersionOp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version check against the stand-in server, the update download, and the rating prompt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VersionTest {
    /**
     * Holds one server at a time; answer starts a new one, so a test that calls it in a loop must
     * stop the previous server first.
     */
    private HttpServer server;

    @Before
    public void clearDialogs() {
        // The latest dialog is shared across tests, so one left from an earlier test would satisfy
        // the awaits at once.
        ShadowAlertDialog.reset();
    }

    @After
    public void stopServer() {
        // The proxy properties are process wide and would send the next test's requests to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(File data) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from getAddress for the
        // proxy setting.
        server = ApiServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The shipped data folder answers with a newer version whose dialog title, appraise value
        // 3 and apk content are checked below.
        serve(new File("stubs/apistub/data"));
        final MainActivity activity = TestSupport.startPoster();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("全新设计邀您体验", shadowOf(dialog).getTitle().toString());
        // The appraise field of the version answer is saved under appraise/appraise.
        assertEquals("3", FileManager.loadShared(activity, "appraise", "appraise"));

        // The negative button starts the download; when it ends, the activity asks the package
        // installer to open the file in rootPath's cache folder.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final File apk = new File(FileManager.rootPath + "cache/大字报_brabeLix.apk");
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("stand-in apk of version 1.1.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /**
     * Writes a one-entry JSON array to data/version/com.melvabex.brabelix.json, the file ApiServer
     * returns for a POST to /version naming this package; only code, appNum and url vary, and
     * appraise is always 5.
     */
    private void answer(String code, String appNum, String url) throws Exception {
        File data = Files.createTempDirectory("api").toFile();
        new File(data, "version").mkdirs();
        Files.write(new File(data, "version/com.melvabex.brabelix.json").toPath(), ("[{\"code\":\"" + code
                + "\",\"appraise\":\"5\",\"content\":\"\",\"appNum\":\"" + appNum
                + "\",\"url\":\"" + url + "\",\"adBag\":\"\",\"adContent\":\"\",\"adUrl\":\"\"}]").getBytes("UTF-8"));
        serve(data);
    }

    @Test
    public void installedVersionIsNotOfferedEvenWhenForced() throws Exception {
        // Code 1.0.0 equals the installed version, which the next test's message shows as V1.0.0,
        // so no dialog comes even with appNum 0.
        answer("1.0.0", "0", "");
        MainActivity activity = TestSupport.startPoster();
        // Waiting for appraise 5 proves that the answer was handled before the absence of a dialog
        // is checked.
        assertTrue(TestSupport.await(() -> "5".equals(FileManager.loadShared(activity, "appraise", "appraise"))));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerForcedVersionEndsTheAppWhenPutOff() throws Exception {
        answer("1.1.0", "0", "");
        MainActivity activity = TestSupport.startPoster();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本V1.0.0，新版本V1.1.0\n", shadowOf(dialog).getMessage().toString());
        // With appNum 0, the positive button, which puts the update off, finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateThatCannotBeDownloadedIsReported() throws Exception {
        // The server answers 404 for the apk; an empty address can't even be opened.
        for (String url : new String[]{"http://api.appmaker.example/apk/none.apk", ""}) {
            // Stops the previous round's server and clears the proxy before answer starts a fresh
            // one.
            stopServer();
            answer("1.1.0", "1", url);
            TestSupport.startPoster();
            assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(TestSupport.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
            // The download's progress dialog must be dismissed when the download fails.
            assertFalse(VersionOp.progressDialog.isShowing());
            // Reset so the next round's awaits don't see this round's dialog or toast.
            ShadowAlertDialog.reset();
            ShadowToast.reset();
        }
    }

    @Test
    public void versionNamesCompareByTheirFirstThreeParts() {
        // The expected values fit weights of 10000, 100 and 1 for the first three parts: 1.2.3
        // gives 10000 + 200 + 3 = 10203, and a fourth part is ignored.
        assertEquals(10203, VersionOp.verNameToNumber("1.2.3"));
        assertEquals(10203, VersionOp.verNameToNumber("1.2.3.9"));
        // By those weights 1.10.0 gives 11000 and 1.9.9 gives 10909, so a two-digit middle part
        // still ranks above 9.
        assertTrue(VersionOp.verNameToNumber("1.10.0") > VersionOp.verNameToNumber("1.9.9"));
        assertTrue(VersionOp.verNameToNumber("2.0.0") > VersionOp.verNameToNumber("1.10.0"));
        assertEquals(3, VersionOp.verNameToNumber(""));
    }

    @Test
    public void ratingPromptComesAtTheNthSaveAndOpensTheMarket() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        // With nowTime 2 below appraise 3, resuming shows no prompt; nowTime 3 then brings it.
        FileManager.saveShared(activity, "appraise", "appraise", "3");
        FileManager.saveShared(activity, "appraise", "nowTime", "2");
        activity.onResume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        FileManager.saveShared(activity, "appraise", "nowTime", "3");
        activity.onResume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Showing the prompt sets nowTime back to 1, so counting starts over.
        assertEquals("1", FileManager.loadShared(activity, "appraise", "nowTime"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the market page of this package.
        assertEquals("market://details?id=com.melvabex.brabelix", market.getDataString());
    }
}
