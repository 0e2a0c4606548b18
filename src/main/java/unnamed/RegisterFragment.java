/*
 * Shows a registration form with email, password and repeated-password fields, checks them when
 * the register button is clicked, and sends a registration request once every check passes.
 * onAttach takes the host as the listener, and onCreateView binds the views and attaches watchers
 * and a length filter. onClick runs the checks in order, stops at the first failing field, and
 * shows that field's error on its input layout. The request's result goes to a RequestCallback
 * built with kind 22 and this fragment.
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
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    public EditText emailInput;
    public TextInputLayout emailInputLayout;
    public EditText passwordInput;
    public TextInputLayout passwordInputLayout;
    public EditText passwordCopyInput;
    public TextInputLayout passwordCopyInputLayout;
    public Button registerButton;

    public View rootView;

    public RegisterListener registerListener;


    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement RegisterListener is only logged, and registerListener
            // is left unchanged.
            registerListener = (RegisterListener) activity;
        } catch (ClassCastException e) {
            Logger.warn("Object should be implement IRegisterListener interface");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_register, container, false);
        emailInput = view.findViewById(R.id.et_email);
        emailInputLayout = view.findViewById(R.id.et_email_input_layout);
        passwordInput = view.findViewById(R.id.et_pass);
        passwordInputLayout = view.findViewById(R.id.et_pass_input_layout);
        passwordCopyInput = view.findViewById(R.id.et_pass_repeat);
        passwordCopyInputLayout = view.findViewById(R.id.et_pass_repeat_input_layout);
        registerButton = view.findViewById(R.id.btn_register);
        rootView = view.findViewById(R.id.root);

        registerButton.setOnClickListener(this);
        emailInput.addTextChangedListener(new FieldTextWatcher(this, emailInput, 2));
        passwordInput.addTextChangedListener(new FieldTextWatcher(this, passwordInput, 2));
        passwordCopyInput.addTextChangedListener(new FieldTextWatcher(this, passwordCopyInput, 2));

        // Only the password field is capped, at 20 characters. Longer input is cut off, so its 4
        // to 32 check below can in practice fail only below 4, while the repeat field can still
        // exceed 32.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        rootView.setOnClickListener(new ClickListener(3));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    /**
     * Returns false and sets an error for an empty or malformed email; otherwise it clears the
     * error and returns true. The format test is ColorResolver.isValidEmail.
     */
    public final boolean validateEmail() {
        final String email = emailInput.getEditableText().toString();
        if (TextUtils.isEmpty(email)) {
            emailInputLayout.setError(getString(R.string.error_empty_email));
            return false;
        }
        if (!ColorResolver.isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.error_invalid_email));
            return false;
        }
        emailInputLayout.setError(null);
        return true;
    }

    @Override
    public final void onClick(View v) {
        // With no connection a toast is shown, but validation and the request still go ahead. An
        // IllegalStateException from building the toast is only printed.
        if (!NetworkUtils.isConnected(requireContext())) {
            try {
                CustomToast.showMessage(FonApplication.instance.getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (!validateEmail()) {
            return;
        }


        String validPassword = null;
        String validPasswordCopy = null;
        String pass = passwordInput.getEditableText().toString();
        if (TextUtils.isEmpty(pass)) {
            passwordInputLayout.setError(getString(R.string.error_empty_pass));
            return;
        } else {
            // Lengths from 4 to 32 inclusive pass. Example: 3 characters fail, 4 and 32 pass, and
            // 33 fails.
            if (pass.length() >= 4 && pass.length() <= 32) {
                validPassword = pass;
            } else {
                passwordInputLayout.setError(getString(R.string.error_pass_length_between));
                return;
            }

        }
        passwordInputLayout.setError(null);

        final String passwordCopy = passwordCopyInput.getEditableText().toString();
        if (TextUtils.isEmpty(passwordCopy)) {
            passwordCopyInputLayout.setError(getString(R.string.error_empty_pass));
            return;
        } else {
            if (passwordCopy.length() >= 4 && passwordCopy.length() <= 32) {
                validPasswordCopy = passwordCopy;
            } else {
                passwordCopyInputLayout.setError(getString(R.string.error_pass_length_between));
                return;
            }
        }


        // The two entries are compared only after both have passed the empty and length checks.
        if (!validPasswordCopy.equals(validPassword)) {
            passwordCopyInputLayout.setError(getString(R.string.error_pass_dont_match));
            return;
        } else {
            passwordCopyInputLayout.setError(null);
        }
        // The progress indicator is shown only when the host is a MainActivity.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showProgress();
            }
        }

        // The fields are read again for the request. It sends the action "reg", the email, both
        // password entries, the install id and the app language.
        String email = emailInput.getEditableText().toString();
        pass = passwordInput.getEditableText().toString();
        String passwordRepeat = passwordCopyInput.getEditableText().toString();
        HttpClientHolder.getInstance().api
            .register("reg", email, pass, passwordRepeat, FonApplication.instance.installId, FonApplication.language)
            .enqueue(new RequestCallback(22, RegisterFragment.this));
    }
}
