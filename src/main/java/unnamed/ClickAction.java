package unnamed;

import android.view.View;

import ru.pelvaFen.ui.activities.FeedbackActivity;

/**
 * The app's click listeners, picked by mode. 1: the toolbar's back arrow (BaseActivity). 3: the
 * colour picker's done button hands the colour to its host and closes. 7: the feedback send
 * button. 12: a sort button of the side menu. 17: the frame around a grid tile's like toggle
 * toggles it.
 */
public final class ClickAction implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1:
                ((BaseActivity) target).onBackPressed();
                return;
            case 3: {
                ColorPickerDialog dialog = (ColorPickerDialog) target;
                if (dialog.listener != null) {
                    dialog.listener.onColorSelected(dialog.getSelectedColor());
                }
                dialog.dismiss();
                return;
            }
            case 7:
                ((FeedbackActivity) target).sendFeedback();
                return;
            case 12: {
                MenuFragment fragment = (MenuFragment) target;
                fragment.activeSortButtonId = v.getId();
                fragment.updateSortButtons();
                fragment.applySort();
                return;
            }
            case 17:
                ((GridViewHolder) target).tglFavorite.toggle();
                return;
            default:
        }
    }
}
