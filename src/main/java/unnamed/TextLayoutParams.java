package unnamed;

// The line-break style of a text layout (CompatUtils' unreached line-break helper).
public class TextLayoutParams {

    public int lineBreakStyle;

    /** The style's ordinal, counted from 1. */
    public static int styleOrdinal(TextLayoutParams params) {
        return params.lineBreakStyle + 1;
    }
}
