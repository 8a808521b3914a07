/*
 * Drives the own-photo background flow under Robolectric. Before each test, fillGallery registers
 * MediaStoreProvider as the gallery with two pictures in a Camera folder and one in Trips.
 * openPicker taps the first background cell and builds the picker from the intent that tap
 * started. Each test then plays the picker, the large view or the folder list by hand, feeding
 * results back with receiveResult in the order the real screens would. The intents fed back carry
 * no data; the tests check the shared state through the static ChooseImage.selectedImages and
 * ChooseImage.currentFolder.
 */
package com.melvabex.brabelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import brabelix.chooseimg.ChooseImage;
import brabelix.chooseimg.ChooseImageFolder;
import brabelix.chooseimg.ChooseImgShow;
import brabelix.module.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own-photo background: the picker, its folders and its large view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Folder paths under the external storage root, set again before each test and used to build
     * the expected picture paths.
     */
    private String camera;
    private String trips;

    @Before
    public void fillGallery() throws Exception {
        // Building the provider under the "media" authority sends the app's MediaStore queries to
        // this table; the dates 300, 200 and 100 make blue the newest picture and red the oldest.
        MediaStoreProvider gallery = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        String root = Environment.getExternalStorageDirectory().getPath();
        camera = root + "/DCIM/Camera";
        trips = root + "/Pictures/Trips";
        gallery.addPicture(camera + "/blue.png", Color.BLUE, 300);
        gallery.addPicture(camera + "/green.png", Color.GREEN, 200);
        gallery.addPicture(trips + "/red.png", Color.RED, 100);
    }

    /**
     * Opens the picker the way the poster screen does and returns it once its grid has an adapter;
     * the await polls because the adapter may still be unset when setup returns, and reading
     * counts before then would fail.
     */
    private static ChooseImage openPicker(MainActivity activity) throws Exception {
        GridView backgrounds = (GridView) activity.findViewById(R.id.gv_bg_choose_bw);
        backgrounds.performItemClick(backgrounds.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Pins the request code the poster screen uses to start the picker.
        assertEquals(65540, started.requestCode);
        final ChooseImage picker = Robolectric.buildActivity(ChooseImage.class, started.intent).setup().get();
        assertTrue(TestSupport.await(() -> picker.findViewById(R.id.gridView) != null
                && ((GridView) picker.findViewById(R.id.gridView)).getAdapter() != null));
        return picker;
    }

    @Test
    public void chosenPictureBecomesThePosterBackground() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        ChooseImage picker = openPicker(activity);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // Three cells: the camera cell at 0 and the two Camera pictures, so the Trips picture is
        // not listed while the Camera folder is shown.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.title)).getText().toString());

        // Cell 1 is the first picture after the camera cell; the url extra shows it is blue.png,
        // the newest by date.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult show = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(camera + "/blue.png", show.intent.getStringExtra("url"));
        ChooseImgShow large = Robolectric.buildActivity(ChooseImgShow.class, show.intent).setup().get();
        large.findViewById(R.id.rightBtn1).performClick();
        assertTrue(large.isFinishing());
        // The picker closes on this RESULT_CANCELED after rightBtn1, while
        // closingTheLargeViewKeepsThePickerOpen feeds the same code after leftBtn1 and the picker
        // stays open, so the button pressed in the large view decides the outcome.
        shadowOf(picker).receiveResult(show.intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());

        // The poster screen is handed a bare RESULT_OK intent, then the looper is idled so the
        // work it posts draws the picture.
        shadowOf(activity).receiveResult(new Intent(activity, ChooseImage.class), Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Bitmap background = ((BitmapDrawable) activity.backgroundView.getDrawable()).getBitmap();
        // OR-ing with 0xFF000000 forces full alpha before comparing, e.g. 0x800000FF | 0xFF000000
        // = 0xFF0000FF, which is Color.BLUE.
        assertEquals(Color.BLUE, background.getPixel(1, 1) | 0xFF000000);
        // Choosing a photo moves the pager to page 1 and collapses the main text box to a width of
        // 1, as the close button does in PosterTest.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_choose_bw)).getCurrentItem());
        assertEquals(1, activity.mainText.getLayoutParams().width);
    }

    /**
     * Chooses the picture at position (0 is the camera cell) and confirms it, as the user does.
     */
    private static void choosePhoto(MainActivity activity, int position) throws Exception {
        ChooseImage picker = openPicker(activity);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowActivity.IntentForResult show = shadowOf(picker).getNextStartedActivityForResult();
        // Confirms the picture in the large view, then feeds the picker and the poster screen
        // their results in the same order as chosenPictureBecomesThePosterBackground, whose
        // assertions show what each step does.
        Robolectric.buildActivity(ChooseImgShow.class, show.intent).setup().get().findViewById(R.id.rightBtn1).performClick();
        shadowOf(picker).receiveResult(show.intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(new Intent(activity, ChooseImage.class), Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a size-by-size square PNG over path, so a picture already listed in the gallery can
     * change size without touching its row.
     */
    private static void writePicture(String path, int color, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void photoStaysAfterLeavingTheBackgroundTabUntilATemplateIsTapped() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        // Position 1 is blue.png, the newest Camera picture.
        choosePhoto(activity, 1);
        PosterTest.leaveAndReturnToTheBackgroundTab(activity);
        assertEquals(Color.BLUE, PosterTest.backgroundColor(activity));
        GridView backgrounds = (GridView) activity.findViewById(R.id.gv_bg_choose_bw);
        // Rebuilding the background page kept the photo; only tapping a template cell, here cell
        // 3, replaces it.
        backgrounds.performItemClick(backgrounds.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(0xFFFFFFFF & Color.parseColor("#80DEEA"), PosterTest.backgroundColor(activity));
    }

    @Test
    public void photoStaysDrawnWhenThePickerIsCancelledOrThePictureRefused() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        choosePhoto(activity, 1);
        ChooseImage picker = openPicker(activity);
        // rightText leaves the picker without a choice; the poster screen then gets
        // RESULT_CANCELED and keeps the blue photo.
        picker.findViewById(R.id.rightText).performClick();
        shadowOf(activity).receiveResult(new Intent(activity, ChooseImage.class), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLUE, PosterTest.backgroundColor(activity));

        // Position 2 is green.png (blue 300 comes before green 200); rewritten as 1×1 it leaves
        // blue drawn when chosen, and rewritten as 40×40 it replaces blue.
        writePicture(camera + "/green.png", Color.GREEN, 1);
        choosePhoto(activity, 2);
        assertEquals(Color.BLUE, PosterTest.backgroundColor(activity));

        writePicture(camera + "/green.png", Color.GREEN, 40);
        choosePhoto(activity, 2);
        assertEquals(Color.GREEN, PosterTest.backgroundColor(activity));
    }

    /**
     * Taps the camera cell, presses the popup's camera button and returns the image-capture intent
     * the picker starts; the popup must already be dismissed by that press.
     */
    private static Intent cameraFromPopup(ChooseImage picker) {
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.camera).performClick();
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        return camera.intent;
    }

    @Test
    public void cameraPictureBecomesThePosterBackground() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        ChooseImage picker = openPicker(activity);
        Intent camera = cameraFromPopup(picker);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a picture where EXTRA_OUTPUT points, as a camera app would, before the picker is
        // told the capture succeeded.
        writePicture(output.getPath(), Color.MAGENTA, 40);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(new Intent(activity, ChooseImage.class), Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.MAGENTA, PosterTest.backgroundColor(activity));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_choose_bw)).getCurrentItem());
    }

    @Test
    public void albumButtonAndCancelledCameraLeaveThePickerOpen() throws Exception {
        ChooseImage picker = openPicker(TestSupport.startPoster());
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clears earlier starts so the null check below sees only what the camera_files button
        // starts: nothing, although the popup closes.
        shadowOf(picker).clearNextStartedActivities();
        popup.getContentView().findViewById(R.id.camera_files).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // A cancelled capture leaves the picker open and selects nothing.
        shadowOf(picker).receiveResult(cameraFromPopup(picker), Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        assertTrue(ChooseImage.selectedImages.isEmpty());
    }

    @Test
    public void closingTheLargeViewKeepsThePickerOpen() throws Exception {
        ChooseImage picker = openPicker(TestSupport.startPoster());
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowActivity.IntentForResult show = shadowOf(picker).getNextStartedActivityForResult();
        ChooseImgShow large = Robolectric.buildActivity(ChooseImgShow.class, show.intent).setup().get();
        // leftBtn1 closes the large view without choosing; after the same RESULT_CANCELED the
        // picker stays open and the selection stays empty.
        large.findViewById(R.id.leftBtn1).performClick();
        shadowOf(picker).receiveResult(show.intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        assertTrue(ChooseImage.selectedImages.isEmpty());
    }

    @Test
    public void pickingAFolderShowsItsPictures() throws Exception {
        ChooseImage picker = openPicker(TestSupport.startPoster());
        // Back in the picker opens the folder list for a result.
        picker.onBackPressed();
        ShadowActivity.IntentForResult folders = shadowOf(picker).getNextStartedActivityForResult();
        final ChooseImageFolder folderList = Robolectric.buildActivity(ChooseImageFolder.class, folders.intent).setup().get();
        final GridView folderGrid = (GridView) folderList.findViewById(R.id.gv_chooseImgFolder);
        assertTrue(TestSupport.await(() -> folderGrid.getAdapter() != null));
        // Two folders, Camera and Trips, as filled in by fillGallery; cell 1 is Trips, and tapping
        // it finishes the list.
        assertEquals(2, folderGrid.getAdapter().getCount());
        folderGrid.performItemClick(folderGrid.getChildAt(1), 1, 1);
        assertTrue(folderList.isFinishing());
        shadowOf(picker).receiveResult(folders.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // The static currentFolder now holds Trips, and the grid shows the camera cell plus
        // red.png, making 2 cells.
        assertEquals(trips, ChooseImage.currentFolder);
        assertEquals(2, ((GridView) picker.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("Trips", ((TextView) picker.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void onlyPicturesQualify() throws Exception {
        // A text file with a .png name fails; the 40×30 blue.png passes with 2 but fails with 50,
        // so the second argument is a bound its size is tested against.
        File text = new File(Environment.getExternalStorageDirectory(), "note.png");
        Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
        assertFalse(Tools.isQualified(text.getPath(), 2));
        assertTrue(Tools.isQualified(camera + "/blue.png", 2));
        assertFalse(Tools.isQualified(camera + "/blue.png", 50));
    }
}
