/*
 * Serves signals from a set of chunk files while keeping only one chunk parsed in the store at a
 * time. A query finds the chunk covering its offset and reloads the store if that chunk is not the
 * current one. It then slices the store. Every accepted row goes through SignalStore.doSelector.
 */
package com.baijiayun.playback.signalanalysisengine.file;

import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.baijiayun.playback.signalanalysisengine.signal.SignalStore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SignalChunkLoader {
    private SignalStore store = new SignalStore();
    private Gson gson = new Gson();
    private SignalChunk[] chunks;
    /**
     * Index of the chunk whose rows are in store, or -1 before the first load.
     */
    private volatile int currentChunk;

    public SignalChunkLoader(SignalChunk[] chunks) {
        this.chunks = chunks;
        currentChunk = -1;
    }

    public void close() {
        store.clear();
    }

    private void loadChunk(SignalChunk chunk) throws IOException {
        if (chunk == null) {
            return;
        }
        JsonReader reader = gson.newJsonReader(new FileReader(chunk.localFile));
        reader.beginArray();
        // Each array element is parsed in turn; an IOException from a bad file propagates to the
        // getters, which log it.
        while (reader.hasNext()) {
            parseMessage(reader);
        }
        reader.endArray();
        reader.close();
    }

    private void parseMessage(JsonReader reader) throws IOException {
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        // Rows that are not objects, or that lack message_type or offset_timestamp, are skipped
        // silently.
        if (!(element instanceof JsonObject)) {
            return;
        }
        JsonObject row = (JsonObject) element;
        if (!row.has("message_type")) {
            return;
        }
        if (!row.has("offset_timestamp")) {
            return;
        }

        String signalType = row.get("message_type").getAsString();
        int offsetTime = row.get("offset_timestamp").getAsInt();
        store.doSelector(signalType, offsetTime, row);
    }

    public List<? extends Signal> getSignals(int offset) {
        if (chunks == null) {
            return Collections.emptyList();
        }
        // The store is cleared before a new chunk loads, so rows from two chunks never mix.
        // currentChunk is set before loading, so a failed load still counts as loaded and that
        // chunk is not retried.
        int chunkIndex = findChunkIndex(offset);
        if (chunkIndex >= 0 && chunkIndex != currentChunk) {
            store.clear();
            currentChunk = chunkIndex;
            try {
                loadChunk(chunks[currentChunk]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If no chunk covers the offset, the store keeps whatever it last held. 50 is passed as
        // the count to sliceWithCount.
        return store.sliceWithCount(offset, 50);
    }

    public List<? extends Signal> getSignalRange(int start, int end) {
        if (chunks == null) {
            return Collections.emptyList();
        }
        // Picks the chunk by end alone, so a range spanning two chunks returns only rows from the
        // chunk holding end.
        int chunkIndex = findChunkIndex(end);
        if (chunkIndex >= 0 && chunkIndex != currentChunk) {
            store.clear();
            currentChunk = chunkIndex;
            try {
                loadChunk(chunks[currentChunk]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return store.slice(start, end);
    }

    public void setEnabled(boolean enabled) {
        store.setEnabled(enabled);
    }

    // index of the chunk whose end offset range covers the given offset, or -1
    private int findChunkIndex(int offset) {
        int index = -1;
        for (int i = 0; i < chunks.length; ++i) {
            // Chunk i covers (end of i-1, end of i]; the first chunk also takes everything up to
            // its end, and the last takes everything past its end. For ends 100, 200, 300: offset
            // 50 gives 0, 200 gives 1, 350 gives 2. An empty array gives -1.
            if (i == 0 && offset <= chunks[i].endOffset) {
                index = i;
                break;
            }
            if ((i == chunks.length - 1 && offset > chunks[i].endOffset)
                    || (offset <= chunks[i].endOffset && offset > chunks[i-1].endOffset)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
