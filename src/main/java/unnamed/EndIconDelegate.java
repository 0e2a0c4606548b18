package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.textfield.TextInputLayout;

import iphone.pelvaFen.R;

/**
 * The behaviour of a TextInputLayout's end icon, in the role of Material's package-private
 * EndIconDelegate; EndIconDelegateBase.attach() installs it and calls the long names.
 * ClearTextEndIconDelegate overrides the long names, DropdownMenuDelegate the short ones, which
 * each long name calls by default.
 */
public abstract class EndIconDelegate {
    public final EndIconDelegateBase endLayout;
    public final TextInputLayout textInputLayout;
    public final Context context;
    /** The end icon view (a CheckableImageButton); DropdownMenuDelegate calls it editText. */
    public final View focusView;
    public final View editText;

    public EndIconDelegate(EndIconDelegateBase endLayout) {
        this.endLayout = endLayout;
        this.textInputLayout = endLayout.textInputLayout;
        this.context = endLayout.getContext();
        this.focusView = textInputLayout.findViewById(R.id.text_input_end_icon);
        this.editText = focusView;
    }

    /** Sets up the animators (the library's setUp). */
    public void initAnimators() {
        q();
    }

    /** Undoes what setEditText did (the library's tearDown). */
    public void postInitialState() {
        r();
    }

    /** Runs after each change of the EditText's text. */
    public void onInit() {
        a();
    }

    /** Called when the suffix text is shown or hidden. */
    public void onFocusChanged(boolean visible) {
    }

    public int getEndIconContentDescription() {
        return c();
    }

    public int getEndIconDrawable() {
        return d();
    }

    /** The end icon view's focus listener. */
    public View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    public View.OnFocusChangeListener getEditTextFocusListener() {
        return e();
    }

    public View.OnClickListener getClickListener() {
        return f();
    }

    public AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationListener() {
        return h();
    }

    public boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
        return i(boxBackgroundMode);
    }

    public boolean isIconChecked() {
        return k();
    }

    public void setEditText(EditText editText) {
        l(editText);
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        m(info);
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        n(event);
    }

    public void q() {
    }

    public void r() {
    }

    public void a() {
    }

    public int c() {
        return 0;
    }

    public int d() {
        return 0;
    }

    public View.OnFocusChangeListener e() {
        return null;
    }

    public View.OnClickListener f() {
        return null;
    }

    public AccessibilityManager.TouchExplorationStateChangeListener h() {
        return null;
    }

    public boolean i(int boxBackgroundMode) {
        return true;
    }

    public boolean k() {
        return false;
    }

    public void l(EditText editText) {
    }

    public void m(AccessibilityNodeInfoCompat info) {
    }

    public void n(AccessibilityEvent event) {
    }
}
