/*
 * Lifecycle contract for presenters; the base activity and fragment call unsubscribe when they are
 * destroyed.
 */
package com.weldemex.kuozhi.ui.base;

public interface IBasePresenter {

    void subscribe();

    void unsubscribe();
}
