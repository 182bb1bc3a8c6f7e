/*
 * A serializable teacher profile with an id, display name, title and avatar sizes.
 */
package com.weldemex.kuozhi.bean;

import java.io.Serializable;

public class Teacher implements Serializable {

    public int id;
    public String nickname;
    public String title;
    public Cover avatar;
}
