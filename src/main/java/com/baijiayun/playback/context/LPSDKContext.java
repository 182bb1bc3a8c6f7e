/*
 * Holds what a playback room shares: the room server, the current and teacher users, the listener
 * for feature switches, and one global RoomEventViewModel. The view model is created lazily on the
 * first getGlobalVM call, under the instance lock, and receives this context. Every later caller
 * therefore gets the same instance. The teacher is the only mutable member besides it.
 */
package com.baijiayun.playback.context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.viewmodel.impl.RoomEventViewModel;

/**
 * 回放房间的上下文：房间服务器、全局房间事件、当前用户与老师、房间设置
 */
public class LPSDKContext {
    private final LPWSServer roomServer;
    private final LPUserModel currentUser;
    private final RoomListener roomListener;
    /**
     * Set after construction and null until setTeacherUser is called.
     */
    private LPUserModel teacherUser;
    private RoomEventViewModel globalVM;

    public LPSDKContext(LPWSServer roomServer, LPUserModel currentUser, RoomListener roomListener) {
        this.roomServer = roomServer;
        this.currentUser = currentUser;
        this.roomListener = roomListener;
    }

    public LPWSServer getRoomServer() {
        return roomServer;
    }

    public synchronized RoomEventViewModel getGlobalVM() {
        if (globalVM == null) {
            globalVM = new RoomEventViewModel(this);
        }
        return globalVM;
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public LPUserModel getTeacherUser() {
        return teacherUser;
    }

    public void setTeacherUser(LPUserModel teacherUser) {
        this.teacherUser = teacherUser;
    }

    public boolean isTeacherOrAssistant() {
        // Reads the current user's type, so currentUser must be non-null; every type other than
        // Teacher or Assistant, including the default Student, gives false.
        return currentUser.type == PBConstants.LPUserType.Teacher || currentUser.type == PBConstants.LPUserType.Assistant;
    }

    public RoomListener getRoomListener() {
        return roomListener;
    }

    /** 回放房间的功能开关 */
    public interface RoomListener {
        boolean enablePlaybackQuizAndAnswer();

        boolean enablePlaybackQuestionAnswer();
    }
}
