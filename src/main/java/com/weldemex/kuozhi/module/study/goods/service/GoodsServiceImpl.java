/*
 * Exposes goods operations by delegating to a GoodsDaoImpl. All calls pass through unchanged
 * except deleteFavorite, which turns the server's JSON reply into a single Boolean.
 */
package com.weldemex.kuozhi.module.study.goods.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsComponent;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.module.study.goods.dao.GoodsDaoImpl;
import com.weldemex.kuozhi.module.study.goods.dao.IGoodsDao;

import rx.Observable;

public class GoodsServiceImpl implements IGoodsService {

    /**
     * Each service instance creates its own DAO; GoodsDaoImpl has no fields, so separate instances
     * behave the same.
     */
    private IGoodsDao mGoodsDao = new GoodsDaoImpl();

    @Override
    public Observable<Goods> getGoods(int goodsId, String token) {
        return mGoodsDao.getGoods(goodsId, token);
    }

    @Override
    public Observable<GoodsComponent> getGoodsComponents(int goodsId, String token) {
        return mGoodsDao.getGoodsComponents(goodsId, token);
    }

    @Override
    public Observable<DataPageResult<Review>> getReviews(int goodsId, int offset, int limit) {
        return mGoodsDao.getReviews(goodsId, offset, limit);
    }

    @Override
    public Observable<JsonObject> createFavorite(String targetType, int targetId, String token) {
        return mGoodsDao.createFavorite(targetType, targetId, token);
    }

    @Override
    public Observable<Boolean> deleteFavorite(int goodsId, String token) {
        // Reads the "success" member of the reply: {"success":true} emits true. If the member is
        // absent, get returns null and getAsBoolean throws, which RxJava's map delivers to the
        // subscriber as onError. The mapping is applied after the DAO's switch2Main transformer.
        return mGoodsDao.deleteFavorite(goodsId, token)
                .map(jsonObject -> jsonObject.get("success").getAsBoolean());
    }
}
