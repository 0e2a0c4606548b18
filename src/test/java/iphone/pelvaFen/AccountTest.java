/*
 * Robolectric tests that drive the account screens of MainActivity and SettingsActivity through
 * real clicks against a WallpaperServer. Each test checks the results in the toasts, the stored
 * preferences, FonApplication's userInfo and the server's recorded accounts, likes, mails and
 * requests. The helpers seed a server account, open the login form and read the preferences, and
 * each test builds its own MainActivity. Results that arrive asynchronously are polled with
 * waitFor for up to ten seconds. settle(300) follows each click that puts a fragment into
 * R.id.container, before that fragment is read.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SettingsActivity;
import stubserver.WallpaperServer;
import unnamed.FavoriteManager;
import unnamed.ForgotPasswordFragment;
import unnamed.LoginFragment;
import unnamed.PreferenceStore;
import unnamed.RegisterFragment;

/** The account: login, register, forgot password, logout and delete user, against the stand-in's accounts. */
public class AccountTest extends AppTestSupport {

    static WallpaperServer.Account account(String email, String pass) {
        WallpaperServer.Account account = new WallpaperServer.Account();
        account.id = "1077";
        account.email = email;
        account.name = email.substring(0, email.indexOf('@'));
        account.pass = pass;
        account.auch = "";
        server.accounts.put(email, account);
        return account;
    }

    /**
     * Reads the app's preferences through a PreferenceStore built on FonApplication.instance.
     */
    static PreferenceStore prefs() {
        return new PreferenceStore(FonApplication.instance);
    }

    /** The main screen, its menu's "Log in" tapped, and the login form's fields filled. */
    static LoginFragment loginForm(MainActivity main, String email, String pass) {
        ((ViewGroup) main.findViewById(R.id.box_login)).getChildAt(0).performClick();
        settle(300);
        // The cast needs the container to hold a LoginFragment by this point; any other fragment
        // throws ClassCastException.
        LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        login.emailField.setText(email);
        login.passwordField.setText(pass);
        return login;
    }

    /**
     * Clicks the given button and returns whatever fragment then fills R.id.container, left uncast
     * so that each caller casts it to the form it expects.
     */
    static Fragment shownForm(MainActivity main, int button) {
        main.findViewById(button).performClick();
        settle(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A login with the right password, checked everywhere the account should land: the request's
     * pass, the user, auch and email preferences, userInfo's id, the menu rows, the server's likes
     * and a rerun of onCreate.
     */
    @Test
    public void loginWithTheRightPasswordKeepsTheAccountAndTheMenuOffersLogout() {
        WallpaperServer.Account account = account("ann@example.com", "secret1");
        // Puts one like on the server for this account, so the test can see it reach the app after
        // the login.
        server.likes.put("ann@example.com", new TreeSet<>(Set.of("100008")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "ann" has no domain, so the form shows the invalid-email error at once; typing a full
        // address clears it.
        LoginFragment login = loginForm(main, "ann", "secret1");
        // the fields are checked as typed
        assertEquals(main.getString(R.string.error_invalid_email), login.emailLayout.getError().toString());
        login.emailField.setText("ann@example.com");
        assertNull(login.emailLayout.getError());

        login.loginButton.performClick();
        // The toast signals that the login request has finished, and the asserts after it read the
        // state written by then.
        assertTrue(waitFor(() -> main.getString(R.string.toast_logged).equals(lastToast()), 10000));
        assertEquals("secret1", lastRequest("auch").get("pass"));
        assertEquals("ann", prefs().getString("user", ""));
        // Compares against the auch that the server's account object holds after the login, so the
        // stored token is the one the server issued.
        assertEquals(account.auch, prefs().getString("auch", ""));
        assertEquals("ann@example.com", prefs().getString("email", ""));
        assertEquals("1077", FonApplication.instance.userInfo.userId);
        assertEquals(View.VISIBLE, main.findViewById(R.id.box_logout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.box_login).getVisibility());
        // the account's likes on the server come into the app
        assertTrue(waitFor(() -> FavoriteManager.likedImages.containsKey("100008"), 10000));
        // the next start of the app reads the same account back, its id too
        FonApplication.instance.onCreate();
        assertEquals("1077", FonApplication.instance.userInfo.userId);
        assertEquals(account.auch, FonApplication.instance.userInfo.authToken);
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersErrorAndKeepsNoAccount() {
        account("ann@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginForm(main, "ann@example.com", "secret2").loginButton.performClick();
        // A literal string rather than a resource: the toast carries the server's error text.
        assertTrue(waitFor(() -> "Wrong e-mail or password".equals(lastToast()), 10000));
        assertEquals("", prefs().getString("auch", ""));
        // A failed login leaves no account behind: auch stays empty, userInfo stays null and the
        // login row stays visible.
        assertNull(FonApplication.instance.userInfo);
        assertEquals(View.VISIBLE, main.findViewById(R.id.box_login).getVisibility());
    }

    @Test
    public void registerCreatesTheAccountOnTheServerAndLogsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.box_login)).getChildAt(1).performClick();
        settle(300);
        // The register form is opened from the second child of box_login, while loginForm clicks
        // the first child.
        RegisterFragment register = (RegisterFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        register.emailInput.setText("bob@example.com");
        register.passwordInput.setText("pass12");
        register.passwordCopyInput.setText("pass13");
        register.registerButton.performClick();
        // Mismatched copies are rejected on the device: the error shows on the copy field and
        // server.accounts stays empty.
        assertEquals(main.getString(R.string.error_pass_dont_match), register.passwordCopyInputLayout.getError().toString());
        assertTrue(server.accounts.isEmpty());

        register.passwordCopyInput.setText("pass12");
        register.registerButton.performClick();
        assertTrue(waitFor(() -> main.getString(R.string.toast_registered).equals(lastToast()), 10000));
        WallpaperServer.Account account = server.accounts.get("bob@example.com");
        assertEquals("pass12", account.pass);
        // The stored token is the one the server gave the newly created account.
        assertEquals(account.auch, prefs().getString("auch", ""));
        assertEquals("bob@example.com", FonApplication.instance.userInfo.email);
        assertEquals(View.VISIBLE, main.findViewById(R.id.box_logout).getVisibility());
    }

    @Test
    public void forgotPasswordAsksForTheCaptchaThenTheServerMailsTheAccount() {
        account("ann@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty fields are enough here, because the login form is only a step on the way to the
        // forgot-password button.
        loginForm(main, "", "");
        ForgotPasswordFragment forgot = (ForgotPasswordFragment) shownForm(main, R.id.btn_go_forgot_password);
        forgot.loginField.setText("ann@example.com");
        main.findViewById(R.id.btn_send).performClick();
        // The first send, with only the e-mail filled in, brings up the captcha picture, and no
        // mail is sent yet.
        assertTrue(waitFor(() -> forgot.captchaShown, 10000));
        assertEquals(View.VISIBLE, forgot.captchaImage.getVisibility());
        assertTrue(server.mails.isEmpty());

        // a wrong number: the server's error, and the number shown is spent
        int shown = server.captchas.get(FonApplication.instance.installId);
        // Any number other than the one shown. Example: shown 4217 sends 4218, while 9999 maps to
        // 1000 instead of 10000.
        forgot.captchaField.setText(String.valueOf(shown == 9999 ? 1000 : shown + 1));
        main.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> "Wrong number from the picture".equals(lastToast()), 10000));

        forgot.captchaImage.performClick(); // a new picture
        // Tapping the picture fetches a new captcha; the test waits until the server holds a
        // number for this installId and the field is cleared before it types that number in.
        assertTrue(waitFor(() -> server.captchas.containsKey(FonApplication.instance.installId), 10000));
        assertTrue(waitFor(() -> forgot.captchaField.length() == 0, 10000));
        forgot.captchaField.setText(String.valueOf(server.captchas.get(FonApplication.instance.installId)));
        main.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> main.getString(R.string.dialog_forgot_password_msg_was_sent).equals(lastToast()), 10000));
        // The mail goes to the account's e-mail, and it is the first one recorded.
        assertEquals("ann@example.com", server.mails.get(0));
    }

    @Test
    public void logoutForgetsTheAccountAndDeleteUserRemovesItFromTheServer() {
        WallpaperServer.Account account = account("ann@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginForm(main, "ann@example.com", "secret1").loginButton.performClick();
        assertTrue(waitFor(() -> main.getString(R.string.toast_logged).equals(lastToast()), 10000));

        ImgObj liked = new ImgObj(); // liked while signed in, not yet sent
        liked.setSid("100004");
        liked.setIs_liked(true);
        liked.setLike_sync_status(2);
        liked.save();
        // Logs out right after saving the unsent like; the wait below shows the like still reaches
        // the server under the account that signed out.
        main.findViewById(R.id.box_logout).performClick();
        assertEquals(main.getString(R.string.toast_logout), lastToast());
        assertEquals("", prefs().getString("auch", ""));
        assertNull(FonApplication.instance.userInfo);
        assertEquals(View.VISIBLE, main.findViewById(R.id.box_login).getVisibility());
        // the likes are synced for the account that left
        assertTrue(waitFor(() -> server.likes.getOrDefault("ann@example.com", Set.of()).contains("100004"), 10000));

        // A second login, waited on through userInfo rather than a toast, before SettingsActivity
        // is built.
        loginForm(main, "ann@example.com", "secret1").loginButton.performClick();
        assertTrue(waitFor(() -> FonApplication.instance.userInfo != null, 10000));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // findText finds the settings row by its label; the confirmation is the fragment tagged
        // "dialog", and its btn_delete sends the request.
        findText(settings.getWindow().getDecorView(), settings.getString(R.string.lbl_delete_user)).performClick();
        settle(300);
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.btn_delete).performClick();
        assertTrue(waitFor(() -> settings.getString(R.string.account_deleted).equals(lastToast()), 10000));
        // Deleting empties the server's accounts, the del request carries the account's e-mail,
        // and the app also forgets the account locally.
        assertTrue(server.accounts.isEmpty());
        assertEquals(account.email, lastRequest("del").get("email"));
        assertNull(FonApplication.instance.userInfo);
        assertEquals("", prefs().getString("auch", ""));
    }
}
