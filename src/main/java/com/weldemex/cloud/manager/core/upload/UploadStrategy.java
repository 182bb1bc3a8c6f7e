/*
 * Holds one upload Listener and runs it when execute is called. setStrategy must be called first,
 * or execute throws NullPointerException.
 */
package com.weldemex.cloud.manager.core.upload;

public class UploadStrategy {
    public Listener mListener;

    public interface Listener {
        void Upload();
    }

    public void setStrategy(Listener listener) {
        mListener = listener;
    }
    
    public void execute() {
        mListener.Upload();
    }
}
