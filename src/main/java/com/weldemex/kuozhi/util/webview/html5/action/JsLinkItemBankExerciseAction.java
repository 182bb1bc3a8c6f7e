/*
 * Opens the item-bank exercise screen in "learn" mode for the exercise id carried in the web
 * page's message.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsItemBankExercise;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

/**
 * 题库练习
 */

public class JsLinkItemBankExerciseAction extends JsAction<JsMessage<JsItemBankExercise>> {

    public static final String ACTION = "kuozhi_itembank";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsItemBankExercise> jsMessage) {
        // The exercise id arrives as a string and is parsed here, so a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        ItemBankExerciseActivity.launch(activity,Integer.parseInt(jsMessage.getData().exerciseId),"learn");
    }
}
