/*
 * Pairs the my-certificate list screen with its presenter; the view's only added callback receives
 * one page of certificate entries.
 */
package com.weldemex.kuozhi.ui.certificate;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public class MyCertificateContract {
    interface Presenter extends IBasePresenter {}

    interface View extends IBaseView {
        void showData(DataPageResult<MyCertificate> data);
    }
}
