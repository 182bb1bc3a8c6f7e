/*
 * Describes one resource to transfer: URL, token, number and definition, set through the nested
 * Builder. The number is the key the listeners use to find a task again, so two tasks with the
 * same number would share one map entry.
 */
package com.weldemex.cloud.manager;

import com.weldemex.cloud.core.entity.ResourceDefinition;

public class ResourceTask {

    public String  mUrl;
    public String  mToken;
    public String  mNo;
    public String  mName;
    public ResourceDefinition mResourceDefinition;

    /**
     * Copies the builder's values as they are with no checks, so any field never set stays null.
     */
    private ResourceTask(Builder builder) {
        mUrl = builder.url;
        mNo = builder.no;
        mToken = builder.token;
        mResourceDefinition = builder.resourceDefinition;
    }

    public String getNo() {
        return mNo;
    }

    public ResourceDefinition getResourceDefinition() {
        return mResourceDefinition;
    }

    public String getToken() {
        return mToken;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Each setter returns the same builder so calls chain. Every build call makes a new task from
     * the builder's current values.
     */
    public static class Builder {
        public String  url;
        public String  token;
        public String  no;
        public ResourceDefinition resourceDefinition;

        public ResourceTask build() {
            return new ResourceTask(this);
        }

        public Builder setDefinition(ResourceDefinition resourceDefinition) {
            this.resourceDefinition = resourceDefinition;
            return this;
        }

        public Builder setNo(String no) {
            this.no = no;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
