/*
 * A single callback that receives an upload's result as a Gson JsonObject.
 */
package com.weldemex.assessment.listener;

import com.google.gson.JsonObject;

public interface UploadSuccessListener {
    /**
     * @param jsonObject 上传结果，含图片地址 uri
     */
    void uploadFilesSuccess(JsonObject jsonObject);
}
