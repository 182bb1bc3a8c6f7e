/*
 * Models a question marker placed at a second of a media timeline, grouping marker items that each
 * pair an Item with its ItemReport. Methods collect items for exercise, keep only unanswered ones,
 * attach incoming reports to matching items, and decide from the playback position whether the
 * marker should show. The item-reading methods go through MarkerItem.getItem, which first copies
 * the marker item's report onto the Item when that report carries an item id. Ids and seconds are
 * stored as strings and parsed to int on each read.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionMarker implements Serializable {

    private String id;

    private String second;

    private String mediaId;

    private List<MarkerItem> markerItems;

    /**
     * A null id yields 0, and a non-numeric one throws NumberFormatException.
     */
    public int getId() {
        return this.id != null ? Integer.parseInt(this.id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getSecond() {
        return this.second != null ? Integer.parseInt(this.second) : 0;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public List<MarkerItem> getMarkerItems() {
        return markerItems;
    }

    public void setMarkerItems(List<MarkerItem> markerItems) {
        this.markerItems = markerItems;
    }

    /**
     * Flags each non-null Item for marker mode and copies the marker item's report onto it,
     * skipping marker items without an Item.
     */
    public List<Item> getItemsByExerciseMode() {
        List<Item> list = new ArrayList<>();
        for (MarkerItem question : this.getMarkerItems()) {
            Item item = question.getItem();
            if (item == null) {
                continue;
            }
            item.setQuestionMarkerMode(true);
            item.setItemReport(question.getItemReport());
            list.add(question.getItem());
        }

        return list;
    }

    /**
     * Keeps items whose report has no item id, meaning not yet answered; each item's report is
     * dereferenced here.
     */
    public List<Item> getItemsByExcludeIsResponseItem() {
        List<Item> list = new ArrayList<>();
        List<Item> otherItems = getItemsByExerciseMode();

        for (Item item : otherItems) {
            if (null == item.getItemReport().getItemId()) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * When several items match, the last match wins; with no match, an empty response comes back.
     */
    public MarkerItemResponse getResponseItemByItem(Item item) {
        MarkerItemResponse markerItemResponse = new MarkerItemResponse();

        for (MarkerItem markerItem : this.getMarkerItems()) {
            if (markerItem.getItem() != null && markerItem.getItem().getId().equals(item.getId())) {
                markerItemResponse = markerItem.getMarkerItemResponse();
            }
        }

        return markerItemResponse;
    }

    /**
     * Marker items without an Item are ignored, so an empty list counts as answered.
     */
    public boolean isQuestionResponse() {
        for (MarkerItem markerItem : this.getMarkerItems()) {
            if (markerItem.getItem() != null) {
                if (markerItem.getItemReport().getItemId() == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Stores the report on both the Item and the marker item, so later getItem calls keep the same
     * report.
     */
    public void setQuestionItemReport(ItemReport itemReport) {
        for (MarkerItem markerItem : this.getMarkerItems()) {
            if (markerItem.getItem() != null) {
                if (itemReport.getItemId().equals(markerItem.getItem().getId())) {
                    markerItem.getItem().setItemReport(itemReport);
                    markerItem.setItemReport(itemReport);
                }
            }
        }
    }

    public boolean isPlayQuestionMarkerByMediaPosition(int position) {
        if (isQuestionResponse()) {
            return false;
        }

        // Position is in milliseconds, and integer division truncates before rounding: 2999
        // becomes 2, so a marker at second 2 plays and one at second 3 does not.
        int videoPlayPosition = Math.round(position / 1000);
        return this.getSecond() <= videoPlayPosition;
    }

    public static class MarkerItem implements Serializable {
        private String id;

        private Item item;

        private ItemReport item_report;

        private MarkerItemResponse markerItemResponse;

        public int getId() {
            return this.id != null ? Integer.parseInt(this.id) : 0;
        }

        public void setId(String id) {
            this.id = id;
        }


        public Item getItem() {
            // A null report on the marker item throws here, even when the Item is set.
            if (item != null && getItemReport().getItemId() != null) {
                item.setItemReport(getItemReport());
            }
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }


        public ItemReport getItemReport() {
            return this.item_report;
        }

        public void setItemReport(ItemReport itemReport) {
            this.item_report = itemReport;
        }

        public MarkerItemResponse getMarkerItemResponse() {
            // A new response is built on every call from the raw string id, replacing the stored
            // field.
            markerItemResponse = new MarkerItemResponse();
            markerItemResponse.setMarkerItemId(this.id);
            markerItemResponse.setItemResponse(this.getItem().getItemResponse());
            return markerItemResponse;
        }
    }
}
