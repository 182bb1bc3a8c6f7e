/*
 * Payment switches held as Boolean so absent values stay null; isNull reports whether either
 * provider flag is missing.
 */
package com.weldemex.kuozhi.bean.setting;

import lombok.Data;

@Data
public class PaymentSetting {
    private Boolean enabled;
    private Boolean alipayEnabled;
    private Boolean wxpayEnabled;

    public boolean isNull() {
        return alipayEnabled == null || wxpayEnabled == null;
    }
}
