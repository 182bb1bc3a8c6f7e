/*
 * Integer codes that tell an M3U8 resource apart from any other resource type.
 */
package com.weldemex.cloud.core.entity;

/**
 * 资源类型常量
 */
public class C {
    public static final int TYPE_M3U8  = 1;
    public static final int TYPE_OTHER = 2;
}
