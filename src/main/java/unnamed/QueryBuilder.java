package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of ActiveAndroid's From: completes a Select (QueryOptions) or a Delete with the
 * model's table and the conditions given, joined by AND, and runs it.
 */
public final class QueryBuilder {
    public final Class<?> table;
    public final Sqlable queryBase;
    public final StringBuilder whereClause = new StringBuilder();
    public final ArrayList<String> arguments = new ArrayList<>();

    public QueryBuilder(Class<?> table, Sqlable queryBase) {
        this.table = table;
        this.queryBase = queryBase;
    }

    public QueryBuilder where(String clause) {
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        whereClause.append(clause);
        return this;
    }

    public QueryBuilder whereArgs(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            arguments.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public String toSql() {
        String sql = queryBase.toSql() + "FROM " + table.getSimpleName();
        return whereClause.length() > 0 ? sql + " WHERE " + whereClause : sql;
    }

    /**
     * A Select returns its rows; any other statement is run and returns null.
     */
    public <T> List<T> execute() {
        String[] args = arguments.toArray(new String[0]);
        if (queryBase instanceof QueryOptions) {
            return Model.readRows(table, Bootstrap.getDatabase().rawQuery(toSql(), args));
        }
        Bootstrap.getDatabase().execSQL(toSql(), args);
        return null;
    }

    public <T> List<T> list() {
        return execute();
    }
}
