package unnamed;

import java.util.ArrayList;

// An entry of TaggedHolder's unreached grouped-map role (tag 7): a the key, b its values, c the
// next and d the previous entry of the circular list.
public class kp2 {

    public final Object a;
    public ArrayList b;
    public kp2 c;
    public kp2 d;

    public kp2(Object key) {
        this.a = key;
        this.c = this;
        this.d = this;
    }
}
