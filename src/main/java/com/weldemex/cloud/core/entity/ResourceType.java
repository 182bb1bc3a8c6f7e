/*
 * Resource kinds that Gson maps to and from lowercase JSON strings through SerializedName.
 */
package com.weldemex.cloud.core.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 资源类型
 */
public enum ResourceType {
    @SerializedName("video")
    VIDEO,
    @SerializedName("audio")
    AUDIO,
    @SerializedName("document")
    DOCUMENT,
    @SerializedName("ppt")
    PPT
}
