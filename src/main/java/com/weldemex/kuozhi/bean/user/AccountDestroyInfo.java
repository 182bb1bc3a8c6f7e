/*
 * Account deletion status: whether a request was already made, plus an agreement string.
 */
package com.weldemex.kuozhi.bean.user;

public class AccountDestroyInfo {

    private boolean applied;
    private String agreement;

    public boolean isApplied() {
        return applied;
    }

    public String getAgreement() {
        return agreement;
    }
}
