package com.telderex.baoguan.net;

import com.telderex.baoguan.net.response.ResponseListEntity;
import com.telderex.baoguan.util.LogUtil;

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
     * Same rules as NetCallback: state 10001 is the only success.
     */
    @Override
    public void onResponse(Call<ResponseListEntity<T>> call, Response<ResponseListEntity<T>> response) {
        LogUtil.i("test", "callback ========" + response.message());
        if (response.code() == 200) {
            ResponseListEntity<T> entity = response.body();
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
                    onServerFail("unknown error" + entity.getState() + entity.getMsg());
            }
            return;
        }
        onServerFail(response.message());
    }

    @Override
    public void onFailure(Call<ResponseListEntity<T>> call, Throwable t) {
        onNetFail("网络异常");
    }
}
