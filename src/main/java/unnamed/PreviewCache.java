package unnamed;

import java.util.ArrayList;

import ru.pelvaFen.db.entities.ImgObj;

/** Previews kept for the list shown; cleared when another section or search is opened. */
public final class PreviewCache {
    public static final ArrayList<ImgObj> items = new ArrayList<>();
}
