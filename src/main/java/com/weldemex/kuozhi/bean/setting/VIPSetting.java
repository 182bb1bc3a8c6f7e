/*
 * Lombok data holder for the VIP enabled flag and the buyType string.
 */
package com.weldemex.kuozhi.bean.setting;

import lombok.Data;

@Data
public class VIPSetting {
    private boolean enabled;
    private String buyType;
}
