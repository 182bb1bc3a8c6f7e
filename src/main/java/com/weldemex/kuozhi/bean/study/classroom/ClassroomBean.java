/*
 * Classroom summary that inherits SimpleError's error field, so a response parsed into it can also
 * carry a string-coded error.
 */
package com.weldemex.kuozhi.bean.study.classroom;

import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.app.http.SimpleError;

import java.io.Serializable;

public class ClassroomBean extends SimpleError implements Serializable {
    public int     id;
    public String  title;
    public String  about;
    public Cover   cover;
    public int     courseNum;
    public int     studentNum;
    public int     vipLevelId;
    public Teacher headTeacher;
}
