package unnamed;

import androidx.viewpager.widget.ViewPager;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

// Follows the pager: a newly selected page gets its image info once the pager has settled.
public final class PreviewPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final PreviewImageActivity activity;

    public PreviewPageListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.scrollHandler.removeMessages(0);
        activity.scrollHandler.sendEmptyMessageDelayed(0, 300L);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.lastScrollState = state;
    }
}
