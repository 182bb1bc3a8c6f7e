/*
 * Certificate queries in which callers give only a target and an offset, while the implementation
 * supplies page size and token.
 */
package com.weldemex.kuozhi.module.certificate.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;

import rx.Observable;

public interface ICertificateService {

    Observable<DataPageResult<Certificate>> getCertificateList(int targetId, String targetType, int offset);

    //获取课程下证书列表
    Observable<DataPageResult<Certificate>> getCourseCertificateList(int targetId, int offset);

    /**
     * Only an offset is taken; the page size is fixed by the implementation.
     */
    Observable<DataPageResult<MyCertificate>> getMyCertificateList(int offset);

    Observable<CertificateRecordDetail> getMyCertificateDetail(int certificateRecordId);
}
