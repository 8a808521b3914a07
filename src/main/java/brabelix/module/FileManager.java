package brabelix.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: its folder on external storage (rootPath), the configs downloaded into its
 * data folder, and its shared preferences.
 */
public class FileManager {
    /**
     * The app's folder on external storage, ending in "/".
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/BrabeLix/";
    /**
     * Bytes written so far and bytes expected by the running saveSDFile; equal when it ends.
     */
    public static volatile int bytesWritten = 0;
    public static volatile int bytesExpected = 0;
    /**
     * Length of the stream that StreamDownloadTask opened last (-1 when unknown).
     */
    public static volatile int contentLength = -1;

    /**
     * Text of a JSON config file downloaded into the app's data folder, or "{}" when there is
     * none.
     */
    public static String loadFile(String name) {
        File file = new File(Environment.getDataDirectory() + "/data/com.melvabex.brabelix/file/" + name);
        if (!file.exists()) {
            return "{}";
        }
        try {
            return StringManager.InputStreamTOString(new FileInputStream(file));
        } catch (Exception e) {
            StringManager.reportError("读取文件", e);
            return "";
        }
    }

    public static Object loadShared(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveShared(Context context, String file, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Writes the stream to rootPath + path (appending when append is set) and returns the file,
     * or null when it could not be written or the download was stopped.
     */
    public static File saveSDFile(String path, InputStream in, boolean append) {
        File file = new File(rootPath + path);
        bytesWritten = 0;
        bytesExpected = contentLength > 0 ? contentLength : Integer.MAX_VALUE;
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("download stopped");
                    }
                    out.write(buffer, 0, len);
                    bytesWritten += len;
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            StringManager.reportError("保存文件", e);
            file.delete();
            return null;
        } finally {
            bytesExpected = bytesWritten;
        }
    }

    public static void delSDFile(String path, int type) {
        new File(rootPath + path).delete();
    }

    public static void delFontFile(String name) {
        new File(rootPath + "font/" + name).delete();
    }
}
