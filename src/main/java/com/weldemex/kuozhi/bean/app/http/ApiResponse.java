/*
 * Wraps a list of typed data items together with an error field.
 */
package com.weldemex.kuozhi.bean.app.http;

import java.io.Serializable;
import java.util.List;

/**
 * 开放平台接口的返回
 */
public class ApiResponse<T> implements Serializable {

    public List<T> data;
    public ErrorResult.Error error;
}
