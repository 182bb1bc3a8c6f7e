/*
 * Pager fragment that defers loading. Two flags record whether the view exists and whether data
 * has been loaded. Both onResume and a true visibility hint call tryLazyLoad, which loads at most
 * once per view. onDestroyView clears both flags, so a rebuilt view loads again.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;


/**
 * Fragment for view pagers: lazyLoadData() runs once, the first time the page is both created and visible.
 */
public abstract class BaseVPFragment<P extends IBasePresenter> extends BaseFragment<P> {

    private boolean mIsViewCreated;
    private boolean mIsLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers may set the hint before the view exists; tryLazyLoad then declines, and the later
        // onResume retries.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        mIsViewCreated = false;
        mIsLoaded = false;
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        // Example: a neighbouring page resumed with hint false does not load; when the user swipes
        // to it and the hint becomes true, the page loads.
        if (mIsViewCreated && !mIsLoaded && getUserVisibleHint() && isResumed()) {
            // The flag is set before the call, so a nested tryLazyLoad during lazyLoadData cannot
            // load a second time.
            mIsLoaded = true;
            lazyLoadData();
        }
    }

    protected void lazyLoadData() {
    }

    /**
     * Listed in ESEventBusIndex; subscribed through BaseFragment's annotation.
     */
    @Override
    public void onReceiveMessage(MessageEvent event) {
    }
}
