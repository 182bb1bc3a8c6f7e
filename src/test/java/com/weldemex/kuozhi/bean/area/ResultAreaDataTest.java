/*
 * Checks that ResultAreaData.getSelectIndex turns saved province, city and district names into the
 * three wheel indexes of a picker built from nested lists.
 */
package com.weldemex.kuozhi.bean.area;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultAreaDataTest {

    /**
     * Only the value is set, which is the field the name lookup matches against.
     */
    private static AreaData area(String value) {
        AreaData data = new AreaData();
        data.setValue(value);
        return data;
    }

    /**
     * Wraps the varargs in a new ArrayList, since the constructor takes ArrayLists.
     */
    private static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void savedAreaSelectsItsWheelIndexes() {
        // The three lists line up by index: cities of province 1 (浙江省) are at [1], and districts
        // of city [1][1] (杭州市) are at [1][1].
        ResultAreaData province = new ResultAreaData(
                list(area("北京"), area("浙江省")),
                list(list(area("北京市")), list(area("宁波市"), area("杭州市"))),
                list(list(list(area("东城区"))), list(list(area("海曙区")), list(area("上城区"), area("西湖区")))));

        // 浙江省 is index 1, 杭州市 is index 1 among its cities, and 西湖区 is index 1 among that city's
        // districts.
        assertArrayEquals(new int[]{1, 1, 1}, province.getSelectIndex(Arrays.asList("浙江省", "杭州市", "西湖区")));
        // An unknown province with empty lower names falls back to index 0 at every level.
        assertArrayEquals(new int[]{0, 0, 0}, province.getSelectIndex(Arrays.asList("上海", "", "")));
        // a first entry still looks up the levels below it
        assertArrayEquals(new int[]{0, 0, 0}, province.getSelectIndex(Arrays.asList("北京", "北京市", "东城区")));
        // Here 杭州市 is the only city, so it is index 0 while 西湖区 stays 1. Each index is taken
        // within the list chosen by the level above.
        assertArrayEquals(new int[]{1, 0, 1}, new ResultAreaData(
                list(area("北京"), area("浙江省")),
                list(list(area("北京市")), list(area("杭州市"))),
                list(list(list(area("东城区"))), list(list(area("上城区"), area("西湖区"))))).getSelectIndex(Arrays.asList("浙江省", "杭州市", "西湖区")));
    }
}
