/*
 * Retrofit declarations for three certificate endpoints, each relative to the base URL set in
 * HttpUtils and returning an RxJava 1 Observable. Auth headers are not declared here; callers add
 * them before the service is created.
 */
package com.weldemex.kuozhi.module.certificate.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CertificateAPI {

    @GET("certificates")
    Observable<DataPageResult<Certificate>> getCertificateList(@Query("targetId") int targetId, @Query("targetType") String targetType,
                                                               @Query("offset") int offset, @Query("limit") int limit);

    @GET("me/certificate_records")
    Observable<DataPageResult<MyCertificate>> getMyCertificateList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * The record id fills the path, so id 42 requests certificate_records/42.
     */
    @GET("certificate_records/{certificateRecordId}")
    Observable<CertificateRecordDetail> getMyCertificateDetail(@Path("certificateRecordId") int certificateRecordId);

}
