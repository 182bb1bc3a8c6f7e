/*
 * Data holder for one certificate record; Lombok @Data adds accessors, equals, hashCode and
 * toString.
 */
package com.weldemex.kuozhi.bean.certificate;

import lombok.Data;

@Data
public class Certificate {

    private int id;// 证书id
    private String name;// 证书名
    private String targetType;
    private String targetId;
    private String description;// 描述
    private String templateId;// 证书模板id
    private String code;// 认证编码
    private String status;// 状态
    private String expiryDay;// 到期时间
    private String autoIssue;// 自动发放
    private String createdUserId;// 创建者id
    private String createdTime;
    private String updatedTime;
    /**
     * For a boolean named isObtained, Lombok names the accessors isObtained() and setObtained().
     */
    private boolean isObtained;// 是否已获得
}
