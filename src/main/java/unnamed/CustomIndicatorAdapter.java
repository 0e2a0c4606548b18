package unnamed;

/**
 * The app's copy of MaterialScrollBar's ICustomAdapter: the text the fast scroller's bubble shows for
 * an adapter position.
 */
public interface CustomIndicatorAdapter {
    String getIndicatorText(int position);
}
