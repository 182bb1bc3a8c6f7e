/*
 * Stores each domain's user list as one JSON string under that domain's key in the user_history
 * preferences; every read parses the whole list and save rewrites it.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.user.User;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;

/**
 * 本网校登录过的用户（最近的在前），按网校域名分开保存
 */
public class AppUserHistoryUtils {

    private static final String SP_NAME = "user_history";

    private SharedPreferences mSp;

    private String mDomain;

    public AppUserHistoryUtils(Context context, String domain) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A null domain becomes the key "null", so it still maps to one entry.
        mDomain = String.valueOf(domain);
    }

    public List<User> getUsers() {
        List<User> users = GsonUtils.parseJson(mSp.getString(mDomain, "[]"), new TypeToken<List<User>>() {
        });
        // Falls back to an empty mutable list when parsing yields null, so save can insert into
        // the result.
        return users == null ? new ArrayList<>() : users;
    }

    public User getFirstUser() {
        List<User> users = getUsers();
        return users.isEmpty() ? null : users.get(0);
    }

    public void save(User user) {
        List<User> users = getUsers();
        // Walks backwards so removals don't shift unchecked indices; e.g. ids [4, 9, 4] saving 4
        // ends as [4 (new), 9].
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).id == user.id) {
                users.remove(i);
            }
        }
        users.add(0, user);
        // apply writes to disk asynchronously, though later reads through these preferences see
        // the new list at once.
        mSp.edit().putString(mDomain, GsonUtils.parseString(users)).apply();
    }
}
