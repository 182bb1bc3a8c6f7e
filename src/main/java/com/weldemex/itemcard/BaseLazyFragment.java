/*
 * Fragment base that records visibility hints in mIsVisible and calls lazyLoad on each hint that
 * reports it visible.
 */
package com.weldemex.itemcard;

import androidx.fragment.app.Fragment;

/**
 * 可见时才加载内容的 Fragment
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean mIsprepared;
    protected boolean mIsVisible;
    protected boolean mHasLoadedOnce;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Nothing here sets mIsprepared or mHasLoadedOnce, so any readiness or once-only guard
            // must live in the subclass's lazyLoad.
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
