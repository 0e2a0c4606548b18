/*
 * Shows a login form, checks the entered email and password, and sends them with the install id to
 * the login API. Views are looked up in onCreateView and listeners attached in onActivityCreated,
 * which relies on those lookups having run first. A click validates the email, then the password,
 * and only when both pass starts an asynchronous login whose result goes to a ResponseCallback
 * holding this fragment and the email. The host activity is kept as the LoginListener when it
 * implements that type.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    public static final int NO_REQUEST = 0;

    public EditText emailField;
    public EditText passwordField;

    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;

    public Button loginButton;
    public View rootView;

    public LoginListener loginListener;

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // When the host does not implement LoginListener the cast fails, a warning is logged
            // and loginListener stays null.
            loginListener = (LoginListener) activity;
        } catch (ClassCastException e) {
            Logger.warn("Object should be implement ILoginListener interface");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);

        emailField = view.findViewById(R.id.et_email);
        emailLayout = view.findViewById(R.id.et_email_input_layout);

        passwordField = view.findViewById(R.id.et_pass);
        passwordLayout = view.findViewById(R.id.et_pass_input_layout);

        loginButton = view.findViewById(R.id.btn_login);

        rootView = view.findViewById(R.id.root);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields used here were set in onCreateView, which the fragment lifecycle runs before
        // this callback.
        loginButton.setOnClickListener(this);

        emailField.addTextChangedListener(new FieldTextWatcher(this, emailField, 1));

        passwordField.addTextChangedListener(new FieldTextWatcher(this, passwordField, 1));
        // Caps what can be typed into the password field at 20 characters.
        InputFilter passwordFilter = new InputFilter.LengthFilter(20);
        passwordField.setFilters(new InputFilter[]{passwordFilter});

        rootView.setOnClickListener(new ClickListener(1));
    }

    public final boolean validateEmail() {
        // Clearing the error first removes any message left from an earlier check before the new
        // verdict is set.
        emailLayout.setErrorEnabled(false);
        String email = emailField.getEditableText().toString();
        if (TextUtils.isEmpty(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.error_empty_email));
            return false;
        } else if (!ColorResolver.isValidEmail(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.error_invalid_email));
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
            emailLayout.setError(null);
        }
        return true;
    }

    public final boolean validatePassword() {
        passwordLayout.setErrorEnabled(false);
        String password = passwordField.getEditableText().toString();

        boolean valid = true;
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_empty_pass));
            valid = false;
        } else if (!(password.length() >= 4 && password.length() <= 32)) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_pass_length_between));
            valid = false;
        } else {
            passwordLayout.setErrorEnabled(false);
            passwordLayout.setError(null);
        }
        return valid;
    }

    @Override
    public final void onClick(View v) {

        // Without a connection a toast is shown through the application context, and any failure
        // in showing it is only printed; the method then goes on to validation.
        if (!NetworkUtils.isConnected(getContext())) {

            try {
                Context appContext = FonApplication.instance.getApplicationContext();
                CustomToast.showMessage(appContext,
                        getString(R.string.no_internet),
                        0)
                        .show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // The checks run in order and stop at the first failure, so when the email is invalid the
        // password is not checked and its error text is left as it was.
        if (!validateEmail())
            return;

        if (!validatePassword())
            return;


        // Read again after validation, so both values sent have passed the checks above.
        final String email = emailField.getEditableText().toString();
        final String password = passwordField.getEditableText().toString();

        HttpClientHolder clientHolder = HttpClientHolder.getInstance();

        // installId comes from the application instance and is sent with every login request.
        String installId = FonApplication.instance.installId;

        clientHolder.api.login("auch", email, password, installId)
                .enqueue(new ResponseCallback(9, this, email, false));
    }

}
