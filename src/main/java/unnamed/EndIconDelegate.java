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
 * EndIconDelegate; EndCompoundLayout.attach() installs it and calls these methods, which
 * ClearTextEndIconDelegate and DropdownMenuDelegate override.
 */
public abstract class EndIconDelegate {
    public final EndCompoundLayout endLayout;
    public final TextInputLayout textInputLayout;
    public final Context context;
    /** The end icon view (a CheckableImageButton). */
    public final View endIconView;

    public EndIconDelegate(EndCompoundLayout endLayout) {
        this.endLayout = endLayout;
        this.textInputLayout = endLayout.textInputLayout;
        this.context = endLayout.getContext();
        this.endIconView = textInputLayout.findViewById(R.id.text_input_end_icon);
    }

    /** Sets up the animators (the library's setUp). */
    public void initAnimators() {
    }

    /** Undoes what setEditText did (the library's tearDown). */
    public void tearDown() {
    }

    /** Runs after each change of the EditText's text. */
    public void afterEditTextChanged() {
    }

    /** Called when the suffix text is shown or hidden. */
    public void onSuffixVisibilityChanged(boolean visible) {
    }

    public int getEndIconContentDescription() {
        return 0;
    }

    public int getEndIconDrawable() {
        return 0;
    }

    /** The end icon view's focus listener. */
    public View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    public View.OnFocusChangeListener getEditTextFocusListener() {
        return null;
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    public AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationListener() {
        return null;
    }

    public boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
        return true;
    }

    public boolean isIconChecked() {
        return false;
    }

    public void setEditText(EditText editText) {
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    }
}
