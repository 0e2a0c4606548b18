/*
 * Feedback form with name, e-mail and message fields, a toolbar titled feedback and a send button
 * wired to sendFeedback. On API 35 and up it pads its own status-bar and navigation-bar views by
 * hand. Name and e-mail are prefilled from the stored user profile when one exists.
 */
package ru.pelvaFen.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;

import unnamed.BaseActivity;
import unnamed.ClickAction;
import unnamed.ColorResolver;
import unnamed.CustomToast;
import unnamed.DispatchHolder;
import unnamed.FocusListener;
import unnamed.HttpClientHolder;
import unnamed.ScreenUtils;
import unnamed.UserProfile;

public class FeedbackActivity extends BaseActivity {

    public Toolbar toolbar;
    public Button sendButton;
    public EditText messageInput, nameInput, emailInput;
    public LinearLayout fakeStatusBar, fakeNavBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.primaryDarkTheme));

        toolbar = findViewById(R.id.toolbar);
        sendButton = findViewById(R.id.btn_send);
        messageInput = findViewById(R.id.et_msg);
        nameInput = findViewById(R.id.et_name);
        emailInput = findViewById(R.id.et_email);
        fakeStatusBar = findViewById(R.id.fake_bar);
        fakeNavBar = findViewById(R.id.fake_nav);

        // Example with density 3.0 and a 72 px status bar: the top padding is 72 - 15 = 57 px and
        // the bottom padding is 75 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            float density = getResources().getDisplayMetrics().density;
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            int offset = (int) (5 * density);
            fakeStatusBar.setPadding(0, statusBarHeight - offset, 0, 0);
            fakeNavBar.setPadding(0, 0, 0, (int) (25 * density));
        }

        setupToolbar(toolbar);
        // The title is set only when setupToolbar has left an action bar in place.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.feedback));
        }

        sendButton.setOnClickListener(new ClickAction(7, this));

        // Each field gets its own FocusListener, told apart by index 0, 1 or 2.
        nameInput.setOnFocusChangeListener(new FocusListener(this, 0));
        emailInput.setOnFocusChangeListener(new FocusListener(this, 1));
        messageInput.setOnFocusChangeListener(new FocusListener(this, 2));

        messageInput.setBackgroundColor(ColorResolver.getColor(this, R.color.bg_et_feedback));
        nameInput.setBackgroundColor(ColorResolver.getColor(this, R.color.bg_et_feedback));
        emailInput.setBackgroundColor(ColorResolver.getColor(this, R.color.bg_et_feedback));

        // Only non-empty profile values are filled in; with no profile the fields stay as
        // inflated.
        if (FonApplication.instance != null) {
            UserProfile info = FonApplication.instance.userInfo;
            if (info != null) {
                if (!TextUtils.isEmpty(info.email)) {
                    emailInput.setText(info.email);
                }
                if (!TextUtils.isEmpty(info.name)) {
                    nameInput.setText(info.name);
                }
            }
        }
    }

    /**
     * Sends the name, e-mail and message to the server (the send button, ClickAction 7); the
     * answer is handled by DispatchHolder type 11. An empty message is not sent.
     */
    public final void sendFeedback() {
        // Trimming makes a whitespace-only message count as empty, which shows the error toast.
        String message = messageInput.getText().toString().trim();
        if (message.isEmpty()) {
            CustomToast.showMessage(this, getString(R.string.error_empty_message), 0).show();
            return;
        }
        // Name and e-mail are sent untrimmed and may be empty; the install id comes from
        // FonApplication.instance, which must be set.
        HttpClientHolder.getInstance().api.sendFeedback(nameInput.getText().toString(), emailInput.getText().toString(),
                message, FonApplication.instance.installId).enqueue(new DispatchHolder(11, this));
    }
}
