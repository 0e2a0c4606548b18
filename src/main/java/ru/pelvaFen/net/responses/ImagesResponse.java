package ru.pelvaFen.net.responses;

import java.util.List;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * One page of an image list and the total number of images the list holds.
 */
public class ImagesResponse {

    public List<ImgObj> images;
    public int count;

    public final List<ImgObj> getImages() {
        return images;
    }

    public final int getCount() {
        return count;
    }
}
