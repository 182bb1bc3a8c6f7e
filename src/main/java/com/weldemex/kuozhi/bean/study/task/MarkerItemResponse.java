/*
 * Serializable pairing of a marker item id with an item response; the response sits in an
 * underscore-named field but is exposed through camel-case accessors.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.weldemex.itemcard.bean.ItemResponse;

import java.io.Serializable;

public class MarkerItemResponse implements Serializable {
    private String markerItemId;

    private ItemResponse item_response;

    public String getMarkerItemId() {
        return markerItemId;
    }

    public void setMarkerItemId(String markerItemId) {
        this.markerItemId = markerItemId;
    }

    public ItemResponse getItemResponse() {
        return item_response;
    }

    public void setItemResponse(ItemResponse itemResponse) {
        this.item_response = itemResponse;
    }

}
