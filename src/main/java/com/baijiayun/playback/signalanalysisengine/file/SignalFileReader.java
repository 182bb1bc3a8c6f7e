/*
 * Parses a whole signal file in one pass and routes each record through a chain of selectors,
 * which then answer time-based queries. open must run before the getters and cannot run again
 * until close, which clears every selector. Each row is offered to the selectors in array order
 * until one accepts it, and each selector gets onSelectionEnd after the last row. getSignals
 * merges the slice-capable selectors, while typed, named, cue, slice and timeline lookups each go
 * to one selector.
 */
package com.baijiayun.playback.signalanalysisengine.file;

import android.util.Log;

import com.baijiayun.playback.signalanalysisengine.SignalLog;
import com.baijiayun.playback.signalanalysisengine.signal.AnnotationSelector;
import com.baijiayun.playback.signalanalysisengine.signal.CueSelector;
import com.baijiayun.playback.signalanalysisengine.signal.EventSelector;
import com.baijiayun.playback.signalanalysisengine.signal.MarkerSelector;
import com.baijiayun.playback.signalanalysisengine.signal.RangeSelector;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.SliceSelector;
import com.baijiayun.playback.signalanalysisengine.signal.TimelineSelector;
import com.baijiayun.playback.signalanalysisengine.signal.TypeSelector;
import com.baijiayun.videoplayer.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SignalFileReader {
    private File file;
    private boolean isOpen;

    private SliceSelector sliceSelector = new SliceSelector();
    private CueSelector cueSelector = new CueSelector();
    private TypeSelector typeSelector = new TypeSelector();
    private TimelineSelector timelineSelector = new TimelineSelector();
    private RangeSelector rangeSelector = new RangeSelector();
    private EventSelector blockSelector = new EventSelector();
    private MarkerSelector markerSelector = new MarkerSelector();
    private AnnotationSelector annotationSelector = new AnnotationSelector();
    /**
     * Order matters: parseLine stops at the first selector whose doSelector returns true, so an
     * earlier selector wins any row that two of them would accept.
     */
    private SignalSelector[] selectors = new SignalSelector[]{
            sliceSelector, cueSelector, typeSelector, timelineSelector, rangeSelector,
            blockSelector, markerSelector, annotationSelector
    };
    /**
     * These are the selectors merged by getSignals, in this order; sliceSelector, cueSelector and
     * typeSelector are reached only through their own getters.
     */
    private SignalSelector[] sliceSelectors = new SignalSelector[]{
            timelineSelector, rangeSelector, blockSelector, markerSelector, annotationSelector};

    /**
     * Set once any row that gets past the type and offset checks has offset_timestamp_ms, even if
     * no selector takes that row; close never resets it.
     */
    private boolean hasOffsetMs = false;

    public SignalFileReader(File file) {
        this.file = file;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        isOpen = false;
        SignalLog.log("close isOpen=false");
        for (SignalSelector selector : selectors) {
            selector.clear();
        }
    }

    public void open() throws IOException {
        // Refused while open; call close first, which clears the selectors.
        if (isOpen()) {
            throw new IllegalStateException("已经打开了信令文件，需要再次打开请先关闭文件!");
        }
        Gson gson = new Gson();
        // If reading throws partway through, isOpen stays false, the selectors keep the rows
        // parsed so far, and onSelectionEnd is not called.
        JsonReader reader = gson.newJsonReader(new FileReader(file));
        reader.beginArray();
        while (reader.hasNext()) {
            parseLine(reader);
        }
        reader.endArray();
        reader.close();
        // onSelectionEnd is called once per selector, only after every row has been offered.
        for (SignalSelector selector : selectors) {
            selector.onSelectionEnd();
        }
        isOpen = true;
    }

    private void parseLine(JsonReader reader) throws IOException {
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        if (!(element instanceof JsonObject)) {
            return;
        }
        JsonObject row = (JsonObject) element;
        if (!row.has("message_type")) {
            return;
        }
        String signalType = row.get("message_type").getAsString();
        // message_send rows never reach a selector.
        if ("message_send".equals(signalType)) {
            return;
        }
        int offsetTime; // wb messages get no offset
        // wb rows continue with offset -1 even without offset_timestamp; any other row without
        // offset_timestamp is dropped.
        if (signalType.equals("wb")) {
            offsetTime = -1;
        } else {
            if (!row.has("offset_timestamp")) {
                return;
            }
            offsetTime = row.get("offset_timestamp").getAsInt();
        }
        if (!hasOffsetMs) {
            if (row.has("offset_timestamp_ms")) {
                hasOffsetMs = true;
            }
        }
        for (SignalSelector selector : selectors) {
            if (selector.doSelector(signalType, offsetTime, row)) {
                break;
            }
        }
    }

    public List<? extends Signal> getSignals(int start, int end, boolean includePPT) {
        checkOpen();
        // A new list that joins each selector's slice in sliceSelectors order; it is not re-sorted
        // here.
        List<Signal> signals = new LinkedList<>();
        for (SignalSelector selector: sliceSelectors) {
            // An identity check routes the annotation selector through sliceFiltered with
            // includePPT; null lists from any selector are skipped.
            if (selector == annotationSelector) {
                List<? extends Signal> tmp = ((AnnotationSelector) selector).sliceFiltered(start, end, includePPT);
                if (tmp != null) {
                    signals.addAll(tmp);
                }
            } else {
                List<? extends Signal> tmp = selector.slice(start, end);
                if (tmp != null) {
                    signals.addAll(tmp);
                }
            }
        }
        return signals;
    }

    public List<? extends Signal> getTypedSignals(String signalType, int position, int back, int count) {
        checkOpen();
        // Copied into a new list, so callers can change the result without touching the selector's
        // list; position, back and count go straight to getByType.
        List<Signal> signals = new LinkedList<>(typeSelector.getByType(
                signalType, position, back, count));
        return signals;
    }

    public List<? extends Signal> getNamedSignals(String signalName, int position, int back, int count) {
        checkOpen();
        List<Signal> signals = new LinkedList<>(typeSelector.getByName(
                signalName, position, back, count));
        return signals;
    }

    public List<? extends Signal> getCueSignals() {
        checkOpen();
        List<Signal> signals = new ArrayList<>(
                cueSelector.getAll());
        return signals;
    }


    public List<? extends Signal> getSliceAt(int position) {
        checkOpen();
        List<? extends Signal> slices = sliceSelector.sliceAt(position);
        return new LinkedList<>(slices);
    }

    public List<? extends Signal> getSignalRange(int start, int end) {
        checkOpen();
        // Reads sliceSelector, not the group that getSignals merges.
        List<Signal> signals = new LinkedList<>(sliceSelector.slice(
                start, end));
        return signals;
    }

    public Signal getSignalAt(int position) {
        checkOpen();
        // Single cueSelector lookup, passed on unchanged.
        Signal signal = cueSelector.getAt(position);
        return signal;
    }

    public List<? extends Signal> getTimelineEntries() {
        checkOpen();
        // Unlike the other list getters, this returns the result of getEntries without copying it
        // here.
        List<? extends Signal> entries = timelineSelector.getEntries();
        return entries;
    }

    /**
     * Does not throw: it reports the stack trace through AppUtils and logs an error, then the
     * caller goes on and queries selectors that may be empty.
     */
    private void checkOpen() {
        if (!isOpen) {
            AppUtils.getInstance().report("信令文件还未打开 \n"+Log.getStackTraceString(new Throwable()));
            Log.e("SignalFile", "信令文件还未打开");
        }
    }

    public boolean hasOffsetMs() {
        return hasOffsetMs;
    }
}
