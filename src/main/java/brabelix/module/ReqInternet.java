package brabelix.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's web requests. Each runs on a worker thread; a callback's flag is 0 for no connection
 * or a failure, 1 for an error the server answered (obj: its message), above 1 for success
 * (2 text or bitmap, 6 an open stream).
 */
public class ReqInternet {
    public interface InternetCallback {
        void loaded(int flag, String url, Object obj);
    }

    private static final Map<String, Thread> downloads = new HashMap<String, Thread>();

    /**
     * Posts params as a form; cb receives the answer on the calling (main) thread.
     */
    public static void doPost(String url, Map<String, String> params, InternetCallback cb) {
        new Thread(new MessageSendTask(new CallbackHandler(cb, url), url, params)).start();
    }

    static void notifyHandler(Handler handler, String url, Map<String, String> params) {
        Message msg = handler.obtainMessage(0);
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            boolean failed = conn.getResponseCode() >= 400;
            InputStream in = failed ? conn.getErrorStream() : conn.getInputStream();
            msg.what = failed ? 1 : 2;
            msg.obj = in == null ? conn.getResponseMessage() : StringManager.InputStreamTOString(in);
            conn.disconnect();
        } catch (Exception e) {
            StringManager.reportError("网络请求", e);
            msg.what = 0;
            msg.obj = null;
        }
        handler.sendMessage(msg);
    }

    /**
     * The message a callback receives: a success without content counts as a failure.
     */
    static Message buildMessage(String url, Message msg) {
        if (msg.what > 1 && msg.obj == null) {
            msg.what = 0;
        }
        return msg;
    }

    /**
     * Loads a picture, cached under rootPath + type. Without a callback it loads at once and
     * returns it; with one it loads on a worker thread, answers cb and returns null.
     */
    public static Bitmap loadImageFromUrl(String url, InternetCallback cb, String type) {
        if (cb == null) {
            return loadBitmap(url, type);
        }
        new Thread(new BitmapLoadTask(url, type, new CallbackHandler(cb, url))).start();
        return null;
    }

    static Bitmap loadBitmap(String url, String type) {
        File cache = new File(FileManager.rootPath + type + "/" + Integer.toHexString(url.hashCode()));
        if (cache.exists()) {
            Bitmap cached = BitmapFactory.decodeFile(cache.getPath());
            if (cached != null) {
                return cached;
            }
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() >= 400) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            conn.disconnect();
            byte[] data = bytes.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                saveCache(cache, data);
            }
            return bitmap;
        } catch (Exception e) {
            StringManager.reportError("加载图片", e);
            return null;
        }
    }

    private static void saveCache(File cache, byte[] data) {
        try {
            cache.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(cache);
            out.write(data);
            out.close();
        } catch (Exception e) {
            StringManager.reportError("缓存图片", e);
        }
    }

    /**
     * Opens url on a worker thread; cb reads the stream (flag 6) before it returns.
     */
    public static void getInputStream(String url, InternetCallback cb) {
        Thread thread = new Thread(new StreamDownloadTask(url, cb));
        synchronized (downloads) {
            downloads.put(url, thread);
        }
        thread.start();
    }

    /**
     * Stops the running download of url, if any.
     */
    public static void quXiaoXiaZai(String url) {
        Thread thread;
        synchronized (downloads) {
            thread = downloads.remove(url);
        }
        if (thread != null) {
            thread.interrupt();
        }
    }
}
