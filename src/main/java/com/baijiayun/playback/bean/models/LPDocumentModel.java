/*
 * Gson-mapped document record with its page list and page info; SerializedName maps the snake_case
 * JSON keys to camelCase fields.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

public class LPDocumentModel {
    public String id;
    public String name;
    public String number;
    @SerializedName("ppt_url")
    public String pptUrl;
    @SerializedName("page_list")
    public LPPageModel[] pageList;
    @SerializedName("page_info")
    public LPPageInfoModel pageInfoModel;

    /**
     * One page's address with its width and height.
     */
    public static class LPPageModel {
        public String url;
        public int width;
        public int height;
    }

    public static class LPPageInfoModel {
        @SerializedName("is_doc")
        public boolean isDoc;
        @SerializedName("total_pages")
        public int totalPages;
        public int width;
        public int height;
        @SerializedName("url_prefix")
        public String urlPrefix;
        public String url;
        @SerializedName("page_ids")
        public int[] pageIds;
    }
}
