package unnamed;

// Asked for the page of items that holds a position (the grid's pages, the preview pager's pages).
public interface PageChangeListener {
    void loadPage(int position);
}
