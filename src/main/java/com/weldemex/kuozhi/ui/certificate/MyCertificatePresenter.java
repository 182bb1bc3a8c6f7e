/*
 * Fetches the user's certificate list for the list screen. subscribe asks the certificate service
 * for a page result, always passing 0, and hands the whole DataPageResult to the view's showData
 * unchanged.
 */
package com.weldemex.kuozhi.ui.certificate;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.module.certificate.service.CertificateServiceImpl;
import com.weldemex.kuozhi.module.certificate.service.ICertificateService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class MyCertificatePresenter extends BaseRecyclePresenter<MyCertificateContract.View> implements MyCertificateContract.Presenter {

    private ICertificateService mCertificateService = new CertificateServiceImpl();

    public MyCertificatePresenter(MyCertificateContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        // Only onNext is overridden, so failures are left to BaseSubscriber; this class shows
        // nothing on error.
        mCertificateService.getMyCertificateList(0).subscribe(new BaseSubscriber<DataPageResult<MyCertificate>>(mSubscriptions, true) {

            @Override
            public void onNext(DataPageResult<MyCertificate> certificateDataPageResult) {
                getView().showData(certificateDataPageResult);
            }
        });
    }
}
