/*
 * inherit fills only the properties still null, taking them from the other style, and returns
 * this. Calls can chain from the most specific style to the broadest.
 */
package unnamed;

// A text style; inherit() takes the properties another style sets (CompatUtils' unreached
// style resolver).
public class TextStyle {

    public Integer fontColor;
    public Integer backgroundColor;
    public Boolean bold;
    public Boolean italic;
    public Boolean underline;
    public String fontFamily;
    public Float fontSize;

    public TextStyle inherit(TextStyle other) {
        // A null other leaves the style unchanged. A set value is never overwritten: bold=false
        // stays false even when other.bold is true.
        if (other != null) {
            if (fontColor == null) fontColor = other.fontColor;
            if (backgroundColor == null) backgroundColor = other.backgroundColor;
            if (bold == null) bold = other.bold;
            if (italic == null) italic = other.italic;
            if (underline == null) underline = other.underline;
            if (fontFamily == null) fontFamily = other.fontFamily;
            if (fontSize == null) fontSize = other.fontSize;
        }
        return this;
    }
}
