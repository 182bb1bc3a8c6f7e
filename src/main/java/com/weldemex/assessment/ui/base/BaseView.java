/*
 * Empty marker interface for views, generic in T.
 */
package com.weldemex.assessment.ui.base;

public interface BaseView<T> {
}
