/*
 * Keeps the playback room's online roster from the room server's user-list messages. Join and
 * leave messages update a student list and an assistant list, count-change messages feed a count
 * stream, and each batch ends by publishing a freshly built, ordered roster. The constructor
 * subscribes to the user-list stream and to mock-clear events before it requests the first page of
 * users. getUser, getUserCount and getUserById read the same lists, while the teacher and the
 * current user come from the context and are not stored here. destroy completes both subjects and
 * disposes both subscriptions.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomUserListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.OnlineUserVM;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class OnlineUserVMImpl extends BaseViewModel implements OnlineUserVM {

    /**
     * Carries the ordered roster built by emitOnlineUsers; as a PublishSubject it gives late
     * subscribers only later batches.
     */
    private PublishSubject<List<IUserModel>> userListSubject;
    private PublishSubject<Integer> userCountSubject;
    private Disposable userListDisposable;
    private Disposable clearCacheDisposable;

    /**
     * Holds students and visitors, wrapped as synchronized lists because clearUsers runs on the
     * main thread while handleUserList runs on whatever thread the room server emits on.
     */
    private List<LPUserModel> studentList;
    private List<LPUserModel> assistantList;
    /**
     * Page size used by the single requestUserMore call in the constructor.
     */
    private static int userPageSize = 30;

    @Override
    public Observable getPublishSubjectUserCount() {
        return getUserCountSubject();
    }

    public OnlineUserVMImpl(LPSDKContext context, RoomEventViewModel roomEventViewModel) {
        super(context);
        userListSubject = PublishSubject.create();
        userCountSubject = PublishSubject.create();
        studentList = Collections.synchronizedList(new Vector<>());
        assistantList = Collections.synchronizedList(new Vector<>());
        OnlineUserVMImpl that = this;
        userListDisposable = getContext().getRoomServer().getObservableOfUserList()
                .subscribe(that::handleUserList);
        // Mock-clear events empty both lists on the main thread but emit nothing, so subscribers
        // keep the last roster until the next batch arrives.
        clearCacheDisposable = roomEventViewModel.getMockClearSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(that::clearUsers);
        getContext().getRoomServer().requestUserMore(userPageSize);
    }

    /**
     * Messages are applied in order, so a user_in then a user_out for the same user within one
     * batch leaves that user absent. Only the last count change of a batch is sent: counts 12 then
     * 15 give a single 15. The roster is re-emitted after every batch, even one that changed
     * nothing.
     */
    private void handleUserList(List<LPResRoomUserListModel> userList) throws Exception {
        LPResRoomUserListModel lastUserCountUpdate = null;
        for (LPResRoomUserListModel userListModel : userList) {
            switch (userListModel.messageType) {
                case "user_in":
                    // Users of any other type, such as the teacher, are not stored in either list.
                    if (userListModel.user.getType() == PBConstants.LPUserType.Student || userListModel.user.getType() == PBConstants.LPUserType.Visitor) {
                        studentList.add(userListModel.user);
                    } else if (userListModel.user.getType() == PBConstants.LPUserType.Assistant) {
                        assistantList.add(userListModel.user);
                    }
                    break;

                case "user_out":
                    // Removal depends on LPUserModel equality and is tried on both lists, since a
                    // user_out message does not say which list holds the user.
                    studentList.remove(userListModel.user);
                    assistantList.remove(userListModel.user);
                    break;
                case "user_count_change":
                    lastUserCountUpdate = userListModel;
                    break;
                default:
                    break;
            }
        }
        if (lastUserCountUpdate != null)
            userCountSubject.onNext(lastUserCountUpdate.userCount);
        emitOnlineUsers();
    }

    private void clearUsers(LPMockClearCacheModel cacheModel) throws Exception {
        studentList.clear();
        assistantList.clear();
    }

    @Override
    public void destroy() {
        studentList.clear();
        assistantList.clear();

        // Completing the subjects ends every subscriber's stream; onNext calls made after this are
        // ignored.
        userListSubject.onComplete();
        userCountSubject.onComplete();
        LPRxUtils.dispose(clearCacheDisposable);
        LPRxUtils.dispose(userListDisposable);
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return userListSubject;
    }

    @Override
    public int getUserCount() {
        // Counts one for the teacher unless the viewer is the teacher, one for an online viewer,
        // plus both list sizes. A teacher, an online viewer, 2 assistants and 5 students give
        // 1+1+2+5 = 9.
        int result = 0;
        if (getContext().getTeacherUser() != null
                && getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher)
            result++;
        if (getContext().getCurrentUser().status == PBConstants.LPUserState.Online) result++;
        result += studentList.size();
        result += assistantList.size();
        return result;
    }

    public PublishSubject<Integer> getUserCountSubject() {
        return userCountSubject;
    }

    @Override
    public IUserModel getUser(int position) {
        // Positions follow the emitted order: teacher, assistants, current user, then students.
        if (position >= getUserCount()) return null;
        int assistantSize = assistantList.size();
        boolean hasTeacher = getContext().getTeacherUser() != null;
        boolean selfOnline = getContext().getCurrentUser().status == PBConstants.LPUserState.Online;
        if (hasTeacher && getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher) {
            if (position == 0) {
                return getContext().getTeacherUser();
            }
            // 有老师
            int temp = position - 1;
            if (temp < assistantSize) {
                return assistantList.get(temp);
            }
            // temp is the offset past the teacher and the assistants. With 2 assistants, position
            // 3 gives temp 0, which is the current user when online.
            temp = position - assistantSize - 1;
            if (temp == 0 && selfOnline) {
                return getContext().getCurrentUser();
            }
            if (temp == 0 && selfOnline) {
                return studentList.get(0);
            }
            if (selfOnline) {
                // Subtracting 2 skips the teacher and the current user. With 2 assistants and the
                // viewer online, position 4 maps to studentList index 0.
                return studentList.get(position - assistantSize - 2);
            }
            return studentList.get(temp);
        } else {
            if (position < assistantSize) {
                return assistantList.get(position);
            }
            // Same mapping without a teacher slot. With the viewer online and 2 assistants,
            // position 3 gives temp 1 and studentList index 0.
            int temp = position - assistantSize;
            if (temp == 0 && selfOnline) {
                return getContext().getCurrentUser();
            }
            if (temp == 0 && !selfOnline) {
                return studentList.get(0);
            }

            if (selfOnline) {
                return studentList.get(temp - 1);
            }
            return studentList.get(temp);
        }
    }

    @Override
    public IUserModel getUserById(String userId) {
        // Checks the teacher first, then assistants, then students; the first match wins, and null
        // means no one matched.
        if (getContext().getTeacherUser() != null && getContext().getTeacherUser().getUserId().equals(userId)) {
            return getContext().getTeacherUser();
        }
        for (LPUserModel lpUserModel : assistantList) {
            if (lpUserModel.getUserId().equals(userId)) {
                return lpUserModel;
            }
        }
        for (LPUserModel lpUserModel : studentList) {
            if (lpUserModel.getUserId().equals(userId)) {
                return lpUserModel;
            }
        }
        return null;
    }

    /**
     * 更新用户列表
     */
    private void emitOnlineUsers() {
        List<IUserModel> temp = new ArrayList<>();
        if (getContext().getTeacherUser() != null) {
            if (getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher)
                temp.add(getContext().getTeacherUser());
        }
        temp.addAll(assistantList);
        if (getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher)
            temp.add(getContext().getCurrentUser());
        // Removing the current user from the stored student list keeps that user at a single fixed
        // slot after the assistants.
        studentList.remove(getContext().getCurrentUser());
        temp.addAll(studentList);
        // A new list is built on each call, so subscribers never hold the live internal lists.
        userListSubject.onNext(temp);
    }
}
