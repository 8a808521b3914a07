/*
 * Drives the poster screen under Robolectric through its tag picker. tap opens the picker through
 * the view with id 1, clicks a grid cell and returns the newest entry of activity.labels. Each
 * test starts from TestSupport.startPoster, which resets the app's static state. Position 0 adds a
 * text label and position 1 the place label, which is filled from LocationClient's LocationManager
 * fix and Geocoder address. The tests check the saved share text, the reset and delete controls,
 * and, through real touch events, that swapping a label's side twice puts it back where it was.
 */
package com.melvabex.brabelix;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.baidu.location.LocationClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import brabelix.module.FileManager;
import brabelix.module.StringManager;
import brabelix.module.Tools;
import brabelix.view.MyLabel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tag labels and the place label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagTest {

    private static MyLabel tap(MainActivity activity, int position) {
        // Clicking the view with id 1 and idling the looper must leave the tag grid on screen, or
        // the lookup below finds nothing to click.
        activity.findViewById(1).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.gv_tag_choose);
        // performItemClick takes the child view, its position and a row id; the position doubles
        // as the id here.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        // The label is taken as the last one in the list, so the click is expected to have
        // appended exactly this one.
        return activity.labels.get(activity.labels.size() - 1);
    }

    @Test
    public void tagAddsALabelWhoseTextIsSavedAndShared() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyLabel label = tap(activity, 0);
        // Labels are added as children of screenshotLayout, the same layout the delete tests check
        // with indexOfChild.
        assertSame(activity.screenshotLayout, label.getParent());
        assertEquals(1, activity.labels.size());
        label.getEditView().setText("周末");
        activity.findViewById(R.id.btn_save_bw_title).performClick();
        ShadowLooper.idleMainLooper();
        // Saving writes each label's text followed by 、 under the bigtext key of fenxiang.txt, so
        // the one label 周末 gives 周末、.
        assertEquals("周末、", FileManager.loadShared(activity, "fenxiang.txt", "bigtext"));
    }

    @Test
    public void placeFillsTheAddressOfTheFix() throws Exception {
        // The permissions and the enabled GPS provider let LocationClient pick this fix as the
        // newest last known location of an enabled provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        // The current time on the fix makes it the newest one that LocationClient compares by
        // getTime.
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市海淀区中关村大街1号");

        MainActivity activity = TestSupport.startPoster();
        // geocoder is a private field of LocationClient, so reflection reaches the very Geocoder
        // the client queries and makes it answer this one address.
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(activity.locationClient)).setFromLocation(Collections.singletonList(address));
        // Position 1 of the grid adds the place label, which the activity also keeps as
        // locationLabel.
        MyLabel label = tap(activity, 1);
        assertSame(label, activity.locationLabel);
        assertEquals("北京市海淀区中关村大街1号", label.getMylabel_mlet_right().getText().toString());
        // The client is stopped once an address has arrived, so no further poll stays queued.
        assertFalse(activity.locationClient.isStarted());
    }

    @Test
    public void placeWithoutAFixShowsTheFailure() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        // No permission or provider is set up here, so the client answers with no fix and the
        // label shows the failure text.
        MyLabel label = tap(activity, 1);
        assertEquals("定位失败，请稍后重试", label.getMylabel_mlet_right().getText().toString());
        // The client is left started after a failure; stopping it removes any poll it posted on
        // the main looper, which would otherwise outlive the test.
        assertTrue(activity.locationClient.isStarted());
        activity.locationClient.stop();
    }

    @Test
    public void resetTakesTheLabelsOutOfTheSave() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        tap(activity, 0).getEditView().setText("周末");
        tap(activity, 0).getEditView().setText("出发");
        // Reset empties activity.labels, so the save below finds no text at all.
        activity.findViewById(R.id.btn_reset_bw_title).performClick();
        assertTrue(activity.labels.isEmpty());
        activity.findViewById(R.id.btn_save_bw_title).performClick();
        ShadowLooper.idleMainLooper();
        // With no labels the save stops at the empty-text toast, before anything creates
        // DCIM/Camera under the SD card path.
        assertEquals("输入文本为空，请输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Tools.getSDCardPath() + "/DCIM/Camera").exists());
    }

    @Test
    public void deletedLabelLeavesThePosterAndTheShareText() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyLabel first = tap(activity, 0);
        first.getEditView().setText("周末");
        MyLabel second = tap(activity, 0);
        second.getEditView().setText("出发");
        // Each label's right-hand delete control takes that label off screenshotLayout and out of
        // the saved text.
        first.findViewById(R.id.mylabel_btn_del_right).performClick();
        assertEquals(-1, activity.screenshotLayout.indexOfChild(first));
        activity.findViewById(R.id.btn_save_bw_title).performClick();
        ShadowLooper.idleMainLooper();
        // Only the remaining label's text is saved, so 出发 gives 出发、.
        assertEquals("出发、", FileManager.loadShared(activity, "fenxiang.txt", "bigtext"));
        second.findViewById(R.id.mylabel_btn_del_right).performClick();
        // Once no label is left, label mode is expected to be off.
        assertFalse(StringManager.isLabelMode);
    }

    /**
     * A finger's tap on the screen where the view is drawn: it reaches the view only when the
     * view lies inside its parents.
     */
    private static void tapOn(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands on the view's centre in window coordinates: a 40×20 view at (100, 300) is
        // tapped at (120, 310).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // The events enter through the decor view, so the parents decide by hit testing
            // whether the view gets them, unlike performClick, which skips that.
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling runs the work the touch handlers posted before the next tap or check.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void swappedLabelSwapsBackAndDeletesByTaps() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyLabel label = tap(activity, 0);
        // The text gives the label some width; idling runs the work the change posted before any
        // positions are read.
        label.getEditView().setText("周末愉快");
        ShadowLooper.idleMainLooper();
        View delete = label.findViewById(R.id.mylabel_btn_del_right);
        int[] first = new int[2];
        delete.getLocationInWindow(first);
        // Two taps on the swap control should restore the label's first arrangement, so the delete
        // control's window position must match the one recorded before.
        tapOn(activity, label.findViewById(R.id.mylabel_btn_ex_right));
        tapOn(activity, label.findViewById(R.id.mylabel_btn_ex_right));
        int[] back = new int[2];
        delete.getLocationInWindow(back);
        assertArrayEquals(first, back);
        // The delete control is then reached by a real touch, which only works if it still lies
        // inside its parents after the swaps.
        tapOn(activity, delete);
        assertEquals(-1, activity.screenshotLayout.indexOfChild(label));
    }
}
