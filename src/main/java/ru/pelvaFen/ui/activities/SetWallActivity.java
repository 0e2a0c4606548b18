/*
 * Displays an image taken from the launching intent's data URI in a zoomable view, lets the user
 * pick a wallpaper target and effect from menus, and passes the actual wallpaper work to a
 * SetWallpaperTask on a background thread. onCreate builds the layout, pads and places the toolbar
 * and fake status bar, looks up every view, calls loadImage, then wires each menu view to a
 * SetWallClickListener chosen by index. loadImage decodes the bitmap scaled to the screen height
 * and stores the scaled width in imageWidth. applyCroppedWallpaper and applyWallpaper first check
 * that a drawable is present, then finish the activity and queue the task with imageUri,
 * screenMode, a target and a region. State shared across these steps sits in the public fields
 * imageUri, imageWidth and screenMode.
 */
package ru.pelvaFen.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import iphone.pelvaFen.R;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.widgets.TouchImageView;

import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.BaseActivity;
import unnamed.CustomToast;
import unnamed.Initializer;
import unnamed.ExceptionLogger;
import unnamed.MatrixChangeListener;
import unnamed.PreferenceStore;
import unnamed.ScreenUtils;
import unnamed.SetWallClickListener;
import unnamed.SetWallLayoutListener;
import unnamed.SetWallpaperTask;
import unnamed.WallpaperUtils;

public class SetWallActivity extends BaseActivity {

	/**
	 * Read once, when the class is first loaded, and shared by every instance. It falls back to the real display size
	 * if the preference was never stored, so later changes to the stored value are not seen until
	 * the process restarts.
	 */
	public static final int realScreenHeight = PreferenceStore.getInt(AppContextHolder.context, "real_screen_height", ScreenUtils.getRealSize(AppContextHolder.context).y);
	/**
	 * Read once at class load like the height, falling back to the real display width;
	 * applyCroppedWallpaper divides by it, so it must not be zero there.
	 */
	public static final int realScreenWidth = PreferenceStore.getInt(AppContextHolder.context, "real_screen_width", ScreenUtils.getRealSize(AppContextHolder.context).x);


	public boolean useDefaultDownAction = true;

	/**
	 * Starts at 0 and is copied into each SetWallpaperTask when a wallpaper is applied.
	 */
	public int screenMode = 0;

	/**
	 * Taken from the intent data in onCreate and read by loadImage, readImageBounds and both apply
	 * methods.
	 */
	public Uri imageUri;
	public Toolbar toolbar;
	public TextView actionBarTitle;

	public View setOtherView;
	public LinearLayout resizePanel;
	public View setWallFixView;
	public View setWallNotFixView;
	public TouchImageView imageView;

	public RelativeLayout rootLayout;
	public ImageView imageScrollView;
	public RelativeLayout scrollTypeLayout;
	public ImageView frameView;
	public ImageView leftFrameView;
	public ImageView rightFrameView;
	public LinearLayout goneMenuLayout;
	public LinearLayout menuInstallLayout;

	public LinearLayout screenBothLayout;
	public LinearLayout screenHomeLayout;
	public LinearLayout screenLockLayout;
	public LinearLayout screenDoubleLayout;
	public LinearLayout screenOtherLayout;
	public LinearLayout screenViewLayout;

	public LinearLayout menuDoubleLayout;
	public LinearLayout screenDoubleGreyLayout;
	public LinearLayout screenDoubleSepiaLayout;
	public LinearLayout screenDoubleSketchLayout;
	public LinearLayout screenDoubleNegativeLayout;
	public LinearLayout screenDoubleBlurLayout;
	public LinearLayout screenDoubleBlurGreyLayout;
	public LinearLayout screenDoublePixelLayout;
	public LinearLayout screenDoublePixelGreyLayout;
	public LinearLayout screenDoubleDiagonalLayout;
	public LinearLayout screenDoubleOutBarsLayout;

	public TextView screenDoublePro1Text;
	public TextView screenDoublePro2Text;
	public TextView screenDoublePro3Text;
	public TextView screenDoublePro4Text;
	public TextView screenDoublePro5Text;
	public TextView screenDoublePro6Text;
	public TextView screenDoublePro7Text;
	public TextView screenDoublePro8Text;

	/**
	 * imageWidth holds the decoded image's width scaled to the screen height; loadImage sets it,
	 * and applyCroppedWallpaper reads it.
	 */
	public int imageWidth; public int imageHeight;
	public boolean pendingFlag = false;

    /**
     * Builds the screen in a fixed order: layouts are inflated and views looked up before
     * loadImage runs, because loadImage touches scrollTypeLayout, imageView and rootLayout.
     * Listeners are attached after loading, and the scroll-mode click at the end needs those
     * listeners in place.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Takes the root view of activity_test and inflates activity_set_wall into it, attaching
        // it as a child.
        final ViewGroup contentLayout = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        LayoutInflater.from(this).inflate(R.layout.activity_set_wall, contentLayout, true);

        final int fillColor = getResources().getColor(R.color.primaryDarkTheme);
        final Window window = getWindow();
        window.setNavigationBarColor(fillColor);

        final View bellow = findViewById(R.id.bellow_actionbar);
        if (bellow != null) {
            final int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            final TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
            final int actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            // Pushes content below the status bar plus the action bar; with a status bar of 63 px
            // and an action bar of 147 px the top padding is 210 px.
            bellow.setPadding(0, statusBarHeight + actionBarSize, 0, 0);
        }

        final View statusBar = findViewById(R.id.fake_status_bar);

        // The fake status bar shows when the stored "isMIUI" flag is set or on Android 14 and up,
        // sized to the real status bar height; otherwise it takes no space.
        if (new PreferenceStore(this).getBoolean("isMIUI", false) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            statusBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(this)
            );
            statusBar.setLayoutParams(params);
        } else  {
            statusBar.setVisibility(View.GONE);
        }

        // A translucent status bar lets content draw beneath it, which is why the toolbar gets a
        // top margin and the view below the action bar gets padding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		toolbar = findViewById(R.id.toolbar);
		actionBarTitle = findViewById(R.id.action_bar_title);

		setOtherView = findViewById(R.id.set_other);
		resizePanel = findViewById(R.id.rezise_panel);
		setWallFixView = findViewById(R.id.set_wall_fix);
		setWallNotFixView = findViewById(R.id.set_wall_notfix);

		imageView = findViewById(R.id.image);
		rootLayout = findViewById(R.id.root);
		imageScrollView = findViewById(R.id.image_scroll);

        scrollTypeLayout = findViewById(R.id.scroll_type);
        frameView = findViewById(R.id.frame);
        leftFrameView = findViewById(R.id.left_frame);
        rightFrameView = findViewById(R.id.right_frame);
        goneMenuLayout = findViewById(R.id.gone_menu);
        menuInstallLayout = findViewById(R.id.menu_install);
        menuDoubleLayout = findViewById(R.id.menu_double);
        screenDoubleGreyLayout = findViewById(R.id.screen_double_grey);
        screenDoubleSepiaLayout = findViewById(R.id.screen_double_sepia);
        screenDoubleSketchLayout = findViewById(R.id.screen_double_sketch);
        screenDoubleNegativeLayout = findViewById(R.id.screen_double_negative);
        screenDoubleBlurLayout = findViewById(R.id.screen_double_blur);
        screenDoubleBlurGreyLayout = findViewById(R.id.screen_double_blur_grey);
        screenDoublePixelLayout = findViewById(R.id.screen_double_pixel);
        screenDoublePixelGreyLayout = findViewById(R.id.screen_double_pixel_grey);
        screenDoubleDiagonalLayout = findViewById(R.id.screen_double_diagonal);
        screenDoubleOutBarsLayout = findViewById(R.id.screen_double_out_bars);


        screenBothLayout = findViewById(R.id.screen_both);
        screenHomeLayout = findViewById(R.id.screen_home);
        screenLockLayout = findViewById(R.id.screen_lock);
        screenDoubleLayout = findViewById(R.id.screen_double);
        screenOtherLayout = findViewById(R.id.screen_other);
        screenViewLayout = findViewById(R.id.screen_view);

        screenDoublePro1Text = findViewById(R.id.screen_double_pro1);
        screenDoublePro2Text = findViewById(R.id.screen_double_pro2);
        screenDoublePro3Text = findViewById(R.id.screen_double_pro3);
        screenDoublePro5Text = findViewById(R.id.screen_double_pro5);
        screenDoublePro4Text = findViewById(R.id.screen_double_pro4);
        screenDoublePro6Text = findViewById(R.id.screen_double_pro6);
        screenDoublePro7Text = findViewById(R.id.screen_double_pro7);
        screenDoublePro8Text = findViewById(R.id.screen_double_pro8);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        // Changes the toolbar's existing params object in place before the first layout, moving it
        // down by the status bar height.
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

		setupToolbar(toolbar);

		// loadImage later replaces these params with ones built from its own height, which starts
		// at the same screen height.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, realScreenHeight));
		imageView.setDisableDoubleTap(true);
		imageUri = getIntent().getData();

		loadImage();
		imageView.setOnMatrixChangeListener(new MatrixChangeListener(20, this));

		final PreferenceStore preferenceStore = new PreferenceStore(this);
		// Reads the key "MIUI", which is a separate preference from the "isMIUI" key checked
		// above; when set, only the "other" option remains among these targets.
		if (preferenceStore.getBoolean("MIUI", false)) {
			screenBothLayout.setVisibility(View.GONE);
            screenLockLayout.setVisibility(View.GONE);
			screenDoubleLayout.setVisibility(View.GONE);
		} else {
			screenOtherLayout.setVisibility(View.GONE);
		}

		// Each listener action is selected by its index.
		goneMenuLayout.setOnClickListener(new SetWallClickListener(this, 0));
		actionBarTitle.setOnClickListener(new SetWallClickListener(this, 2));
        screenBothLayout.setOnClickListener(new SetWallClickListener(this, 5));
        screenHomeLayout.setOnClickListener(new SetWallClickListener(this, 6));
        screenLockLayout.setOnClickListener(new SetWallClickListener(this, 7));
		screenViewLayout.setOnClickListener(new SetWallClickListener(this, 8));
		screenOtherLayout.setOnClickListener(new SetWallClickListener(this, 9));
        screenDoubleLayout.setOnClickListener(new SetWallClickListener(this, 10));

		// Hides effects by screen height: at 1280 px the two grey variants stay visible while
		// diagonal and out-bars are hidden; below 1200 all four are hidden.
		if (realScreenHeight < 1200) {
			screenDoubleBlurGreyLayout.setVisibility(View.GONE);
			screenDoublePixelGreyLayout.setVisibility(View.GONE);
		}
		if (realScreenHeight < 1400) {
			screenDoubleDiagonalLayout.setVisibility(View.GONE);
			screenDoubleOutBarsLayout.setVisibility(View.GONE);
		}

        screenDoubleGreyLayout.setOnClickListener(new SetWallClickListener(this, 12));
        screenDoubleSepiaLayout.setOnClickListener(new SetWallClickListener(this, 13));

		// All eight labels are hidden whatever the screen size.
		screenDoublePro1Text.setVisibility(View.GONE);
		screenDoublePro2Text.setVisibility(View.GONE);
		screenDoublePro3Text.setVisibility(View.GONE);
		screenDoublePro4Text.setVisibility(View.GONE);
		screenDoublePro5Text.setVisibility(View.GONE);
		screenDoublePro6Text.setVisibility(View.GONE);
		screenDoublePro7Text.setVisibility(View.GONE);
		screenDoublePro8Text.setVisibility(View.GONE);

        screenDoubleSketchLayout.setOnClickListener(new SetWallClickListener(this, 11));
        screenDoubleNegativeLayout.setOnClickListener(new SetWallClickListener(this, 14));
        screenDoubleBlurLayout.setOnClickListener(new SetWallClickListener(this, 15));
        screenDoubleBlurGreyLayout.setOnClickListener(new SetWallClickListener(this, 16));
        screenDoublePixelLayout.setOnClickListener(new SetWallClickListener(this, 17));
        screenDoublePixelGreyLayout.setOnClickListener(new SetWallClickListener(this, 18));
        screenDoubleDiagonalLayout.setOnClickListener(new SetWallClickListener(this, 19));
        screenDoubleOutBarsLayout.setOnClickListener(new SetWallClickListener(this, 20));

		setWallFixView.setOnClickListener(new SetWallClickListener(this, 21));
		setWallNotFixView.setOnClickListener(new SetWallClickListener(this, 1));
		setOtherView.setOnClickListener(new SetWallClickListener(this, 3));
		imageView.setOnClickListener(new SetWallClickListener(this, 4));

        // Simulates a tap on the saved scroll mode so the matching listener sets up the view: mode
        // 1 taps the not-fixed view (index 1), and any other value taps the fixed view (index 21).
        switch (Initializer.getScrollMode(this)) {
            case 1:
                setWallNotFixView.performClick();
                break;
            case 0:
            default:
                if (setWallFixView != null) setWallFixView.performClick();
                break;
        }
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        // XOR toggles the two flags rather than setting them: if neither was set, both become set,
        // and if both were set, both are cleared.
        uiFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

	/**
	 * Returns true only when the image view has a drawable. Otherwise it shows a wait message
	 * first; any failure while showing it is logged and does not change the result, because the
	 * drawable is checked again afterwards.
	 */
	public final boolean isImageLoaded() {
		boolean isLoaded = false;
		try {
			if (imageView.getDrawable() == null) {
				CustomToast.showMessage(
                        FonApplication.instance.getApplicationContext(),
                        "Please, wait for image load", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Throwable ex) {
			ExceptionLogger.log(ex,ex);
		}
		if (imageView.getDrawable() != null) {
			isLoaded = true;
		}
		return isLoaded;
	}

	/**
	 * Decodes only the image's size and type, not its pixels, from imageUri. On any exception the
	 * stack trace is printed and the options are returned as they stand.
	 */
	public final BitmapFactory.Options readImageBounds() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = null;
		try {
			is = FonApplication.instance.getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(is, null, options);
			if (is != null) is.close();
		} catch (Throwable e) {
            e.printStackTrace();
		}
		return options;
	}

	/**
	 * Decodes the image sampled to the screen height, shows it, and registers a layout listener.
	 * On failure a message is shown and finish is called, but finish does not return, so the zoom,
	 * params and listener steps below still run.
	 */
	public final void loadImage() {
		scrollTypeLayout.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		// The height local shadows its field; the width is written to the field applyCroppedWallpaper reads. If
		// decoding fails, the height stays the screen height and the width stays the screen width.
		int imageHeight = realScreenHeight;
		imageWidth = realScreenWidth;
        Bitmap bitmap = null;
		try {
            bitmap = WallpaperUtils.decodeSampledBitmap(imageUri, SetWallActivity.this, imageHeight);
			imageView.setImageBitmap(bitmap);
			// Scales the bitmap width by the same factor that maps its height to the screen
			// height: a 1000x2000 bitmap on a 2400 px screen gives 1000 * (2400/2000) = 1200. A
			// null bitmap throws at getWidth and takes the catch path.
			imageWidth = (int) ((float)bitmap.getWidth() * ((float)imageHeight/(float)bitmap.getHeight()));

		} catch (Throwable e) {
			ExceptionLogger.log(e,e);
			try{
				CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
                                AppContextHolder.context.getString(R.string.OutOfMemoryError), Toast.LENGTH_LONG)
						.show();
			} catch (Throwable ez){
				ExceptionLogger.log(ez,ez);
			}
			finish();
		}

        imageView.setMaxZoom(4f);

		// New params with MATCH_PARENT width and the computed height replace the earlier ones,
		// along with any rules they carried.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));

		// Adds a new listener on each call; the int imageWidth is passed by value, so later
		// changes to the field do not reach this listener.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new SetWallLayoutListener(this, imageWidth));
	}

	/**
	 * Sends the image to an "attach data" chooser as image/jpeg with read permission granted. A
	 * null URI does nothing, and any failure is logged and shown as a short message.
	 */
	public final void setImageAs(Uri uri) {
		if (uri == null) return;
		try {
			// Below Android 10 the URI's path, or its full string when the path is null, is
			// treated as a file and rewrapped as a content URI under the authority formed by the
			// app string plus ".fileprovider".
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				final File file = new File(uri.getPath() != null
                        ? uri.getPath() : uri.toString());
				uri = FileProvider.getUriForFile(SetWallActivity.this,
						getString(R.string.app) + ".fileprovider", file);
			}
			Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			attachIntent.addCategory(Intent.CATEGORY_DEFAULT);
			attachIntent.setDataAndType(uri, "image/jpeg");
			attachIntent.putExtra("mimeType", "image/jpeg");
			attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(attachIntent,getString(R.string.set_as)));
		} catch (Throwable ex) {
			ExceptionLogger.log(ex,ex);
			try{
				CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
                                getString(R.string.no_options), Toast.LENGTH_SHORT).show();
			} catch (Throwable exz){
				ExceptionLogger.log(exz,exz);
			}
		}
	}

	/**
	 * Sets the wallpaper from the region under the frame view for the given destination, returning
	 * early when no image is shown, a width is zero, or the frame is missing.
	 */
	public final void applyCroppedWallpaper(final int destination) {

		if(!isImageLoaded()) return;

		// realScreenWidth is used as a divisor below, where a zero value would throw
		// ArithmeticException.
		if(realScreenWidth == 0 || imageWidth == 0) return;

		if(frameView==null) return;

		RectF cropRect = new RectF();
		// The frame's bounds are relative to its parent view, and this rect is what goes to the
		// task.
		cropRect.set(frameView.getLeft(),
				frameView.getTop(),
				frameView.getRight(),
				frameView.getBottom());

		RectF visibleRect = new RectF();
		int hl = frameView.getLeft() * imageWidth / realScreenWidth;
		int hr = frameView.getRight() * imageWidth / realScreenWidth;
		visibleRect.set(hl, 0, hr, 0);

		try {

			boolean isDownActivity = true;

			// isDownActivity stays true unless the intent extra "downActivity" is true, in which
			// case AppConfig.isSaveEnabled decides it.
			if(getIntent().getBooleanExtra("downActivity", false)){

				isDownActivity = AppConfig.isSaveEnabled(this);
			}
			// finish only schedules the activity's end, so the task is still created and queued
			// after it and receives this activity.
			finish();

			ExecutorService executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());
			// This constructor takes destination before screenMode and the handler before the
			// flag; the call in applyWallpaper uses a different order, so the two argument lists
			// cannot be swapped.
			executor.execute(new SetWallpaperTask(this, imageUri, cropRect, destination, screenMode, handler, isDownActivity));
			// shutdown lets the single queued task run to completion and then releases the thread;
			// no further tasks are accepted.
			executor.shutdown();
		} catch (Throwable ex) {
			ExceptionLogger.log(ex,ex);
		}
	}

    /**
     * Sets the wallpaper from the image view's current zoomed region instead of the frame, with
     * the same load check, download-flag rule and single-thread executor as applyCroppedWallpaper.
     */
    public final void applyWallpaper(final int destination) {

        if(!isImageLoaded()) return;

        try {
            boolean isDownActivity = true;
            if(getIntent().getBooleanExtra("downActivity", false))
                isDownActivity = AppConfig.isSaveEnabled(this);
            finish();

            // Field values are copied into locals before the task is built; getZoomedRect still
            // reflects the live view because finish has only been scheduled.
            final Uri imageUri = this.imageUri;
            final int screenMode = this.screenMode;
            final RectF visibleRect = imageView.getZoomedRect();

            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            // Uses the other constructor order: region, screenMode, destination, flag, then a
            // Handler on the main looper.
            executor.execute(new SetWallpaperTask(SetWallActivity.this,
                    imageUri, visibleRect, screenMode, destination, isDownActivity, handler));
            executor.shutdown();
        } catch (Throwable ex) {
            ExceptionLogger.log(ex, ex);
        }
    }

}
