// Start runner (not a test): starts the stand-in server, launches the launcher activity under Robolectric
// as Android would, follows the screens it opens, prints what each shows and saves a screenshot of the last.
// -Dclick=Next,... taps, in turn, a control with that text where a screen waits for the user (in an open
// dialog first; a menu item by its title; "#N" the N-th cell of the list on screen).
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.MediaStoreProvider;
import stubserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        WallpaperServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider media = MediaStoreProvider.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name);
        List<String> clicks = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("click", "").split(",")));
        clicks.removeIf(String::isEmpty);
        Activity shown = null;
        Intent next = launch;
        // Each screen runs until it opens the next one (the splash, the first-launch device screen ...), as far as the taps lead.
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
            settle();
            System.out.println("== screen: " + type.getName());
            print(shown.getWindow().getDecorView(), "");
            next = nextScreen(app);
            while (next == null && !clicks.isEmpty()) {
                String label = clicks.remove(0);
                Dialog dialog = ShadowDialog.getLatestDialog();
                View control = find((dialog != null && dialog.isShowing() ? dialog.getWindow() : shown.getWindow()).getDecorView(), label);
                MenuItem item = control == null ? menuItem(shown, label) : null;
                System.out.println("-- tap: " + label + (control == null && item == null ? " (not shown)" : ""));
                if (control == null && item == null) break;
                if (control != null) control.performClick(); else shown.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                print(shown.getWindow().getDecorView(), "");
                dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("-- dialog:");
                    print(dialog.getWindow().getDecorView(), "   ");
                }
                next = nextScreen(app);
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("   opens outside the app: " + next);
                next = null;
            }
        }
        File png = new File("target/screen.png");
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        for (File file : media.files) {
            if (file.exists()) System.out.println("saved: " + file.getAbsolutePath() + " (" + file.length() + " bytes)");
        }
        Bitmap home = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (home != null) System.out.println("home wallpaper: " + home.getWidth() + "x" + home.getHeight());
    }

    /** The screen the app opened next; a permission request (a system dialog over the same screen) is only printed. */
    private static Intent nextScreen(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            System.out.println("   asks for: " + java.util.Arrays.toString(next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Lets the main looper and the app's background work (server calls, timers) run for a few seconds. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** A control by its text, description or button title (or the row holding that text); "#N" is the N-th cell (from 0) of the list on screen. */
    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof FloatingActionButton ? ((FloatingActionButton) view).getTitle() : view.getContentDescription();
        // a label that takes no taps itself passes them to the row or control that holds it, as a touch does
        for (View tapped = view; text != null && label.equalsIgnoreCase(text.toString()) && tapped != null;
             tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null) {
            if (tapped.isClickable()) return tapped;
        }
        if (label.matches("#\\d+") && view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 1) {
            return ((RecyclerView) view).getChildAt(Integer.parseInt(label.substring(1)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An item of the screen's options menu (the toolbar's, overflow included) by its title. */
    private static MenuItem menuItem(Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(iphone.pelvaFen.R.id.toolbar);
        Menu menu = toolbar == null ? null : toolbar.getMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).getTitle() != null && title.equalsIgnoreCase(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String kind = view instanceof EditText ? "field" : view instanceof CompoundButton ? "switch"
                : view instanceof Button ? "button" : view instanceof ImageButton ? "image button"
                : view instanceof Spinner ? "spinner" : view instanceof TextView ? "text" : null;
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (kind != null && (label != null && label.length() > 0 || !"text".equals(kind))) {
            System.out.println(indent + kind + ": " + (label == null ? "" : label)
                    + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : ""));
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println(indent + "control: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
