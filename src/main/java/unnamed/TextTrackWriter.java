package unnamed;

// Writes a text track through a parser before the wrapped writer; pendingReset asks it to start
// over (SessionIntentHolder's unreached transcoding role).
public class TextTrackWriter implements TrackWriter {

    public final TrackWriter delegate;
    public final TextParserFactory parserFactory;
    public boolean pendingReset;

    public TextTrackWriter(TrackWriter delegate, TextParserFactory parserFactory) {
        this.delegate = delegate;
        this.parserFactory = parserFactory;
    }
}
