/*
 * Describes one piece of a signal file by its offset range and local file, and can read the first
 * record's offset without parsing the rest.
 */
package com.baijiayun.playback.signalanalysisengine.file;

import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SignalChunk {
    public int startOffset;
    public int endOffset;
    public File localFile;

    public int readFirstOffset() {
        int offset = -1;
        try {
            JsonReader reader = PBJsonUtils.gson.newJsonReader(new FileReader(localFile));
            reader.beginArray();
            if (reader.hasNext()) {
                JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
                // Reads only the first array element, which must be an object holding
                // offset_timestamp. Returns -1 if the array is empty or the file cannot be read.
                offset = ((JsonObject) element).get("offset_timestamp").getAsInt();
            }
            reader.close();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return offset;
    }
}
