/*
 * Base for the app's activities. Before resources load, it detects the language, stores it in a
 * shared static field and wraps the context in a matching configuration. On create it colours the
 * status bar and locks phones to portrait. While resumed it listens for local error broadcasts.
 * Subclasses use its helpers to replace fragments in the container view, clear the back stack,
 * show a short error snackbar and set up a toolbar with a back icon.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import iphone.pelvaFen.R;

import java.util.ArrayList;

import ru.pelvaFen.FonApplication;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the last snackbar shown, so showError can skip a new one while this one is still
     * visible or queued.
     */
    public CustomSnackbar snackbar;
    /**
     * Registered only between onResume and onPause, so error broadcasts are handled only while the
     * activity is in the foreground.
     */
    public final AppReceiver errorReceiver = new AppReceiver(5, this);
    public final ProgressHelper progressHelper = new ProgressHelper(13);

    @Override
    public final void attachBaseContext(final Context context) {
        // Runs before onCreate, so the whole activity uses this language; each activity that
        // attaches overwrites the shared field.
        FonApplication.language = LocaleHelper.detectLanguage(context);

        super.attachBaseContext(LocaleWrapper.wrap(context, LocaleHelper.createConfig(FonApplication.language)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is set up before super.onCreate, which runs inside lockPhoneOrientation, so
        // that call is what completes the superclass creation.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColor(R.color.primary_darkDarkTheme));

        lockPhoneOrientation(savedInstanceState);
    }

    @Override
    public void onPause() {
        try {
            super.onPause();

            // Pairs with the registration in onResume, so the receiver is not registered twice
            // across pause and resume cycles; failures are only printed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiver);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // Only broadcasts sent through LocalBroadcastManager with exactly this action string
            // reach the receiver.
            final IntentFilter errorFilter = new IntentFilter("ru.pelvaFen.ui.activities.action.ERROR");
            LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiver, errorFilter);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void popLastFragment() {
        final FragmentManager manager = getSupportFragmentManager();

        final int stackSize = manager.getBackStackEntryCount();

        if (stackSize > 0) {
            // Popping back to the first entry inclusively removes every entry, not just the top
            // one: with three entries on the stack, all three are popped.
            FragmentManager.BackStackEntry firstEntry = manager.getBackStackEntryAt(0);
            manager.popBackStack(firstEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public final void lockPhoneOrientation(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The isTablet resource decides; on tablets the orientation is left as declared.
            boolean tablet = getResources().getBoolean(R.bool.isTablet);
            if (!tablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void showError(String error) {
        // The snackbar anchors to the first child of the content view, so setContentView must have
        // run before this is called.
        final ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        if (error == null || error.isEmpty()) {
            error = getString(R.string.error);
        }

        if (snackbar != null) {

            // While the previous message is still shown or queued, a new error is dropped, so a
            // burst of errors shows only one snackbar.
            if (snackbar.isShownOrQueued()) {
                return;
            }
        }
        // Short duration
        snackbar = CustomSnackbar.make(parent, error, CustomSnackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public final void addFragment(final BaseFragment fragment, final String tag) {
        final FragmentManager manager = getSupportFragmentManager();

        final FragmentTransaction transaction = manager.beginTransaction();

        // The tag is not given to the fragment, only to the back stack entry below, so the
        // fragment cannot be found by tag.
        transaction.replace(R.id.container, fragment, null);

        // When the back stack is not allowed, nothing is committed and the call goes to
        // Errors.illegalState instead.
        if (transaction.isAddToBackStackAllowed()) {
            transaction.addToBackStack(tag);
            transaction.commit();
            return;
        }
        Errors.illegalState("This FragmentTransaction is not allowed to be added to the back stack.");
    }

    public final void setupToolbar(final Toolbar toolbar) {
        setSupportActionBar(toolbar);

        try {
            // A failure here is logged and setup continues, so the back click listener is still
            // attached.
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable, throwable);
        }

        toolbar.setNavigationOnClickListener(new ClickAction(1, this));
    }

}
