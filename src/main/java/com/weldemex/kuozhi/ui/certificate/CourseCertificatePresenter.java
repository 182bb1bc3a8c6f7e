/*
 * Fetches the certificate list for the target id and type fixed at construction, and passes each
 * result straight to the view. Every subscribe call issues a new request with the same arguments,
 * so a pull-to-refresh always reloads the complete list.
 */
package com.weldemex.kuozhi.ui.certificate;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.module.certificate.service.CertificateServiceImpl;
import com.weldemex.kuozhi.module.certificate.service.ICertificateService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class CourseCertificatePresenter extends BaseRecyclePresenter<CourseCertificateContract.View> implements CourseCertificateContract.Presenter {
    private int mTargetId;
    private String mTargetType;

    private ICertificateService mCertificateService = new CertificateServiceImpl();

    public CourseCertificatePresenter(CourseCertificateContract.View view, int targetId, String targetType) {
        super(view);
        mTargetId = targetId;
        mTargetType = targetType;
    }

    @Override
    public void subscribe() {
        // The subscriber is handed mSubscriptions so this request is registered with the
        // presenter's shared subscription set. onNext forwards the page unchanged, and the view
        // decides between content and empty state.
        mCertificateService.getCertificateList(mTargetId, mTargetType, 0).subscribe(new BaseSubscriber<DataPageResult<Certificate>>(mSubscriptions, true) {
            @Override
            public void onNext(DataPageResult<Certificate> certificateList) {
                getView().showData(certificateList);
            }
        });
    }
}
