/*
 * Turns a JSON array of typed blocks into DiscoverItemRes objects, dropping the ones that fail to
 * parse or carry nothing to show. deserialize reads each element's type name through getType, then
 * parseAddItemDataForType decodes the element's data member into the payload field for that type.
 * It appends the item to the shared result list only when the payload has content. Each call
 * replaces that list before filling it, so the field only carries state between these steps.
 */
package com.weldemex.kuozhi.bean.app;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;

public class DiscoverJsonDeserializer implements JsonDeserializer<List<DiscoverItemRes>> {

    private Gson gson = new Gson();
    /**
     * Rebuilt at the start of every deserialize call and appended to by parseAddItemDataForType;
     * order follows the JSON array, minus dropped elements.
     */
    private List<DiscoverItemRes> discoverItemResList;

    @Override
    public List<DiscoverItemRes> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        discoverItemResList = new ArrayList<>();
        // A non-array input throws IllegalStateException here, outside the per-element catch, so
        // it ends the whole call.
        JsonArray itemArray = json.getAsJsonArray();
        for (int i = 0; i < itemArray.size(); i++) {
            // Per-element catch: an unknown type name, a missing type member, or a payload Gson
            // cannot map skips just that element after printing the trace, and later elements are
            // still parsed.
            try {
                JsonElement itemObj = itemArray.get(i);
                DiscoverItemRes itemRes = new DiscoverItemRes();
                itemRes.type = getType(itemObj);
                parseAddItemDataForType(itemRes, itemObj.getAsJsonObject().get("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return discoverItemResList;
    }

    /**
     * Resolves the type member by enum constant name, so slide_show maps to Type.slide_show; a
     * name with no constant throws IllegalArgumentException.
     */
    private DiscoverItemRes.Type getType(JsonElement jsonElement) {
        return DiscoverItemRes.Type.valueOf(jsonElement.getAsJsonObject().get("type").getAsString());
    }

    /**
     * Each branch decodes with the plain Gson field, not the deserialization context, and sets
     * isAdd from whether the result has something to render; items without content never reach the
     * list.
     */
    private void parseAddItemDataForType(DiscoverItemRes itemRes, JsonElement jsonElement) {
        boolean isAdd = false;
        if (itemRes.type == DiscoverItemRes.Type.slide_show) {
            itemRes.mBanner = gson.fromJson(jsonElement, new TypeToken<List<DiscoverItemRes.Banner>>() {
            }.getType());
            isAdd = !CollectionUtils.isEmpty(itemRes.mBanner);
        } else if (itemRes.type == DiscoverItemRes.Type.course_list
                || itemRes.type == DiscoverItemRes.Type.classroom_list
                || itemRes.type == DiscoverItemRes.Type.open_course_list) {
            itemRes.mCourseClassRoom = gson.fromJson(jsonElement, DiscoverItemRes.CourseClassRoom.class);
            // Copied in because the three list kinds share one class and the data object carries
            // no type; when data is absent fromJson returns null and this line throws, which the
            // caller's catch absorbs.
            itemRes.mCourseClassRoom.type = itemRes.type;
            isAdd = !CollectionUtils.isEmpty(itemRes.mCourseClassRoom.items);
        } else if (itemRes.type == DiscoverItemRes.Type.coupon) {
            itemRes.mCoupon = gson.fromJson(jsonElement, DiscoverItemRes.Coupon.class);
            isAdd = !CollectionUtils.isEmpty(itemRes.mCoupon.items);
        } else if (itemRes.type == DiscoverItemRes.Type.poster) {
            itemRes.mPoster = gson.fromJson(jsonElement, DiscoverItemRes.Poster.class);
            // A poster counts as present only when it has an image.
            isAdd = itemRes.mPoster.image != null;
        } else if (itemRes.type == DiscoverItemRes.Type.vip) {
            itemRes.mVip = gson.fromJson(jsonElement, DiscoverItemRes.Vip.class);
            isAdd = !CollectionUtils.isEmpty(itemRes.mVip.items);
        } else if (itemRes.type == DiscoverItemRes.Type.graphic_navigation) {
            itemRes.mImageTextMenuBeans = gson.fromJson(jsonElement, new TypeToken<List<DiscoverItemRes.ImageTextMenuBean>>() {
            }.getType());
            isAdd = !CollectionUtils.isEmpty(itemRes.mImageTextMenuBeans);
        } else if (itemRes.type == DiscoverItemRes.Type.item_bank_exercise) {
            itemRes.mExercises = gson.fromJson(jsonElement, DiscoverItemRes.ItemBankExercise.class);
            isAdd = !CollectionUtils.isEmpty(itemRes.mExercises.items);
        }
        if (isAdd) {
            discoverItemResList.add(itemRes);
        }
    }
}
