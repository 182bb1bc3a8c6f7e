/*
 * Contract for goods operations; every method returns an Observable, and every method except
 * getReviews takes a token.
 */
package com.weldemex.kuozhi.module.study.goods.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsComponent;
import com.weldemex.kuozhi.bean.study.review.Review;

import rx.Observable;

public interface IGoodsService {

    Observable<Goods> getGoods(int goodsId, String token);

    Observable<GoodsComponent> getGoodsComponents(int goodsId, String token);

    Observable<DataPageResult<Review>> getReviews(int goodsId, int offset, int limit);

    Observable<JsonObject> createFavorite(String targetType, int targetId, String token);

    /**
     * Unlike the DAO, deleting a favorite yields a Boolean instead of the raw JSON reply.
     */
    Observable<Boolean> deleteFavorite(int goodsId, String token);
}
