/*
 * Turns a matched timing line and the text lines after it into a WebVttCue, converting both
 * timestamps to microseconds with timeUs; reading moves the ByteReader past the cue's text.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Cue reader of TaggedHolder's unreached WebVTT role.
public final class WebVttCueReader {

    /**
     * Group 1 is the start time, group 2 the end time, and whatever follows on the line lands in
     * group 3.
     */
    public static final Pattern TIMING_LINE = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    /** The cue whose timing line matched; its text runs to the next blank line. Null when a time is malformed. */
    public static WebVttCue readCue(String id, Matcher timing, ByteReader input, List styles) {
        long start;
        long end;
        // A malformed time makes parseLong throw, and only this cue is dropped, by returning null.
        try {
            start = timeUs(timing.group(1));
            end = timeUs(timing.group(2));
        } catch (NumberFormatException e) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        String line = input.readLine(StandardCharsets.UTF_8);
        // TextUtils.isEmpty is true both for an empty line and for null at the end of input, so
        // either one ends the cue; each line is trimmed and the lines are joined with newlines.
        while (!TextUtils.isEmpty(line)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line.trim());
            line = input.readLine(StandardCharsets.UTF_8);
        }
        return new WebVttCue(id, start, end, text.toString());
    }

    /** "[hh:]mm:ss.ttt" in microseconds. */
    public static long timeUs(String value) {
        // Example: "01:02.500" splits into "01:02" and "500"; 1*60+2 gives 62 s, which is
        // 62,000,000 µs, plus 500*1000 gives 62,500,000 µs. Multiplying by 1000 reads the fraction
        // as milliseconds.
        String[] parts = value.split("\\.", 2);
        long seconds = 0;
        for (String group : parts[0].split(":")) {
            seconds = seconds * 60 + Long.parseLong(group);
        }
        long micros = seconds * 1000000L;
        if (parts.length == 2) {
            micros += Long.parseLong(parts[1]) * 1000L;
        }
        return micros;
    }
}
