/*
 * Server error envelope with an integer code and a message; the one-argument Error constructor
 * builds a message-only error whose code stays 0.
 */
package com.weldemex.kuozhi.bean.app.http;

import java.io.Serializable;

/**
 * 服务端错误：{"error": {"code": 0, "message": ""}}
 */
public class ErrorResult implements Serializable {

    public Error error;

    public static class Error implements Serializable {
        public int code;
        public String message;

        public Error() {
        }

        public Error(String message) {
            this.message = message;
        }
    }
}
