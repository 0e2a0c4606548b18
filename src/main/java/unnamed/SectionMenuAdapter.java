/*
 * Drives the side menu's list, where each section becomes a row with a title, icon, badge and
 * divider; for non-premium users the list is a fixed five rows, and the fifth slot can be a popup
 * panel of actions and switches. The constructor compares a stored version number with the
 * installed version code to decide whether the popup's update action appears. Row taps come in
 * through onItemClick, which moves the single selection across views, Section flags and
 * selectedPosition, then rebinds everything. onBindViewHolder restyles each row from those same
 * flags, so both must agree. Popup buttons and switches route taps through onClick and onTouch to
 * the host MainActivity's selectMenuItem.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import iphone.pelvaFen.R;

import java.util.ArrayList;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.net.entities.Section;
import ru.pelvaFen.ui.activities.MainActivity;

public final class SectionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener, View.OnClickListener, View.OnTouchListener {
    public final Activity activity;
    public final Context context;
    /**
     * Gets the tapped Section on every row tap; when null, the selection still moves.
     */
    public final MenuFragment listener;
    public final MenuPresenter presenter;
    /**
     * Root view of the row shown as selected. It is set both by taps and by binding a section
     * whose isSelect() is true, and it loses its selected state on the next tap.
     */
    public View selectedView;
    public final LinearLayoutManager layoutManager;
    /**
     * True only when a positive stored version is greater than the installed version code; when
     * false, the popup hides its update action.
     */
    public boolean versionUpdated;
    /**
     * Adapter position of the selected section. The row just above it (selectedPosition - 1) keeps
     * its divider hidden, so no line sits against the highlighted row.
     */
    public int selectedPosition;
    /**
     * The menu's sections.
     */
    public final ArrayList<Section> sections = new ArrayList<>();

    public SectionMenuAdapter(FragmentActivity context, final FragmentActivity activity, MenuFragment fragment, int selectedPosition, LinearLayoutManager linearLayoutManager, MenuPresenter menuPresenter) {
        // Stays true unless the stored version is not newer. Stored 120 with installed 115 gives
        // true; stored 115 with installed 115 gives false.
        boolean updateAvailable = true;
        this.versionUpdated = false;
        this.context = context;
        this.activity = activity;
        this.layoutManager = linearLayoutManager;
        this.selectedPosition = selectedPosition;
        this.listener = fragment;
        this.presenter = menuPresenter;
        // A stored version newer than the installed one means an update is available
        int storedVersion = new PreferenceStore(context).getInt("current_version", -1);
        // The -1 default (nothing stored) and zero skip the check, leaving versionUpdated false
        // and the "version_update" preference unwritten.
        if (storedVersion > 0) {
            try {
                if (storedVersion <= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                    updateAvailable = false;
                }
                this.versionUpdated = updateAvailable;
                new PreferenceStore(context).putBoolean("version_update", updateAvailable);
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package can't be found, versionUpdated keeps false and no
                // preference is written.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onItemClick(View view, int i) {
        // Order matters: the old selection (its view, the divider above it, its Section flag) is
        // cleared using the previous selectedPosition before that field is overwritten. Moving
        // from 3 to 1 shows row 2's divider again, clears section 3's flag, flags section 1 and
        // hides row 0's divider.
        Section section;
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        try {
            section = getSection(i);
            // getSection returns null for a tap past the last section, and that null is what the
            // listener receives.
            if (this.listener != null) {
                this.listener.onSectionSelected(section);
            }
            if (this.selectedView != null) {
                this.selectedView.setSelected(false);
                this.selectedView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            this.selectedView = view;
            // findViewByPosition returns null for rows scrolled off screen, hence the check; such
            // rows get the right divider when they are rebound.
            if (linearLayoutManager.findViewByPosition(this.selectedPosition - 1) != null) {
                linearLayoutManager.findViewByPosition(this.selectedPosition - 1).findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            view.setSelected(true);
            view.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            if (getSection(this.selectedPosition) != null) {
                getSection(this.selectedPosition).setSelection(false);
            }
            this.selectedPosition = i;
            if (getSection(i) != null) {
                getSection(this.selectedPosition).setSelection(true);
            }
            if (linearLayoutManager.findViewByPosition(this.selectedPosition - 1) != null) {
                linearLayoutManager.findViewByPosition(this.selectedPosition - 1).findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }
            // A full rebind makes onBindViewHolder redraw backgrounds and dividers from the
            // updated flags, which also covers rows that weren't on screen.
            notifyDataSetChanged();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing for positions at or past the end, which occur in the fixed
     * five-row non-premium list when there are fewer sections.
     */
    public final Section getSection(int i) {
        return i < this.sections.size() ? this.sections.get(i) : null;
    }

    @Override
    public final int getItemCount() {
        // Non-premium reports five rows whatever the section count. With 8 sections only positions
        // 0–4 show; with 3 sections, positions 3 and 4 have no section to bind.
        return Settings.isPremium() ? this.sections.size() : 5;
    }

    @Override
    public final int getItemViewType(int i) {
        // View type 1, the popup panel, is used only at position 4, only for non-premium, and only
        // with more than two sections. Every other row is type 0, so premium lists hold only
        // section rows.
        return (!Settings.isPremium() && i == 4 && this.sections.size() > 2) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Positions without a section are left exactly as inflated.
        if (this.sections.size() > 0 && i <= this.sections.size() - 1) {
            // In premium every holder is a SectionViewHolder, so the cast below holds; a
            // non-premium popup holder falls through to the popup branch.
            if (Settings.isPremium() || !(holder instanceof PopupViewHolder)) {
                Drawable drawable;
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.adapter = this;
                ImageView imageView = sectionViewHolder.icon;
                TextView textView = sectionViewHolder.title;
                View relativeLayout = sectionViewHolder.rootItem;
                View view = sectionViewHolder.divider;
                TextView badge = sectionViewHolder.badge;
                Section section = this.sections.get(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // start | center_vertical
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(layoutParams);
                if (section.isSelect()) {
                    // selectedView is refreshed here, so after notifyDataSetChanged it points at
                    // the view now bound to the selected section rather than at a recycled one.
                    this.selectedView = relativeLayout;
                    relativeLayout.setSelected(true);
                    view.setVisibility(View.INVISIBLE);
                } else {
                    relativeLayout.setSelected(false);
                    view.setVisibility(View.VISIBLE);
                }
                // This runs after the selection check, so the row above the selection hides its
                // divider even though it is not selected itself.
                if (this.selectedPosition - 1 == i) {
                    view.setVisibility(View.INVISIBLE);
                }
                textView.setText(section.getTitle());
                int type = section.getType();
                Context context = this.context;
                // A type 3 badge shows either the stored "max_screens" number or the count
                // prefixed with "+", depending on a boolean resource; a count of 12 gives "+12".
                // Its divider is always hidden.
                if (type == 3) {
                    if (FonApplication.instance.getApplicationContext().getResources().getBoolean(R.bool.is_show_max_count_in_new_item_menu)) {
                        badge.setText("" + new PreferenceStore(context).getLong("max_screens", 0));
                    } else {
                        badge.setText("+" + section.getCount());
                    }
                    view.setVisibility(View.INVISIBLE);
                } else {
                    badge.setText(String.valueOf(section.getCount()));
                }

                // Type 0 hides the icon, and types 1 to 6 with a non-zero icon id show it. Any
                // other case leaves the icon view's visibility and image as they were.
                if (section.getType() == 0) {
                    imageView.setVisibility(View.GONE);
                } else if (((section.getType() == 1 || section.getType() == 2 || section.getType() == 4 || section.getType() == 5 || section.getType() == 6 || section.getType() == 3) && section.getIcon() != 0)) {
                    imageView.setVisibility(View.VISIBLE);
                    int icon = section.getIcon();
                    try {
                        try {
                            drawable = context.getResources().getDrawable(icon, context.getTheme());
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            drawable = null;
                        }
                    } catch (Throwable th) {
                        drawable = null;
                    }
                    imageView.setImageDrawable(drawable);
                }
                if (section.getType() == 6) {
                    badge.setVisibility(View.GONE);
                } else {
                    badge.setVisibility(View.VISIBLE);
                }

                // These replace the badge text set above with the live sizes of the liked and
                // downloaded image collections.
                if (section.getType() == 1) {
                    badge.setText(String.valueOf(FavoriteManager.likedImages.size()));
                } else if (section.getType() == 2) {
                    badge.setText(String.valueOf(DownloadedCache.downloadedImages.size()));
                }
                if (i < 4) {
                    // The first four rows use the top divider colour, and the rest use the other
                    // one.
                    view.setBackgroundColor(ColorResolver.getColor(context, R.color.menu_divider_top_dark_color));
                } else {
                    view.setBackgroundColor(ColorResolver.getColor(context, R.color.menu_divider_dark_color));
                }
                // Background precedence: selected first, then any non-zero type, then type 0.
                if (relativeLayout.isSelected()) {
                    relativeLayout.setBackgroundColor(ColorResolver.getColor(context, R.color.bg_menu_dark_pressed));
                } else if (section.getType() != 0) {
                    relativeLayout.setBackgroundColor(ColorResolver.getColor(context, R.color.menu_top_item_dark_color));
                } else {
                    relativeLayout.setBackgroundColor(ColorResolver.getColor(context, R.color.menu_down_item_dark_color));
                }
                // Colour and size are reset on every bind because a recycled holder may still
                // carry the position 0 styling applied below.
                badge.setTextColor(ColorResolver.getColor(context, R.color.menu_txt_badge_color_dark));
                badge.setTextSize(13.0f);
                // Only at position 0 do types 5 and 6 get the premium background, a hidden divider
                // and 11sp badge text; type 5 also shows the without-ads string in a fixed colour.
                // At other positions these types keep the styling above.
                if (i == 0) {
                    if (section.getType() == 5) {
                        relativeLayout.setBackgroundColor(ColorResolver.getColor(context, R.color.memu_premium));
                        badge.setText(context.getString(R.string.without_ads));
                        badge.setTextColor(Color.parseColor("#FFEB3B"));
                        view.setVisibility(View.GONE);
                        badge.setTextSize(11.0f);
                    } else if (section.getType() == 6) {
                        relativeLayout.setBackgroundColor(ColorResolver.getColor(context, R.color.memu_premium));
                        view.setVisibility(View.GONE);
                        badge.setTextSize(11.0f);
                    }
                }
                return;
            }
            PopupViewHolder popupViewHolder = (PopupViewHolder) holder;
            View settingsAction = popupViewHolder.settingsAction;
            View websiteAction = popupViewHolder.websiteAction;
            View autoWallpaperAction = popupViewHolder.autoWallpaperAction;
            View feedbackAction = popupViewHolder.feedbackAction;
            View removeAdsAction = popupViewHolder.removeAdsAction;
            View developerLinkAction = popupViewHolder.developerLinkAction;
            View rateAppAction = popupViewHolder.rateAppAction;
            View exitAction = popupViewHolder.exitAction;
            View updateAction = popupViewHolder.updateAction;
            View newAppLinkAction = popupViewHolder.newAppLinkAction;
            View proAction = popupViewHolder.proAction;
            SwitchCompat removeAdsSwitch = popupViewHolder.removeAdsSwitch;
            // Listeners are attached only when there is a presenter, because onClick and onTouch
            // read presenter.fragment.
            if (this.presenter != null) {
                settingsAction.setOnClickListener(this);
                websiteAction.setOnClickListener(this);
                autoWallpaperAction.setOnClickListener(this);
                feedbackAction.setOnClickListener(this);
                removeAdsSwitch.setOnTouchListener(this);
                developerLinkAction.setOnClickListener(this);
                rateAppAction.setOnClickListener(this);
                exitAction.setOnClickListener(this);
                updateAction.setOnClickListener(this);
                popupViewHolder.bestDaySwitch.setOnTouchListener(this);
                popupViewHolder.bestWeekSwitch.setOnTouchListener(this);
                newAppLinkAction.setOnClickListener(this);
                proAction.setOnClickListener(this);
            }

            // The remove-ads switch is unchecked only when proFlag is 0 and sessionCount exceeds
            // screenWidth. For example, proFlag 0, sessionCount 10 and screenWidth 5 give
            // unchecked; proFlag 1 always gives checked.
            if (FonApplication.proFlag == 0 && FonApplication.sessionCount > FonApplication.screenWidth) {
                removeAdsSwitch.setChecked(false);
            } else {
                removeAdsSwitch.setChecked(true);
            }

            // The resource flags and Settings checks here only hide popup items; none of these
            // lines makes an item visible again.
            if (!AppContextHolder.context.getResources().getBoolean(R.bool.enable_best_day_wallpaper)) {
                popupViewHolder.bestDayItem.setVisibility(View.GONE);
            }

            if (!AppContextHolder.context.getResources().getBoolean(R.bool.enable_best_week_wallpaper)) {
                popupViewHolder.bestWeekItem.setVisibility(View.GONE);
            }

            if (!AppContextHolder.context.getResources().getBoolean(R.bool.is_show_autochange)) {
                autoWallpaperAction.setVisibility(View.GONE);
            }

            if (!Settings.isDeveloperLinkEnabled()) {
                developerLinkAction.setVisibility(View.GONE);
            }
            if (!Settings.isRemoveAdsEnabled()) {
                removeAdsAction.setVisibility(View.GONE);
            }
            if (!Settings.hasNewApp()) {
                newAppLinkAction.setVisibility(View.GONE);
            }
            if (!versionUpdated) {
                updateAction.setVisibility(View.GONE);
            }
            // The pro action is the one item set both ways: it is visible when proFlag isn't 1 and
            // the pro link is enabled, otherwise gone.
            if (FonApplication.proFlag != 1 && Settings.isProLinkEnabled()) {
                proAction.setVisibility(View.VISIBLE);
            }else {
                proAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // presenter is read outside the try, so this relies on listeners being attached only when
        // a presenter exists. A missing activity or a host that isn't a MainActivity is printed
        // and swallowed.
        Fragment fragment = this.presenter.fragment;
        try {
            ((MainActivity) fragment.getActivity()).selectMenuItem(view);
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.context;

        // Type 0 inflates a section row and any other type inflates the popup layout; child views
        // are looked up once here and cached on the holder for binding.
        if (i == 0) {
            View sectionView = LayoutInflater.from(context).inflate(R.layout.item_section, viewGroup, false);
            SectionViewHolder sectionViewHolder = new SectionViewHolder(sectionView);
            sectionViewHolder.title = sectionView.findViewById(R.id.title);
            sectionViewHolder.badge = sectionView.findViewById(R.id.badge);
            sectionViewHolder.icon = sectionView.findViewById(R.id.icon);
            sectionViewHolder.divider = sectionView.findViewById(R.id.divider);
            sectionViewHolder.rootItem = sectionView.findViewById(R.id.root_item);
            return sectionViewHolder;
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_example, viewGroup, false);
        PopupViewHolder popupViewHolder = new PopupViewHolder(popupView);
        popupViewHolder.settingsAction = popupView.findViewById(R.id.action_settings);
        popupViewHolder.websiteAction = popupView.findViewById(R.id.action_website);
        popupViewHolder.autoWallpaperAction = popupView.findViewById(R.id.action_auto_wallpaper);
        popupViewHolder.feedbackAction = popupView.findViewById(R.id.action_feedback);
        popupViewHolder.removeAdsAction = popupView.findViewById(R.id.action_remove_ads);
        popupViewHolder.developerLinkAction = popupView.findViewById(R.id.action_developer_link);
        popupViewHolder.rateAppAction = popupView.findViewById(R.id.action_rate_app);
        popupViewHolder.exitAction = popupView.findViewById(R.id.action_exit);
        popupViewHolder.updateAction = popupView.findViewById(R.id.action_update);
        popupViewHolder.bestDayItem = popupView.findViewById(R.id.item_best_image_day);
        popupViewHolder.bestWeekItem = popupView.findViewById(R.id.item_best_image_week);
        popupViewHolder.newAppLinkAction = popupView.findViewById(R.id.new_app_link);
        popupViewHolder.bestDaySwitch = popupView.findViewById(R.id.switchBestImageDay);
        popupViewHolder.bestWeekSwitch = popupView.findViewById(R.id.switchBestImageWeek);
        popupViewHolder.removeAdsSwitch = popupView.findViewById(R.id.switchRemoveAds);
        popupViewHolder.proAction = popupView.findViewById(R.id.action_pro);
        AppHelper appHelper = new AppHelper(AppContextHolder.context);
        // Initial states are set before the listeners are attached, so setting them does not
        // trigger BestToggleListener. Index 0 pairs with the "best" key and 1 with "bestWeek".
        popupViewHolder.bestDaySwitch.setChecked(AppHelper.isWallpaperEnabled(AppContextHolder.context, "best"));
        popupViewHolder.bestWeekSwitch.setChecked(AppHelper.isWallpaperEnabled(AppContextHolder.context, "bestWeek"));
        Activity activity = this.activity;
        popupViewHolder.bestDaySwitch.setOnCheckedChangeListener(new BestToggleListener(appHelper, activity, 0));
        popupViewHolder.bestWeekSwitch.setOnCheckedChangeListener(new BestToggleListener(appHelper, activity, 1));
        return popupViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Fragment fragment = this.presenter.fragment;
        try {
            // Only ACTION_UP routes to selectMenuItem; down and move events pass through without
            // it.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                ((MainActivity) fragment.getActivity()).selectMenuItem(view);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // Returning false lets the switch still handle the touch itself. selectMenuItem runs once
        // per tap, when the finger is lifted.
        return false;
    }
}
