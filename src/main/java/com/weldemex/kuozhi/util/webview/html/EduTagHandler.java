/*
 * Hands Html.fromHtml a tag handler whose handleTag does nothing, so it adds no spans or text for
 * any tag passed to it.
 */
package com.weldemex.kuozhi.util.webview.html;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不认识的标签：只保留其中的文字
 */
public class EduTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
