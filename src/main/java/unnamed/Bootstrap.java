package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's copy of ActiveAndroid's start-up: opens the app's SQLite database and creates a table for
 * each model class of the configuration.
 */
public final class Bootstrap {
    public static SQLiteDatabase database;

    public static synchronized void start(final ConfigBuilder config) {
        if (database != null) {
            return;
        }
        database = new SQLiteOpenHelper(config.context, config.databaseName, null, config.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : config.models) {
                    db.execSQL(Model.createTableSql(model));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
