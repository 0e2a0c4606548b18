package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import iphone.pelvaFen.R;

/**
 * Snackbar that adjusts its duration for accessibility.
 */
public final class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {

    public final AccessibilityManager accessibilityManager;
    /**
     * The order is fixed: make reads index 0 as the button style and index 1 as the text view
     * style.
     */
    public static final int[] SNACKBAR_STYLE_ATTRS = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};

    public boolean touchExplorationEnabled;


    public CustomSnackbar(
            Context context,
            ViewGroup parent,
            SnackbarContentLayout content,
            SnackbarContentLayout contentViewCallback) {
        super(context, parent, content, contentViewCallback);
        this.accessibilityManager =
                (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Make a Snackbar to display a message
     *
     * <p>Walks up the view tree from {@code view} looking for a {@link CoordinatorLayout} or the
     * window's content view, whichever comes first. The last other {@link FrameLayout} passed on
     * the way is used as a fallback parent.
     *
     * @param view     The view to find a parent from.
     * @param text     The text to show.
     * @param duration How long to display the message, in milliseconds, or -2 for an indefinite duration.
     */
    public static CustomSnackbar make(View view, String text, int duration) {

        ViewGroup parent = null;
        do {

            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                parent = (ViewGroup) view;
                break;
            }

            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parent = (ViewGroup) view;
                    break;
                }

                // If this isn't the content view, save it as a fallback
                parent = (ViewGroup) view;
            }

            // A null starting view ends the loop at once with no parent, so make throws.
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent temp = view.getParent();
                view = temp instanceof View ? (View) temp : null;
            }
        } while (view != null);

        if (parent != null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            TypedArray a = context.obtainStyledAttributes(SNACKBAR_STYLE_ATTRS);
            // -1 means the attribute is missing. The mtrl layout is used only when both are
            // present.
            int snackbarButtonStyleResId = a.getResourceId(0, -1);
            int snackbarTextViewStyleResId = a.getResourceId(1, -1);
            a.recycle();

            // Now lets inflate our content. If we have the required style attrs, we will use the mtrl
            // layout
            SnackbarContentLayout content =
                    (SnackbarContentLayout)
                            inflater.inflate(
                                    snackbarButtonStyleResId != -1 && snackbarTextViewStyleResId != -1
                                            ? R.layout.mtrl_layout_snackbar_include
                                            : R.layout.design_layout_snackbar_include,
                                    parent,
                                    false);

            // Now we can create our Snackbar instance
            CustomSnackbar snackbar = new CustomSnackbar(context, parent, content, content);
            ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(text);
            // Stored unadjusted; getAdjustedDuration applies the accessibility rules.
            snackbar.setDuration(duration);

            return snackbar;
        } else {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
    }

    /** The duration that showing uses: the adjusted one. */
    @Override
    public int getDuration() {
        return getAdjustedDuration();
    }

    // A duration of -2 means the snackbar stays until it is dismissed.
    public final int getAdjustedDuration() {
        int duration = super.getDuration();
        if (duration == LENGTH_INDEFINITE) {
            return LENGTH_INDEFINITE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return accessibilityManager.getRecommendedTimeoutMillis(
                    duration,
                    (touchExplorationEnabled ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0)
                            | AccessibilityManager.FLAG_CONTENT_TEXT
                            | AccessibilityManager.FLAG_CONTENT_ICONS);
        } else if (touchExplorationEnabled && accessibilityManager.isTouchExplorationEnabled()) {
            return LENGTH_INDEFINITE;
        } else {
            return duration;
        }
    }
}
