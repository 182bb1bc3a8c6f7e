/*
 * Pairs the feedback screen with its presenter: the presenter takes content, contact and type, and
 * the view gets back either a success flag or an error message.
 */
package com.weldemex.kuozhi.ui.setting;

import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface SuggestionContract {

    interface View extends IBaseView {

        void sendSuggestion(Boolean success);

        void sendSuggestionError(String message);
    }

    interface Presenter extends IBasePresenter {

        void sendSuggestion(String content, String contact, String type);
    }
}
