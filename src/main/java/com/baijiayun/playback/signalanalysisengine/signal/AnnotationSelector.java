/*
 * Keeps the shape signal types given to the base constructor and returns a time slice of them.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔信令；白板（doc_id 为 0）之外的画笔只在 includePPT 时取出
 */
public class AnnotationSelector extends SignalSelector {

    public AnnotationSelector() {
        super("shape_add", "shape_del", "shape_append", "shape_update", "shape_all_res", "shape_laser");
    }

    public List<? extends Signal> sliceFiltered(int start, int end, boolean includePPT) {
        List<Signal> result = new ArrayList<>();
        for (Signal signal : slice(start, end)) {
            JsonElement docId = signal.data.get("doc_id");
            // A missing doc_id counts as whiteboard and is kept; any doc_id other than "0" is kept
            // only when includePPT is true.
            if (includePPT || docId == null || "0".equals(docId.getAsString())) {
                result.add(signal);
            }
        }
        return result;
    }
}
