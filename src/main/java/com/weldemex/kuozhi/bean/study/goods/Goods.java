/*
 * Holds one product with its price range, discount, specs, components and reviews. One spec is
 * treated as current through selectSpecIndex, and the default course id and the teachers are both
 * read from that spec, so changing the index changes what those methods return. Apart from the
 * spec index, only components and reviews have setters.
 */
package com.weldemex.kuozhi.bean.study.goods;

import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.plugin.Discount;
import com.weldemex.kuozhi.bean.study.review.Review;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class Goods implements Serializable {
    private int id;
    private String title;
    private GoodsType type;
    private String summary;
    private Cover images;
    private boolean isFavorite;
    private float minDisplayPrice;
    private float maxDisplayPrice;
    private Price minDisplayPriceObj;
    private Price maxDisplayPriceObj;
    private Discount discount;
    private Product product;
    private List<Specs> specs;
    /**
     * Index into specs of the chosen spec; it defaults to 0 when not set, so the first spec counts
     * as chosen.
     */
    private int selectSpecIndex;
    private GoodsComponent components;
    private List<Review> reviews;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public GoodsType getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public Cover getImages() {
        return images;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public float getMinDisplayPrice() {
        return minDisplayPrice;
    }

    public float getMaxDisplayPrice() {
        return maxDisplayPrice;
    }

    public Price getMinDisplayPriceObj() {
        return minDisplayPriceObj;
    }

    public Price getMaxDisplayPriceObj() {
        return maxDisplayPriceObj;
    }

    public Discount getDiscount() {
        return discount;
    }

    public Product getProduct() {
        return product;
    }

    public List<Specs> getSpecs() {
        return specs;
    }

    public int getSelectSpecIndex() {
        return selectSpecIndex;
    }

    public void setSelectSpecIndex(int selectSpecIndex) {
        this.selectSpecIndex = selectSpecIndex;
    }

    /**
     * Throws if specs is null or the index is out of range, for example index 2 with two specs, so
     * the index must stay below specs.size().
     */
    public Specs getSelectedSpecs() {
        return specs.get(selectSpecIndex);
    }

    /**
     * 课程商品的默认计划为所选规格的目标
     */
    public int getDefaultCourseId() {
        // Delegates to the selected spec, so it fails in the same cases as getSelectedSpecs.
        return getSelectedSpecs().getTargetId();
    }

    public Teacher[] getTeachers() {
        // Also reads from the selected spec and shares its failure cases.
        return getSelectedSpecs().getTeachers();
    }

    public GoodsComponent getComponents() {
        return components;
    }

    public void setComponents(GoodsComponent components) {
        this.components = components;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }
}
