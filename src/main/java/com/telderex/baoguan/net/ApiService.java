/*
 * Declares every server endpoint as a Retrofit method, each returning a Call that does nothing
 * until it is enqueued or executed. HttpUtil builds the implementation, so paths resolve against
 * its base URL and bodies are parsed by its Gson. Endpoints that yield a list wrap it in
 * ResponseListEntity, the rest in ResponseEntity. GET methods carry their arguments as query
 * parameters; methods marked FormUrlEncoded send them as form fields, and the avatar upload sends
 * a multipart body.
 */
package com.telderex.baoguan.net;

import com.telderex.baoguan.net.entity.AddAddrEntity;
import com.telderex.baoguan.net.entity.AddrEntity;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.net.entity.BecomeMemberEntity;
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
import com.telderex.baoguan.net.entity.OrderStatusEntity;
import com.telderex.baoguan.net.entity.RedPointEntity;
import com.telderex.baoguan.net.entity.RelativeNewsEntity;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.net.entity.SupportResultEntity;
import com.telderex.baoguan.net.entity.UpLoadHeadEntity;
import com.telderex.baoguan.net.entity.UpdateEntiy;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.net.entity.UserInfoEntity;
import com.telderex.baoguan.net.response.ResponseEntity;
import com.telderex.baoguan.net.response.ResponseListEntity;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 服务器接口，读用 GET 参数，写用 POST 表单
 */
public interface ApiService {

    //----------------- 资讯 -----------------
    @GET("news/columns")
    Call<ResponseListEntity<NewsColumnData>> getNewsColumnData();

    /**
     * Primitive long arguments are always sent, so a column_id or offset of 0 goes out as "0"
     * rather than being left out.
     */
    @GET("news/list")
    Call<ResponseEntity<NewsDataPageEntity>> getNewsData(@Query("column_id") long column_id, @Query("offset") long offset);

    /**
     * Same parameters and reply type as news/list, but a separate path; the server decides how the
     * offset is read.
     */
    @GET("news/list_down")
    Call<ResponseEntity<NewsDataPageEntity>> getNewsDataDown(@Query("column_id") long column_id, @Query("offset") long offset);

    /**
     * Returns one detail object whose content field is kept exactly as sent.
     */
    @GET("news/detail")
    Call<ResponseEntity<NewsDetailEntity>> loadNewsDetail(@Query("news_id") long news_id);

    /**
     * Comments page by offset, like the news lists, and come back in a list wrapper.
     */
    @GET("news/comments")
    Call<ResponseListEntity<CommentEntity>> loadCommentList(@Query("news_id") long news_id, @Query("offset") long offset);

    /**
     * Replies with a single RelativeNewsEntity rather than a list wrapper.
     */
    @GET("news/relative")
    Call<ResponseEntity<RelativeNewsEntity>> loadRelativeNews(@Query("news_id") long news_id);

    /**
     * Form fields are URL-encoded by Retrofit, so content may hold spaces or Chinese text; a null
     * content is left out of the body.
     */
    @FormUrlEncoded
    @POST("news/comment_add")
    Call<ResponseEntity<BaseStatusEntity>> addComment(@Field("news_id") long news_id, @Field("user_id") long user_id, @Field("content") String content);

    //----------------- 快讯 -----------------
    @GET("flash/list")
    Call<ResponseListEntity<FlashDataEntity>> getFlashData(@Query("offset") long offset);

    /**
     * Flash pages take only an offset; there is no column filter as with news.
     */
    @GET("flash/list_down")
    Call<ResponseListEntity<FlashDataEntity>> getFlashDataDown(@Query("offset") long offset);

    /**
     * support and oppose are sent as two separate ints; the reply is a SupportResultEntity, not a
     * plain status.
     */
    @FormUrlEncoded
    @POST("flash/support")
    Call<ResponseEntity<SupportResultEntity>> sendSupport(@Field("flash_id") long flash_id, @Field("user_id") long user_id,
                                                          @Field("support") int support, @Field("oppose") int oppose);

    //----------------- 会员 公司 -----------------
    @GET("member/columns")
    Call<ResponseListEntity<MemberColumnEntity>> getMemberColumn();

    /**
     * Member and company lists page by page number instead of by offset.
     */
    @GET("member/list")
    Call<ResponseListEntity<MemberDataEntity>> getMemberData(@Query("page") int page, @Query("industry_id") long industry_id);

    /**
     * Takes both a user_id and a member_id; the MemberInfoEntity reply carries is_friend and
     * is_applying flags.
     */
    @GET("member/info")
    Call<ResponseEntity<MemberInfoEntity>> loadMemberInfo(@Query("user_id") long user_id, @Query("member_id") long member_id);

    @GET("company/tags")
    Call<ResponseListEntity<CompanyTagEntity>> getCompanyTag();

    /**
     * tag_id has the same long type as CompanyTagEntity.getTag_id, so a tag can be passed straight
     * through.
     */
    @GET("company/list")
    Call<ResponseListEntity<CompanyDataEntity>> getCompanyData(@Query("page") int page, @Query("tag_id") long tag_id);

    @GET("company/info")
    Call<ResponseEntity<CompanyInfoEntity>> loadCompayInfo(@Query("company_id") long company_id);

    //----------------- 搜索 -----------------
    @GET("search")
    Call<ResponseEntity<SearchResultEntity>> search(@Query("name") String name, @Query("page") int page, @Query("parent_id") int parent_id);

    //----------------- 用户 -----------------
    @FormUrlEncoded
    @POST("user/send_code")
    Call<ResponseEntity<String>> sendCode(@Field("phone") String phone);

    /**
     * Phone and code travel as form fields in the POST body, not in the URL; the reply carries a
     * UserEntity.
     */
    @FormUrlEncoded
    @POST("user/login_phone")
    Call<ResponseEntity<UserEntity>> loginPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * type is an int flag sent alongside the WeChat profile values; any null string among them is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("user/login_wechat")
    Call<ResponseEntity<UserEntity>> loginWeichat(@Field("type") int type, @Field("unionid") String unionid,
                                                  @Field("nick_name") String nick_name, @Field("head_icon") String head_icon);

    /**
     * The reply is a status-only BaseStatusEntity, checked with isSuccess.
     */
    @FormUrlEncoded
    @POST("user/bind_phone")
    Call<ResponseEntity<BaseStatusEntity>> bindPhone(@Field("user_id") long user_id, @Field("phone") String phone, @Field("code") String code);

    @GET("user/info")
    Call<ResponseEntity<UserInfoEntity>> getUserInfo(@Query("user_id") long user_id);

    /**
     * Every profile field is sent on each call; a null argument is omitted by Retrofit, while an
     * empty string is sent as an empty field.
     */
    @FormUrlEncoded
    @POST("user/update")
    Call<ResponseEntity<BaseStatusEntity>> upLoadUserInfo(@Field("user_id") long user_id, @Field("phone") String phone,
                                                          @Field("profile") String profile, @Field("demands") String demands,
                                                          @Field("specialty") String specialty, @Field("nick_name") String nick_name,
                                                          @Field("company_name") String company_name, @Field("title") String title,
                                                          @Field("wechat") String wechat);

    /**
     * Multipart upload: user_id is a named part converted by the Gson converter, and the file part
     * must carry its own name and content type, since its Part annotation has none.
     */
    @Multipart
    @POST("user/head")
    Call<ResponseEntity<UpLoadHeadEntity>> upLoadHead(@Part("user_id") long user_id, @Part MultipartBody.Part file);

    @GET("user/red_point")
    Call<ResponseEntity<RedPointEntity>> getRedPoint(@Query("user_id") long user_id);

    /**
     * Returns a BecomeMemberEntity, which adds expired_date to the usual status and tips.
     */
    @FormUrlEncoded
    @POST("user/become_member")
    Call<ResponseEntity<BecomeMemberEntity>> becomeMember(@Field("user_id") long user_id, @Field("code") String code);

    /**
     * Returns a single address object, not a list.
     */
    @GET("user/address")
    Call<ResponseEntity<AddrEntity>> getAddr(@Query("user_id") long user_id);

    /**
     * Each address piece is a separate form field; the reply holds status and tips only.
     */
    @FormUrlEncoded
    @POST("user/address_add")
    Call<ResponseEntity<AddAddrEntity>> addAddress(@Field("user_id") long user_id, @Field("receiver_name") String receiver_name,
                                                   @Field("province_name") String province_name, @Field("city_name") String city_name,
                                                   @Field("region_name") String region_name, @Field("detail_addr") String detail_addr,
                                                   @Field("phone") String phone);

    //----------------- 好友 -----------------
    @FormUrlEncoded
    @POST("friend/apply")
    Call<ResponseEntity<BaseStatusEntity>> applyAgain(@Field("user_id") long user_id, @Field("friend_id") long friend_id);

    /**
     * Friends and friend applies both come back as MemberDataEntity lists, the same type the
     * member list uses.
     */
    @GET("friend/list")
    Call<ResponseListEntity<MemberDataEntity>> getFriendList(@Query("user_id") long user_id);

    @GET("friend/applies")
    Call<ResponseListEntity<MemberDataEntity>> getFriendApplies(@Query("user_id") long user_id);

    @FormUrlEncoded
    @POST("friend/agree")
    Call<ResponseEntity<BaseStatusEntity>> agreeFriend(@Field("user_id") long user_id, @Field("friend_id") long friend_id);

    //----------------- 商品 订单 -----------------
    @GET("goods/detail")
    Call<ResponseEntity<GoodsDetailEntity>> getGoodsDetail(@Query("product_code") String product_code);

    /**
     * Sends the whole order in one form; the reply's order_id is a String, the same type
     * order/status takes.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseEntity<OrderResultEntity>> createOrder(@Field("user_id") long user_id, @Field("product_code") String product_code,
                                                        @Field("quantity") int quantity, @Field("ship_address") String ship_address,
                                                        @Field("phone") String phone, @Field("receiver_name") String receiver_name,
                                                        @Field("invoice_type") int invoice_type, @Field("invoice_header") String invoice_header,
                                                        @Field("tax_number") String tax_number, @Field("category") String category,
                                                        @Field("district") String district);

    /**
     * order_id is a String here, unlike the long ids elsewhere.
     */
    @GET("order/status")
    Call<ResponseEntity<OrderStatusEntity>> getOrderStatus(@Query("order_id") String order_id);

    /**
     * Lists a user's orders in one call, with no paging parameter.
     */
    @GET("order/list")
    Call<ResponseListEntity<OrderEntity>> getOrderList(@Query("user_id") long user_id);

    //----------------- 版本 -----------------
    @GET("app/version")
    Call<ResponseEntity<UpdateEntiy>> getVersion();
}
