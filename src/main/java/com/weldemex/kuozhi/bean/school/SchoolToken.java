/*
 * Holds a single token string in a public field.
 */
package com.weldemex.kuozhi.bean.school;

public class SchoolToken {
    public String token;
}
