/*
 * Network-facing certificate operations. Unlike CertificateAPI, the list methods take the token
 * explicitly so the implementation can set the header.
 */
package com.weldemex.kuozhi.module.certificate.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;

import rx.Observable;

public interface ICertificateAPI {

    /**
     * pageSize maps to the endpoint's limit parameter.
     */
    Observable<DataPageResult<Certificate>> getCertificateList(int targetId, String targetType, String token, int offset, int pageSize);

    Observable<DataPageResult<MyCertificate>> getMyCertificateList(int offset, int pageSize, String token);

    Observable<CertificateRecordDetail> getMyCertificateDetail(int certificateRecordId);
}
