/*
 * Adds a newline when a p or li tag closes, unless the output is empty or already ends with one,
 * so paragraphs and list items end on separate lines.
 */
package com.weldemex.itemcard.utils.html;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * 处理 Html.fromHtml 不认识的标签：段落结束时换行
 */
public class TagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!opening && ("p".equalsIgnoreCase(tag) || "li".equalsIgnoreCase(tag)) && output.length() > 0
                && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
