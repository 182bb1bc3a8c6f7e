/*
 * Pairs a section id with its item responses. The id-keyed map view lets
 * AssessmentSectionBean.setSectionResponse give each item its own response.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.ItemResponse;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

public class SectionResponseBean implements Serializable {
    private String section_id;
    private List<ItemResponse> item_responses;

    public String getSectionId() {
        return section_id;
    }

    public void setSectionId(String sectionId) {
        this.section_id = sectionId;
    }

    public List<ItemResponse> getItemResponses() {
        return item_responses;
    }

    public void setItemResponses(List<ItemResponse> itemResponses) {
        this.item_responses = itemResponses;
    }

    /**
     * A new map is built per call. A null list yields an empty map, and a repeated item id keeps
     * the last response in list order.
     */
    public LinkedTreeMap<String, ItemResponse> getItemResponsesMap() {
        LinkedTreeMap<String, ItemResponse> itemResponseLinkedTreeMap = new LinkedTreeMap<>();
        if(item_responses != null) {
            for (ItemResponse itemResponse : item_responses) {
                itemResponseLinkedTreeMap.put(itemResponse.getItemId(), itemResponse);
            }
        }
        return itemResponseLinkedTreeMap;
    }
}
