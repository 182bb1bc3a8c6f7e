/*
 * Wraps another FragmentManager that is fixed at construction. Each overridden method forwards to
 * it and returns its result unchanged, so this object holds no fragment state of its own.
 */
package com.weldemex.kuozhi.util;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 包装 FragmentManager：所有调用转给被包装的 FragmentManager
 */
public class ESWrapFragmentManager extends FragmentManager {

    private final FragmentManager mFragmentManager;

    public ESWrapFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public FragmentTransaction beginTransaction() {
        // The transaction belongs to the wrapped manager, so its commits change that manager, and
        // the find and getFragments calls here see the result.
        return mFragmentManager.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        // This runs the wrapped manager's pending queue.
        return mFragmentManager.executePendingTransactions();
    }

    @Nullable
    @Override
    public Fragment findFragmentById(int id) {
        return mFragmentManager.findFragmentById(id);
    }

    @Nullable
    @Override
    public Fragment findFragmentByTag(@Nullable String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    @NonNull
    @Override
    public List<Fragment> getFragments() {
        return mFragmentManager.getFragments();
    }

    @Override
    public void putFragment(@NonNull Bundle bundle, @NonNull String key, @NonNull Fragment fragment) {
        // putFragment and getFragment both go through the wrapped manager, so a reference saved
        // into a bundle here can be restored here.
        mFragmentManager.putFragment(bundle, key, fragment);
    }

    @Nullable
    @Override
    public Fragment getFragment(@NonNull Bundle bundle, @NonNull String key) {
        return mFragmentManager.getFragment(bundle, key);
    }

    @Nullable
    @Override
    public Fragment.SavedState saveFragmentInstanceState(@NonNull Fragment fragment) {
        return mFragmentManager.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isStateSaved() {
        // The answer comes from the wrapped manager, so callers can check it before committing a
        // transaction.
        return mFragmentManager.isStateSaved();
    }

    @Override
    public boolean isDestroyed() {
        return mFragmentManager.isDestroyed();
    }
}
