/*
 * Starts the poster screen through TestSupport.startPoster and checks it by its visible results:
 * template cells, tabs and pager, text boxes, the reset and close buttons, the back key and the
 * filtering in Tools.rongCuo. backgroundColor reads colours by drawing the background view into a
 * bitmap. touch dispatches one motion event, then idles the looper so posted work lands before the
 * test asserts. Tests that need templates beyond the built-in ones write a JSON list to
 * DOWNLOADED_CONF before starting, and removeDownloadedTemplates deletes it after every test so
 * the next test starts without it.
 */
package com.melvabex.brabelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import brabelix.module.Tools;
import brabelix.view.MyEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The poster screen: start, templates, tabs, text boxes, reset and exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
    /**
     * The downloaded template list the poster screen picks up at start when the file exists.
     */
    private static final File DOWNLOADED_CONF = new File("/data/data/com.melvabex.brabelix/file/imgConf.json");
    /**
     * The tail of template 01's JSON object without its opening brace, so a caller can open the
     * object with "{" alone or with extra fields first, as recycledTemplateCellShowsItsOwnItem
     * does with hintTitle.
     */
    private static final String TEMPLATE_01 = "\"type\":\"2\",\"picMUrl\":\"01\",\"picBUrl\":\"01\",\"wordColor\":\"#333333\","
            + "\"fontName\":\"\",\"startX\":\"0.1\",\"startY\":\"0.3\",\"startW\":\"0.8\",\"startH\":\"0.4\"}";

    @After
    public void removeDownloadedTemplates() {
        DOWNLOADED_CONF.delete();
    }

    /**
     * Creates the parent folders first, since Files.write fails when they are missing; any earlier
     * list is overwritten.
     */
    private static void downloadedTemplates(String json) throws Exception {
        DOWNLOADED_CONF.getParentFile().mkdirs();
        Files.write(DOWNLOADED_CONF.toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void startShowsTabsGridAndTemplate01() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_choose_bw)).getChildCount());
        GridView grid = (GridView) activity.findViewById(R.id.gv_bg_choose_bw);
        // Seven built-in template cells; the loop keeps the last cell whose "choice" is "true",
        // which must be template 01, drawn as 0xFFFFE082.
        assertEquals(7, grid.getAdapter().getCount());
        int selected = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("true".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("choice"))) {
                selected = i;
            }
        }
        assertEquals("01", ((Map<?, ?>) grid.getAdapter().getItem(selected)).get("picBUrl"));
        assertEquals(0xFFFFE082, backgroundColor(activity));
    }

    @Test
    public void tappedTemplateIsAppliedAndKeptAfterLeavingTheTab() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        GridView grid = (GridView) activity.findViewById(R.id.gv_bg_choose_bw);
        // Cell 3 gives a #80DEEA background and a hint in the second box and turns the static
        // addButtonEnabled off; cell 2 then turns it back on.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(0xFFFFFFFF & Color.parseColor("#80DEEA"), backgroundColor(activity));
        assertEquals("你好，世界", activity.secondText.getHint().toString());
        assertFalse(MainActivity.addButtonEnabled);

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.addButtonEnabled);
        // Leaving and returning rebuilds the background page, which must keep cell 2's #E8443A.
        leaveAndReturnToTheBackgroundTab(activity);
        assertEquals(0xFFFFFFFF & Color.parseColor("#E8443A"), backgroundColor(activity));
    }

    /**
     * Taps the font tab, then the background tab, each time drawing the screen until the pager's
     * scroll ends (it advances as the screen is drawn), so the background page is rebuilt.
     */
    static void leaveAndReturnToTheBackgroundTab(MainActivity activity) {
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll_choose_bw);
        // Scratch bitmap screenWidth wide and twice as tall, drawn into again and again; e.g. 720
        // by 1440 for a 720-pixel screen.
        Bitmap screen = Bitmap.createBitmap(activity.screenWidth, activity.screenWidth * 2, Bitmap.Config.ARGB_8888);
        // Tab 2 is the font tab and tab 0 the background tab; each gets ten rounds of 100 ms of
        // looper time plus a draw, one simulated second in all.
        for (int tab : new int[]{2, 0}) {
            tabs.getChildAt(tab).performClick();
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                activity.getWindow().getDecorView().draw(new Canvas(screen));
            }
        }
    }

    @Test
    public void downloadedTemplateWithoutHintsIsAppliedAndEdited() throws Exception {
        // Two downloaded templates, a diy cell and template 01 with no hint fields; the second box
        // must still take focus on a tap, and the background must match built-in 01.
        downloadedTemplates("[{\"type\":\"4\",\"picMUrl\":\"diy\",\"picBUrl\":\"diy\"},{" + TEMPLATE_01 + "]");
        MainActivity activity = TestSupport.startPoster();
        touch(activity.secondText, MotionEvent.ACTION_DOWN, 1, 1);
        touch(activity.secondText, MotionEvent.ACTION_UP, 1, 1);
        assertTrue(activity.secondText.hasFocus());
        assertEquals(0xFFFFE082, backgroundColor(activity));
    }

    @Test
    public void recycledTemplateCellShowsItsOwnItem() throws Exception {
        String webUrl = "http://api.appmaker.example/pics/web.png";
        // The web picture was loaded before: it comes from the app's cache, on a worker thread.
        Bitmap web = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        web.eraseColor(Color.MAGENTA);
        // The native graphics' JNI constants are set up here, on the main thread: set up first by a
        // decoding worker, they abort the JVM under Robolectric.
        web.copyPixelsToBuffer(ByteBuffer.allocate(web.getByteCount()));
        for (String cache : new String[]{"picsmall/", "picbig/"}) {
            // The file name is Integer.toHexString of the URL's hashCode, written to both
            // picsmall/ and picbig/ under BrabeLix.
            File file = new File(Environment.getExternalStorageDirectory(), "BrabeLix/" + cache + Integer.toHexString(webUrl.hashCode()));
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            web.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // The last template has no picture of its own, so its cell is hidden.
        downloadedTemplates("[{\"type\":\"4\",\"picMUrl\":\"diy\",\"picBUrl\":\"diy\"},{\"hintTitle\":\"今天也要加油\"," + TEMPLATE_01
                + ",{\"type\":\"3\",\"picMUrl\":\"" + webUrl + "\",\"picBUrl\":\"" + webUrl + "\"},"
                + "{\"type\":\"4\",\"picMUrl\":\"diy2\",\"picBUrl\":\"diy\"}]");
        MainActivity activity = TestSupport.startPoster();
        GridView grid = (GridView) activity.findViewById(R.id.gv_bg_choose_bw);
        BaseAdapter adapter = (BaseAdapter) grid.getAdapter();
        // Position 3 is diy2, bound first into a new cell; rebinding that same cell to position 2,
        // the web template, must make its image visible again.
        View cell = adapter.getView(3, null, grid);
        ImageView image = (ImageView) cell.findViewById(R.id.iv_background_item_choose);
        assertEquals(View.GONE, image.getVisibility());
        adapter.getView(2, cell, grid);
        assertEquals(View.VISIBLE, image.getVisibility());

        // Bound again before the web picture has come: the picture must not land on template 01.
        adapter.getView(1, cell, grid);
        // Waits until TestSupport.threadsIn reports no BitmapLoadTask thread, then idles the
        // looper so any result a worker posted is applied before the pixel at (0, 0) is read.
        assertTrue(TestSupport.await(() -> TestSupport.threadsIn("brabelix.module.BitmapLoadTask") == 0));
        ShadowLooper.idleMainLooper();
        assertNotEquals(Color.MAGENTA, ((BitmapDrawable) image.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void tabTapAndSwipeFollowEachOther() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll_choose_bw);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_choose_bw);
        // A tab tap moves the pager to that page; the reverse is checked next, where moving the
        // pager to page 1 must draw tab 1's icon in #2E9E4F.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ((ImageView) tabs.getChildAt(1)).getDrawable().setBounds(0, 0, 10, 10);
        ((ImageView) tabs.getChildAt(1)).getDrawable().draw(new Canvas(icon));
        assertEquals(Color.parseColor("#2E9E4F"), icon.getPixel(0, 0));
    }

    @Test
    public void dragPastTheEdgeIsClamped() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyEditText box = activity.secondText;
        touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        // A drag of -5000 on each axis is clamped: x stops at minus the dp_20 margin, and y at
        // half the box's height above the background's top.
        touch(box, MotionEvent.ACTION_MOVE, -5000, -5000);
        float margin = activity.getResources().getDimension(R.dimen.dp_20);
        assertEquals(-margin, box.getX(), 0.5f);
        assertEquals(activity.backgroundView.getY() - box.getHeight() / 2, box.getY(), 0.5f);
    }

    @Test
    public void scaleKeepsTheMinimumSize() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        // Shrinking by 5000 in both directions stops at a tenth by a fifteenth of the screen
        // width, e.g. 72 by 48 for a 720-pixel screen.
        activity.scaleET(-5000, -5000, activity.mainText);
        assertEquals(activity.screenWidth / 10, activity.mainText.getLayoutParams().width);
        assertEquals(activity.screenWidth / 15, activity.mainText.getLayoutParams().height);
    }

    @Test
    public void closeCollapsesAndAddRestoresTheMainBox() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        GridView grid = (GridView) activity.findViewById(R.id.gv_bg_choose_bw);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        // After cell 2 is applied, close collapses the main box to 1 pixel, tapping the second box
        // shows addButton, and add restores 0.625 of the screen width, e.g. 450 for 720.
        activity.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.mainText.getWidth());
        touch(activity.secondText, MotionEvent.ACTION_DOWN, 1, 1);
        touch(activity.secondText, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, activity.addButton.getVisibility());
        activity.addButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals((int) (0.625 * activity.screenWidth), activity.mainText.getWidth());
    }

    @Test
    public void resetEmptiesBothBoxes() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        activity.mainText.setText("标题");
        activity.secondText.setText("内容");
        activity.findViewById(R.id.btn_reset_bw_title).performClick();
        assertEquals("", activity.mainText.getText().toString());
        assertEquals("", activity.secondText.getText().toString());
    }

    @Test
    public void oneBackShowsTheToastAndStays() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        // A single back key press only shows the exit toast; the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rongCuoDropsTemplatesItCannotShow() {
        // Seven templates in, three out, in input order: types 1, 2 and 4 each keep the entry with
        // a usable picture value and drop the other, and type 7 is dropped.
        List<Map<String, String>> templates = new ArrayList<Map<String, String>>();
        templates.add(template("1", "#FFFFFF", "#FFFFFF"));
        templates.add(template("1", "red", "red"));
        templates.add(template("2", "01", "01"));
        templates.add(template("2", "99", "99"));
        templates.add(template("4", "diy", "diy"));
        templates.add(template("4", "x", "x"));
        templates.add(template("7", "01", "01"));
        List<Map<String, String>> kept = Tools.rongCuo(templates, org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(3, kept.size());
        assertEquals("#FFFFFF", kept.get(0).get("picBUrl"));
        assertEquals("01", kept.get(1).get("picBUrl"));
        assertEquals("diy", kept.get(2).get("picBUrl"));
    }

    /**
     * Builds a template map with only the three keys rongCuo is given here.
     */
    private static Map<String, String> template(String type, String picMUrl, String picBUrl) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("picMUrl", picMUrl);
        map.put("picBUrl", picBUrl);
        return map;
    }

    /**
     * Down time and event time are the same instant; the event is recycled after dispatch and the
     * looper is idled so posted work runs before the caller asserts.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Draws the laid-out background view into a bitmap of the same size and returns the pixel at
     * (2, 2); a view with zero width or height makes createBitmap throw.
     */
    static int backgroundColor(MainActivity activity) {
        ImageView view = activity.backgroundView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }
}
