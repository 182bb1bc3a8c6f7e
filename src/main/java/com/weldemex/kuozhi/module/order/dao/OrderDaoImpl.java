/*
 * Implements IOrderDao by passing each call, with its arguments unchanged, to one OrderAPIImpl
 * created with the DAO. It adds no caching, mapping or threading of its own, so Observables come
 * back exactly as the API layer returns them.
 */
package com.weldemex.kuozhi.module.order.dao;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.module.order.dao.api.IOrderAPI;
import com.weldemex.kuozhi.module.order.dao.api.OrderAPIImpl;

import java.util.Map;

import rx.Observable;

public class OrderDaoImpl implements IOrderDao {

    /**
     * Each DAO instance creates its own API object, and it is not shared between DAO instances.
     */
    private IOrderAPI mOrderAPI = new OrderAPIImpl();

    @Override
    public Observable<DataPageResult<OrderListItem>> getOrders(int offset, int limit, String token) {
        return mOrderAPI.getOrders(offset, limit, token);
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token) {
        // There are two postOrderInfo overloads: one takes a target id and type, and the other
        // takes a prebuilt parameter map.
        return mOrderAPI.postOrderInfo(targetId, targetType, token);
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(Map<String, String> params, String token) {
        return mOrderAPI.postOrderInfo(params, token);
    }

    @Override
    public Observable<JsonObject> createOrder(Map<String, String> params, String token) {
        return mOrderAPI.createOrder(params, token);
    }

    @Override
    public Observable<JsonObject> createTrade(Map<String, String> params, String token) {
        return mOrderAPI.createTrade(params, token);
    }

    @Override
    public Observable<JsonObject> getOrder(String sn, String token) {
        return mOrderAPI.getOrder(sn, token);
    }
}
