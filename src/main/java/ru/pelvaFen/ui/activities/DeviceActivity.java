/*
 * Device screen that shows the brand and model and the display size, and wires skip, next and a
 * tap on the resolution text to DeviceButtonClickListener with indexes 0, 1 and 2. Any throwable
 * during onCreate sends the user straight to MainActivity and closes this screen. The static
 * sendDeviceInfo posts a "res" event with the install id and device details and passes the
 * server's answer to the given task through ResponseCallback.
 */
package ru.pelvaFen.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iphone.pelvaFen.R;

import java.util.HashMap;

import ru.pelvaFen.FonApplication;

import unnamed.BaseActivity;
import unnamed.DeviceButtonClickListener;
import unnamed.DeviceUtils;
import unnamed.EventStoreTask;
import unnamed.HttpClientHolder;
import unnamed.Initializer;
import unnamed.LocaleHelper;
import unnamed.ResponseCallback;

public class DeviceActivity extends BaseActivity {
    public RelativeLayout rootLayout;
    public TextView deviceText, sizeText, resolutionText;
    public Button skipButton, nextButton;
    public ProgressBar progressBar;
    public ViewGroup contentView;
    public LinearLayout footerBlock;
    /**
     * Both sizes are read once, when the activity object is constructed, before onCreate.
     */
    public final int width = Initializer.getDisplaySize(1, "w");
    public final int height = Initializer.getDisplaySize(2, "h");

    public static void sendDeviceInfo(EventStoreTask cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tip", "res");
        // The user parameter is added only for a non-empty install id; this reads
        // FonApplication.instance, which must already be set.
        if (FonApplication.instance.installId != null && !FonApplication.instance.installId.isEmpty()) {
            params.put("user", FonApplication.instance.installId);
        }
        DeviceUtils.addDeviceInfo(params);
        HttpClientHolder.getInstance().api.postInfo(params).enqueue(new ResponseCallback(cb));
    }

    public final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The whole setup is wrapped so that a failure in any step, from inflation to padding,
        // falls back to goToMain instead of leaving a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device);

            rootLayout = findViewById(R.id.root);
            deviceText = findViewById(R.id.tvDevice);
            sizeText = findViewById(R.id.tvSize);
            resolutionText = findViewById(R.id.tvResolution);
            skipButton = findViewById(R.id.btnSkip);
            nextButton = findViewById(R.id.btnNext);
            progressBar = findViewById(R.id.progress);
            footerBlock = findViewById(R.id.footerBlock);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // navigation bar uses the theme color darkened to 70%
            Window window = getWindow();
            int color = getResources().getColor(R.color.primaryDarkTheme);
            int alpha = Color.alpha(color);
            // For example, a channel of 200 becomes round(140.0) = 140; alpha is kept as is.
            int red = Math.round(Color.red(color) * 0.7F);
            int green = Math.round(Color.green(color) * 0.7F);
            int blue = Math.round(Color.blue(color) * 0.7F);
            window.setNavigationBarColor(Color.argb(alpha, Math.min(red, 255), Math.min(green, 255),
                    Math.min(blue, 255)));
            LocaleHelper.applyLocale(this, FonApplication.language);

            // On phones the orientation is left to the system; tablets keep whatever orientation
            // was already requested.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            ViewGroup root = findViewById(android.R.id.content);
            // contentView is the root view inflated from activity_device, the first child of the
            // content frame.
            contentView = (ViewGroup) root.getChildAt(0);

            showDeviceInfo();

            skipButton.setOnClickListener(new DeviceButtonClickListener(this, 0));
            nextButton.setOnClickListener(new DeviceButtonClickListener(this, 1));

            float density = getResources().getDisplayMetrics().density;

            // With density 2.0, horizontal padding is 36 px and bottom padding is 120 px on API 35
            // and up, 86 px on API 31 to 34 and 70 px below that.
            int paddingHorizontal = (int) (18 * density);
            int paddingBottom;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                paddingBottom = (int) (60 * density);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                paddingBottom = (int) (43 * density);
            } else {
                paddingBottom = (int) (35 * density);
            }
            footerBlock.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);

        } catch (Throwable ignored) {
            goToMain();
        }
    }

    public final void showDeviceInfo() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // One specific brand prefix, with its trailing space, is stripped from the model when
        // present, so the shown name does not repeat the brand.
        String deviceName = brand + " " + (model.contains("Lenovo") ? model.replace("Lenovo ", "") : model);

        deviceText.setText(deviceName);
        // Shown as width x height, for example "1080x2400".
        sizeText.setText(width + "x" + height);

        resolutionText.setOnClickListener(new DeviceButtonClickListener(this, 2));
    }
}
