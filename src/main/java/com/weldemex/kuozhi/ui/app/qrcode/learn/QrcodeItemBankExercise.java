/*
 * Resolves a scanned item-bank-exercise link into a screen. The target id in the URL is parsed as
 * an integer, the exercise is fetched with the current API token, and ItemBankExerciseActivity
 * opens with the id from the server response. Fetch errors only show a short toast and launch
 * nothing.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import com.blankj.utilcode.util.ToastUtils;

public class QrcodeItemBankExercise extends QrcodeBase {

    public QrcodeItemBankExercise(String url) {
        super(url);
    }

    @Override
    public void execute(final AppCompatActivity activity) {
        ItemBankExerciseServiceImpl itemBankExerciseService = new ItemBankExerciseServiceImpl();
        // Integer.parseInt throws NumberFormatException before any request is sent if the target
        // id is not a plain decimal integer.
        itemBankExerciseService.getItemBankExercises(Integer.parseInt(getTargetId()),
                ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
            @Override
            public void onNext(ItemBankExercisesProject bankExercisesProject) {
                // Passes the id from the server response rather than the parsed one, so the screen
                // opens on the record the service returned.
                ItemBankExerciseActivity.launch(activity, bankExercisesProject.getId(), "learn");
            }

            @Override
            public void onError(ErrorResult.Error error) {
                ToastUtils.showShort(error.message);
            }
        });

    }

    @Override
    public String getTargetType() {
        return "item_bank_exercise";
    }
}
