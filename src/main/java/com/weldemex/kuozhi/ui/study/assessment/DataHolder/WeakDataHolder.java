/*
 * Process-wide singleton that maps keys to weak references, so a saved object stays retrievable
 * only while something else holds it strongly. getData returns null for an unknown key or for an
 * object that has been collected.
 */
package com.weldemex.kuozhi.ui.study.assessment.DataHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 在界面之间传递大对象：按 key 保存弱引用
 */
public class WeakDataHolder {

    private static final WeakDataHolder INSTANCE = new WeakDataHolder();

    private final Map<String, WeakReference<Object>> mData = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    public void saveData(String key, Object object) {
        // Saving under an existing key replaces the previous reference.
        mData.put(key, new WeakReference<>(object));
    }

    public Object getData(String key) {
        WeakReference<Object> reference = mData.get(key);
        return reference == null ? null : reference.get();
    }
}
