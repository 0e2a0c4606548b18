package unnamed;

import android.os.LocaleList;

// The Accept-Language value of the device locales (SessionIntentHolder's unreached role).
public final class LocaleHeaders {

    public static String get() {
        return LocaleList.getAdjustedDefault().toLanguageTags();
    }
}
