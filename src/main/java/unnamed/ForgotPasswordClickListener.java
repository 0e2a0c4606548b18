/*
 * Handles clicks for a ForgotPasswordFragment by reading and changing that fragment's public
 * fields directly. The submit path warns when offline but does not stop there. It then checks the
 * input and either loads a captcha or sends an authorize request. The reply to that request goes
 * to a RequestCallback with code 12 and the fragment.
 */
package unnamed;

import android.view.View;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;

/**
 * Mode 0 submits the forgot-password form; every other mode only reloads the captcha.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final int mode;
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordClickListener(ForgotPasswordFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Each click adds one more watcher to each field, and the watchers from earlier
                // clicks stay attached.
                fragment.loginField.addTextChangedListener(new FieldTextWatcher(fragment, fragment.loginField, 0));
                fragment.captchaField.addTextChangedListener(new FieldTextWatcher(fragment, fragment.captchaField, 0));

                // warn when there is no connection
                if (!NetworkUtils.isConnected(fragment.getActivity())) {
                    // A failing toast is caught and printed so the rest of the click still runs;
                    // there is no return, so the request path is still tried offline.
                    try {
                        CustomToast.showMessage(FonApplication.instance.getApplicationContext(), fragment.getString(iphone.pelvaFen.R.string.no_internet),
                                0).show();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                if (fragment.isInputValid()) {
                    if (!fragment.isCaptchaValid()) {
                        // show captcha
                        fragment.captchaLoader.listener = fragment.captchaListener;
                        fragment.captchaLoader.load();
                        fragment.captchaField.addTextChangedListener(new FieldTextWatcher(fragment, fragment.captchaField, 0));
                    } else {

                        // hide keyboard
                        if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                            ((MainActivity) fragment.getActivity()).hideKeyboard();
                        }
                        String login = fragment.loginField.getEditableText().toString();

                        // Reached only after isCaptchaValid() returned true; parseInt still throws
                        // NumberFormatException for text that is not a decimal int, such as "12a"
                        // or an empty field.
                        int captcha = Integer.parseInt(fragment.captchaField.getEditableText().toString());
                        // The request carries the fixed "pass" value, the typed login, the captcha
                        // number and the app-wide install id and language.
                        HttpClientHolder.getInstance().api.authorize("pass", login, captcha, FonApplication.instance.installId, FonApplication.language)
                                .enqueue(new RequestCallback(12, fragment));
                    }
                }
                break;
            }
            // Any mode other than 0 runs the captcha branch of mode 0 directly, with no connection
            // or input checks.
            default: {

                fragment.captchaLoader.listener = fragment.captchaListener;
                fragment.captchaLoader.load();
                fragment.captchaField.addTextChangedListener(new FieldTextWatcher(fragment, fragment.captchaField, 0));

                break;
            }
        }
    }
}
