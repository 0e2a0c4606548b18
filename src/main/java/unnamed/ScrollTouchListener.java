package unnamed;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * Touch listeners, picked by mode; none consumes the touch. 0: an image grid allows pull-to-refresh
 * only while its first tile shows, the host allows it and no refresh runs. 3: a tap released on an
 * exposed dropdown menu's field opens or closes its list (Material's dropdown end icon). 4: the side menu allows pull-to-refresh only
 * while its list is at the top and no reload runs.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public ScrollTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                ImageGridFragment fragment = (ImageGridFragment) target;
                if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()
                        && fragment.getActivity() instanceof MainActivity) {
                    fragment.swipeRefresh.setEnabled(fragment.layoutManager.getFirstVisiblePosition() == 0
                            && ((MainActivity) fragment.getActivity()).isRefreshAllowed());
                }
                return false;
            }
            case 3: {
                DropdownMenuDelegate delegate = (DropdownMenuDelegate) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = SystemClock.uptimeMillis() - delegate.lastTouchTime;
                    if (elapsed >= 0 && elapsed <= 300) {
                        delegate.dropdownClicked = false;
                    }
                    delegate.toggleDropdown();
                    delegate.dropdownClicked = true;
                    delegate.lastTouchTime = SystemClock.uptimeMillis();
                }
                return false;
            }
            case 4: {
                MenuFragment fragment = (MenuFragment) target;
                if (fragment.progressLayout.getVisibility() != View.VISIBLE) {
                    fragment.swipeRefresh.setEnabled(!view.canScrollVertically(-1));
                }
                return false;
            }
            default:
                return false;
        }
    }
}
