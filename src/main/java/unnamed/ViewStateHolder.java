package unnamed;

/** A saved view state of the main screen (MainActivity.sViewState; nothing stores one). */
public final class ViewStateHolder {
}
