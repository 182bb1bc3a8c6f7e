/*
 * Lombok data holder for a single enabled flag.
 */
package com.weldemex.kuozhi.bean.setting;

import lombok.Data;

@Data
public class FaceSetting {
    private boolean enabled;
}
