package com.melvabex.brabelix;

import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import brabelix.adapter.MyTypeFaceGridViewAdapter;
import brabelix.chooseimg.ChooseImage;
import brabelix.module.FileManager;
import brabelix.module.StringManager;
import brabelix.module.Tools;

/**
 * Test helpers: the app keeps state in static fields, which outlive one Robolectric test, so each
 * test starts from a fresh process's values.
 */
final class TestSupport {
    static MainActivity startPoster() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        set(Tools.class, "lastPicUrl", "");
        set(Tools.class, "fontNotLoaded", true);
        set(Tools.class, "layoutState", 1);
        set(Tools.class, "exitPending", false);
        set(MyTypeFaceGridViewAdapter.class, "downloadingPos", -1);
        set(MyTypeFaceGridViewAdapter.class, "downloadPos", -1);
        StringManager.diyMode = false;
        StringManager.isDiyBackground = false;
        StringManager.isLabelMode = false;
        MainActivity.addButtonEnabled = false;
        ChooseImage.clearAllChoosed();
        ChooseImage.currentFolder = null;
        ChooseImage.bitmapCache.clear();
        FileManager.rootPath = Environment.getExternalStorageDirectory().getPath() + "/BrabeLix/";
        FileManager.bytesWritten = 0;
        FileManager.bytesExpected = 0;
        // The camera's output: the device's /sdcard/temp.jpg, here under the test's external storage.
        Tools.tempImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds (work of worker threads arrives through it).
     */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * How many live threads run code of the named class.
     */
    static int threadsIn(String className) {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private TestSupport() {
    }
}
