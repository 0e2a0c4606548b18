package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: the code chosen in the settings (pref "lang"; empty means the system's),
 * else the system language.
 */
public final class LocaleHelper {

    /** "pt-BR" or "pt_BR" give language and country; "en" a language alone. */
    public static Locale localeFor(String code) {
        String[] parts = code.split("[-_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(code);
    }

    public static String detectLanguage(Context context) {
        String lang = new PreferenceStore(context).getString("lang", "");
        return lang == null || lang.isEmpty() ? Locale.getDefault().getLanguage() : lang;
    }

    public static Configuration createConfig(String lang) {
        Configuration config = new Configuration();
        config.setLocale(localeFor(lang));
        return config;
    }

    /** Applies the language to the activity's resources (the screens built after this call). */
    public static void applyLocale(Activity activity, String lang) {
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(localeFor(lang));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
