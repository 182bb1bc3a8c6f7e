/*
 * Shape record with its data kept as an unparsed JsonObject.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.JsonObject;

/**
 * 房间消息里的图形；id 与 number 相同即为同一图形
 */
public class LPShapeModel {
    public String id;
    public String number;
    public JsonObject data;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LPShapeModel)) {
            return false;
        }
        LPShapeModel other = (LPShapeModel) o;
        // Both id and number must be non-null and match; a null in either makes the shapes
        // unequal.
        return id != null && id.equals(other.id) && number != null && number.equals(other.number);
    }

    @Override
    public int hashCode() {
        // Hashes id only, so shapes that are equal always share a hash.
        return id == null ? 0 : id.hashCode();
    }
}
