/*
 * Serializable bean for one module of an item bank exercise: sequence number, owning exercise id,
 * answer scene id, title and a module type of chapter or assessment. Numeric fields are kept as
 * strings, and their int getters parse them on every read. A null field gives 0; non-numeric text
 * throws NumberFormatException. The title and type getters return their fields unchanged, and type
 * is null if it was never set.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import java.io.Serializable;

public class ExerciseModule implements Serializable {
    private String id;
    private String seq;
    private String exerciseId;
    private String answerSceneId;
    private String title;
    private ItemBankExercisesModule type;

    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSeq() {
        return seq != null ? Integer.parseInt(seq) : 0;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getExerciseId() {
        return exerciseId != null ? Integer.parseInt(exerciseId) : 0;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getAnswerSceneId() {
        return answerSceneId != null ? Integer.parseInt(answerSceneId) : 0;
    }

    public void setAnswerSceneId(String answerSceneId) {
        this.answerSceneId = answerSceneId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ItemBankExercisesModule getType() {
        return type;
    }

    public void setType(ItemBankExercisesModule type) {
        this.type = type;
    }

    /**
     * Constant names are lowercase and equal their stored name strings, so name() and the name
     * field give the same text, chapter or assessment. The field is public and not final.
     */
    public enum ItemBankExercisesModule {
        chapter("chapter"),
        assessment("assessment");

        public String name;

        ItemBankExercisesModule(String name) {
            this.name = name;
        }
    }
}
