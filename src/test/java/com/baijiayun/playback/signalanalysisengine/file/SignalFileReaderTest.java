package com.baijiayun.playback.signalanalysisengine.file;

import android.app.Application;

import com.baijiayun.playback.signalanalysisengine.signal.Signal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalFileReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readerSortsRowsToTheirSelectors() throws IOException {
        File file = write("signal.json", "[{'message_type':'class_start','offset_timestamp':0},"
                + "{'message_type':'wb','doc_id':'0'},"
                + "{'message_type':'doc_add','offset_timestamp':2},"
                + "{'message_type':'message_send','offset_timestamp':3},"
                + "{'message_type':'message_receive','offset_timestamp':4,'content':'a'},"
                + "{'message_type':'message_receive','offset_timestamp':6,'content':'b'},"
                + "{'message_type':'message_receive','offset_timestamp':9,'content':'c'},"
                + "{'message_type':'shape_add','offset_timestamp':7,'doc_id':'12'},"
                + "{'message_type':'shape_add','offset_timestamp':5,'doc_id':'0'},"
                + "{'message_type':'user_in','offset_timestamp':6,'offset_timestamp_ms':6100},"
                + "{'message_type':'cue','offset_timestamp':8},"
                + "{'message_type':'broadcast_receive','offset_timestamp':5,'key':'play_media'},"
                + "{'message_type':'page_change','offset_timestamp':10},"
                + "{'message_type':'class_end','offset_timestamp':20},"
                + "{'message_type':'user_out'}]");
        SignalFileReader reader = new SignalFileReader(file);
        reader.open();

        assertTrue(reader.hasOffsetMs());
        assertEquals(Arrays.asList("class_start@0", "user_in@6", "shape_add@5"), names(reader.getSignals(0, 8, false)));
        assertEquals(Arrays.asList("class_start@0", "user_in@6", "shape_add@5", "shape_add@7"),
                names(reader.getSignals(0, 8, true)));
        assertEquals(Arrays.asList("wb@-1", "doc_add@2"), names(reader.getSliceAt(5)));
        assertEquals(Arrays.asList("doc_add@2", "page_change@10"), names(reader.getSignalRange(0, 10)));
        assertEquals(Arrays.asList("message_receive@6", "message_receive@9"),
                names(reader.getTypedSignals("message_receive", 6, 1, 2)));
        assertEquals(Arrays.asList("broadcast_receive@5"), names(reader.getNamedSignals("play_media", 10, 5, 5)));
        assertNull(reader.getSignalAt(7));
        assertEquals("cue", reader.getSignalAt(8).type);
        assertEquals(Arrays.asList("class_start@0", "class_end@20"), names(reader.getTimelineEntries()));
        try {
            reader.open();
            fail();
        } catch (IllegalStateException expected) {
            // 已打开
        }
        reader.close();
        assertTrue(reader.getCueSignals().isEmpty());
    }

    @Test
    public void chunkLoaderReadsTheChunkThatHoldsTheOffset() throws IOException {
        SignalChunk first = chunk(write("c1.json", "[{'message_type':'user_in','offset_timestamp':1},"
                + "{'message_type':'page_change','offset_timestamp':9}]"), 10);
        SignalChunk second = chunk(write("c2.json", "[{'message_type':'user_in','offset_timestamp':11},"
                + "{'message_type':'shape_add','offset_timestamp':15},{'offset_timestamp':16}]"), 20);
        SignalChunkLoader loader = new SignalChunkLoader(new SignalChunk[]{first, second});

        assertEquals(11, second.readFirstOffset());
        assertEquals(Arrays.asList("shape_add@15"), names(loader.getSignals(12)));
        assertEquals(Arrays.asList("page_change@9"), names(loader.getSignalRange(5, 10)));
        assertEquals(Arrays.asList("user_in@11", "shape_add@15"), names(loader.getSignals(11)));
        loader.setEnabled(false);
        assertTrue(loader.getSignals(11).isEmpty());
    }

    private File write(String name, String json) throws IOException {
        File file = folder.newFile(name);
        try (Writer writer = new FileWriter(file)) {
            writer.write(json.replace('\'', '"'));
        }
        return file;
    }

    private static SignalChunk chunk(File file, int endOffset) {
        SignalChunk chunk = new SignalChunk();
        chunk.localFile = file;
        chunk.endOffset = endOffset;
        return chunk;
    }

    private static List<String> names(List<? extends Signal> signals) {
        List<String> names = new ArrayList<>();
        for (Signal signal : signals) {
            names.add(signal.type + "@" + signal.offset);
        }
        return names;
    }
}
