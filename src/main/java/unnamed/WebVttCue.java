/*
 * Immutable value of a single WebVTT cue: its id, its start and end in microseconds as timeUs
 * produces them, and its text lines joined.
 */
package unnamed;

// One parsed WebVTT cue (TaggedHolder's unreached WebVTT role).
public class WebVttCue {

    public final String id;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String text;

    public WebVttCue(String id, long startTimeUs, long endTimeUs, String text) {
        this.id = id;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.text = text;
    }
}
