/*
 * Reads a Serializable extra from the intent by name; the caller casts the result.
 */
package com.weldemex.kuozhi.util;

import android.content.Intent;

import java.io.Serializable;

public class IntentUtilsEx {

    public static Serializable getSerializableExtra(Intent intent, String name) {
        return intent.getSerializableExtra(name);
    }
}
