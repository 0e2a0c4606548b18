/*
 * Runs form validation as the user types. onTextChanged casts the owner according to kind and
 * calls the validator that matches the edited field's view id. Fields whose id matches no branch
 * are ignored. The other callbacks and the private helpers do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import iphone.pelvaFen.R;

/**
 * Revalidates a form field on each text change. kind picks the owner type: 0 for
 * ForgotPasswordFragment, 1 for LoginFragment, anything else for RegisterFragment. An owner of
 * a different type throws ClassCastException.
 */
public final class FieldTextWatcher implements TextWatcher {

    public final BaseFragment owner;

    public final EditText field;

    /**
     * Fixed when the watcher is created; it decides which cast and which validators onTextChanged
     * uses.
     */
    public final int kind;

    public FieldTextWatcher(BaseFragment owner, EditText field, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.field = field;
    }

    private void onEditedBefore(Editable e) {
    }

    private void onEditedAfter(Editable e) {
    }

    private void onEditedIdle(Editable e) {
    }

    private void onChangedFirst(int start, int before, int count, CharSequence charSeq) {
    }

    private void onChangedSecond(int start, int before, int count, CharSequence charSeq) {
    }

    private void onChangedThird(int start, int before, int count, CharSequence charSeq) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation runs in onTextChanged, after the new characters have replaced the old ones,
        // so validators see the updated text.
        switch (kind) {
            case 0: {
                ForgotPasswordFragment f = (ForgotPasswordFragment) owner;
                // The branch is chosen by the watched field's view id, so one watcher class serves
                // the email and captcha inputs.
                final int id = field.getId();
                if (id == R.id.et_email) {
                    f.validateEmail();
                } else if (id == R.id.et_captcha) {
                    f.validateCaptcha();
                }
                break;
            }
            case 1: {
                LoginFragment f = (LoginFragment) owner;
                final int id = field.getId();
                if (id == R.id.et_email) {
                    f.validateEmail();
                } else {
                    // On the login form, only the email and password fields trigger validation.
                    if (id == R.id.et_pass) {
                        f.validatePassword();
                    }
                }
                break;
            }
            default: {
                // On the register form, only the email field is validated here.
                if (field.getId() == R.id.et_email) {
                    ((RegisterFragment) owner).validateEmail();
                }
            }
        }
    }
}
