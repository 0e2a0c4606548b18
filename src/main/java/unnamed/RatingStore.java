package unnamed;

import ru.pelvaFen.FonApplication;

/**
 * The user's own ratings of images on this device ("rating_<sid>"), 0 for an image not rated here.
 */
public final class RatingStore {
    public static double getRating(String sid) {
        return new PreferenceStore(FonApplication.instance).getInt("rating_" + sid, 0);
    }

    public static void setRating(String sid, int rating) {
        new PreferenceStore(FonApplication.instance).putInt("rating_" + sid, rating);
    }
}
