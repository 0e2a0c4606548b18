/*
 * Chooses from two stored preferences whether to show a splash layout, notes the start time and
 * posts a SplashPostRunnable to the decor view. Only the first openNextScreen call posts a
 * SplashDelayedRunnable with the next intent. That post is delayed so a shown splash layout stays
 * up for at least one second from the start time.
 */
package ru.pelvaFen.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ImageView;

import iphone.pelvaFen.R;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import unnamed.PreferenceStore;
import unnamed.SplashDelayedRunnable;
import unnamed.SplashPostRunnable;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Activity {

    public boolean showSplashLayout;
    public long startTime;
    
    public final AtomicBoolean navigated = new AtomicBoolean(false);
    public final AtomicBoolean navigationScheduled = new AtomicBoolean(false);

    public final void openNextScreen(Intent intent) {
        // Only the first caller gets past this check; repeated or concurrent calls post nothing.
        if (!navigationScheduled.compareAndSet(false, true)) return;
        // Keep the splash layout visible for at least one second
        long waitTime = showSplashLayout ? Math.max(0, 1000 - (SystemClock.uptimeMillis() - startTime)) : 0;
        
        // Example: 300 ms after startTime the delay is 700 ms; after 1500 ms it is clamped to 0.
        getWindow().getDecorView().postDelayed(new SplashDelayedRunnable(this, 3, intent), waitTime);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // The layout is shown only when first_start_app and splash_screen are both stored as
        // false, so a first start, where the default is true, skips it.
        showSplashLayout = !(new PreferenceStore(this).getBoolean("first_start_app", true) || new PreferenceStore(this).getBoolean("splash_screen", false));

        if (showSplashLayout) {
            try {
                setContentView(R.layout.activity_splash_screen);
                ImageView img = findViewById(R.id.image);
                if (img != null) {
                    try {
                        img.setImageResource(R.drawable.splash);
                    } catch (Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } catch (Throwable ignore) {
                FirebaseCrashlytics.getInstance().recordException(ignore);
                // With the flag cleared, openNextScreen no longer waits for the one-second
                // minimum.
                showSplashLayout = false; // Fallback
            }
        }

        getWindow().setNavigationBarColor(getColor(R.color.primaryDarkTheme));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        startTime = SystemClock.uptimeMillis();
        getWindow().getDecorView().post(new SplashPostRunnable(this, 0));
    }

    public static boolean sFirstLaunchPending;
}
