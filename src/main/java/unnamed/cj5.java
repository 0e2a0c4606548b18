package unnamed;

import java.util.Set;

// One ::cue rule of a WebVTT STYLE block (TaggedHolder's unreached WebVTT role): a id, b tag,
// c classes, d voice; e font family, f/g colour, h/i background, j line-through, k underline,
// l bold, m italic, n/o font size unit and value, p ruby position, q text-combine (-1 = unset).
public class cj5 {

    public String a;
    public String b;
    public Set c;
    public String d;
    public String e;
    public int f;
    public boolean g;
    public int h;
    public boolean i;
    public int j;
    public int k;
    public int l;
    public int m;
    public int n;
    public float o;
    public int p;
    public boolean q;
}
