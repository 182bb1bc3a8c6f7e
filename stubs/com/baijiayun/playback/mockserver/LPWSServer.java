// Stand-in for the playback SDK's room server: it takes recorded room messages through receive() and hands each one, parsed by its message_type, to the view models that observe that type. Requests to the server are not answered.
package com.baijiayun.playback.mockserver;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.LPQuestionPubModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResModel;
import com.baijiayun.playback.bean.models.LPQuestionSendModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomUserListModel;
import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LPWSServer {
    private final PublishSubject<JsonObject> responses = PublishSubject.create();

    public void receive(JsonObject message) {
        responses.onNext(message);
    }

    public Observable<JsonObject> getObservableOfResponse(String... messageTypes) {
        List<String> types = Arrays.asList(messageTypes);
        return responses.filter(m -> m.has("message_type") && types.contains(m.get("message_type").getAsString()));
    }

    private <T> Observable<T> of(Class<T> clazz, String... messageTypes) {
        return getObservableOfResponse(messageTypes).map(m -> PBJsonUtils.parseJsonObject(m, clazz));
    }

    private <T> Observable<List<T>> listOf(Class<T> clazz, String... messageTypes) {
        return of(clazz, messageTypes).map(Collections::singletonList);
    }

    public Observable<List<LPMessageModel>> getObservableOfMessageList() {
        return listOf(LPMessageModel.class, "message_receive");
    }

    public Flowable<LPMockClearCacheModel> getObservableOfMockClearMessageOnly() {
        return of(LPMockClearCacheModel.class, "message_mock_clear").toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        return of(LPMockClearCacheModel.class, "mock_clear_cache").toFlowable(BackpressureStrategy.BUFFER);
    }

    public Observable<List<LPResRoomDocListModel>> getObservableOfDocList() {
        return listOf(LPResRoomDocListModel.class, "doc_add", "doc_del", "page_add", "page_change", "doc_all_res");
    }

    public Observable<List<LPResRoomUserListModel>> getObservableOfUserList() {
        return listOf(LPResRoomUserListModel.class, "user_in", "user_out", "user_count_change");
    }

    public Observable<LPJsonModel> getObservableOfBroadcastReceive() {
        return of(LPJsonModel.class, "broadcast_receive");
    }

    public Observable<LPJsonModel> getObservableOfBroadcastCache() {
        return of(LPJsonModel.class, "broadcast_cache_res");
    }

    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        return of(LPResRoomNoticeModel.class, "notice_res");
    }

    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        return of(LPResRoomNoticeModel.class, "notice_change");
    }

    public Observable<List<LPResRoomShapeListModel>> getObservableOfShapeList() {
        return listOf(LPResRoomShapeListModel.class,
                "shape_add", "shape_del", "shape_all_res", "shape_append", "shape_update", "shape_laser");
    }

    public Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes() {
        return of(LPQuestionPullResModel.class, "question_pull_res");
    }

    public Observable<LPQuestionPubModel> getObservableOfQuestionPub() {
        return of(LPQuestionPubModel.class, "question_pub");
    }

    public Observable<LPQuestionSendModel> getObservableOfQuestionSendRes() {
        return of(LPQuestionSendModel.class, "question_send_res");
    }

    public void requestUserMore(int count) {
    }

    public void requestShapeAll(String docId, int page) {
    }
}
