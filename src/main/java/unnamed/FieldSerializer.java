package unnamed;

import java.io.File;
import java.util.Calendar;

// A field serializer of TaggedHolder's unreached model-registry role (tag 9); the built-ins are
// 0 Calendar, 1 File, 2 java.sql.Date, 3 java.util.Date. getSerializedType() is the type it
// serializes.
public class FieldSerializer {

    public final int kind;

    public FieldSerializer() {
        this(-1);
    }

    public FieldSerializer(int kind) {
        this.kind = kind;
    }

    public Class getSerializedType() {
        switch (kind) {
            case 0:
                return Calendar.class;
            case 1:
                return File.class;
            case 2:
                return java.sql.Date.class;
            case 3:
                return java.util.Date.class;
            default:
                return null;
        }
    }
}
