/*
 * Read-only snapshot of one question-bank exercise set, with its rating, student count, pricing,
 * membership flag and access details.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import com.weldemex.kuozhi.bean.Access;
import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Price;

import java.io.Serializable;

/**
 * 题库练习
 */
public class ItemBankExercisesProject implements Serializable {
    private int     id;
    private String  title;
    private Cover   cover;
    private int     studentNum;
    private float   rating;
    /**
     * Kept as an int flag rather than a boolean; getIsFree returns the raw value.
     */
    private int     isFree;
    /**
     * Two price forms are kept, a plain float and Price objects for the current and original
     * price; both are returned as they are, and nothing keeps them in step.
     */
    private float   price;
    private Price   price2;
    private Price   originPrice2;
    private boolean isMember;
    private Access  access;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Cover getCover() {
        return cover;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public float getRating() {
        return rating;
    }

    public int getIsFree() {
        return isFree;
    }

    public float getPrice() {
        return price;
    }

    public Price getPrice2() {
        return price2;
    }

    public Price getOriginPrice2() {
        return originPrice2;
    }

    public boolean isMember() {
        return isMember;
    }

    public Access getAccess() {
        return access;
    }
}
