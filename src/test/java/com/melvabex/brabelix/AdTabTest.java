/*
 * Robolectric tests of the poster's fourth tab, the ad tab, driven by an adConf.json written
 * before each test. One test lists the two apps, confirms a download, and checks that the apk is
 * fetched from a local stub server and handed to the installer. Another sends download-complete
 * broadcasts, and the last shows that only three tabs are built without a network.
 */
package com.melvabex.brabelix;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import apistub.ApiServer;
import brabelix.module.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad tab of adConf.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdTabTest {
    /**
     * The ad list is read from this file under the app's data folder; each test writes it first
     * and deletes it afterwards.
     */
    private static final File AD_CONF = new File("/data/data/com.melvabex.brabelix/file/adConf.json");
    private HttpServer server;

    @Before
    public void writeAdConf() throws Exception {
        AD_CONF.getParentFile().mkdirs();
        // Two entries give the grid its two cells; the second entry's URL path, apk/tianqi.apk,
        // matches the file the stub server provides later.
        Files.write(AD_CONF.toPath(), ("[{\"name\":\"记账本\",\"appUrl\":\"http://api.appmaker.example/apk/jizhang.apk\"},"
                + "{\"name\":\"天气\",\"appUrl\":\"http://api.appmaker.example/apk/tianqi.apk\"}]").getBytes("UTF-8"));
        // Reset so that getLatestAlertDialog returns a dialog opened by this test.
        ShadowAlertDialog.reset();
    }

    @After
    public void removeAdConf() {
        AD_CONF.delete();
        // The proxy properties are JVM-wide, so they are cleared before any later test connects.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void adTabListsTheAppsAndDownloadsOne() throws Exception {
        final MainActivity activity = TestSupport.startPoster();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_choose_bw);
        assertEquals(4, pager.getAdapter().getCount());
        // Tab buttons use their index as their id, so id 3 is the fourth tab, the ad tab.
        activity.findViewById(3).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.gv_ad_choose_bw);
        assertEquals(2, grid.getAdapter().getCount());

        File data = Files.createTempDirectory("api").toFile();
        new File(data, "apk").mkdirs();
        Files.write(new File(data, "apk/tianqi.apk").toPath(), "weather apk".getBytes("UTF-8"));
        // Port 0 lets the system choose a free port; the served folder mirrors the URL's path.
        server = ApiServer.start(0, data);
        // With the proxy set, the plain-HTTP request for api.appmaker.example goes to the stub
        // server instead of the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载天气", shadowOf(dialog).getMessage().toString());
        // The negative button is the one that starts the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Android 10 and later refuse the download manager's "/BrabeLix/cache/" folder, so the
        // app downloads the apk itself and opens its installer.
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file name comes from the entry's name, 天气, placed under rootPath's cache/ folder.
        assertEquals(FileManager.rootPath + "cache/天气.apk", apk.getPath());
        assertEquals("weather apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void downloadCompleteBroadcastReachesDownLoad() throws Exception {
        TestSupport.startPoster();
        Application app = RuntimeEnvironment.getApplication();
        // A download-complete broadcast with no id stored is still answered with the completion
        // toast.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

        // A download that failed or was removed has no file, so nothing is opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("update", 7).commit();
        // From here on, starting an activity that nothing resolves throws instead of being
        // recorded; the check below expects no start at all.
        shadowOf(app).checkActivities(true);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkThereAreThreeTabs() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before startPoster, so the activity sees no network while it builds its tabs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = TestSupport.startPoster();
        // Counts the tab bar's children: one fewer than the four pages seen with a network.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_choose_bw)).getChildCount());
    }
}
