/*
 * Inflates the form and connects the send button (mode 0) and the captcha image (mode 1) to
 * ForgotPasswordClickListener. The validators set or clear the error on each TextInputLayout.
 * captchaShown becomes true only in onCaptchaLoaded, so isCaptchaValid stays false until a captcha
 * image has arrived, and a send before then loads a captcha instead of sending the request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import iphone.pelvaFen.R;

/**
 * Forgot-password form: the e-mail, then a captcha from the server; the request asks the server
 * to mail the password (see ForgotPasswordClickListener).
 */
public class ForgotPasswordFragment extends BaseFragment implements CaptchaLoader.Listener {

    public EditText loginField;
    public EditText captchaField;
    public TextInputLayout loginLayout;
    public TextInputLayout captchaLayout;
    public ImageView captchaImage;
    /**
     * False until the first captcha bitmap arrives in onCaptchaLoaded; nothing here sets it back
     * to false.
     */
    public boolean captchaShown;

    public final CaptchaLoader captchaLoader = new CaptchaLoader();
    /**
     * The fragment itself; the click listener gives it to captchaLoader as the callback for each
     * load.
     */
    public final CaptchaLoader.Listener captchaListener = this;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        loginField = view.findViewById(R.id.et_email);
        loginLayout = view.findViewById(R.id.et_email_input_layout);
        captchaField = view.findViewById(R.id.et_captcha);
        captchaLayout = view.findViewById(R.id.et_captcha_input_layout);
        captchaImage = view.findViewById(R.id.im_captcha);
        view.findViewById(R.id.btn_send).setOnClickListener(new ForgotPasswordClickListener(this, 0));
        captchaImage.setOnClickListener(new ForgotPasswordClickListener(this, 1));
        return view;
    }

    /**
     * Checks for empty text first and then the address format, showing a different message for
     * each; on success the old error is cleared.
     */
    public final boolean validateEmail() {
        String email = loginField.getEditableText().toString();
        if (TextUtils.isEmpty(email)) {
            loginLayout.setError(getString(R.string.error_empty_email));
            return false;
        }
        if (!ColorResolver.isValidEmail(email)) {
            loginLayout.setError(getString(R.string.error_invalid_email));
            return false;
        }
        loginLayout.setError(null);
        return true;
    }

    /** The captcha answer is the number the image shows. */
    public final boolean validateCaptcha() {
        String captcha = captchaField.getEditableText().toString();
        // Empty text is checked separately, because TextUtils.isDigitsOnly returns true for an
        // empty string; "12a" fails and "0042" passes.
        if (TextUtils.isEmpty(captcha) || !TextUtils.isDigitsOnly(captcha)) {
            captchaLayout.setError(getString(R.string.error_empty_captcha));
            return false;
        }
        captchaLayout.setError(null);
        return true;
    }

    public final boolean isInputValid() {
        return validateEmail();
    }

    public final boolean isCaptchaValid() {
        // Because of the short-circuit, the captcha field is not validated and gets no error while
        // no captcha has been shown.
        return captchaShown && validateCaptcha();
    }

    @Override
    public final void onCaptchaLoaded(Bitmap captcha) {
        // The load can finish after the fragment has been detached, and getString and the views
        // need the fragment to be attached.
        if (!isAdded()) {
            return;
        }
        // A null bitmap means the load failed; an error is shown and the previous captcha state
        // stays as it was.
        if (captcha == null) {
            ResponseCallback.showError(null);
            return;
        }
        captchaImage.setImageBitmap(captcha);
        captchaImage.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.VISIBLE);
        // Clears the old answer so it is not sent against the new image.
        captchaField.setText("");
        captchaLayout.setError(null);
        captchaShown = true;
    }
}
