/*
 * Declares the online user view model: a raw Observable of the user count, a stream of the user
 * list, lookups by position or id, and teardown.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.imodels.IUserModel;

import io.reactivex.Observable;

import java.util.List;

public interface OnlineUserVM {
    Observable getPublishSubjectUserCount();

    Observable<List<IUserModel>> getObservableOfOnlineUser();

    int getUserCount();

    IUserModel getUser(int position);

    IUserModel getUserById(String userId);

    void destroy();
}
