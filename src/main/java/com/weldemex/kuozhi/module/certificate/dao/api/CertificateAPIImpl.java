/*
 * Builds each certificate request the same way: take the shared HttpUtils instance, attach a token
 * header, create the Retrofit service for CertificateAPI, call the endpoint, then apply
 * RxUtils.switch2Main(). The two list calls use the token they are given. The detail call reads
 * its token from ApiTokenUtils itself, which is why its signature has no token.
 */
package com.weldemex.kuozhi.module.certificate.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class CertificateAPIImpl implements ICertificateAPI {
    @Override
    public Observable<DataPageResult<Certificate>> getCertificateList(int targetId, String targetType,
                                                                      String token, int offset, int pageSize) {
        // The header is set on the HttpUtils instance before the service is created from it, so
        // the order of these calls matters.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CertificateAPI.class)
                .getCertificateList(targetId, targetType, offset, pageSize)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<MyCertificate>> getMyCertificateList(int offset, int pageSize, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CertificateAPI.class)
                .getMyCertificateList(offset, pageSize)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CertificateRecordDetail> getMyCertificateDetail(int certificateRecordId) {
        return HttpUtils.getInstance()
                .addTokenHeader(ApiTokenUtils.getToken())
                .createApi(CertificateAPI.class)
                .getMyCertificateDetail(certificateRecordId)
                .compose(RxUtils.switch2Main());
    }
}
