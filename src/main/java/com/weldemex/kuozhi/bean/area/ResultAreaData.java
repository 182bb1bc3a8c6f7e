/*
 * Holds region names as three picker columns and maps a saved name path back to picker positions.
 * options2Items is indexed by first-column position and options3Items by the first two, so all
 * three must be built in step.
 */
package com.weldemex.kuozhi.bean.area;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResultAreaData {
    private List<AreaData> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaData>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaData>>> options3Items = new ArrayList<>();

    /**
     * Names match by exact text and the first hit wins. A missing first name returns {0,0,0}, a
     * missing second keeps only the first index, and an unmatched third falls to 0. Once the first
     * name matches, the list needs three entries. Example: ["A","B","Z"] with A at 2, B at 1 and
     * no Z gives {2,1,0}.
     */
    public int[] getSelectIndex(List<String> stringList) {
        int[] indexInt = new int[]{0, 0, 0};
        int index1 = -1;
        int index2 = -1;
        int index3 = 0;
        if (CollectionUtils.isEmpty(stringList)) {
            return indexInt;
        }
        if (!StringUtils.isEmpty(stringList.get(0))) {
            for (int i = 0; i < options1Items.size(); i++) {
                if (StringUtils.equals(options1Items.get(i).getPickerViewText(), stringList.get(0))) {
                    index1 = i;
                    break;
                }
            }
        }
        if (index1 < 0) {
            return indexInt;
        }
        indexInt[0] = index1;

        if (!StringUtils.isEmpty(stringList.get(1))) {
            for (int i = 0; i < options2Items.get(index1).size(); i++) {
                if (StringUtils.equals(options2Items.get(index1).get(i).getPickerViewText(), stringList.get(1))) {
                    index2 = i;
                    break;
                }
            }
        }
        if (index2 < 0) {
            return indexInt;
        }
        indexInt[1] = index2;

        if (!StringUtils.isEmpty(stringList.get(2))) {
            for (int i = 0; i < options3Items.get(index1).get(index2).size(); i++) {
                if (StringUtils.equals(options3Items.get(index1).get(index2).get(i).getPickerViewText(), stringList.get(2))) {
                    index3 = i;
                    break;
                }
            }
        }
        indexInt[2] = index3;
        return indexInt;
    }

}
