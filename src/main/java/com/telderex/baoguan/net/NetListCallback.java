/*
 * Adapts a list endpoint's Retrofit callback to three outcomes, success with the list, server
 * failure or network failure, by forwarding everything to an inner NetCallback and letting it
 * classify the response.
 */
package com.telderex.baoguan.net;

import com.telderex.baoguan.net.response.ResponseListEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 列表数据返回处理
 *
 * @param <T> 列表元素的实体
 */
public abstract class NetListCallback<T> implements Callback<ResponseListEntity<T>> {
    public abstract void onSuccess(List<T> list);

    public abstract void onServerFail(String msg);

    public abstract void onNetFail(String msg);

    /**
     * A ResponseListEntity is a ResponseEntity of a list: NetCallback's rules decide.
     */
    private final NetCallback<List<T>> rules = new NetCallback<List<T>>() {
        @Override
        public void onSuccess(List<T> list) {
            // Each delegate method only calls back to the matching abstract method on the outer
            // object.
            NetListCallback.this.onSuccess(list);
        }

        @Override
        public void onServerFail(String msg) {
            NetListCallback.this.onServerFail(msg);
        }

        @Override
        public void onNetFail(String msg) {
            NetListCallback.this.onNetFail(msg);
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onResponse(Call<ResponseListEntity<T>> call, Response<ResponseListEntity<T>> response) {
        // The raw cast passes the Response on unchanged, and the Call is replaced with null, so
        // the delegate has no call to inspect.
        rules.onResponse(null, (Response) response);
    }

    @Override
    public void onFailure(Call<ResponseListEntity<T>> call, Throwable t) {
        rules.onFailure(null, t);
    }
}
