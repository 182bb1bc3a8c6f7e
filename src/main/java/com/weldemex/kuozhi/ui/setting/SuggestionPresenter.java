/*
 * Sends a user suggestion through the school service and reports back to the view: a Boolean
 * result goes to sendSuggestion and an error message goes to sendSuggestionError.
 */
package com.weldemex.kuozhi.ui.setting;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class SuggestionPresenter extends BaseRecyclePresenter<SuggestionContract.View> implements SuggestionContract.Presenter {

    private SuggestionContract.View mView;

    private ISchoolService schoolService;

    SuggestionPresenter(SuggestionContract.View mView) {
        schoolService = new SchoolServiceImpl();
        this.mView = mView;
    }

    @Override
    public void sendSuggestion(String content, String contact, String type) {
        // The service takes type first, so the arguments are reordered from this method's content,
        // contact, type order. The subscriber gets the inherited mSubscriptions collection.
        schoolService.sendSuggestion(type, content, contact).subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
            @Override
            public void onError(ErrorResult.Error e) {
                mView.sendSuggestionError(e.message);
            }

            @Override
            public void onNext(Boolean sendSuggestion) {
                mView.sendSuggestion(sendSuggestion);
            }
        });
    }
}
