/*
 * Plain bean for a user's membership in an item bank exercise, carrying ids, role, lock state and
 * the User object. Unlike the neighbouring beans, it does not implement Serializable. Ids are
 * stored as strings and parsed to int on each get, with null giving 0. Role and locked come back
 * as raw strings with no interpretation, so any comparison against specific values happens in the
 * caller.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import com.weldemex.kuozhi.bean.user.User;

public class ItemBankExerciseMember {

    private String id;
    private String exerciseId;
    private String questionBankId;
    private String role;
    private String locked;
    private User user;

    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getExerciseId() {
        return exerciseId != null ? Integer.parseInt(exerciseId) : 0;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getQuestionBankId() {
        return questionBankId != null ? Integer.parseInt(questionBankId) : 0;
    }

    public void setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
