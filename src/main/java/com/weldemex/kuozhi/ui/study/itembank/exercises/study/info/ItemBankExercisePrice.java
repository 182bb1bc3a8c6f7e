/*
 * Lists the three int price display types that the view's showPrice accepts; the IntDef annotation
 * lets lint flag any other int passed there.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.info;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {ItemBankExercisePrice.FREE,
        ItemBankExercisePrice.SALE,
        ItemBankExercisePrice.ORIGINAL})
@Retention(RetentionPolicy.SOURCE)
public @interface ItemBankExercisePrice {
    int FREE = 0;
    int SALE = 1;
    int ORIGINAL = 2;
}
