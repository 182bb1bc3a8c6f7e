/*
 * Node of a region tree for a cascading picker: the picker shows value, while label and children
 * travel with it.
 */
package com.weldemex.kuozhi.bean.area;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

import lombok.Data;

@Data
public class AreaData implements IPickerViewData {
    private String value = "";
    private String label = "";
    private List<AreaData> children;

    @Override
    public String getPickerViewText() {
        return value;
    }
}
