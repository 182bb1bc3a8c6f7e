/*
 * Builds Retrofit calls for a goods item and returns them as Observables. Each public method gets
 * a new GoodsAPI proxy from the shared HttpUtils instance, with the caller's token set as a
 * header. It then calls one endpoint and applies RxUtils.switch2Main to the result. The class
 * keeps no fields, so calls are independent of one another.
 */
package com.weldemex.kuozhi.module.study.goods.dao;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsComponent;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.module.study.goods.dao.api.GoodsAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class GoodsDaoImpl implements IGoodsDao {

    /**
     * addTokenHeader runs before createApi on every call, so each proxy is built after the header
     * for that call's token is set; getReviews passes null here.
     */
    private GoodsAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(GoodsAPI.class);
    }

    @Override
    public Observable<Goods> getGoods(int goodsId, String token) {
        return api(token).getGoods(goodsId).compose(RxUtils.<Goods>switch2Main());
    }

    @Override
    public Observable<GoodsComponent> getGoodsComponents(int goodsId, String token) {
        return api(token).getGoodsComponents(goodsId).compose(RxUtils.<GoodsComponent>switch2Main());
    }

    @Override
    public Observable<DataPageResult<Review>> getReviews(int goodsId, int offset, int limit) {
        return api(null).getReviews(goodsId, offset, limit).compose(RxUtils.<DataPageResult<Review>>switch2Main());
    }

    @Override
    public Observable<JsonObject> createFavorite(String targetType, int targetId, String token) {
        return api(token).createFavorite(targetType, targetId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> deleteFavorite(int targetId, String token) {
        // The target type is fixed to "goods" here, while createFavorite takes it from the caller.
        return api(token).deleteFavorite(targetId, "goods").compose(RxUtils.<JsonObject>switch2Main());
    }
}
