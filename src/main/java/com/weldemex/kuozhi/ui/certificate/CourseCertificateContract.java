/*
 * Pairs the course-certificate screen with its presenter: the presenter adds nothing to the base
 * lifecycle, and the view adds one callback that receives a page of certificates.
 */
package com.weldemex.kuozhi.ui.certificate;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public class CourseCertificateContract {
    interface Presenter extends IBasePresenter {}

    interface View extends IBaseView {
        void showData(DataPageResult<Certificate> data);
    }
}
