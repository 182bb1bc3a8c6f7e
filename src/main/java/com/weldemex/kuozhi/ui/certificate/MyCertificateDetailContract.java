/*
 * Pairs the certificate detail view, which gets one CertificateRecordDetail to display, with a
 * presenter that adds nothing to the base presenter.
 */
package com.weldemex.kuozhi.ui.certificate;

import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public class MyCertificateDetailContract {
    interface View extends IBaseView {

        void showData(CertificateRecordDetail data);
    }

    interface Presenter extends IBasePresenter {

    }
}
