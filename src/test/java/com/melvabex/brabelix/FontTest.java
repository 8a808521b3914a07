/*
 * Robolectric tests of the font tab, the third tab by index. One test checks the bundled fonts.
 * Two tests serve a textConf.json font list and fetch 少女体 through a local HTTP server set as the
 * proxy: one holds the answer back to see the cell dimmed, the other stalls after 100 bytes to
 * count progress pollers. The last checks how the JSON parser reads a list stored as a string.
 */
package com.melvabex.brabelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import apistub.ApiServer;
import brabelix.module.FileManager;
import brabelix.module.StringManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a font, and downloading one that is not on the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTest {
    /**
     * Writing this file replaces the bundled font list with the two-font list the tests serve; it
     * is deleted after each test.
     */
    private static final File DOWNLOADED_CONF = new File("/data/data/com.melvabex.brabelix/file/textConf.json");
    private HttpServer server;

    @After
    public void cleanUp() {
        DOWNLOADED_CONF.delete();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    private static GridView fontGrid(MainActivity activity) {
        // Tab id 2 is the third button, the font tab.
        activity.findViewById(2).performClick();
        ShadowLooper.idleMainLooper();
        return (GridView) activity.findViewById(R.id.gv_tf_choose_bw);
    }

    private static void tap(GridView grid, int position) {
        // The position also serves as the item id; the looper is idled so the click's posted work
        // has run.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        // A fixed size and sample text turn a typeface into a width, so two fonts can be told
        // apart by measuring.
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Wiggly");
    }

    @Test
    public void bundledFontIsSetOnBothBoxes() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        GridView grid = fontGrid(activity);
        // Without textConf.json the grid holds three bundled fonts, and cell 0 yields SANS_SERIF.
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 0);
        assertSame(Typeface.SANS_SERIF, activity.mainText.getTypeface());
        tap(grid, 2);
        // With a 0.5 delta, assertNotEquals passes only when the widths differ by more than half a
        // pixel, so cell 2 really is another face.
        assertNotEquals(width(Typeface.SANS_SERIF), width(activity.mainText.getTypeface()), 0.5f);
        // Both boxes hold the very same Typeface instance, set by one choice.
        assertSame(activity.mainText.getTypeface(), activity.secondText.getTypeface());
    }

    private void serveFontList(HttpHandler handler) throws Exception {
        DOWNLOADED_CONF.getParentFile().mkdirs();
        // wordType is a JSON string holding the list: 系统字体 with an empty wordUrl and 少女体 with a
        // remote one, hence two cells.
        Files.write(DOWNLOADED_CONF.toPath(), ("[{\"wordType\":\"[{\\\"name\\\":\\\"系统字体\\\",\\\"picUrl\\\":\\\"sys\\\",\\\"wordUrl\\\":\\\"\\\"},"
                + "{\\\"name\\\":\\\"少女体\\\",\\\"picUrl\\\":\\\"shaonv\\\",\\\"wordUrl\\\":\\\"http://api.appmaker.example/fonts/shaonv.ttf\\\"}]\"}]").getBytes("UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        // Each request on a thread of its own, so a held answer holds no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Requests to api.appmaker.example pass through the local server as a proxy, so the given
        // handler answers them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static GridView startDownload(MainActivity activity) {
        GridView grid = fontGrid(activity);
        assertEquals(2, grid.getAdapter().getCount());
        tap(grid, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载该字体？", shadowOf(dialog).getMessage().toString());
        // As in the ad tab, the negative button starts the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return grid;
    }

    @Test
    public void missingFontIsDownloadedThenChosen() throws Exception {
        // ApiServer answers from the stub data folder, which holds fonts/shaonv.ttf.
        final ApiServer api = new ApiServer(new File("stubs/apistub/data"));
        final CountDownLatch answer = new CountDownLatch(1);
        // The font's answer waits until the test has seen the cell dimmed during the download.
        serveFontList(exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            api.handle(exchange);
        });
        MainActivity activity = TestSupport.startPoster();
        GridView grid = startDownload(activity);
        final View cell = grid.getChildAt(1);
        // While the answer is held back, the cell's image is dimmed to 0.1 alpha.
        assertEquals(0.1f, cell.findViewById(R.id.iv_tf_item_choose).getAlpha(), 0.01f);
        answer.countDown();
        final File font = new File(FileManager.rootPath + "font/shaonv.ttf");
        // The stored font httpUrl turning empty is taken as the sign that the download has
        // finished.
        assertTrue(TestSupport.await(() -> "".equals(FileManager.loadShared(activity, "font", "httpUrl"))));
        assertEquals(new File("stubs/apistub/data/fonts/shaonv.ttf").length(), font.length());
        // The progress counters agree once every expected byte has been written.
        assertEquals(FileManager.bytesExpected, FileManager.bytesWritten);
        assertTrue(TestSupport.await(() -> cell.findViewById(R.id.iv_tf_item_choose).getAlpha() == 1.0f));
        // Afterwards the cell is fully opaque again and its progress bar is hidden.
        assertEquals(View.GONE, cell.findViewById(R.id.pb_tf_item_choose).getVisibility());

        // A second tap on the now-local font applies it, and the width check shows it is not the
        // fallback face.
        tap(grid, 1);
        assertNotEquals(width(Typeface.SANS_SERIF), width(activity.secondText.getTypeface()), 0.5f);
    }

    @Test
    public void stalledDownloadIsFollowedByOnePollerHoweverOftenTheRowIsBound() throws Exception {
        final byte[] font = Files.readAllBytes(new File("stubs/apistub/data/fonts/shaonv.ttf").toPath());
        final CountDownLatch rest = new CountDownLatch(1);
        // The first 100 bytes come at once, the rest only when the test lets them.
        serveFontList(exchange -> {
            // The full length goes in the headers, so the client expects every byte while only 100
            // arrive for now.
            exchange.sendResponseHeaders(200, font.length);
            OutputStream out = exchange.getResponseBody();
            out.write(font, 0, 100);
            out.flush();
            try {
                rest.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.write(font, 100, font.length - 100);
            out.close();
        });
        MainActivity activity = TestSupport.startPoster();
        GridView grid = startDownload(activity);
        // Waits until the first 100 bytes are on disk, so the download is stalled partway through.
        assertTrue(TestSupport.await(() -> FileManager.bytesWritten == 100));
        // Binding the same row five times must not start a poller for each bind.
        for (int i = 0; i < 5; i++) {
            ((BaseAdapter) grid.getAdapter()).getView(1, grid.getChildAt(1), grid);
        }
        // Gives any extra poller thread time to start before the count.
        Thread.sleep(300);
        assertEquals(1, TestSupport.threadsIn("brabelix.adapter.FontProgressPoller"));
        rest.countDown();
        // Releasing the rest lets the download finish, after which the poller thread ends.
        assertTrue(TestSupport.await(() -> TestSupport.threadsIn("brabelix.adapter.FontProgressPoller") == 0));
    }

    @Test
    public void parserReadsTheFontListHeldAsAString() {
        List<Map<String, String>> conf = StringManager.getListMapByJson(
                "[{\"wordType\":\"[{\\\"name\\\":\\\"POP体\\\",\\\"wordUrl\\\":\\\"pop.ttc\\\"}]\"}]");
        // The wordType value is itself a JSON string, so it is parsed a second time to reach the
        // fonts.
        List<Map<String, String>> fonts = StringManager.getListMapByJson(conf.get(0).get("wordType"));
        assertEquals(1, fonts.size());
        assertEquals("pop.ttc", fonts.get(0).get("wordUrl"));

        // A real nested array is kept as its JSON text, and the number 2 becomes the string "2".
        List<Map<String, String>> nested = StringManager.getListMapByJson("{\"wordType\":[{\"name\":\"a\"}],\"n\":2}");
        assertEquals("2", nested.get(0).get("n"));
        assertEquals("a", StringManager.getListMapByJson(nested.get(0).get("wordType")).get(0).get("name"));
        // Text that is not JSON gives an empty list rather than an exception.
        assertTrue(StringManager.getListMapByJson("not json").isEmpty());
    }
}
