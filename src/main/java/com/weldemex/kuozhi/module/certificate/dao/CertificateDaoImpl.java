/*
 * Forwards certificate queries to the HTTP layer through one API object built in the constructor.
 * Every method returns that layer's Observable unchanged, so threading and auth headers are
 * settled in CertificateAPIImpl. Token and page size come from the service layer, and the detail
 * call carries no token at this level.
 */
package com.weldemex.kuozhi.module.certificate.dao;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.module.certificate.dao.api.CertificateAPIImpl;
import com.weldemex.kuozhi.module.certificate.dao.api.ICertificateAPI;

import rx.Observable;

public class CertificateDaoImpl implements ICertificateDao {

    private ICertificateAPI mCertificateApi;

    public CertificateDaoImpl() {
        mCertificateApi = new CertificateAPIImpl();
    }

    /**
     * offset and pageSize end up as the offset and limit query parameters of the certificates
     * endpoint.
     */
    @Override
    public Observable<DataPageResult<Certificate>> getCertificateList(int targetId, String targetType,
                                                                      String token, int offset, int pageSize) {
        return mCertificateApi.getCertificateList(targetId, targetType, token, offset, pageSize);
    }

    @Override
    public Observable<DataPageResult<MyCertificate>> getMyCertificateList(int offset, int pageSize, String token) {
        return mCertificateApi.getMyCertificateList(offset, pageSize, token);
    }

    /**
     * No token parameter here, because the API layer fetches it itself for this request.
     */
    @Override
    public Observable<CertificateRecordDetail> getMyCertificateDetail(int certificateRecordId) {
        return mCertificateApi.getMyCertificateDetail(certificateRecordId);
    }
}
