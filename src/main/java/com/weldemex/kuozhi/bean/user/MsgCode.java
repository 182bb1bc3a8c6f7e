/*
 * Generic reply holding a numeric code, a message and an optional error object.
 */
package com.weldemex.kuozhi.bean.user;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;

public class MsgCode {

    public int code;
    public String msg;
    public ErrorResult.Error error;
}
