/*
 * Implements the live service on LiveAPI. Every call gets a new proxy from api(token), makes one
 * request and applies RxUtils.switch2Main. The open-lesson methods pass a null token.
 */
package com.weldemex.kuozhi.module.study.tasks.live.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.module.study.tasks.live.dao.api.LiveAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class LiveServiceImpl implements ILiveService {

    /**
     * This factory is shared by all five methods; the token header is set on HttpUtils before the
     * proxy is created.
     */
    private LiveAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(LiveAPI.class);
    }

    @Override
    public Observable<JsonObject> getLiveTicket(int taskId, String token) {
        return api(token).getLiveTicket(taskId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getOpenLiveTicket(int taskId) {
        // Uses a null token because the open variants take none from the caller; getOpenLiveReplay
        // does the same.
        return api(null).getOpenLiveTicket(taskId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getLiveTicketInfo(int taskId, String ticketNo, String token) {
        return api(token).getLiveTicketInfo(taskId, ticketNo).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getLiveReplay(int taskId, String token) {
        return api(token).getLiveReplay(taskId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getOpenLiveReplay(int courseId, int taskId) {
        return api(null).getOpenLiveReplay(courseId, taskId).compose(RxUtils.switch2Main());
    }
}
