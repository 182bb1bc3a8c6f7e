/*
 * Service contract for orders: page through the user's orders, request order info for a target,
 * create an order, pay it and read it back by sn. Every method takes the user's token and returns
 * an Observable.
 */
package com.weldemex.kuozhi.module.order.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.order.OrderListItem;

import java.util.Map;

import rx.Observable;

public interface IOrderService {

    Observable<DataPageResult<OrderListItem>> getOrders(int offset, int limit, String token);

    /**
     * OrderServiceImpl implements this as postOrderInfo with the target type fixed to course.
     */
    Observable<OrderInfo> postCourseOrderInfo(int courseId, String token);

    Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token);

    /**
     * 会员订单信息：targetType、targetId，可带 num、unit
     */
    Observable<OrderInfo> postVipOrderInfo(Map<String, String> params, String token);

    /**
     * 创建订单，返回订单号 sn
     */
    Observable<JsonObject> createOrder(Map<String, String> params, String token);

    /**
     * 支付订单：gateway、orderSn，虚拟币支付带 coinAmount、payPassword
     */
    Observable<JsonObject> payOrder(Map<String, String> params, String token);

    /**
     * 订单状态 status
     */
    Observable<JsonObject> getOrder(String sn, String token);
}
