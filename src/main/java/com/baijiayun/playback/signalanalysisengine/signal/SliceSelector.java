/*
 * Selects document, page and whiteboard signals. sliceAt returns every stored row with an offset
 * at or below a time, which gives the full history up to that point. Rows at offset -1 are
 * included for any position of -1 or more.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档与页码信令（含白板 wb）；跳转时按时间点重建文档状态
 */
public class SliceSelector extends SignalSelector {

    public SliceSelector() {
        super("doc_add", "doc_del", "page_add", "page_change", "doc_all_res", "wb");
    }

    /** 时间点及之前的全部文档信令 */
    public List<? extends Signal> sliceAt(int position) {
        List<Signal> result = new ArrayList<>();
        for (Signal signal : signals) {
            if (signal.offset <= position) {
                result.add(signal);
            }
        }
        return result;
    }
}
