/*
 * Downloads a URL to a file path on a new background thread and reports through IDownloadListener.
 * start creates the thread. download checks for HTTP 200, calls the listener's start, then streams
 * the body in 8 KB chunks and reports progress after each one. The thread then calls completed, or
 * error with whatever was thrown. Every listener call runs on that worker thread, so the caller
 * must post any UI work itself.
 */
package com.telderex.baoguan.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载，在子线程下载并回调进度（回调也在子线程）
 */
public class FileDownLoader {
    /**
     * Created eagerly and holds no state, so concurrent downloads share nothing but this object.
     */
    private static FileDownLoader instance = new FileDownLoader();

    public interface IDownloadListener {
        void start();

        void progress(int progress, int maxProgress);

        void completed();

        void error(Exception e);
    }

    private FileDownLoader() {
    }

    public static FileDownLoader getInstance() {
        return instance;
    }

    public void start(Context context, final String url, final String path, final IDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // completed runs only if download returned normally. An exception thrown by
                    // download, or by completed itself, is passed to error instead.
                    download(url, path, listener);
                    listener.completed();
                } catch (Exception e) {
                    listener.error(e);
                }
            }
        }).start();
    }

    private void download(String url, String path, IDownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // Any status other than 200 fails before listener.start, so a failed response never
            // produces start.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败 " + conn.getResponseCode());
            }
            listener.start();
            // getContentLength returns -1 when the server sends no length.
            int max = conn.getContentLength();
            File file = new File(path);
            if (file.getParentFile() != null) {
                // The mkdirs result is ignored; if the directory cannot be made, FileOutputStream
                // throws and the exception reaches error.
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    total += len;
                    // With an unknown length, the maximum equals the bytes read so far. For
                    // example, after two full reads this reports progress(16384, 16384), so a
                    // progress bar stays full the whole time.
                    listener.progress(total, max > 0 ? max : total);
                }
            } finally {
                // Closed in finally, so a failed read or write still releases the file and the
                // stream.
                out.close();
                in.close();
            }
        } finally {
            // Disconnect runs even when the status check throws.
            conn.disconnect();
        }
    }
}
