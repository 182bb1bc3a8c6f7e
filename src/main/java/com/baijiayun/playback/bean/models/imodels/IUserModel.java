/*
 * Read access to a user's id, name and role.
 */
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

public interface IUserModel {
    String getUserId();

    String getName();

    PBConstants.LPUserType getType();
}
