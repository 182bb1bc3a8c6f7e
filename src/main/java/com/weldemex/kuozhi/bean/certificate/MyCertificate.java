/*
 * Groups a list of certificate records under a single issue year.
 */
package com.weldemex.kuozhi.bean.certificate;

import java.util.List;

import lombok.Data;

@Data
public class MyCertificate {

    private String issueYear;// 发证年份
    private List<CertificateRecord> certificateRecords;
}
