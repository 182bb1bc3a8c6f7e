/*
 * Two goods kinds that Gson reads and writes as the JSON strings "course" and "classroom".
 */
package com.weldemex.kuozhi.bean.study.goods;

import com.google.gson.annotations.SerializedName;

public enum GoodsType {

    @SerializedName("course")
    COURSE,
    @SerializedName("classroom")
    CLASSROOM
}
