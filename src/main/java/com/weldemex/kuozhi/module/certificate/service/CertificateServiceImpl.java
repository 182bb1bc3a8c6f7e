/*
 * Fills in page sizes and target type for certificate queries, reads the current token from
 * ApiTokenUtils, and hands everything to the DAO built in the constructor. The token is read on
 * every call rather than kept in a field. Page sizes differ per query: 100 for any target, 10 for
 * a course, 1000 for the user's own records.
 */
package com.weldemex.kuozhi.module.certificate.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.module.certificate.dao.CertificateDaoImpl;
import com.weldemex.kuozhi.module.certificate.dao.ICertificateDao;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;

import rx.Observable;

public class CertificateServiceImpl implements ICertificateService {

    private ICertificateDao mCertificateDao;

    public CertificateServiceImpl() {
        mCertificateDao = new CertificateDaoImpl();
    }

    @Override
    public Observable<DataPageResult<Certificate>> getCertificateList(int targetId, String targetType, int offset) {
        // Generic target lists ask for up to 100 items per request.
        final int pageSize = 100;
        return mCertificateDao.getCertificateList(targetId, targetType, ApiTokenUtils.getToken(), offset, pageSize);
    }

    @Override
    public Observable<DataPageResult<Certificate>> getCourseCertificateList(int courseId, int offset) {
        // Course lists use pages of 10 with targetType fixed to "course", so a caller paging
        // forward would pass offset 0, then 10, then 20.
        final int pageSize = 10;
        final String targetType = "course";
        return mCertificateDao.getCertificateList(courseId, targetType, ApiTokenUtils.getToken(), offset, pageSize);
    }

    @Override
    public Observable<DataPageResult<MyCertificate>> getMyCertificateList(int offset) {
        // Own certificate records are fetched 1000 at a time.
        final int PAGE_SIZE = 1000;
        return mCertificateDao.getMyCertificateList(offset, PAGE_SIZE, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<CertificateRecordDetail> getMyCertificateDetail(int certificateRecordId) {
        // No token is read here because the API layer adds it for this call.
        return mCertificateDao.getMyCertificateDetail(certificateRecordId);
    }
}
