package unnamed;

import ru.pelvaFen.db.entities.ImgObj;

// Told when the user's vote for an image has been sent (the rating dialog).
public interface RatingListener {
    void onImageUpdated(ImgObj imgObj);
}
