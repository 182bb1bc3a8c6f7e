/*
 * Contract for live tickets and replays; the open-lesson methods take no token.
 */
package com.weldemex.kuozhi.module.study.tasks.live.service;

import com.google.gson.JsonObject;

import rx.Observable;

public interface ILiveService {

    /**
     * 申请直播票据，返回的 no 用于查询票据详情
     */
    Observable<JsonObject> getLiveTicket(int taskId, String token);

    /**
     * Needs no token, matching the open_lessons endpoint it calls.
     */
    Observable<JsonObject> getOpenLiveTicket(int taskId);

    Observable<JsonObject> getLiveTicketInfo(int taskId, String ticketNo, String token);

    Observable<JsonObject> getLiveReplay(int taskId, String token);

    Observable<JsonObject> getOpenLiveReplay(int courseId, int taskId);
}
