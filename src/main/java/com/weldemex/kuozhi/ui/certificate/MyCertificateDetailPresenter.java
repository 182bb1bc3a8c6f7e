/*
 * Loads one certificate record's detail for the detail screen. When subscribe runs, it sends the
 * record id fixed at construction to the certificate service and passes the returned detail to the
 * view's showData.
 */
package com.weldemex.kuozhi.ui.certificate;

import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.module.certificate.service.CertificateServiceImpl;
import com.weldemex.kuozhi.module.certificate.service.ICertificateService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class MyCertificateDetailPresenter extends BaseRecyclePresenter<MyCertificateDetailContract.View> implements MyCertificateDetailContract.Presenter {

    private ICertificateService mCertificateService = new CertificateServiceImpl();

    /**
     * The id of the record to fetch. It never changes, so every subscribe call requests the same
     * record.
     */
    private int mCertificateRecordId;

    public MyCertificateDetailPresenter(MyCertificateDetailContract.View view, int certificateRecordId) {
        super(view);
        mCertificateRecordId = certificateRecordId;
    }

    @Override
    public void subscribe() {
        // Each call starts a new request. Only onNext is overridden, so error and completion
        // handling come from BaseSubscriber.
        mCertificateService.getMyCertificateDetail(mCertificateRecordId).subscribe(new BaseSubscriber<CertificateRecordDetail>(mSubscriptions, true) {

            @Override
            public void onNext(CertificateRecordDetail certificateRecordDetail) {
                getView().showData(certificateRecordDetail);
            }
        });
    }
}
