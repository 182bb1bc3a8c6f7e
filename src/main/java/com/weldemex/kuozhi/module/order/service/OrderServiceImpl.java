/*
 * Implements the order service as a thin layer over one IOrderDao: each method forwards its
 * arguments and token to the DAO. The only changes are a fixed target type for courses and the
 * renaming of payment to trade creation.
 */
package com.weldemex.kuozhi.module.order.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.module.order.dao.IOrderDao;
import com.weldemex.kuozhi.module.order.dao.OrderDaoImpl;

import java.util.Map;

import rx.Observable;

public class OrderServiceImpl implements IOrderService {

    /**
     * Created eagerly with the service and never reassigned, so all calls share one DAO.
     */
    private IOrderDao mOrderDao = new OrderDaoImpl();

    @Override
    public Observable<DataPageResult<OrderListItem>> getOrders(int offset, int limit, String token) {
        return mOrderDao.getOrders(offset, limit, token);
    }

    @Override
    public Observable<OrderInfo> postCourseOrderInfo(int courseId, String token) {
        // The literal "course" is the target type, so callers supply only the id.
        return mOrderDao.postOrderInfo(courseId, "course", token);
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token) {
        return mOrderDao.postOrderInfo(targetId, targetType, token);
    }

    @Override
    public Observable<OrderInfo> postVipOrderInfo(Map<String, String> params, String token) {
        return mOrderDao.postOrderInfo(params, token);
    }

    @Override
    public Observable<JsonObject> createOrder(Map<String, String> params, String token) {
        return mOrderDao.createOrder(params, token);
    }

    @Override
    public Observable<JsonObject> payOrder(Map<String, String> params, String token) {
        // Paying is sent as the DAO's createTrade, so a payment is a new trade for the orderSn
        // given in params.
        return mOrderDao.createTrade(params, token);
    }

    @Override
    public Observable<JsonObject> getOrder(String sn, String token) {
        return mOrderDao.getOrder(sn, token);
    }
}
