/*
 * Presenter lifecycle contract: subscribe starts its work and unsubscribe releases it, which
 * BaseActivity calls in onDestroy.
 */
package com.weldemex.assessment.ui.base;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
