package unnamed;

// Three coordinates of 10 limbs each (ModeHolder's unreached point role).
public class PointCoords {

    public final int kind;
    public final Object x = new long[10];
    public final Object y = new long[10];
    public final Object z = new long[10];

    public PointCoords(int kind) {
        this.kind = kind;
    }
}
