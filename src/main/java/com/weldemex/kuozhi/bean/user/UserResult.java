/*
 * Login-style reply pairing a user with a token, or carrying an error object.
 */
package com.weldemex.kuozhi.bean.user;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;

import java.io.Serializable;

public class UserResult implements Serializable {

    public User user;
    public String token;
    public ErrorResult.Error error;
}
