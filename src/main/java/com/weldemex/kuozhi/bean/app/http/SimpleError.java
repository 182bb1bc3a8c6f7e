/*
 * Error envelope like ErrorResult, but with the code held as a string.
 */
package com.weldemex.kuozhi.bean.app.http;

import java.io.Serializable;

/**
 * 错误码为字符串的服务端错误
 */
public class SimpleError implements Serializable {

    public Error error;

    public static class Error implements Serializable {
        public String code;
        public String message;
    }
}
