package unnamed;

import java.util.Comparator;

import ru.pelvaFen.net.entities.Section;

/**
 * Orders the menu's sections. The typed rows (favourites, downloaded, new, best, premium, pro offer)
 * keep their place at the top; the categories (type 0) follow, by title ignoring case (19) or by
 * count, the largest first (18).
 */
public final class SortComparator implements Comparator<Section> {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Section a, Section b) {
        if (a.getType() != 0 || b.getType() != 0) {
            return Boolean.compare(a.getType() == 0, b.getType() == 0);
        }
        if (mode == 18) {
            return Integer.compare(b.getCount(), a.getCount());
        }
        return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
    }
}
