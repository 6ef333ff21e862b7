/*
 * Downloads and decodes one image synchronously over HttpURLConnection and reports through the
 * listener. onError receives the HTTP code, the exception message or a decode message; onSuccess
 * receives the decoded bitmap.
 */
package com.telderex.baoguan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载，在调用者的线程里同步执行
 */
public class ImageUtil {

    public interface OnDownListener {
        void onSuccess(Bitmap bitmap);

        void onError(String msg);
    }

    public static void getbitmap(String url, OnDownListener listener) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 15-second connect and read limits; a timeout reaches onError with the exception's
            // message.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    listener.onError(String.valueOf(conn.getResponseCode()));
                    return;
                }
                InputStream in = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } finally {
                // Disconnect runs on every path, including the early return for a non-200
                // response.
                conn.disconnect();
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            return;
        }
        if (bitmap == null) {
            listener.onError("图片解析失败");
        } else {
            listener.onSuccess(bitmap);
        }
    }
}
