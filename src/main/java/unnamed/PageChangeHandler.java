package unnamed;

import androidx.viewpager.widget.ViewPager;

import ru.pelvaFen.ui.activities.MainActivity;

/** Keeps the tab in view in MainActivity.currentLoadMode (the grids load the tab in view first). */
public final class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public PageChangeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.currentLoadMode = position;
    }
}
