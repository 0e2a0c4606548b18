/*
 * Builds and runs the settings screen. onCreate binds every control to its stored preference,
 * attaches a listener to it, and shows or hides rows by OS version, screen size, tablet mode,
 * resource flags, language and ad state. Folder picks come back through onActivityResult and are
 * confirmed in a dialog. startDataMove starts a copy between storage locations. The static
 * copyTask and the shared progressHelper outlive a single screen instance, so onStart can show the
 * waiting dialog again and onStop dismisses it. On back, the screen tells its caller whether the
 * resolution choice moved away from its starting value.
 */
package ru.pelvaFen.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import iphone.pelvaFen.R;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.pelvaFen.FonApplication;

import androidx.appcompat.app.ActionBar;
import unnamed.AutoWallParams;
import unnamed.DeleteCancelListener;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppContextHolder;
import unnamed.BaseActivity;
import unnamed.CheckChangeListener;
import unnamed.ClickListener;
import unnamed.CopyTask;
import unnamed.DeleteUserDialog;
import unnamed.DeviceUtils;
import unnamed.DimenHelper;
import unnamed.FileUriProvider;
import unnamed.FolderChangeListener;
import unnamed.FolderRepository;
import unnamed.HideAnimationEnd;
import unnamed.ImageFileStore;
import unnamed.LangSpinnerListener;
import unnamed.PermissionHelper;
import unnamed.PreferenceStore;
import unnamed.PrefSelectListener;
import unnamed.ProgressHelper;
import unnamed.ScreenUtils;
import unnamed.SeekBarListener;
import unnamed.Settings;
import unnamed.SpinnerPositionListener;
import unnamed.SpinnerSelectListener;
import unnamed.StorageUtils;
import unnamed.StorageVolume;
import unnamed.StringArrayAdapter;
import unnamed.AppHelper;
import unnamed.FileManager;
import unnamed.CustomToast;

public class SettingsActivity extends BaseActivity {
    /**
     * Both dimensions are read once, when the class is first loaded, with a default of 0. Later
     * changes to the stored values are not seen while the process lives. If neither value is
     * stored, the short side computed in onCreate is 0 and the quality row stays hidden.
     */
    public static final int realScreenHeight = PreferenceStore.getInt(AppContextHolder.context, "real_screen_height", 0);
    public static final int realScreenWidth = PreferenceStore.getInt(AppContextHolder.context, "real_screen_width", 0);

    public AppCompatCheckBox notifyCheck, notifyWeekCheck, splashCheck, scrollbarCheck, shakeCheck, simplifiedCheck,
            soundNoteCheck, viewRateCheck, hRateCheck, aiCheck, addToGalleryCheck, saveWallCheck, downloadLeftCheck;

    /**
     * Filled in onCreate with counts 3 to 10, all with unit 3. A seek bar position is an index
     * into this list: position 0 is count 3 and position 7 is count 10.
     */
    public final ArrayList<AutoWallParams> intervalList = new ArrayList<>();
    public TextView intervalValueText, intervalCountText, dirPathText, versionText;
    public AppCompatSeekBar intervalSeekBar;

    public static boolean wasChanged;
    /**
     * Set by startDataMove and cleared only in onBackPressed. While it is non-null, onStart shows
     * the waiting dialog again, so a screen that is recreated or returned to during a move still
     * shows progress.
     */
    public static CopyTask copyTask;

    /**
     * Static and shared, so onStop dismisses the same dialog that onStart or startDataMove showed,
     * even across screen instances.
     */
    public static final ProgressHelper progressHelper = new ProgressHelper(13);

    public Spinner qualitySpinner, wallQualitySpinner, resolutionSpinner,
            placeSpinner, installSpinner, langSpinner, syncFavSpinner, settingWallSpinner, formatPreviewSpinner;
    public StringArrayAdapter langAdapter;
    public StringArrayAdapter qualityPreviewAdapter, wallQualityAdapter, resolutionAdapter, installAdapter,
            placeAdapter, syncFavAdapter, settingWallAdapter, formatPreviewAdapter;

    public SwitchCompat removeAdsSwitch;

    public AppHelper settingsHelper;
    public LinearLayout qualityBox, bestDayBox, bestWeekBox, scrollbarBox, aiGoneBox, hRateGoneBox, chooseFolderBox,
            wallQualityGoneBox, wallQualityViewBox, syncFavGoneBox, hRateBox, aiBox, viewRateBox, adsBox,
            installBox, addToGalleryBox, removeAdsBox, placeBox, policeBox, agreementBox, syncFavBox, fakeNav, fakeBar, settingWallBox, formatPreviewBox;

    public View saveDivider, qualityDivider;
    public ImageView iconView;
    public Toolbar toolbar;

    public int selectionCounter = 0;
    public int placeSelectionCounter = 0;
    /**
     * Loaded from the key "place_downloadd" as spelled there and used only as the place spinner's
     * starting selection.
     */
    public int downloadPlace;

    /**
     * initialResolution keeps the value loaded in onCreate. onBackPressed reports a change only
     * when currentResolution no longer matches it: 0 and 2 give true, 2 and 2 give false.
     */
    public int initialResolution;
    public int currentResolution;

    /**
     * Spinner positions map straight onto this array. Positions 0 and 1 are the fixed "my screen"
     * and "all sizes" labels, and repository folders start at index 2.
     */
    public String[] folderNames;

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not only on first start, so the dialog comes
        // back after onStop dismissed it.
        if (copyTask != null) {
            String waitingText = getString(R.string.waiting);
            progressHelper.show(this, waitingText);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only the dialog is closed here. copyTask is left as it is, so the move keeps its
        // reference and onStart can show the dialog again.
        ProgressDialog progressDialog = progressHelper.dialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        Intent resultIntent = new Intent();
        // The extra is true only when the resolution position moved during this visit.
        resultIntent.putExtra("extra_resolution_changes", initialResolution != currentResolution);
        // The result is set before the base call finishes the screen, which hands it to the caller.
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();

        // Clearing the static task after finishing back means the next settings screen will not
        // show the waiting dialog for this move.
        copyTask = null;
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int syncFavPos = PermissionHelper.getSyncFavPlace(AppContextHolder.context);
        // Stored sync positions above 1 are reset to 0 before any spinner reads them, so only 0 or
        // 1 reaches syncFavSpinner later.
        if (syncFavPos > 1) {
            PermissionHelper.setSyncFavPlace(AppContextHolder.context, 0);
        }

        setContentView(R.layout.activity_settings);

        if (ScreenUtils.isTablet(this)) {
            float density = AppContextHolder.context.getResources().getDisplayMetrics().density;
            // Converts 600 dp to pixels, rounding to the nearest whole pixel. At density 2.0 this
            // is 1200.5, which becomes 1200 px, and at density 1.5 it is 900.5, which becomes 900
            // px.
            int boxWidthPx = (int) (600.0F * density + 0.5F);
            View mainLayout = findViewById(R.id.main_layout);
            ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
            params.width = boxWidthPx;
            mainLayout.setLayoutParams(params);
        }

        // Every view is looked up before any of them is configured, because the steps below mix
        // visibility, adapters and listeners across many rows.
        langSpinner = findViewById(R.id.spinner_lang);

        toolbar = findViewById(R.id.toolbar);

        fakeBar = findViewById(R.id.fake_bar);
        fakeNav = findViewById(R.id.fake_nav);

        notifyCheck = findViewById(R.id.ch_notify);

        notifyWeekCheck = findViewById(R.id.ch_notify_week);

        splashCheck = findViewById(R.id.ch_splash);

        simplifiedCheck = findViewById(R.id.ch_simplified_mode);

        viewRateCheck = findViewById(R.id.ch_ViewRate);

        hRateCheck = findViewById(R.id.ch_HRate);

        aiCheck = findViewById(R.id.ch_AI);

        scrollbarCheck = findViewById(R.id.ch_scrollbar);

        shakeCheck = findViewById(R.id.ch_shake_mode);

        soundNoteCheck = findViewById(R.id.ch_sound_note);

        qualitySpinner = findViewById(R.id.spinner_quality);

        resolutionSpinner = findViewById(R.id.spinner_resolution);

        installSpinner = findViewById(R.id.spinner_install);

        wallQualitySpinner = findViewById(R.id.spinner_wallpaper_quality);

        placeSpinner = findViewById(R.id.spinner_place);

        qualityBox = findViewById(R.id.box_quality_settings);

        bestWeekBox = findViewById(R.id.llBestWeek);

        scrollbarBox = findViewById(R.id.llScrollbar);

        bestDayBox = findViewById(R.id.llBestDay);

        hRateGoneBox = findViewById(R.id.llGoneHRate);

        hRateBox = findViewById(R.id.llChBxHRate);

        aiGoneBox = findViewById(R.id.llGoneAI);

        aiBox = findViewById(R.id.llChBxAI);

        wallQualityViewBox = findViewById(R.id.llWievWallQ);

        wallQualityGoneBox = findViewById(R.id.llGoneWallQ);

        syncFavGoneBox = findViewById(R.id.llGoneSFav);

        installBox = findViewById(R.id.llinstall);

        viewRateBox = findViewById(R.id.llChBxViewRate);

        adsBox = findViewById(R.id.llRAds);

        addToGalleryBox = findViewById(R.id.ll_add_to_gallery);

        removeAdsSwitch = findViewById(R.id.switchRemoveAds);
        removeAdsBox = findViewById(R.id.box_remove_ads);

        saveDivider = findViewById(R.id.divider_save);
        qualityDivider = findViewById(R.id.divider_quality);

        placeBox = findViewById(R.id.box_place);

        syncFavSpinner = findViewById(R.id.spinner_sync_fav);

        intervalSeekBar = findViewById(R.id.interval);

        intervalCountText = findViewById(R.id.txt_interval_count);

        intervalValueText = findViewById(R.id.txt_interval_value);

        chooseFolderBox = findViewById(R.id.choose_folder);

        dirPathText = findViewById(R.id.dirPath);

        versionText = findViewById(R.id.version);

        policeBox = findViewById(R.id.police);

        agreementBox = findViewById(R.id.action_agreement);

        syncFavBox = findViewById(R.id.box_sync_fav);

        iconView = findViewById(R.id.icon);

        settingWallSpinner = findViewById(R.id.spinner_setting_wall);
        settingWallBox = findViewById(R.id.box_setting_wall);

        formatPreviewSpinner = findViewById(R.id.spinner_format_preview);
        formatPreviewBox = findViewById(R.id.box_format_preview);

        addToGalleryCheck = findViewById(R.id.ch_add_to_gallery);

        saveWallCheck = findViewById(R.id.ch_save_wall);

        downloadLeftCheck = findViewById(R.id.ch_btn_download_left);

        // From Android 10, the gallery and folder-choice rows and their divider are hidden. The
        // gallery checkbox is also forced unchecked further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            addToGalleryBox.setVisibility(View.GONE);

            chooseFolderBox.setVisibility(View.GONE);

            saveDivider.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                float scale = getResources().getDisplayMetrics().density;
                // The status bar pad is the status bar height less 5 dp. With a 72 px status bar
                // at density 3, the pad is 72 - 15 = 57 px. The bottom bar gets the full
                // navigation bar height.
                int barHeightPx = ScreenUtils.getStatusBarHeight(this) - (int) (scale * 5.0F);

                fakeBar.setPadding(0, barHeightPx, 0, 0);

                int navBarHeightPx = DimenHelper.getNavigationBarHeight(this);
                fakeNav.setPadding(0, 0, 0, navBarHeightPx);
            }
        }

        Window window = getWindow();
        window.setNavigationBarColor(getResources().getColor(R.color.primaryDarkTheme));

        // Hidden first. It is shown again only when the short screen side is above 320.
        qualityDivider.setVisibility(View.GONE);

        setSupportActionBar(toolbar);

        intervalList.clear();

        // Eight entries, counts 3 through 10 in unit 3. setMax is the list size less one, so the
        // bar's range is 0 to 7 and matches the list indices exactly.
        for (int i = 3; i <= 10; i++) {
            AutoWallParams intervalParams = new AutoWallParams(i, 3);
            this.intervalList.add(intervalParams);
        }

        intervalSeekBar.setMax(intervalList.size() - 1);

        // Read now but applied to settingWallSpinner only after its adapter is set, further down.
        int wallpaperMode = DimenHelper.getSettingWallPosition(this);

        ActionBar actionBar = getSupportActionBar();
        // Throws if no action bar is present. setSupportActionBar with the toolbar just above is
        // what provides it.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(getString(R.string.title_settings));

        settingWallBox.setVisibility(View.VISIBLE);

        langAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.lang_list), 0);

        qualityPreviewAdapter = new StringArrayAdapter(this, getResources().
                getStringArray(R.array.quality_preview_list_1), 0);
        settingWallAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.set_wall_list), 0);

        formatPreviewAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.set_format_preview), 0);

        List<String> folders = FolderRepository.get(AppContextHolder.context).folders;

        // The array is two longer than the folder list, or exactly 2 when the repository has no
        // list. With 3 folders the length is 5, and folders fill indices 2, 3 and 4.
        this.folderNames = new String[folders != null ? folders.size() + 2 : 2];

        this.folderNames[0] = getString(R.string.my_screen);
        this.folderNames[1] = getString(R.string.all_sizes);

        if (folders != null) {
            for (int i = 2; i < this.folderNames.length; i++) {
                // i - 2 maps array index back to folder index: index 2 takes folder 0.
                this.folderNames[i] = FolderRepository.get(AppContextHolder.context).folders.get(i - 2);
            }
        }

        resolutionAdapter = new StringArrayAdapter(this, this.folderNames, 0);

        wallQualityAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.wallpaper_qualities), 0);

        installAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.install_wallpaper), 0);

        // Boolean resources decide whether the best-of-day and best-of-week rows exist at all.
        // They are not preferences.
        if (!getResources().getBoolean(R.bool.enable_best_day_wallpaper)) {
            bestDayBox.setVisibility(View.GONE);
        }

        if (!getResources().getBoolean(R.bool.enable_best_week_wallpaper)) {
            bestWeekBox.setVisibility(View.GONE);
        }

        // placeAdapter and syncFavAdapter use the same string array but are separate adapter
        // instances, one for each spinner.
        placeAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.place_sync_fav), 0);

        syncFavAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.place_sync_fav), 0);

        langSpinner.setAdapter(langAdapter);

        qualitySpinner.setAdapter(qualityPreviewAdapter);

        resolutionSpinner.setAdapter(resolutionAdapter);

        wallQualitySpinner.setAdapter(wallQualityAdapter);

        installSpinner.setAdapter(installAdapter);

        placeSpinner.setAdapter(placeAdapter);

        settingWallSpinner.setAdapter(settingWallAdapter);

        formatPreviewSpinner.setAdapter(formatPreviewAdapter);

        syncFavSpinner.setAdapter(syncFavAdapter);

        PreferenceStore appPreferences = new PreferenceStore(this);
        this.langSpinner.setSelection(appPreferences.getInt("LangPos", 0));

        // post defers the task until the current UI work has finished, so it runs after the
        // spinner is attached and laid out.
        langSpinner.post(new HideAnimationEnd(this, this.langSpinner));

        langSpinner.setSelection(appPreferences.getInt("LangPos", 0));
        langSpinner.setOnItemSelectedListener(new LangSpinnerListener(this, appPreferences, 1));

        int shortSide;
        // The short side is the smaller of the stored width and height. For 1080 x 2340 it is
        // 1080, which is above 320, so the quality row and its divider are shown.
        if (realScreenWidth < realScreenHeight) {
            shortSide = realScreenWidth;
        } else {
            shortSide = realScreenHeight;
        }

        if (shortSide > 320) {
            qualityBox.setVisibility(View.VISIBLE);
            qualityDivider.setVisibility(View.VISIBLE);

            if (shortSide > 420) {
                qualitySpinner.setAdapter(qualityPreviewAdapter);
            }

            // The stored preview quality is applied only when the row is visible. With a short
            // side of 320 or less, the spinner keeps its default position.
            int quality = new PreferenceStore(this).getInt("quality_preview", 0);
            qualitySpinner.setSelection(quality);

        } else {
            qualityBox.setVisibility(View.GONE);
            qualityDivider.setVisibility(View.GONE);
        }

        qualitySpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));

        settingWallSpinner.setSelection(wallpaperMode);

        settingWallSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 1));

        boolean isTablet = ScreenUtils.isTablet(this);

        // The format-preview row exists only on non-tablets. On tablets its spinner gets no
        // selection and no listener.
        if (!isTablet) {
            formatPreviewBox.setVisibility(View.VISIBLE);

            int formatPosition = DimenHelper.getFormatPreviewPosition(this);
            formatPreviewSpinner.setSelection(formatPosition);
            formatPreviewSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 2));
        } else {
            formatPreviewBox.setVisibility(View.GONE);
        }

        if (FonApplication.adsThreshold != 0 || FonApplication.adsPurchased != 0) {
            removeAdsBox.setVisibility(View.GONE);
        }

        // This if/else sets the box's visibility in both branches. The row ends up visible only
        // when ads are in state 0, the counter is above the threshold, and the pro check further
        // down passes. For example, state 0, counter 5 and threshold 3 show the row with the
        // switch unchecked.
        if (FonApplication.adsState == 0 && FonApplication.adsCounter > FonApplication.adsThreshold) {
            removeAdsBox.setVisibility(View.VISIBLE);
            removeAdsSwitch.setChecked(false);
        } else {
            removeAdsBox.setVisibility(View.GONE);
            removeAdsSwitch.setChecked(true);
        }

        // Attached after setChecked, so the initial state set above does not reach the listener.
        removeAdsSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

        // Wallpaper quality defaults to position 1, unlike most other positions here, which
        // default to 0.
        int quality = appPreferences.getInt("quality_wallpaper", 1);
        wallQualitySpinner.setSelection(quality);
        wallQualitySpinner.setOnItemSelectedListener(new PrefSelectListener(appPreferences, 3));

        int installIndex = appPreferences.getInt("install_wallpaper", 0);
        installSpinner.setSelection(installIndex);

        installSpinner.setOnItemSelectedListener(new PrefSelectListener(appPreferences, 4));

        // The stored resolution indexes folderNames. Both the initial and the current field start
        // from it, so the back result is false until the listener changes currentResolution.
        int size = appPreferences.getInt("resolutions", 0);
        this.initialResolution = size;
        this.currentResolution = size;

        this.resolutionSpinner.setSelection(size);
        // Any earlier listener is cleared before a new one, built with the starting position, is
        // attached.
        resolutionSpinner.setOnItemSelectedListener(null);
        resolutionSpinner.setOnItemSelectedListener(new SpinnerPositionListener(this, size, 1));

        this.downloadPlace = new PreferenceStore(this).getInt("place_downloadd", 0);

        this.placeSpinner.setSelection(this.downloadPlace);
        placeSpinner.setOnItemSelectedListener(null);
        placeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 3));

        // The place row is always hidden at the end, even though its spinner has been given a
        // selection and a listener.
        placeBox.setVisibility(View.GONE);

        boolean isShowAutoChange = getResources().getBoolean(R.bool.is_show_autochange);
        if (isShowAutoChange) {
            syncFavBox.setVisibility(View.VISIBLE);

            int syncIndex = PermissionHelper.getSyncFavPlace(this);

            syncFavSpinner.setSelection(syncIndex);

            syncFavSpinner.setOnItemSelectedListener(new SpinnerPositionListener(this, syncIndex, 0));
        } else {
            syncFavBox.setVisibility(View.GONE);
            // With auto-change disabled by resource, the stored sync position is forced to 0 so it
            // never points at a hidden choice.
            PermissionHelper.setSyncFavPlace(this, 0);
        }

        // The install and wallpaper-setting rows stay only on Android 7+ tablets whose "MIUI"
        // preference is false. In every other case both are hidden, overriding the VISIBLE set
        // earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ScreenUtils.isTablet(this) &&
                !new PreferenceStore(this).getBoolean("MIUI", false)) {
        } else {
            installBox.setVisibility(View.GONE);
            settingWallBox.setVisibility(View.GONE);
        }

        chooseFolderBox.setOnClickListener(new ClickListener(this, 0));

        if (!Settings.isPro()) {
            // This runs after the ad-state check, so a non-pro build always hides the remove-ads
            // row, whatever that check decided.
            removeAdsBox.setVisibility(View.GONE);
        }

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, a versionName of 2.1 shows "ver. 2.1". If the lookup fails, the error
            // is only logged and the text view keeps its layout text.
            String versionLabel = "ver. " + packageInfo.versionName;
            this.versionText.setText(versionLabel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        policeBox.setOnClickListener(new ClickListener(this, 1));
        agreementBox.setOnClickListener(new ClickListener(this, 2));

        this.settingsHelper = new AppHelper(29);
        boolean isBestDay = AppHelper.isWallpaperEnabled(this, "best");

        boolean isBestWeek = AppHelper.isWallpaperEnabled(this, "bestWeek");
        boolean addToGallery = true;
        // From Android 10 the checkbox is always unchecked, whatever is stored. Its row is hidden
        // there anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            addToGallery = false;
        } else {
            addToGallery = new PreferenceStore(this).getBoolean("add_to_gallery", true);
        }
        addToGalleryCheck.setChecked(addToGallery);
        addToGalleryCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 13));

        boolean downloadLeft = new PreferenceStore(this).getBoolean("btn_downloading_position", false);
        downloadLeftCheck.setChecked(downloadLeft);
        downloadLeftCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        boolean splashScreen = new PreferenceStore(this).getBoolean("splash_screen", false);
        splashCheck.setChecked(splashScreen);

        boolean scrollbar = new PreferenceStore(this).getBoolean("scrollbar", true);
        scrollbarCheck.setChecked(scrollbar);

        boolean shakeMode = new PreferenceStore(this).getBoolean("shake", true);
        shakeCheck.setChecked(shakeMode);

        simplifiedCheck.setChecked(PermissionHelper.isSimplifiedMode(this));

        // In simplified mode the scrollbar and view-rate rows are hidden. Otherwise they are both
        // shown.
        if (PermissionHelper.isSimplifiedMode(this)) {
            scrollbarBox.setVisibility(View.GONE);
            viewRateBox.setVisibility(View.GONE);
        } else {
            scrollbarBox.setVisibility(View.VISIBLE);
            viewRateBox.setVisibility(View.VISIBLE);
        }

        // These codes cover right-to-left languages. Because this runs after the simplified-mode
        // branch, the scrollbar row is hidden for them even when that branch made it visible.
        if (FonApplication.language.equals("ar") || FonApplication.language.equals("fa") ||
                FonApplication.language.equals("iw") || FonApplication.language.equals("ur") ||
                FonApplication.language.equals("he") || FonApplication.language.equals("fa-AF") ||
                FonApplication.language.equals("ps")) {
            scrollbarBox.setVisibility(View.GONE);
        }

        boolean viewRate = new PreferenceStore(this).getBoolean("viewrate", false);
        viewRateCheck.setChecked(viewRate);

        boolean hRate = new PreferenceStore(this).getBoolean("hrate", false);
        hRateCheck.setChecked(hRate);

        boolean ai = new PreferenceStore(this).getBoolean("AI", false);
        aiCheck.setChecked(ai);

        // Each of these rows is given a fixed visibility here, whatever earlier steps set. Only
        // the AI rows can still be hidden, by the resource flag checked next.
        aiBox.setVisibility(View.VISIBLE);

        hRateBox.setVisibility(View.VISIBLE);

        wallQualityViewBox.setVisibility(View.VISIBLE);

        syncFavBox.setVisibility(View.VISIBLE);

        hRateGoneBox.setVisibility(View.GONE);

        aiGoneBox.setVisibility(View.GONE);

        adsBox.setVisibility(View.GONE);

        wallQualityGoneBox.setVisibility(View.GONE);

        syncFavGoneBox.setVisibility(View.GONE);

        boolean isShowGoneAi = getResources().getBoolean(R.bool.is_show_gone_ai);
        if (!isShowGoneAi) {
            aiGoneBox.setVisibility(View.GONE);
            aiBox.setVisibility(View.GONE);
        }

        // Both notification states were computed earlier through AppHelper for the "best" and
        // "bestWeek" keys.
        notifyCheck.setChecked(isBestDay);
        notifyCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 2));

        notifyWeekCheck.setChecked(isBestWeek);
        notifyWeekCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 3));

        boolean isSaveWall = PermissionHelper.isSaveWallEnabled(this);
        saveWallCheck.setChecked(isSaveWall);
        saveWallCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 4));

        boolean sound = new PreferenceStore(this).getBoolean("snote", true);
        soundNoteCheck.setChecked(sound);
        soundNoteCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 5));

        // These listeners are attached only after all the setChecked calls above. CompoundButton
        // notifies a registered listener when its state changes, so attaching them earlier would
        // make loading the stored state look like a user change.
        splashCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 6));
        scrollbarCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 7));
        shakeCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 8));
        simplifiedCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 9));
        viewRateCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 10));
        hRateCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 11));
        aiCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 12));

        // The stored timer defaults to 3 and is shown in unit 3. showInterval turns a stored 0
        // into 3.
        int timer = new PreferenceStore(this).getInt("slide_show_timer", 3);
        showInterval(new AutoWallParams(timer, 3));
        this.intervalSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        // Seek bar position of the stored slide show interval
        int progress = 0;
        for (int i = 0; i < intervalList.size(); i++) {
            AutoWallParams autoWallParams = intervalList.get(i);
            // Matches on count only. If the stored timer is outside 3 to 10, for example 15,
            // progress stays 0: the bar sits at count 3 while the text shows 15.
            if (autoWallParams.count == timer) {
                progress = i;
                break;
            }
        }

        // This runs after the seek bar listener is attached, so the listener is notified whenever
        // this position differs from the bar's current one.
        this.intervalSeekBar.setProgress(progress);

        // Shows the current download directory, or its volume display name, in the folder row.
        showDirPath(FileUriProvider.getDownloadDirectory());
        this.iconView.setImageDrawable(getDrawable(R.drawable.ic_settings_logo));
    }

    /**
     * An empty or null dir shows the literal text "null". A StorageVolume from FileManager shows
     * its display name. Any other store shows the raw dir string.
     */
    public final void showDirPath(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            ImageFileStore imageFileStore = FileManager.getDirectory(dir);
            if (imageFileStore instanceof StorageVolume) {
                String displayName = ((StorageVolume) imageFileStore).getDisplayName();
                this.dirPathText.setText(displayName);
                return;
            }
            this.dirPathText.setText(dir);
            return;
        }
        this.dirPathText.setText("null");
    }

    /**
     * With null params the count is 3 and the unit is 3. A count of 0 also becomes 3. Units 3, 0,
     * 1 and 2 select the plural resources interval_sec, interval_minute, interval_hour and
     * interval_day, and any other unit gives empty text. The plural form follows the count: a
     * count of 5 with unit 0 shows "5" next to the plural form of interval_minute for 5.
     */
    public final void showInterval(AutoWallParams params) {
        int unit;
        String unitText;
        int count = 3;
        if (params != null) {
            count = params.count;
            unit = params.unit;
        } else {
            unit = 3;
        }
        if (count == 0) {
            count = 3;
        }
        this.intervalCountText.setText(String.valueOf(count));
        if (unit == 3) {
            unitText = getResources().getQuantityString(R.plurals.interval_sec, count);
        } else if (unit == 0) {
            unitText = getResources().getQuantityString(R.plurals.interval_minute, count);
        } else if (unit == 1) {
            unitText = getResources().getQuantityString(R.plurals.interval_hour, count);
        } else if (unit == 2) {
            unitText = getResources().getQuantityString(R.plurals.interval_day, count);
        } else {
            unitText = "";
        }
        this.intervalValueText.setText(unitText);
    }

    /**
     * Nothing changes until the positive button is pressed. FolderChangeListener takes the new
     * directory before the old one, the reverse of this method's parameter order. newFolderName is
     * used only in the message text.
     */
    public final void showChangeFolderDialog(String oldDir, String newDir, String newFolderName) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogDarkStyle);
        String titleText = getString(R.string.lbl_change_folder_of_downloading);

        alertDialogBuilder.setTitle(titleText);

        String messageText = getString(R.string.lbl_you_want_change_folder_for_downloading) + " " + newFolderName;
        alertDialogBuilder.setMessage(messageText);

        String yesText = getString(R.string.yes);
        FolderChangeListener folderChangeListener = new FolderChangeListener(this, newDir, oldDir);

        alertDialogBuilder.setPositiveButton(yesText, folderChangeListener);

        String cancelText = getString(R.string.cancel);
        DeleteCancelListener deleteCancelListener = new DeleteCancelListener(1);

        alertDialogBuilder.setNegativeButton(cancelText, deleteCancelListener);

        alertDialogBuilder.create().show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is the only result handled. Any other result is ignored
        // after the base call.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String dir = data.getStringExtra("selected_dir");
            String currentDir = FileUriProvider.getDownloadDirectory();

            // The dialog opens only when a current directory exists and differs from the picked
            // one, ignoring case. Picking the folder already in use, even with other casing, does
            // nothing.
            if (currentDir != null && !currentDir.equalsIgnoreCase(dir)) {
                ImageFileStore imageFileStore = FileManager.getDirectory(dir);
                // Content URIs are shown by their volume display name. A plain path is shown as it
                // is, as both the target and the label.
                boolean isContentUri = imageFileStore.path.startsWith("content://");

                if (isContentUri) {
                    String displayName = ((StorageVolume) imageFileStore).getDisplayName();

                    showChangeFolderDialog(currentDir, dir, displayName);
                    return;
                }

                showChangeFolderDialog(currentDir, dir, dir);
            }
        }
    }

    /**
     * Opens the delete-user dialog fragment under the tag "dialog". The view argument is not read.
     */
    public void onDeleteUser(View view) {
        DeleteUserDialog dialog = new DeleteUserDialog();
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public final void startDataMove(int sourceType, int targetType) {
        // When external storage is not mounted, a toast is shown and the method returns before the
        // progress dialog opens, so no task is created. Any failure showing the toast is only
        // logged.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                CustomToast.showMessage(FonApplication.instance.getApplicationContext(), "SD card isn't mounted", 0).show();
            } catch (Throwable error) {
                error.printStackTrace();
            }
            return;
        }

        String waitingText = getString(R.string.waiting);
        progressHelper.show(this, waitingText);

        String sourcePath = null;
        String targetPath = null;
        // Holds the free space of the last resolved location; the target's wins when it is set
        long freeSpace = 0;

        // Location codes: 0 is the external app storage path, 1 is the internal files directory,
        // and 2 is the path DeviceUtils returns for 2. Any other code leaves the path null.
        if (sourceType == 0) {
            sourcePath = DeviceUtils.getStoragePath(this, 0);
            File file = new File(getExternalFilesDir(null).toString());
            freeSpace = file.getFreeSpace();
        } else if (sourceType == 1) {
            File filesDir = getFilesDir();
            sourcePath = filesDir.getAbsolutePath();
            freeSpace = StorageUtils.getFreeSpace(this);
        }

        if (sourceType == 2) {
            sourcePath = DeviceUtils.getStoragePath(this, 2);
            freeSpace = StorageUtils.getFreeSpace(this);
        }

        // The target's free space replaces the source's. A move from 0 to 1 therefore passes
        // StorageUtils' figure, not the external directory's. Only a target code outside 0 to 2
        // lets the source's value through.
        if (targetType == 0) {
            targetPath = DeviceUtils.getStoragePath(this, 0);
            File targetDir = new File(getExternalFilesDir(null).toString());
            freeSpace = targetDir.getFreeSpace();
        } else if (targetType == 1) {
            File targetFilesDir = getFilesDir();
            targetPath = targetFilesDir.getAbsolutePath();
            freeSpace = StorageUtils.getFreeSpace(this);
        }

        if (targetType == 2) {
            targetPath = DeviceUtils.getStoragePath(this, 2);
            freeSpace = StorageUtils.getFreeSpace(this);
        }

        // CopyTask takes the target path before the source path. The task is kept in the static
        // field so onStart can show the waiting dialog again while it is set.
        copyTask = new CopyTask(this, targetPath, sourcePath, freeSpace);
        copyTask.execute();
    }
}
