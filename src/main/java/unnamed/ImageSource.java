package unnamed;

/**
 * Body of the image-info answer (tip=info): {"info": {...}}. The preview screen keeps it as
 * imageInfoHolder while the image is shown.
 */
public class ImageSource {

    public ImageInfo info;

    public final ImageInfo getInfo() {
        return info;
    }
}
