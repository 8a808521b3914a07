/*
 * Runnable that opens an HTTP connection to a url and hands the response stream to a callback.
 * Status 6 carries the InputStream. Status 0 with null means an HTTP code of 400 or higher, or an
 * exception. FileManager.contentLength is set first.
 */
package brabelix.module;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StreamDownloadTask implements Runnable {
    private final String url;
    private final ReqInternet.InternetCallback callback;

    StreamDownloadTask(String url, ReqInternet.InternetCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void run() {
        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.connect();
            FileManager.contentLength = conn.getContentLength();
            if (conn.getResponseCode() >= 400) {
                StringManager.reportError("连接超时", null);
                callback.loaded(0, url, null);
            } else {
                InputStream is = conn.getInputStream();
                // The finally block disconnects as soon as loaded returns, so the callback must
                // finish reading the stream inside loaded.
                callback.loaded(6, url, is);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.loaded(0, url, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
