package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// A pager scroller whose page switch always takes `duration` ms (the slideshow's slow scroll).
public final class FixedSpeedScroller extends Scroller {

    public int duration = 600;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
