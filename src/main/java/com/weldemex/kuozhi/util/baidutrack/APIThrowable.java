/*
 * Wraps a serialized APIError as a Throwable so it can be recorded as an exception.
 */
package com.weldemex.kuozhi.util.baidutrack;

/**
 * @desc 对于请求的异常信息包装类
 **/
public class APIThrowable extends Throwable {
    public APIThrowable(String msg) {
        super(msg);
    }
}
