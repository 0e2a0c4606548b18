package unnamed;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * The answer to a best-of request: the chosen image.
 */
public class ImageResponse {

    public ImgObj image;

    public final ImgObj getImage() {
        return image;
    }
}
