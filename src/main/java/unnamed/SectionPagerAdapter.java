/*
 * Supplies the main screen's pager with one fragment per title. Type 1 gives the favourites grid.
 * Any other type gives a PagedGridFragment built from the type, the page position and the filter
 * values. All fields are final, so other filters need a new adapter.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * The main screen's pages: one grid per title. Type 1 is the favourites grid; every other type
 * is a server list (PagedGridFragment), the page index being its tab (0 new, 1 by rating, 2 popular,
 * 3 random).
 */
public final class SectionPagerAdapter extends FragmentStatePagerAdapter {
    public final MainActivity activity;
    public final String[] titles;
    public final int type;
    public final String mode;
    public final String query;
    public final String rzr;
    public final String color;
    public final int nrzr;
    public final String minHeight;
    public final String sort;
    public final String minRate;

    public SectionPagerAdapter(MainActivity activity, FragmentManager fm, String[] titles, int type, String mode,
                               String query, String rzr, String color, int nrzr, String minHeight, String sort,
                               String minRate) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
        this.type = type;
        this.mode = mode;
        this.query = query;
        this.rzr = rzr;
        this.color = color;
        this.nrzr = nrzr;
        this.minHeight = minHeight;
        this.sort = sort;
        this.minRate = minRate;
    }

    @Override
    public Fragment getItem(int position) {
        // With type 1, every page is a favourites grid, whatever its position.
        if (type == 1) {
            return new FavoritesFragment();
        }
        // Each call builds a fresh fragment, passing every filter value unchanged along with the
        // page position.
        return PagedGridFragment.newInstance(type, position, mode, query, rzr, color, nrzr, minHeight, sort, minRate);
    }

    @Override
    public int getCount() {
        // The page count and the page titles both come from titles, so it needs exactly one entry
        // per page.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
