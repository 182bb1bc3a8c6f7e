/*
 * Declares the Retrofit endpoints for orders, each resolved against the base URL of the Retrofit
 * instance that builds the proxy. getOrders pages with offset and limit query parameters. Both
 * postOrderInfo overloads post to order_infos, one with fixed targetId and targetType fields and
 * one with any form map. createOrder, createTrade and getOrder return raw JsonObject bodies for
 * the caller to read.
 */
package com.weldemex.kuozhi.module.order.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.order.OrderListItem;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface OrderAPI {

    @GET("me/orders")
    Observable<DataPageResult<OrderListItem>> getOrders(@Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("order_infos")
    Observable<OrderInfo> postOrderInfo(@Field("targetId") int targetId, @Field("targetType") String targetType);

    @FormUrlEncoded
    @POST("order_infos")
    Observable<OrderInfo> postOrderInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orders")
    Observable<JsonObject> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("trades")
    Observable<JsonObject> createTrade(@FieldMap Map<String, String> params);

    /**
     * Retrofit puts sn into the path segment and URL-encodes it by default.
     */
    @GET("orders/{sn}")
    Observable<JsonObject> getOrder(@Path("sn") String sn);
}
