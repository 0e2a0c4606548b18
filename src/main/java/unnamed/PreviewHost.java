package unnamed;

import ru.pelvaFen.db.entities.ImgObj;

// The screen that shows the info panel of the image a preview page holds.
public interface PreviewHost {
    void showImageInfo(ImgObj imgObj, PreviewFragment fragment);
}
