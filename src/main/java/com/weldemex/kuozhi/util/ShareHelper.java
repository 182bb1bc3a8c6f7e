/*
 * Collects share data through Builder, then share starts the system chooser. init must supply a
 * context before share, because the chooser is started from it.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：用系统分享面板分享标题、描述和链接
 */
public class ShareHelper {

    private final Builder mBuilder;

    private ShareHelper(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mBuilder.title);
        // The body is the title, a newline and the url; an unset field appears as the text "null"
        // through Java string joining.
        intent.putExtra(Intent.EXTRA_TEXT, mBuilder.title + "\n" + mBuilder.url);
        Intent chooser = Intent.createChooser(intent, "分享");
        // The new-task flag lets the builder's context be a non-activity context, such as the
        // application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mBuilder.context.startActivity(chooser);
    }

    /**
     * build hands over this builder itself, so setters called after build still change what share
     * sends.
     */
    public static class Builder {
        private Context context;
        private String  title;
        private String  text;
        private String  url;
        private String  imageUrl;

        public Builder init(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
