/*
 * Settings screen for automatic wallpaper changing: it binds the layout's controls, restores their
 * state from PreferenceStore keys such as SourceAutoWall, SourceDirAutoWall, countAutoWall,
 * valueAutoWall, progressAutoWall and type_of_service, and hands user changes to listener objects
 * built with this activity and a small index. onCreate binds every view, builds the 39-entry
 * interval list that sizes the seek bar, moves or resets stored values that no longer fit the
 * device or service, then calls loadSettings and attaches listeners. setControlsEnabled greys out
 * or restores the whole form and rebuilds the spinner adapters in the chosen color. Views and
 * externalDir must be assigned before loadSettings or setControlsEnabled run, since both
 * dereference them without null checks.
 */
package ru.pelvaFen.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import iphone.pelvaFen.R;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import unnamed.AppContextHolder;
import unnamed.PreferenceStore;
import unnamed.AutoWallHelper;
import unnamed.AutoWallParams;
import unnamed.AutoWallpaperCheckListener;
import unnamed.AutoWallpaperSwitchListener;
import unnamed.BaseActivity;
import unnamed.BatteryOptimizationFragment;
import unnamed.CompatUtils;
import unnamed.DimenHelper;
import unnamed.FileManager;
import unnamed.ImageFileStore;
import unnamed.IntervalSeekListener;
import unnamed.MessageHandler;
import unnamed.PermissionHelper;
import unnamed.ScreenUtils;
import unnamed.SettingsClickListener;
import unnamed.SpinnerItemListener;
import unnamed.StorageVolume;
import unnamed.StringArrayAdapter;
import unnamed.SyncFavSpinnerListener;

public class SettingsAutoWallpaperActivity extends BaseActivity {

    public static final int INITIAL_STATE;
    public TextView downloadedFolderLabel;
    public TextView chooseFolderLabel;
    public AppCompatSpinner orderSpinner;
    public AppCompatSpinner installSpinner;
    public AppCompatSpinner doubleSpinner;
    public TextView intervalLabel;
    public TextView orderLabel;
    public TextView doubleOrderLabel;
    public TextView doubleWallpaperLabel;
    public TextView installLabel;
    public TextView minutesText;
    public TextView doubleProText;
    public TextView favProText;
    public View divider1;
    public View divider2;
    public View dividerD;
    public View dividerT;
    public View notWorkView;
    public ImageView settingHelpIcon;
    public ImageView settingWarningIcon;
    public AppCompatCheckBox alarmCheck;
    public AppCompatCheckBox workManagerCheck;
    public AppCompatCheckBox fonManagerCheck;
    public TextView serviceLabel;
    public TextView workManagerLabel;
    public TextView alarmLabel;
    public TextView fonManagerLabel;
    public AppCompatCheckBox changeLockCheck;
    public TextView changeLockLabel;
    public AppCompatCheckBox scrollWallCheck;
    public LinearLayout installLayout;
    public LinearLayout favLayout;
    public LinearLayout changeOnDisLayout;
    public LinearLayout alarmServiceLayout;
    public TextView settingWallLabel;
    public TextView downloadFavLabel;
    public LinearLayout doubleLayout;
    public Toolbar toolbar;
    public LinearLayout doubleViewLayout;
    public AppCompatSeekBar intervalSeek;
    public TextView notWorkingText;
    public AppCompatSpinner syncFavSpinner;
    public StringArrayAdapter orderAdapter;
    public StringArrayAdapter installAdapter;
    public StringArrayAdapter doubleAdapter;
    public StringArrayAdapter syncAdapter;
    /**
     * Folder path last returned by the folder picker in onActivityResult; it is also persisted
     * under SourceDirAutoWall.
     */
    public String selectedDir;
    public AutoWallHelper autoWallHelper;
    public File externalDir;
    /**
     * Cached copy of the stored type_of_service, read once in onCreate; setIntervalText uses it to
     * pick the tolerance text, and onCreate rewrites it from 1 to 2 on API 33 and newer.
     */
    public int serviceType;
    /**
     * Reassigned to a fresh PreferenceStore in onCreate, loadSettings and setControlsEnabled;
     * several reads elsewhere build their own store instead of using this field.
     */
    public PreferenceStore prefs;
    public TextView intervalCount;
    public TextView intervalValue;
    public LinearLayout chooseFolderLayout;
    public TextView dirPath;
    public SwitchCompat autoWallpaperSwitch;
    public SwitchCompat doubleWallpaperSwitch;
    public AppCompatCheckBox favoriteCheck;
    public AppCompatCheckBox downloadedCheck;
    public AppCompatCheckBox customCheck;
    public TextView favoriteFolderLabel;
    public LinearLayout mainLayout;
    public LinearLayout fakeBar;
    public LinearLayout fakeNav;
    /**
     * Filled in onCreate with 9 minute steps, 23 hour steps and 7 day steps; its size sets the
     * seek bar maximum.
     */
    public final ArrayList intervalItems = new ArrayList<>();
    public int savedIndex = 0;
    /**
     * Resolved color int currently applied to labels, checkbox tints and spinner backgrounds;
     * setControlsEnabled recomputes it as white or the disabled color.
     */
    public int tintColor = 0;
    /**
     * Carries message 301, which scheduleDelayedUpdate posts with a delay.
     */
    public final MessageHandler handler = new MessageHandler(7, this);
    /**
     * One shared listener for the three source checkboxes (favorite, downloaded, custom); index 0
     * tells it apart from the service listener below.
     */
    public final AutoWallpaperCheckListener sourceListener = new AutoWallpaperCheckListener(this, 0);
    /**
     * One shared listener for the three service checkboxes (work manager, alarm, the third
     * manager), created with index 1.
     */
    public final AutoWallpaperCheckListener serviceListener = new AutoWallpaperCheckListener(this, 1);

    /**
     * Shows a folder in dirPath: a null or empty argument leaves the text unchanged; a folder that
     * FileManager resolves to a StorageVolume shows its display name, and any other result, null
     * included since instanceof is false for null, shows the raw path.
     */
    public final void setDirPath(String selectedDir) {
        if (!TextUtils.isEmpty(selectedDir)) {
            ImageFileStore folder = FileManager.getDirectory(selectedDir);
            if (folder instanceof StorageVolume) {
                String returnValue;
                StorageVolume storageVolume = (StorageVolume) folder;
                returnValue = storageVolume.getDisplayName();
                dirPath.setText(returnValue);
                return;
            }
            dirPath.setText(selectedDir);
        }
    }

    /**
     * Writes the count, the unit name and a "±" tolerance line for one interval. A null argument
     * or a count of 0 falls back to 15 of unit 0. Unit 0 uses the minute plural, 1 the hour
     * plural, 2 the day plural; any other unit leaves intervalValue empty and minutesText
     * untouched.
     */
    public final void setIntervalText(AutoWallParams intervalObject) {
        int timeType = 0;
        int timeValue = 15;
        if (intervalObject != null) {
            timeType = intervalObject.unit;
            timeValue = intervalObject.count;
        }
        if (timeValue == 0) {
            timeValue = 15;
        }
        String intervalText = "";
        this.intervalCount.setText(String.valueOf(timeValue));
        // Example: count 10, unit 0, serviceType 2 on API 33+ fails the first test (10 < 15) and
        // takes the second, giving "± 10 "; the same count with serviceType 0 falls through to "±
        // 2 ". Any count of 15 or more gives "± 5 " whatever the service.
        if (timeType == 0) {
            String name = getResources().getQuantityString(R.plurals.interval_minute, timeValue);
            if (timeValue >= 15) {
                this.minutesText.setText("± 5 " + getResources().getQuantityString(R.plurals.interval_minute, 5));
            } else if (timeValue >= 5 && this.serviceType == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                this.minutesText.setText("± 10 " + getResources().getQuantityString(R.plurals.interval_minute, 5));
            } else if (timeValue > 0 && this.serviceType == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                this.minutesText.setText("± 20 " + getResources().getQuantityString(R.plurals.interval_minute, 5));
            } else if (timeValue > 0) {
                this.minutesText.setText("± 2 " + getResources().getQuantityString(R.plurals.interval_minute, 2));
            }
            intervalText = name;
        } else if (timeType == 1) {
            intervalText = this.getResources().getQuantityString(R.plurals.interval_hour, timeValue);
            // For hours, service 0 clears the tolerance text, service 2 shows 15 minutes and every
            // other service 10 minutes.
            if (this.serviceType == 0) {
                this.minutesText.setText("");
            } else if (this.serviceType == 2) {
                this.minutesText.setText("± 15 " + this.getResources().getQuantityString(R.plurals.interval_minute, 15));
            } else {
                this.minutesText.setText("± 10 " + this.getResources().getQuantityString(R.plurals.interval_minute, 10));
            }
        } else if (timeType == 2) {
            intervalText = this.getResources().getQuantityString(R.plurals.interval_day, timeValue);
            // For days, only service 0 clears the tolerance; all other services show 20 minutes.
            if (this.serviceType == 0) {
                this.minutesText.setText("");
            } else {
                this.minutesText.setText("± 20 " + this.getResources().getQuantityString(R.plurals.interval_minute, 20));
            }
        }
        this.intervalValue.setText(intervalText);
    }

    /**
     * Pushes stored preferences into the controls without persisting anything. It is called before
     * the checkbox listeners are attached in onCreate, so restoring their checked state does not
     * reach those listeners; the seek bar listener is attached before the second call, so
     * setProgress there does reach it.
     */
    public final void loadSettings() {
        boolean isAutoWall = AutoWallHelper.isAutoWallEnabled(this);
        this.autoWallpaperSwitch.setChecked(isAutoWall);
        // The not-working notice is visible only while auto wallpaper is enabled.
        if (isAutoWall) {
            this.notWorkView.setVisibility(View.VISIBLE);
        } else {
            this.notWorkView.setVisibility(View.GONE);
        }
        this.scrollWallCheck.setChecked(DimenHelper.getScrollWallMode(this) == 1);
        // Source mapping, default 1: 1 checks downloaded, 0 favorite, 2 custom. Any other stored
        // value leaves all three checkboxes as they were.
        if (new PreferenceStore(this).getInt("SourceAutoWall", 1) == 1) {
            this.downloadedCheck.setChecked(true);
            this.favoriteCheck.setChecked(false);
            this.customCheck.setChecked(false);
        } else if (new PreferenceStore(this).getInt("SourceAutoWall", 1) == 0) {
            this.downloadedCheck.setChecked(false);
            this.favoriteCheck.setChecked(true);
            this.customCheck.setChecked(false);
        } else if (new PreferenceStore(this).getInt("SourceAutoWall", 1) == 2) {
            this.downloadedCheck.setChecked(false);
            this.favoriteCheck.setChecked(false);
            this.customCheck.setChecked(true);
        }
        // An empty or missing stored folder falls back to externalDir's absolute path, so
        // externalDir must already be set.
        if (!TextUtils.isEmpty(new PreferenceStore(this).getString("SourceDirAutoWall", ""))) {
            this.setDirPath(new PreferenceStore(this).getString("SourceDirAutoWall", ""));
        } else {
            this.dirPath.setText(this.externalDir.getAbsolutePath());
        }
        this.prefs = new PreferenceStore(this);
        // Count defaults to 15 and the unit value to 0, giving the 15-minute text when nothing is
        // stored.
        this.setIntervalText(new AutoWallParams(this.prefs.getInt("countAutoWall", 15), this.prefs.getInt("valueAutoWall", 0)));
        this.intervalSeek.setProgress(this.prefs.getInt("progressAutoWall", 0));
        // Service mapping: 0 checks the third manager box, 2 the work manager box, and every other
        // value, 1 included, the alarm box.
        int typeService = new PreferenceStore(this).getInt("type_of_service", 0);
        if (typeService == 0) {
            this.fonManagerCheck.setChecked(true);
            this.workManagerCheck.setChecked(false);
            this.alarmCheck.setChecked(false);
        } else if (typeService == 2) {
            this.fonManagerCheck.setChecked(false);
            this.workManagerCheck.setChecked(true);
            this.alarmCheck.setChecked(false);
        } else {
            this.fonManagerCheck.setChecked(false);
            this.workManagerCheck.setChecked(false);
            this.alarmCheck.setChecked(true);
        }
    }

    /**
     * Opens the battery optimization help dialog, using the clicked view's resource entry name as
     * the fragment tag so the tag identifies which view opened it. Resources.getResourceEntryName
     * throws if the view has no id.
     */
    public void HelpService(View view) {
        String helpId = getResources().getResourceEntryName(view.getId());
        BatteryOptimizationFragment fragment = new BatteryOptimizationFragment();
        fragment.show(getSupportFragmentManager(), helpId);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and data must then be non-null. The
        // folder is shown before it is saved; a missing extra gives null, which setDirPath
        // ignores.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.selectedDir = data.getStringExtra("selected_dir");
            this.setDirPath(this.selectedDir);
            new PreferenceStore(this).putString("SourceDirAutoWall", this.selectedDir);
        }
    }

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset a stored sync place that is out of range
        if (PermissionHelper.getSyncFavPlace(AppContextHolder.context) > 1) {
            PermissionHelper.setSyncFavPlace(AppContextHolder.context, 0);
        }
        // The layout must be inflated here, before any findViewById call below, or every lookup
        // returns null.
        setContentView(R.layout.activity_settings_auto_wallpaper);
        this.prefs = new PreferenceStore(this);
        this.toolbar = findViewById(R.id.toolbar);
        this.fakeBar = findViewById(R.id.fake_bar);
        this.fakeNav = findViewById(R.id.fake_nav);
        this.mainLayout = findViewById(R.id.main_layout);
        this.intervalSeek = findViewById(R.id.interval);
        this.intervalCount = findViewById(R.id.txt_interval_count);
        this.intervalValue = findViewById(R.id.txt_interval_value);
        this.chooseFolderLayout = findViewById(R.id.choose_folder);
        this.dirPath = findViewById(R.id.dirPath);
        this.autoWallpaperSwitch = findViewById(R.id.ch_auto_wallpaper);
        this.doubleWallpaperSwitch = findViewById(R.id.ch_double_wallpaper);
        this.favoriteCheck = findViewById(R.id.ch_auto_wallpaper_favorite);
        this.downloadedCheck = findViewById(R.id.ch_auto_wallpaper_downloaded);
        this.customCheck = findViewById(R.id.ch_auto_wallpaper_custom);
        this.favoriteFolderLabel = findViewById(R.id.lbl_favorite_folder);
        this.downloadedFolderLabel = findViewById(R.id.lbl_downloaded_folder);
        this.chooseFolderLabel = findViewById(R.id.lbl_choose_folder);
        this.changeOnDisLayout = findViewById(R.id.lbl_change_on_dis);
        this.orderSpinner = findViewById(R.id.spinner_order_change_wallpapers);
        this.installSpinner = findViewById(R.id.spinner_install);
        this.doubleSpinner = findViewById(R.id.spinner_wallpaper_double);
        this.intervalLabel = findViewById(R.id.lbl_interval);
        this.orderLabel = findViewById(R.id.lbl_order_change_wallpaper);
        this.doubleOrderLabel = findViewById(R.id.lbl_order_double_wallpaper);
        this.doubleWallpaperLabel = findViewById(R.id.lbl_ch_double_wallpaper);
        this.installLabel = findViewById(R.id.lbl_install);
        this.alarmServiceLayout = findViewById(R.id.svc_AlarmManager);
        this.minutesText = findViewById(R.id.pm_min);
        this.doubleProText = findViewById(R.id.ttGoneDoublePRO);
        this.favProText = findViewById(R.id.ttGoneSFavPRO);
        this.favLayout = findViewById(R.id.llGoneSFav);
        this.doubleLayout = findViewById(R.id.llGoneDouble);
        this.doubleViewLayout = findViewById(R.id.llViewDouble);
        this.installLayout = findViewById(R.id.llInstall);
        this.divider1 = findViewById(R.id.divider_1);
        this.divider2 = findViewById(R.id.divider_2);
        this.dividerD = findViewById(R.id.divider_d);
        this.dividerT = findViewById(R.id.divider_t);
        this.scrollWallCheck = findViewById(R.id.ch_scroll_wall);
        this.changeLockCheck = findViewById(R.id.ch_change_lock);
        this.changeLockLabel = findViewById(R.id.lbl_change_lock);
        this.settingWallLabel = findViewById(R.id.lbl_setting_wall);
        this.downloadFavLabel = findViewById(R.id.lbl_download_fav);
        this.notWorkingText = findViewById(R.id.txt_autochange_not_working);
        this.syncFavSpinner = findViewById(R.id.spinner_sync_fav);
        this.workManagerCheck = findViewById(R.id.ch_WorkManager);
        this.alarmCheck = findViewById(R.id.ch_AlarmManager);
        this.fonManagerCheck = findViewById(R.id.ch_7FonManager);
        this.serviceLabel = findViewById(R.id.lbl_service);
        this.workManagerLabel = findViewById(R.id.lbl_WorkManager);
        this.alarmLabel = findViewById(R.id.lbl_AlarmManager);
        this.fonManagerLabel = findViewById(R.id.lbl_7FonManager);
        this.settingHelpIcon = findViewById(R.id.help_setting);
        this.settingWarningIcon = findViewById(R.id.WarningSettingNo);
        this.notWorkView = findViewById(R.id.not_work);
        // Read before the API 33 migration below, which may change it from 1 to 2.
        this.serviceType = new PreferenceStore(this).getInt("type_of_service", 0);

        // On API 35 and newer the fake bars are padded to system insets. Example: density 3.0 and
        // a 72 px status bar give 72 - 15 = 57 px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            float density = getResources().getDisplayMetrics().density;
            this.fakeBar.setPadding(0, ScreenUtils.getStatusBarHeight(this) - (int) (5 * density), 0, 0);
            this.fakeNav.setPadding(0, 0, 0, DimenHelper.getNavigationBarHeight(this));
        }
        this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.primaryDarkTheme));
        // Tablets get a fixed 600 dp content width; adding 0.5 before the int cast rounds to the
        // nearest pixel. Example: density 1.5 gives 900.5, stored as 900.
        if (ScreenUtils.isTablet(this)) {
            final float scale = AppContextHolder.context.getResources().getDisplayMetrics().density;
            final int pixels = (int) (600 * scale + 0.5f);
            ViewGroup.LayoutParams layoutParams = this.mainLayout.getLayoutParams();
            layoutParams.width = pixels;
            this.mainLayout.setLayoutParams(layoutParams);
        }
        // On API 29 and newer the custom-folder source and folder picker are hidden; loadSettings
        // can still check the hidden custom box when the stored source is 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.customCheck.setVisibility(View.GONE);
            this.chooseFolderLayout.setVisibility(View.GONE);
        }
        this.tintColor = this.getColor(R.color.white);
        this.setupToolbar(this.toolbar);
        // Built in three runs: 15, 20 … 55 minutes (60 excluded, 9 entries), 1–23 (23 entries) and
        // 1–7 (7 entries), each run with its own second argument 0, 1 or 2.
        this.intervalItems.clear();
        for (int m = 15; m < 60; m += 5) {
            this.intervalItems.add(new AutoWallParams(m, 0));
        }
        for (int h = 1; h < 24; h++) {
            this.intervalItems.add(new AutoWallParams(h, 1));
        }
        for (int i = 1; i <= 7; i++) {
            this.intervalItems.add(new AutoWallParams(i, 2));
        }
        // The max is the last index, so with 39 items the progress runs from 0 to 38.
        intervalSeek.setMax(this.intervalItems.size() - 1);
        this.prefs = new PreferenceStore(this);
        // Fails with a NullPointerException when no support action bar exists at this point; it
        // runs after setupToolbar.
        ActionBar actionBar = Objects.requireNonNull(this.getSupportActionBar());
        actionBar.setTitle(getString(R.string.title_settings_auto_wallpaper));
        // Below API 24 the install row is hidden unless the stored MIUI flag is true; the
        // double-wallpaper branch further down sets this row's visibility again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !new PreferenceStore(this).getBoolean("MIUI", false)) {
            this.installLayout.setVisibility(View.GONE);
        }
        this.autoWallHelper = new AutoWallHelper(1);
        this.externalDir = new File(Environment.getExternalStorageDirectory().getPath());
        // On API 33 and newer the alarm option is hidden, and a stored service 1 is migrated to 2,
        // saved, and reloaded so the checkboxes show the work manager as selected.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            this.alarmServiceLayout.setVisibility(View.GONE);
            if (this.serviceType == 1) {
                new PreferenceStore(this).putInt("type_of_service", 2);
                this.serviceType = 2;
                this.loadSettings();
            }
        }
        this.changeOnDisLayout.setVisibility(View.GONE);
        this.chooseFolderLayout.setOnClickListener(new SettingsClickListener(this, 0));
        // Attached before loadSettings runs below, unlike the checkbox listeners.
        this.intervalSeek.setOnSeekBarChangeListener(new IntervalSeekListener(this, 1));
        // With service 2, a stored minute interval below 15 is reset to 15 minutes at seek
        // progress 0. Example: count 10, unit 0 becomes count 15, progress 0, which loadSettings
        // then shows with "± 5". This must run before loadSettings so the reset values are
        // displayed.
        if (this.serviceType == 2 && prefs.getInt("countAutoWall", 15) < 15 && prefs.getInt("valueAutoWall", 0) == 0) {
            this.prefs.putInt("progressAutoWall", 0);
            this.prefs.putInt("countAutoWall", 15);
        }
        this.loadSettings();

        this.autoWallpaperSwitch.setOnCheckedChangeListener(new AutoWallpaperSwitchListener(this, 0));
        this.favoriteCheck.setOnCheckedChangeListener(this.sourceListener);
        this.downloadedCheck.setOnCheckedChangeListener(this.sourceListener);
        this.customCheck.setOnCheckedChangeListener(this.sourceListener);
        // These adapters are created with 0 as the last argument; setControlsEnabled at the next
        // step replaces all four with adapters built from a color resource id.
        this.orderAdapter = new StringArrayAdapter(this, this.getResources().getStringArray(R.array.order_change_wallpapers_list), 0);
        this.syncAdapter = new StringArrayAdapter(this, this.getResources().getStringArray(R.array.place_sync_fav), 0);
        this.installAdapter = new StringArrayAdapter(this, this.getResources().getStringArray(R.array.install_wallpaper), 0);
        this.doubleAdapter = new StringArrayAdapter(this, this.getResources().getStringArray(R.array.double_wallpaper), 0);
        this.orderSpinner.setAdapter(this.orderAdapter);
        this.installSpinner.setAdapter(this.installAdapter);
        this.doubleSpinner.setAdapter(this.doubleAdapter);
        this.installAdapter.notifyDataSetChanged();
        this.doubleAdapter.notifyDataSetChanged();
        // Runs after the adapters are attached, since it swaps them for tinted ones and restores
        // the spinner selections itself.
        this.setControlsEnabled(AutoWallHelper.isAutoWallEnabled(this));
        this.orderSpinner.setSelection(this.prefs.getInt("order_wallpapers", 0));
        orderSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 0));
        this.installSpinner.setSelection(this.prefs.getInt("install_auto_wall", 0));
        this.installSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 1));
        // The double flag decides which row shows: when true, the double-order row is visible and
        // the install row hidden; when false, the reverse.
        boolean isDouble = new PreferenceStore(this).getBoolean("AutoDouble", false);
        this.doubleWallpaperSwitch.setChecked(isDouble);
        this.doubleWallpaperSwitch.setOnCheckedChangeListener(new AutoWallpaperSwitchListener(this, 1));
        // Both rows are hidden here yet still receive click listeners below.
        this.doubleLayout.setVisibility(View.GONE);
        this.favLayout.setVisibility(View.GONE);
        if (isDouble) {
            this.doubleViewLayout.setVisibility(View.VISIBLE);
            this.installLayout.setVisibility(View.GONE);
        } else {
            this.doubleViewLayout.setVisibility(View.GONE);
            this.installLayout.setVisibility(View.VISIBLE);
        }
        this.doubleLayout.setOnClickListener(new SettingsClickListener(this, 1));
        this.favLayout.setOnClickListener(new SettingsClickListener(this, 2));
        this.doubleSpinner.setSelection(this.prefs.getInt("double_auto_wallpaper", 0));
        doubleSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 2));
        this.workManagerCheck.setOnCheckedChangeListener(this.serviceListener);
        this.alarmCheck.setOnCheckedChangeListener(this.serviceListener);
        this.fonManagerCheck.setOnCheckedChangeListener(this.serviceListener);
        this.scrollWallCheck.setOnCheckedChangeListener(new AutoWallpaperSwitchListener(this, 2));
        this.changeLockCheck.setOnCheckedChangeListener(new AutoWallpaperSwitchListener(this, 3));
        this.notWorkingText.setTextColor(this.getColor(R.color.white));
        // syncAdapter already refers to the tinted adapter built in setControlsEnabled, so this
        // reattaches that same instance.
        this.syncFavSpinner.setAdapter(this.syncAdapter);
        // The stored sync place is restored and its listener attached only when the
        // is_show_autochange resource flag is true; the listener receives the value that was
        // selected at start.
        if (this.getResources().getBoolean(R.bool.is_show_autochange)) {
            int sync_fav_val = PermissionHelper.getSyncFavPlace(this);
            this.syncFavSpinner.setSelection(sync_fav_val);
            this.syncFavSpinner.setOnItemSelectedListener(new SyncFavSpinnerListener(this, sync_fav_val, 2));
        }
    }

    /**
     * Debounces message 301: removing any pending copy first keeps at most one queued, and each
     * call restarts the wait. Example: calls at 0 ms and 200 ms with 500 ms deliver a single
     * message at about 700 ms.
     */
    public final void scheduleDelayedUpdate(int delayMillis) {
        this.handler.removeMessages(301);
        this.handler.sendEmptyMessageDelayed(301, delayMillis);
    }

    /**
     * Enables or disables every setting control together and repaints it. color holds a resource
     * id for the adapters, while tintColor holds the resolved int for views.
     */
    public final void setControlsEnabled(boolean enabled) {
        int color = enabled ? R.color.white : R.color.disabled_dark;
        this.tintColor = this.getColor(color);
        this.favoriteCheck.setEnabled(enabled);
        this.downloadedCheck.setEnabled(enabled);
        this.doubleWallpaperSwitch.setEnabled(enabled);
        this.customCheck.setEnabled(enabled);
        this.orderSpinner.setEnabled(enabled);
        this.installSpinner.setEnabled(enabled);
        this.doubleSpinner.setEnabled(enabled);
        this.chooseFolderLayout.setEnabled(enabled);
        this.syncFavSpinner.setEnabled(enabled);
        this.scrollWallCheck.setEnabled(enabled);
        this.changeLockCheck.setEnabled(enabled);
        this.alarmCheck.setEnabled(enabled);
        this.workManagerCheck.setEnabled(enabled);
        this.fonManagerCheck.setEnabled(enabled);
        this.intervalSeek.setEnabled(enabled);

        CompatUtils.setCheckBoxTint(this.favoriteCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.downloadedCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.customCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.scrollWallCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.changeLockCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.alarmCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.workManagerCheck, this.tintColor);
        CompatUtils.setCheckBoxTint(this.fonManagerCheck, this.tintColor);

        this.favoriteFolderLabel.setTextColor(this.tintColor);
        this.downloadedFolderLabel.setTextColor(this.tintColor);
        this.chooseFolderLabel.setTextColor(this.tintColor);
        this.dirPath.setTextColor(this.tintColor);
        this.orderLabel.setTextColor(this.tintColor);
        this.doubleOrderLabel.setTextColor(this.tintColor);
        this.doubleWallpaperLabel.setTextColor(this.tintColor);
        this.installLabel.setTextColor(this.tintColor);
        this.minutesText.setTextColor(this.tintColor);
        this.settingWallLabel.setTextColor(this.tintColor);
        this.downloadFavLabel.setTextColor(this.tintColor);
        this.changeLockLabel.setTextColor(this.tintColor);
        this.serviceLabel.setTextColor(this.tintColor);
        this.fonManagerLabel.setTextColor(this.tintColor);
        this.workManagerLabel.setTextColor(this.tintColor);
        this.alarmLabel.setTextColor(this.tintColor);
        this.intervalLabel.setTextColor(this.tintColor);
        this.minutesText.setTextColor(this.tintColor);
        this.intervalCount.setTextColor(this.tintColor);
        this.intervalValue.setTextColor(this.tintColor);
        // Exactly one of the help icon and the warning icon is visible: help while enabled,
        // warning while disabled.
        this.settingHelpIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        this.settingWarningIcon.setVisibility(enabled ? View.GONE : View.VISIBLE);

        // SRC_ATOP tints only the drawn pixels of each spinner background with the current color.
        this.orderSpinner.getBackground()
                .setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        this.installSpinner.getBackground()
                .setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        this.doubleSpinner.getBackground()
                .setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        this.syncFavSpinner.getBackground()
                .setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);

        // New adapters are built so the item text follows the enabled or disabled color; they
        // replace the fields, so later uses of these fields see the tinted instances.
        this.orderAdapter = new StringArrayAdapter(this,
                this.getResources().getStringArray(R.array.order_change_wallpapers_list), color);
        this.installAdapter = new StringArrayAdapter(this,
                this.getResources().getStringArray(R.array.install_wallpaper), color);
        this.doubleAdapter = new StringArrayAdapter(this,
                this.getResources().getStringArray(R.array.double_wallpaper), color);
        this.syncAdapter = new StringArrayAdapter(this,
                this.getResources().getStringArray(R.array.place_sync_fav), color);

        this.orderSpinner.setAdapter(this.orderAdapter);
        this.installSpinner.setAdapter(this.installAdapter);
        this.doubleSpinner.setAdapter(this.doubleAdapter);
        this.syncFavSpinner.setAdapter(this.syncAdapter);

        // Attaching a new adapter resets a spinner's selection, so the stored positions are
        // applied again after this.
        this.orderAdapter.notifyDataSetChanged();
        this.installAdapter.notifyDataSetChanged();
        this.doubleAdapter.notifyDataSetChanged();
        this.syncAdapter.notifyDataSetChanged();
        this.prefs = new PreferenceStore(this);
        this.orderSpinner.setSelection(this.prefs.getInt("order_wallpapers", 0));
        this.doubleSpinner.setSelection(this.prefs.getInt("double_auto_wallpaper", 0));
        this.installSpinner.setSelection(this.prefs.getInt("install_auto_wall", 0));
        // The sync place comes from PermissionHelper, not from the prefs store used for the other
        // three spinners.
        this.syncFavSpinner.setSelection(PermissionHelper.getSyncFavPlace(this));
    }
}
