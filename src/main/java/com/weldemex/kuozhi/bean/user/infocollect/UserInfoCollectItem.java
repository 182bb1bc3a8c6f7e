/*
 * Models one field of an information-collection form whose value is loosely typed as a String, a
 * List or a Map. valueIsNull decides emptiness across those shapes. The getValue methods turn the
 * value into display text, an ordered list, or a Calendar parsed with the field's format.
 * getItemType sorts fields into two view types for a multi-type list adapter: text-entry fields
 * and all others.
 */
package com.weldemex.kuozhi.bean.user.infocollect;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.weldemex.kuozhi.util.StringUtilsEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;
import lombok.ToString;

@Data
public class UserInfoCollectItem implements MultiItemEntity {

    /**
     * 表单项目类型
     */
    private Type type;
    private String title;
    private String field;
    private Object value;
    private PropsBean props;
    private List<Map<String, String>> validate;
    private List<OptionsBean> options;

    /**
     * 项目中没下拉等会启动其他选择器的选项，需要提示
     */
    private boolean showNotice;
    private String message;

    public enum Type{
        input,textarea,radio,DatePicker,cascader;
    }

    @Data
    @ToString
    public static class PropsBean {
        private String type;
        private String format;
        private String placeholder;
    }

    @Data
    @ToString
    public static class ValidateBean {
        private Boolean required;
        private String message;
        //字符串长度限制
        private Integer min;
        private Integer max;
    }

    @Data
    @ToString
    public static class OptionsBean {
        private String value;
        private String label;
    }

    public boolean valueIsNull(){
        if (value==null){
            return true;
        }
        // A String, List or Map counts as set only when non-empty; any other non-null type, such
        // as a Number, falls through and is reported as empty.
        if (value instanceof String){
            if (!StringUtils.isEmpty((String) value)){
                return false;
            }
        }
        if (value instanceof List){
            if (((List) value).size()>0){
                return false;
            }
        }
        if (value instanceof Map){
            if (((Map) value).size()>0){
                return false;
            }
        }
        return true;
    }

    public String getValueString(){
        return getValueString("");
    }

    /**
     * Empty values return an empty string rather than null, and the translater is passed unchanged
     * to the list or map formatter.
     */
    public String getValueString(String translater){
        if (valueIsNull()){
            return "";
        }

        if (value instanceof List){
            return StringUtilsEx.listToString((List) value,translater);
        }else if (value instanceof Map){
            return StringUtilsEx.mapToString((Map) value,translater,true);
        }else {
            // Reaching here means value is a non-empty String, because every other non-null type
            // is reported empty above and returns early.
            return (String) value;
        }
    }

    public <T> List<T> getValueList(){
        List<T> result = new ArrayList<>();
        if (value instanceof List){
            result.addAll((Collection<? extends T>) value);
        }else if (value instanceof Map){
            // 按 key 排序后取值
            Map<Integer,T> resultMap = new TreeMap<>((Map<? extends Integer, ? extends T>) value);
            for (Map.Entry<Integer, T> entry : resultMap.entrySet()) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    public Calendar getValueCalendar(){
        // If value is not a non-empty String, or parsing throws, the exception is printed and the
        // calendar keeps the current time.
        Calendar calendar = Calendar.getInstance();
        try {
            //默认为 yyyy-MM-dd
            String format = "yyyy-MM-dd";
            if (props!=null && !StringUtils.isEmpty(props.getFormat())){
                format = props.getFormat();
            }
            if (value instanceof String && !StringUtils.isEmpty((String) value)){
                Date date = TimeUtils.string2Date((String) value,format);
                calendar.setTime(date);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return calendar;
    }

    @Override
    public int getItemType() {
        // input and textarea map to view type 1; radio, DatePicker, cascader and a null type all
        // map to 2.
        return type==Type.input || type == Type.textarea ? 1 : 2;
    }
}
