/*
 * Order operations: a paged order list, order info by target or by parameters, order and trade
 * creation, and lookup by sn, each taking a token.
 */
package com.weldemex.kuozhi.module.order.dao;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.order.OrderListItem;

import java.util.Map;

import rx.Observable;

public interface IOrderDao {

    /**
     * offset and limit page the list; for example, offset 20 with limit 10 asks for items 21 to
     * 30.
     */
    Observable<DataPageResult<OrderListItem>> getOrders(int offset, int limit, String token);

    Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token);

    Observable<OrderInfo> postOrderInfo(Map<String, String> params, String token);

    Observable<JsonObject> createOrder(Map<String, String> params, String token);

    Observable<JsonObject> createTrade(Map<String, String> params, String token);

    Observable<JsonObject> getOrder(String sn, String token);
}
