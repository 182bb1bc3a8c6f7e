/*
 * Video quality levels, each read from and written to JSON as its lowercase code.
 */
package com.weldemex.cloud.core.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 清晰度
 */
public enum ResourceDefinition {
    @SerializedName("shd")
    SHD,
    @SerializedName("hd")
    HD,
    @SerializedName("sd")
    SD
}
