/*
 * Holds string keys for the outcomes of an access check on an item bank exercise: success, the
 * user's login or lock state, the membership state, and the exercise's timing, closed, published
 * and joinable states.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.helper;

public class ItemBankExerciseAccessHelper {
    /**
     * Each value is a dotted key whose first part groups it by subject: user, member or
     * item_bank_exercise.
     */
    public final static String SUCCESS = "success";
    public final static String USER_NOT_LOGIN = "user.not_login";
    public final static String USER_LOCKED = "user.locked";
    public final static String MEMBER_EXIST = "member.member_exist";
    public final static String MEMBER_EXPIRED = "member.expired";
    public final static String ITEM_BANK_EXERCISE_NOT_ARRIVE = "item_bank_exercise.not_arrive";
    public final static String ITEM_BANK_EXERCISE_CLOSED = "item_bank_exercise.closed";
    public final static String ITEM_BANK_EXERCISE_EXPIRED = "item_bank_exercise.expired";
    public final static String ITEM_BANK_EXERCISE_UNPUBLISHED = "item_bank_exercise.unpublished";
    public final static String ITEM_BANK_EXERCISE_NOT_JOIN_ENABLE = "item_bank_exercise.not_join_enable";
}
