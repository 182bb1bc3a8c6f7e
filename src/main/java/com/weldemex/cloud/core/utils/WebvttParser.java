/*
 * Converts WebVTT text to SubRip. Each line with a cue timing starts a numbered block, its times
 * shifted by offset and rewritten with a comma before the milliseconds. The lines after it, up to
 * a blank line, are copied as cue text, and everything else is dropped.
 */
package com.weldemex.cloud.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebVTT 字幕转 SRT，时间整体后移 offset 毫秒
 */
public class WebvttParser {
    /**
     * Matches a start and end time at the start of the line, with optional hours, as in 00:01.500
     * --> 00:03.000. Cue settings after the end time are ignored.
     */
    public static final Pattern CUE_TIMING = Pattern.compile(
            "^((?:\\d+:)?\\d{1,2}:\\d{2}\\.\\d{3})\\s+-->\\s+((?:\\d+:)?\\d{1,2}:\\d{2}\\.\\d{3})");

    public String parse(InputStream inputStream, long offset) {
        StringBuilder srt = new StringBuilder();
        int index = 0;
        // A read error stops parsing, and the blocks built so far are still returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = CUE_TIMING.matcher(line.trim());
                if (!matcher.find()) {
                    // header, NOTE/STYLE blocks and cue identifiers
                    continue;
                }
                // Numbering starts at 1 and counts only cues, not skipped VTT identifiers.
                srt.append(++index).append('\n')
                        .append(toSrtTime(parseTime(matcher.group(1)) + offset))
                        .append(" --> ")
                        .append(toSrtTime(parseTime(matcher.group(2)) + offset))
                        .append('\n');
                // Reaching end of file also ends the cue text, and the outer loop then reads null
                // and stops.
                while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                    srt.append(line).append('\n');
                }
                srt.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return srt.toString();
    }

    private long parseTime(String time) {
        String[] parts = time.split(":");
        long ms = 0;
        // All parts but the last are folded as base-60 units, so hours are optional. 01:02:03.456
        // gives 3723456 ms and 02:03.456 gives 123456 ms.
        for (int i = 0; i < parts.length - 1; i++) {
            ms = ms * 60 + Long.parseLong(parts[i]);
        }
        String[] seconds = parts[parts.length - 1].split("\\.");
        return (ms * 60 + Long.parseLong(seconds[0])) * 1000 + Long.parseLong(seconds[1]);
    }

    private String toSrtTime(long ms) {
        // Hours do not wrap at 24. 3723456 ms becomes 01:02:03,456.
        return String.format(Locale.US, "%02d:%02d:%02d,%03d",
                ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
