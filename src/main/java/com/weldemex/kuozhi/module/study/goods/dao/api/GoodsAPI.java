/*
 * Declares the Retrofit endpoints for a goods item: its detail, its components, a page of its
 * reviews, and adding or removing a favorite for the current user.
 */
package com.weldemex.kuozhi.module.study.goods.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsComponent;
import com.weldemex.kuozhi.bean.study.review.Review;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface GoodsAPI {

    @GET("goods/{goodsId}")
    Observable<Goods> getGoods(@Path("goodsId") int goodsId);

    /**
     * The three component types are fixed in the relative URL, so every call asks for exactly
     * mpQrCode, recommendGoods and classroomCourses; the method has no query parameter to change
     * them.
     */
    @GET("goods/{goodsId}/components?componentTypes[]=mpQrCode&componentTypes[]=recommendGoods&componentTypes[]=classroomCourses")
    Observable<GoodsComponent> getGoodsComponents(@Path("goodsId") int goodsId);

    @GET("goods/{goodsId}/reviews")
    Observable<DataPageResult<Review>> getReviews(@Path("goodsId") int goodsId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * createFavorite sends targetType and targetId as form fields, whereas deleteFavorite puts the
     * id in the path and the type in the query string.
     */
    @FormUrlEncoded
    @POST("me/favorites")
    Observable<JsonObject> createFavorite(@Field("targetType") String targetType, @Field("targetId") int targetId);

    @DELETE("me/favorites/{targetId}")
    Observable<JsonObject> deleteFavorite(@Path("targetId") int targetId, @Query("targetType") String targetType);
}
