/*
 * Certificate record with Lombok-generated accessors and two formatters that render the issue and
 * expiry times through TimeUtils' default date format.
 */
package com.weldemex.kuozhi.bean.certificate;

import lombok.Data;
import utils.TimeUtils;

@Data
public class CertificateRecord {

    public enum Status {
        valid, expired
    }

    private int id;
    private int userId;
    private int certificateId;
    private String certificateCode;// 证书编号
    private String issueTime;// 发证时间
    private String expiryTime;// 到期时间，"0" 为永久有效
    private Status status;
    private Certificate certificate;

    public String formatIssueTime() {
        return TimeUtils.getStringTime(issueTime, TimeUtils.DEFAULT_DATE_FORMAT);
    }

    public String formatExpiryTime() {
        // The literal "0" means no expiry, so it is checked before any date parsing.
        if ("0".equals(expiryTime)) {
            return "长期有效";
        }
        return String.format("有效期至：%s", TimeUtils.getStringTime(expiryTime, TimeUtils.DEFAULT_DATE_FORMAT));
    }
}
