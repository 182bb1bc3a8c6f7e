/*
 * Declares no fields, so instances carry no data beyond their type.
 */
package com.weldemex.kuozhi.bean.user;

public class ApplyAccountDestroy {
}
