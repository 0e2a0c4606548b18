package unnamed;

import android.content.Context;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.net.entities.Section;

/**
 * The app's copy of ActiveAndroid's Configuration.Builder: the database file and the model classes
 * that get a table in it.
 */
public final class ConfigBuilder {
    public Context context;
    public String databaseName = "fon.db";
    public int databaseVersion = 1;
    public Class<?>[] models = {ImgObj.class, Section.class};

    public ConfigBuilder build() {
        return this;
    }
}
