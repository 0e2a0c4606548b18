package unnamed;

/**
 * The app's copy of ActiveAndroid's Sqlable: the start of a statement ("SELECT * ", "DELETE ") that a
 * QueryBuilder completes with its table and conditions.
 */
public interface Sqlable {
    String toSql();
}
