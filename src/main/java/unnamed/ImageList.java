package unnamed;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * A list of images read from a saved JSON list (ImageListParser).
 */
public final class ImageList {
    public ImgObj[] items;

    public ImageList(ImgObj[] items) {
        this.items = items;
    }

    public ImgObj[] getItems() {
        return items;
    }
}
