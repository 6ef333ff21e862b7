/*
 * Turns a Retrofit reply whose body is a ResponseEntity into onSuccess with the unwrapped data,
 * onServerFail with a message, or onNetFail when the call itself fails. The HTTP status is checked
 * before the body's state field.
 */
package com.telderex.baoguan.net;

import com.telderex.baoguan.net.response.ResponseEntity;
import com.telderex.baoguan.util.LogUtil;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 返回数据处理
 *
 * @param <T> 期望的数据实体
 */
public abstract class NetCallback<T> implements Callback<ResponseEntity<T>> {
    public abstract void onSuccess(T t);

    public abstract void onServerFail(String msg);

    public abstract void onNetFail(String msg);

    @Override
    public void onResponse(Call<ResponseEntity<T>> call, Response<ResponseEntity<T>> response) {
        LogUtil.i("test", "callback ========" + response.message());
        if (response.code() == HttpURLConnection.HTTP_OK) {
            ResponseEntity<T> entity = response.body();
            switch (entity.getState()) {
                case 10000:
                    onServerFail(entity.getMsg());
                    break;
                case 10002:
                    onServerFail(entity.getMsg());
                    break;
                case 10001:
                    onSuccess(entity.getData());
                    break;
                default:
                    // Other states join the code and msg with no separator, e.g. state 10003 with
                    // msg "busy" gives "unknown error10003busy".
                    onServerFail("unknown error" + entity.getState() + entity.getMsg());
            }
            return;
        }
        // A non-200 status is reported as a server failure carrying the HTTP reason phrase.
        onServerFail(response.message());
    }

    @Override
    public void onFailure(Call<ResponseEntity<T>> call, Throwable t) {
        // The throwable is dropped, so subclasses get only this fixed text.
        onNetFail("网络异常");
    }
}
