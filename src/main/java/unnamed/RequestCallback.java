package unnamed;

import androidx.fragment.app.FragmentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.net.responses.BaseResponse;
import ru.pelvaFen.net.responses.UserResponse;
import ru.pelvaFen.ui.activities.MainActivity;

/**
 * Handles the answers of the account forms: type 12, the forgot-password request (on "ok" the
 * "mail was sent" message shows and the form closes), and type 22, registration (on "ok" the new
 * account is stored, "registered" shows and the host returns home). Any other answer shows the
 * server's error.
 */
public final class RequestCallback implements Callback {

    public final int type;
    public final BaseFragment fragment;

    public RequestCallback(int type, BaseFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response) {
        FragmentActivity activity = fragment.getActivity();
        if (type == 22 && activity instanceof MainActivity) {
            ((MainActivity) activity).hideProgress();
        }
        BaseResponse body = (BaseResponse) response.body();
        if (!ResponseCallback.isOk(body)) {
            ResponseCallback.showError(body);
            return;
        }
        switch (type) {
            case 12:
                if (activity instanceof MainActivity) {
                    new MainStartupTask((MainActivity) activity, 8).run();
                }
                if (fragment.isAdded()) {
                    fragment.getParentFragmentManager().popBackStack();
                }
                break;
            default: {
                RegisterFragment registerFragment = (RegisterFragment) fragment;
                ResponseCallback.storeAccount((UserResponse) body, registerFragment.emailInput.getEditableText().toString());
                if (activity instanceof MainActivity) {
                    new MainStartupTask((MainActivity) activity, 6).run();
                }
                if (registerFragment.registerListener != null) {
                    registerFragment.registerListener.goHome();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        FragmentActivity activity = fragment.getActivity();
        if (type == 22 && activity instanceof MainActivity) {
            ((MainActivity) activity).hideProgress();
        }
        ResponseCallback.showError(null);
    }
}
