package unnamed;

import java.util.Set;

// One ::cue rule of a WebVTT STYLE block (TaggedHolder's unreached WebVTT role): the target id,
// tag, classes and voice it selects, then the properties it sets (-1 = unset).
public class WebVttCueStyle {

    public String targetId;
    public String targetTag;
    public Set targetClasses;
    public String targetVoice;
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public int linethrough;
    public int underline;
    public int bold;
    public int italic;
    public int fontSizeUnit;
    public float fontSize;
    public int rubyPosition;
    public boolean combineUpright;
}
