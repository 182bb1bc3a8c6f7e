/*
 * Provides helpers for showing the soft keyboard on an EditText and for reporting its text after
 * each change.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtils {

    public static void showKeyBoard(EditText editText, Context context) {
        // Focus comes first because the input method is shown for the focused view; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void addTextChangedListener(EditText editText, OnTextChangedListener listener) {
        // Each call adds another watcher and keeps the earlier ones. Only the after-change event
        // reaches the listener, with the already-edited text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        });
    }

    public interface OnTextChangedListener {
        void afterTextChanged(Editable s);
    }
}
