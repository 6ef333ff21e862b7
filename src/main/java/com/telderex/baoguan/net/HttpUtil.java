/*
 * Builds the single ApiService on first request and returns the same instance afterwards.
 */
package com.telderex.baoguan.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.deserializer.ResponseListEntityDeserializer;
import com.telderex.baoguan.net.response.ResponseListEntity;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口，ApiService 第一次使用时创建
 */
public class HttpUtil {
    private static ApiService service;

    /**
     * Reads the server_url string resource on every call; Retrofit rejects a base URL that does
     * not end in a slash.
     */
    public static String getUrl() {
        return BaoGuanApplication.getContext().getString(R.string.server_url);
    }

    /**
     * synchronized so two first callers cannot build two services; once built, the base URL read
     * here stays fixed for the life of the process.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            // Routes ResponseListEntity and its subclasses through the custom deserializer; other
            // types use Gson's defaults.
            Gson gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(ResponseListEntity.class, new ResponseListEntityDeserializer())
                    .create();
            // 回调放到主线程（Robolectric 下 Retrofit 认不出 Android 平台）
            service = new Retrofit.Builder()
                    .baseUrl(getUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // A new Handler is made for every callback, and the Runnable runs
                            // later on the main looper, not inside execute.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
