/*
 * User record compared by id. The JSON key id maps to userId, and type and status keep their
 * Student and Online defaults when the JSON leaves them out.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

public class LPUserModel implements IUserModel {
    @SerializedName("id")
    public String userId;
    public String name;
    public String number;
    public PBConstants.LPUserType type = PBConstants.LPUserType.Student;
    public PBConstants.LPUserState status = PBConstants.LPUserState.Online;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PBConstants.LPUserType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Only userId counts, so two users with null ids are never equal.
        return o instanceof LPUserModel && userId != null && userId.equals(((LPUserModel) o).userId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and equal ids give equal hashes, as equals requires.
        return userId == null ? 0 : userId.hashCode();
    }
}
