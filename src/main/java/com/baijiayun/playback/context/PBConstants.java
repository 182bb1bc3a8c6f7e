/*
 * Enums for user type and user state; Gson reads and writes each constant as the numeric string in
 * its SerializedName, so "1" maps to Teacher.
 */
package com.baijiayun.playback.context;

import com.google.gson.annotations.SerializedName;

public final class PBConstants {

    private PBConstants() {
    }

    public enum LPUserType {
        @SerializedName("0") Student,
        @SerializedName("1") Teacher,
        @SerializedName("2") Assistant,
        @SerializedName("3") Visitor
    }

    public enum LPUserState {
        @SerializedName("0") Online,
        @SerializedName("1") Offline
    }
}
