/*
 * Presses the poster's save button and checks the result: the file written to the Camera folder
 * under Tools.getSDCardPath, the media scanner call, the share panel, and what the panel's buttons
 * do. saved lists that folder. save presses the button, idles the looper and returns the latest
 * popup, which may be null when no panel was shown.
 */
package com.melvabex.brabelix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import brabelix.module.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving the poster as a PNG and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    private static File[] saved() {
        File[] files = new File(Tools.getSDCardPath() + "/DCIM/Camera").listFiles();
        // listFiles returns null when the folder does not exist, as before the first save, so an
        // empty array is returned instead.
        return files == null ? new File[0] : files;
    }

    private static PopupWindow save(MainActivity activity) {
        activity.findViewById(R.id.btn_save_bw_title).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void saveWritesTheSquarePosterAndOpensThePanel() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        activity.secondText.setText("今天也要加油");
        PopupWindow panel = save(activity);
        File[] files = saved();
        assertEquals(1, files.length);
        Bitmap poster = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(activity.screenWidth, poster.getWidth());
        assertEquals(activity.screenWidth, poster.getHeight());
        // The file is a square, screen width by screen width, with template 01's 0xFFFFE082 at (2,
        // 2), and its path is handed to the media scanner.
        assertEquals(0xFFFFE082, poster.getPixel(2, 2));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
        assertNotNull(panel);
        assertTrue(panel.isShowing());
    }

    @Test
    public void saveWithAnEmptyBoxWritesNothing() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        PopupWindow panel = save(activity);
        // With the second box empty, save shows a toast, writes no file and opens no panel.
        assertEquals("输入文本为空，请输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);
        assertTrue(panel == null || !panel.isShowing());
    }

    @Test
    public void weChatFriendGetsThePictureAndItsThumbnail() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        activity.secondText.setText("分享");
        PopupWindow panel = save(activity);
        panel.getContentView().findViewById(R.id.WXhaoyou).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The share request goes to the package named in the intent with scene 0, a thumbnail 150
        // pixels wide and the full poster screenWidth wide, and the panel closes.
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals(0, request.getIntExtra("scene", -1));
        byte[] thumb = request.getByteArrayExtra("thumbData");
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        byte[] image = request.getByteArrayExtra("imageData");
        assertEquals(activity.screenWidth, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        assertFalse(panel.isShowing());
    }

    @Test
    public void qqShareOfAMissingPictureShowsTheError() throws Exception {
        MainActivity activity = TestSupport.startPoster();
        activity.secondText.setText("分享");
        PopupWindow panel = save(activity);
        // Deleting the saved files before sharing leaves the share with no picture, so it shows
        // the error toast.
        for (File file : saved()) {
            file.delete();
        }
        panel.getContentView().findViewById(R.id.qqhaoyou).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享图片不存在", ShadowToast.getTextOfLatestToast());
    }
}
