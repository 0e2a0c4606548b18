package unnamed;

/**
 * The app's copy of ActiveAndroid's Select: a QueryBuilder over it reads whole rows.
 */
public final class QueryOptions implements Sqlable {
    @Override
    public String toSql() {
        return "SELECT * ";
    }
}
