/*
 * Wraps the HTTP service so that screens request data by method name, with each method starting
 * one asynchronous call through HttpUtil.getService(). Some methods hand the caller's own network
 * callback straight to the call. Others wrap the call in an adapter that passes success results to
 * a DataCallback and routes both server-side and network failures to its onFail. The two login
 * methods also save the returned user through SPUtil before the caller is told.
 */
package com.telderex.baoguan.model;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.model.entity.WXInfoEntity;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.NetListCallback;
import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.entity.CommentEntity;
import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.net.entity.CompanyTagEntity;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.net.entity.GoodsDetailEntity;
import com.telderex.baoguan.net.entity.MemberColumnEntity;
import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.net.entity.MemberInfoEntity;
import com.telderex.baoguan.net.entity.NewsColumnData;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.net.entity.NewsDetailEntity;
import com.telderex.baoguan.net.entity.OrderEntity;
import com.telderex.baoguan.net.entity.OrderResultEntity;
import com.telderex.baoguan.net.entity.RelativeNewsEntity;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.util.SPUtil;

import java.util.List;

public class DataRepository {

    /**
     * Obtained once in the constructor and kept for the life of this repository instance.
     */
    private final DbRepository dbRepository;

    /**
     * Returns a new repository on every call rather than a cached one, so each caller holds its
     * own instance with its own DbRepository lookup.
     */
    public static DataRepository getInstance() {
        return new DataRepository();
    }

    /**
     * Private, so instances are only made through getInstance().
     */
    private DataRepository() {
        this.dbRepository = DbRepository.getInstance();
    }

    /**
     * Pass-through: page and id go to the service in that order, and the caller's NetListCallback
     * receives the result or the error directly.
     */
    public void loadCompanyData(int page, long id, NetListCallback<CompanyDataEntity> netCallback) {
        HttpUtil.getService().getCompanyData(page, id).enqueue(netCallback);
    }

    /**
     * Adapts the list callback to a DataCallback: the tag list is forwarded unchanged, while
     * server and network failures both become onFail, so the caller cannot tell them apart.
     */
    public void loadCompanyTag(final DataCallback<List<CompanyTagEntity>> callback) {
        HttpUtil.getService().getCompanyTag().enqueue(new NetListCallback<CompanyTagEntity>() {
            @Override
            public void onSuccess(List<CompanyTagEntity> companyTagDatas) {
                callback.onSuccess(companyTagDatas);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Pass-through like loadCompanyData, with page first and id second.
     */
    public void loadMemberData(int page, long id, NetListCallback<MemberDataEntity> netCallback) {
        HttpUtil.getService().getMemberData(page, id).enqueue(netCallback);
    }

    /**
     * Same adapter pattern as loadCompanyTag: the column list on success, and one onFail for
     * either kind of failure.
     */
    public void loadMemberColumn(final DataCallback<List<MemberColumnEntity>> callback) {
        HttpUtil.getService().getMemberColumn().enqueue(new NetListCallback<MemberColumnEntity>() {
            @Override
            public void onSuccess(List<MemberColumnEntity> memberColumnDatas) {
                callback.onSuccess(memberColumnDatas);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Same adapter pattern, for the list of news columns.
     */
    public void loadNewsColumn(final DataCallback<List<NewsColumnData>> callback) {
        HttpUtil.getService().getNewsColumnData().enqueue(new NetListCallback<NewsColumnData>() {
            @Override
            public void onSuccess(List<NewsColumnData> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Parameters follow the service order: column_id first, offset second.
     */
    public void loadNewsPage(long column_id, long offset, final DataCallback<NewsDataPageEntity> callback) {
        // The whole page object is delivered, not just its entries, so the caller gets every field
        // the page entity carries.
        HttpUtil.getService().getNewsData(column_id, offset).enqueue(new NetCallback<NewsDataPageEntity>() {
            @Override
            public void onSuccess(NewsDataPageEntity datas) {
                callback.onSuccess(datas);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Unlike loadNewsPage, only datas.getData() is passed on, so the caller receives the bare
     * entry list. A null page body would throw a NullPointerException here, before the callback
     * runs.
     */
    public void loadNewsPageDown(long column_id, long offset, final DataCallback<List<NewsDataPageEntity.NewsDataEntity>> callback) {
        HttpUtil.getService().getNewsDataDown(column_id, offset).enqueue(new NetCallback<NewsDataPageEntity>() {
            @Override
            public void onSuccess(NewsDataPageEntity datas) {
                callback.onSuccess(datas.getData());
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Loads flash items from the given offset; the list and any failure reach the DataCallback as
     * in the other adapters.
     */
    public void loadFlash(long offset, final DataCallback<List<FlashDataEntity>> callback) {
        HttpUtil.getService().getFlashData(offset).enqueue(new NetListCallback<FlashDataEntity>() {
            @Override
            public void onSuccess(List<FlashDataEntity> datas) {
                callback.onSuccess(datas);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Mirror of loadFlash on the service's "down" endpoint; only the service method differs.
     */
    public void loadFlashDown(long offset, final DataCallback<List<FlashDataEntity>> callback) {
        HttpUtil.getService().getFlashDataDown(offset).enqueue(new NetListCallback<FlashDataEntity>() {
            @Override
            public void onSuccess(List<FlashDataEntity> datas) {
                callback.onSuccess(datas);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Pass-through; the method name matches the service method loadCompayInfo as spelled there.
     */
    public void loadCompayInfo(long id, NetCallback<CompanyInfoEntity> netCallback) {
        HttpUtil.getService().loadCompayInfo(id).enqueue(netCallback);
    }

    /**
     * Pass-through with id first and offset second, in the same order the service takes them.
     */
    public void loadMemberInfo(long id, long offset, NetCallback<MemberInfoEntity> netCallback) {
        HttpUtil.getService().loadMemberInfo(id, offset).enqueue(netCallback);
    }

    /**
     * Builds the login request from three fields of the WeChat profile: unionid, nickname and head
     * image URL.
     */
    public void loginWechat(WXInfoEntity wxInfoEntity, final DataCallback<UserEntity> callback) {
        String unionid = wxInfoEntity.getUnionid();
        String username = wxInfoEntity.getNickname();
        String headimg = wxInfoEntity.getHeadimgurl();
        // The literal 1 is always sent as the first argument, ahead of the profile fields.
        HttpUtil.getService().loginWeichat(1, unionid, username, headimg).enqueue(new NetCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity data) {
                // The user is stored before the callback runs, so any code in onSuccess that reads
                // the saved user already sees the new login.
                SPUtil.putUser(data);
                callback.onSuccess(data);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Takes a raw NetCallback, so the response type is not checked at compile time.
     */
    public void sendCode(String phone, NetCallback netCallback) {
        HttpUtil.getService().sendCode(phone).enqueue(netCallback);
    }

    public void loginPhone(String phone, String code, final DataCallback<UserEntity> callback) {
        HttpUtil.getService().loginPhone(phone, code).enqueue(new NetCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity data) {
                // Saved first for the same reason as in loginWechat: callers may read the stored
                // user inside onSuccess.
                SPUtil.putUser(data);
                callback.onSuccess(data);
            }

            @Override
            public void onServerFail(String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    public void loadGoodsDetail(String uuid, NetCallback<GoodsDetailEntity> netCallback) {
        HttpUtil.getService().getGoodsDetail(uuid).enqueue(netCallback);
    }

    /**
     * The user id is read from BaoGuanApplication when the order is placed, not taken from the
     * OrderEntity. The entity's fields are then passed positionally, so their order must match the
     * service signature.
     */
    public void createOrder(OrderEntity orderEntity, NetCallback<OrderResultEntity> netCallback) {
        long userId = BaoGuanApplication.getCurrentUserId();
        HttpUtil.getService().createOrder(userId, orderEntity.product_code, orderEntity.quantity, orderEntity.ship_address,
                orderEntity.phone, orderEntity.receiver_name, orderEntity.invoice_type, orderEntity.invoice_header,
                orderEntity.tax_number, orderEntity.category, orderEntity.district).enqueue(netCallback);
    }

    public void getContent() {

    }

    /**
     * Uses SimpleNetCallback instead of NetCallback; the result goes straight to the caller.
     */
    public void loadNewsDetail(long newsId, SimpleNetCallback<NewsDetailEntity> netCallback) {
        HttpUtil.getService().loadNewsDetail(newsId).enqueue(netCallback);
    }

    /**
     * Pass-through; newsId selects the article and offset picks the comment page.
     */
    public void loadComment(long newsId, long offset, NetListCallback<CommentEntity> netCallback) {
        HttpUtil.getService().loadCommentList(newsId, offset).enqueue(netCallback);
    }

    public void loadRelativeNews(long newsId, SimpleNetCallback<RelativeNewsEntity> netCallback) {
        HttpUtil.getService().loadRelativeNews(newsId).enqueue(netCallback);
    }

    /**
     * The argument order changes on the way through: the caller passes name, parentId, page, but
     * the service receives name, page, parentId. For example, search("tea", 3, 1, cb) sends page 1
     * and then parentId 3.
     */
    public void search(String name, int parentId, int page, SimpleNetCallback<SearchResultEntity> netCallback) {
        HttpUtil.getService().search(name, page, parentId).enqueue(netCallback);
    }

    /**
     * Result contract for the adapter methods above: for each request, the adapter calls either
     * onSuccess with the value or onFail with the error message.
     */
    public interface DataCallback<T> {
        void onSuccess(T values);

        void onFail(String errorMsg);
    }

}
