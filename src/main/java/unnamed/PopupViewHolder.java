/*
 * Holds the row's action views as public fields; the constructor only hands the row view to the
 * base class, so every field stays null until the code that binds the row assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The side menu's row of app actions (settings, website, feedback, ...), shown to non-premium users.
 */
public final class PopupViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout settingsAction;
    public LinearLayout websiteAction;
    public LinearLayout autoWallpaperAction;
    public LinearLayout feedbackAction;
    public LinearLayout removeAdsAction;
    public LinearLayout developerLinkAction;
    public LinearLayout rateAppAction;
    public LinearLayout exitAction;
    public LinearLayout updateAction;
    public LinearLayout bestDayItem;
    public LinearLayout bestWeekItem;
    public LinearLayout newAppLinkAction;
    public LinearLayout proAction;
    public SwitchCompat bestDaySwitch;
    public SwitchCompat bestWeekSwitch;
    public SwitchCompat removeAdsSwitch;

    public PopupViewHolder(View itemView) {
        super(itemView);
    }
}
