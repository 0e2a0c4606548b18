package unnamed;

import android.text.TextUtils;

import iphone.pelvaFen.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.net.responses.BaseResponse;
import ru.pelvaFen.net.responses.UserResponse;

/**
 * Handles three server answers: the device's resolution list (type 2, handed to the EventStoreTask
 * that shows it), the login answer (type 9: on "ok" the account is stored, its likes are synced
 * and the host returns home) and the delete-user answer (type 18: on "ok" the account is forgotten and the dialog
 * closes). Otherwise the server's error is shown.
 */
public final class ResponseCallback implements Callback {

    public final int type;
    public final Object target;
    public final String email;
    public final boolean flag;

    public ResponseCallback(EventStoreTask task) {
        this(2, task, null, false);
    }

    public ResponseCallback(int type, Object target, String email, boolean flag) {
        this.type = type;
        this.target = target;
        this.email = email;
        this.flag = flag;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (type) {
            case 2:
                ((EventStoreTask) target).showResolutions(response.isSuccessful() ? (List) response.body() : null);
                break;
            case 18:
                if (isOk((BaseResponse) response.body())) {
                    clearAccount();
                    ((DeleteUserDialog) target).dismissAllowingStateLoss();
                    CustomToast.showMessage(FonApplication.instance, FonApplication.instance.getString(R.string.account_deleted), 0).show();
                } else {
                    showError((BaseResponse) response.body());
                }
                break;
            default: {
                LoginFragment fragment = (LoginFragment) target;
                UserResponse body = (UserResponse) response.body();
                if (isOk(body)) {
                    storeAccount(body, email);
                    new LikeSyncTask(body.id, 1).execute();
                    if (fragment.loginListener != null) {
                        fragment.loginListener.goHome();
                    }
                } else {
                    showError(body);
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        if (type == 2) {
            ((EventStoreTask) target).showResolutions(null);
        } else {
            showError(null);
        }
    }

    public static boolean isOk(BaseResponse body) {
        return body != null && "ok".equalsIgnoreCase(body.getMass());
    }

    /** Keeps the account (the same preference keys the application reads at start) and makes it current. */
    public static void storeAccount(UserResponse body, String email) {
        PreferenceStore preferences = new PreferenceStore(FonApplication.instance);
        preferences.put("user", body.name, String.class);
        preferences.put("auch", body.auch, String.class);
        preferences.put("email", email, String.class);
        preferences.put("user_id", body.id, String.class);
        UserProfile profile = new UserProfile(10, false);
        profile.name = body.name;
        profile.email = email;
        profile.authToken = body.auch;
        profile.userId = body.id;
        FonApplication.instance.userInfo = profile;
    }

    /** Forgets the account, as logging out does. */
    public static void clearAccount() {
        PreferenceStore preferences = new PreferenceStore(FonApplication.instance);
        preferences.put("user", "", String.class);
        preferences.put("auch", "", String.class);
        preferences.put("email", "", String.class);
        FonApplication.instance.userInfo = null;
    }

    /** Shows the server's error text, or the general error when there is none. */
    public static void showError(BaseResponse body) {
        FonApplication app = FonApplication.instance;
        String message = body != null && !TextUtils.isEmpty(body.getMass()) ? body.getMass() : app.getString(R.string.error);
        try {
            CustomToast.showMessage(app.getApplicationContext(), message, 0).show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
