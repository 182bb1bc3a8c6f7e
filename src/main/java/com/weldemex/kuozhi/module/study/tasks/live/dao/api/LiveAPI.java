/*
 * Declares Retrofit endpoints for live lessons: requesting and reading live tickets and fetching
 * replays, with open-lesson variants for requesting a ticket and a replay.
 */
package com.weldemex.kuozhi.module.study.tasks.live.dao.api;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

public interface LiveAPI {

    @POST("lessons/{taskId}/live_tickets")
    Observable<JsonObject> getLiveTicket(@Path("taskId") int taskId);

    @POST("open_lessons/{taskId}/live_tickets")
    Observable<JsonObject> getOpenLiveTicket(@Path("taskId") int taskId);

    /**
     * ticketNo is a String path segment, unlike the integer task id.
     */
    @GET("lessons/{taskId}/live_tickets/{ticketNo}")
    Observable<JsonObject> getLiveTicketInfo(@Path("taskId") int taskId, @Path("ticketNo") String ticketNo);

    @GET("lessons/{taskId}/replay")
    Observable<JsonObject> getLiveReplay(@Path("taskId") int taskId);

    @GET("open_courses/{courseId}/lessons/{taskId}/replay")
    Observable<JsonObject> getOpenLiveReplay(@Path("courseId") int courseId, @Path("taskId") int taskId);
}
