package com.melvabex.brabelix;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.baidu.location.LocationClient;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import brabelix.module.FileManager;
import brabelix.view.MyLabel;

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
        activity.findViewById(1).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.gv_tag_choose);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        return activity.labels.get(activity.labels.size() - 1);
    }

    @Test
    public void tagAddsALabelWhoseTextIsSavedAndShared() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyLabel label = tap(activity, 0);
        assertSame(activity.screenshotLayout, label.getParent());
        assertEquals(1, activity.labels.size());
        label.getEditView().setText("周末");
        activity.findViewById(R.id.btn_save_bw_title).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("周末、", FileManager.loadShared(activity, "fenxiang.txt", "bigtext"));
    }

    @Test
    public void placeFillsTheAddressOfTheFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市海淀区中关村大街1号");

        MainActivity activity = TestSupport.startPoster();
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(activity.locationClient)).setFromLocation(Collections.singletonList(address));
        MyLabel label = tap(activity, 1);
        assertSame(label, activity.locationLabel);
        assertEquals("北京市海淀区中关村大街1号", label.getMylabel_mlet_right().getText().toString());
        assertFalse(activity.locationClient.isStarted());
    }

    @Test
    public void placeWithoutAFixShowsTheFailure() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyLabel label = tap(activity, 1);
        assertEquals("定位失败，请稍后重试", label.getMylabel_mlet_right().getText().toString());
        assertTrue(activity.locationClient.isStarted());
        activity.locationClient.stop();
    }

    @Test
    public void deleteTakesTheLabelOffThePoster() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        MyLabel label = tap(activity, 0);
        RelativeLayout poster = activity.screenshotLayout;
        label.findViewById(R.id.mylabel_btn_del_right).performClick();
        assertEquals(-1, poster.indexOfChild(label));
    }
}
