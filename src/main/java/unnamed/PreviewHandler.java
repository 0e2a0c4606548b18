package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Main-thread handlers of the preview screen. 0: the image info is late, show its spinner;
 * 1: the slideshow moves to the next image; 2: message 101, the slideshow's watchdog when an
 * image never loads; 3: the pager has settled, the info panel follows the shown page and the list
 * grows at its end.
 */
public final class PreviewHandler extends Handler {

    public final PreviewImageActivity activity;
    public final int kind;

    public PreviewHandler(PreviewImageActivity activity, int kind) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                if (!activity.infoPending) {
                    activity.infoProgress.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (PreviewImageActivity.slideShowRunning && activity.pagerAdapter != null) {
                    int next = activity.pager.getCurrentItem() + 1;
                    activity.pager.setCurrentItem(next < activity.pagerAdapter.getCount() ? next : 0, true);
                    activity.shownImageCount++;
                }
                break;
            case 2:
                if (msg.what == 101) {
                    activity.scheduleNextSlide(0L);
                }
                break;
            default:
                PreviewFragment fragment = activity.getCurrentFragment();
                if (fragment != null && fragment.imgObj != null) {
                    activity.showImageInfo(fragment.imgObj, fragment);
                }
                // At the end of what is loaded the list grows by its next page; a page shorter
                // than PAGE_SIZE is the list's last, which fixes the count.
                int shown = activity.pager.getCurrentItem();
                HashMap page = (HashMap) PreviewImageActivity.loadedPages.get(shown / PreviewImageActivity.PAGE_SIZE);
                if (activity.openType == 0 && !activity.isCountKnown) {
                    if (page != null && page.size() < PreviewImageActivity.PAGE_SIZE) {
                        activity.applyTotal(0);
                    } else if (shown + 1 >= activity.itemCount) {
                        activity.loadPage(shown + 1);
                    }
                }
                break;
        }
    }
}
