/*
 * Adapts the order endpoints to IOrderAPI by building a new Retrofit proxy for every call, with
 * the caller's token handed to HttpUtils first. Each method passes its arguments unchanged to the
 * OrderAPI method of the same name. It then composes the result with RxUtils.switch2Main, so
 * callers get the already-transformed Observable.
 */
package com.weldemex.kuozhi.module.order.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.Map;

import rx.Observable;

public class OrderAPIImpl implements IOrderAPI {

    /**
     * Runs once per request: addTokenHeader gets this request's token before createApi builds the
     * proxy. This class keeps no token or proxy in a field.
     */
    private OrderAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(OrderAPI.class);
    }

    @Override
    public Observable<DataPageResult<OrderListItem>> getOrders(int offset, int limit, String token) {
        return api(token).getOrders(offset, limit).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token) {
        return api(token).postOrderInfo(targetId, targetType).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(Map<String, String> params, String token) {
        return api(token).postOrderInfo(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> createOrder(Map<String, String> params, String token) {
        return api(token).createOrder(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> createTrade(Map<String, String> params, String token) {
        return api(token).createTrade(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getOrder(String sn, String token) {
        return api(token).getOrder(sn).compose(RxUtils.switch2Main());
    }
}
