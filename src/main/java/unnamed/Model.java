/*
 * Maps subclasses to SQLite rows by reflection. columns picks the persisted fields, and
 * createTableSql builds the table from them. save and delete write through Bootstrap's database,
 * and readRows fills new objects from a cursor. rowId links an object to its row: save's insert
 * and readRows set it, and because it is transient it is never a column.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of ActiveAndroid's Model: a row of the table named after its class. The columns are
 * the row id "Id" and the class's own fields that are neither static nor transient.
 */
public abstract class Model {
    private transient Long rowId;

    /**
     * The column that identifies a row besides its id (save updates the row holding the same value),
     * or null when only the row id does.
     */
    protected String keyColumn() {
        return null;
    }

    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which matches the INTEGER column and
                    // readRows' != 0 test.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Numbers are put in their text form.
                    values.put(field.getName(), value.toString());
                } else {
                    // Every other value is cast to String; a null value stores NULL.
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        String key = keyColumn();
        // When the key column holds a value, the row with the same key is updated. If no row
        // matched, control falls through to insert. A key column whose value is null skips both
        // updates and inserts a new row.
        if (key != null && values.getAsString(key) != null) {
            if (Bootstrap.getDatabase().update(table, values, key + " = ?", new String[]{values.getAsString(key)}) > 0) {
                return;
            }
        } else if (rowId != null) {
            // Without a key column, a known rowId updates that row and returns whether or not a
            // row matched.
            Bootstrap.getDatabase().update(table, values, "Id = ?", new String[]{String.valueOf(rowId)});
            return;
        }
        // The returned id becomes rowId, so a later save without a key column updates this row
        // instead of inserting another.
        rowId = Bootstrap.getDatabase().insert(table, null, values);
    }

    public final void delete() {
        String key = keyColumn();
        try {
            if (key != null) {
                // The key is read from a field declared on the runtime class itself; a failed
                // lookup is wrapped in IllegalStateException below.
                Object value = getClass().getDeclaredField(key).get(this);
                Bootstrap.getDatabase().delete(getClass().getSimpleName(), key + " = ?", new String[]{String.valueOf(value)});
            } else if (rowId != null) {
                // Without a key column, only an object that was saved or read has a rowId;
                // otherwise delete does nothing.
                Bootstrap.getDatabase().delete(getClass().getSimpleName(), "Id = ?", new String[]{String.valueOf(rowId)});
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            // Static and transient fields are skipped, which keeps rowId out. Only the class's own
            // declared fields count, not inherited ones.
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                // The field is made accessible so save and readRows can read and write private
                // fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static String createTableSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName())
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            // int, long and boolean map to INTEGER; float and double map to REAL; everything else
            // maps to TEXT. For example, class Wall with int width and String url gives CREATE
            // TABLE IF NOT EXISTS Wall (Id INTEGER PRIMARY KEY AUTOINCREMENT, width INTEGER, url
            // TEXT).
            sql.append(", ").append(field.getName()).append(t == int.class || t == long.class || t == boolean.class
                    ? " INTEGER" : t == float.class || t == double.class ? " REAL" : " TEXT");
        }
        return sql.append(")").toString();
    }

    /**
     * Reads every row of the cursor into a new object of the given model class, then closes it.
     */
    public static <T> List<T> readRows(Class<?> type, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // The model class needs a no-argument constructor; failures here are wrapped in
                // IllegalStateException.
                Model row = (Model) type.newInstance();
                row.rowId = cursor.getLong(cursor.getColumnIndex("Id"));
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    // A column missing from the cursor, or NULL in it, leaves the field at the
                    // value the constructor gave it.
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (t == int.class) {
                        field.setInt(row, cursor.getInt(i));
                    } else if (t == long.class) {
                        field.setLong(row, cursor.getLong(i));
                    } else if (t == boolean.class) {
                        field.setBoolean(row, cursor.getInt(i) != 0);
                    } else if (t == float.class) {
                        field.setFloat(row, cursor.getFloat(i));
                    } else if (t == double.class) {
                        field.setDouble(row, cursor.getDouble(i));
                    } else {
                        // Any field type not handled above is read as the column's string.
                        field.set(row, cursor.getString(i));
                    }
                }
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when reading fails.
            cursor.close();
        }
        return rows;
    }
}
