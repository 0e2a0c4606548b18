/*
 * Every instance accessor goes through prefs(), which opens the file on first use and keeps it,
 * while the static open and getInt read the same file straight from a given context. Writes use
 * apply, so each put is seen at once by later reads but reaches disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store (SharedPreferences underneath, one file for all keys).
 */
public class PreferenceStore {
    private final Context context;
    private SharedPreferences prefs;

    // The store may be made before its context is attached (a field of the Application), so the file
    // is opened on first use.
    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        if (prefs == null) prefs = open(context);
        return prefs;
    }

    public static SharedPreferences open(Context context) {
        // This name and private mode match the file PreferenceManager.getDefaultSharedPreferences
        // opens, so both see the same keys.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Opens the file on each call, for callers with a context but no store.
     */
    public static int getInt(Context context, String key, int def) {
        return open(context).getInt(key, def);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        // Removing a missing key changes nothing.
        prefs().edit().remove(key).apply();
    }

    /** Stores a value of the given type (String, Integer, Long, Float or Boolean). */
    public <T> void put(String key, T value, Class<T> type) {
        SharedPreferences.Editor editor = prefs().edit();
        // The class, not the value, picks the editor method; any class other than the four listed
        // falls to the String branch, so value must then be a String or null.
        if (type == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (type == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (type == Float.class) {
            editor.putFloat(key, (Float) value);
        } else if (type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
