/*
 * Plain holder that pairs a message id string with an integer code.
 */
package com.weldemex.kuozhi.util.core;

public class MessageType {

    public static final int NONE = 0;

    public String type;
    public int code;
}
