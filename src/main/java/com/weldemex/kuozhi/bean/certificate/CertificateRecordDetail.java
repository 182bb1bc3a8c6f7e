/*
 * Extends a certificate record with name, image and QR fields. Because of callSuper, Lombok
 * equality also compares the parent's fields.
 */
package com.weldemex.kuozhi.bean.certificate;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CertificateRecordDetail extends CertificateRecord {

    private String truename;// 真实姓名
    private String imgUrl;// 证书图片
    private String qrcodeUrl;// 证书二维码
}
