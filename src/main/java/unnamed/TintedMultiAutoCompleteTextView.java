/*
 * A MultiAutoCompleteTextView that adds AppCompat-style tinting for its background and compound
 * drawables, plus emoji support, through three helpers built in the constructor. The constructor
 * wraps the context, reads the popup background and loads each helper from the same attrs and
 * default style attribute. It then routes the key listener through the emoji helper. Later setters
 * forward each change to the matching helper. Most of them null-check the helpers, because the
 * super constructor can call these overrides before the fields are assigned.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ThemeUtils;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.widget.TintableCompoundDrawablesView;

import iphone.pelvaFen.R;

public final class TintedMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements TintableCompoundDrawablesView {
    /**
     * There is a single entry, so index 0 in hasValue and getDrawable below refers to
     * popupBackground.
     */
    public static final int[] TINT_ATTRS = {
            android.R.attr.popupBackground
    };

    /**
     * Assigned only at the end of construction, so these are null while the super constructor
     * runs.
     */
    public final BackgroundTintHelper backgroundTintHelper;
    public final CompoundDrawablesTintHelper compoundDrawablesTintHelper;
    public final EmojiEditTextSupport emojiTextHelper;

    public TintedMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs, R.attr.autoCompleteTextViewStyle);
        // Checks the wrapped context returned by getContext() against AppCompat theme
        // requirements.
        ThemeUtils.checkAppCompatTheme(this, getContext());

        TintTypedArray tintArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, TINT_ATTRS, R.attr.autoCompleteTextViewStyle, 0);
        if (tintArray.hasValue(0)) {
            setDropDownBackgroundDrawable(tintArray.getDrawable(0));
        }
        // The typed array is released after the one read and must not be used afterwards.
        tintArray.recycle();

        backgroundTintHelper = new BackgroundTintHelper(this);
        backgroundTintHelper.loadFromAttributes(attrs, R.attr.autoCompleteTextViewStyle);

        compoundDrawablesTintHelper = new CompoundDrawablesTintHelper(this);
        compoundDrawablesTintHelper.loadFromAttributes(attrs, R.attr.autoCompleteTextViewStyle);
        // Tints are applied at once so compound drawables set from XML show their tint before any
        // state change.
        compoundDrawablesTintHelper.applyTints();

        emojiTextHelper = new EmojiEditTextSupport(this);
        emojiTextHelper.loadFromAttributes(attrs, R.attr.autoCompleteTextViewStyle);

        // a number key listener keeps precedence over the emoji key listener
        final KeyListener existingKeyListener = getKeyListener();
        if (!(existingKeyListener instanceof NumberKeyListener)) {
            // TextView.setKeyListener resets focusability, clickability and input type, so these
            // are saved here and restored after the swap.
            final boolean focusable = isFocusable();
            final boolean clickable = isClickable();
            final boolean longClickable = isLongClickable();
            final int inputType = getInputType();
            final KeyListener newListener = emojiTextHelper.getKeyListener(existingKeyListener);
            // The view state is touched only when emojiTextHelper.getKeyListener returned a different listener.
            if (newListener != existingKeyListener) {
                // super is called because the override below would pass newListener through
                // emojiTextHelper.getKeyListener a second time.
                super.setKeyListener(newListener);

                // setRawInputType is used because setInputType would replace the key listener just
                // installed.
                setRawInputType(inputType);
                setFocusable(focusable);
                setClickable(clickable);
                setLongClickable(longClickable);
            }
        }
    }

    // Lets TintContextWrapper.wrap run on the context before the super constructor is called.
    private static Context wrapContext(Context context) {
        return TintContextWrapper.wrap(context);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        // Null-checked because this runs from the super constructor too.
        if (backgroundTintHelper != null) {
            backgroundTintHelper.applySupportBackgroundTint();
        }

        if (compoundDrawablesTintHelper != null) {
            compoundDrawablesTintHelper.applyTints();
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        // Returns null if called before the helper exists, for example from the super constructor.
        return backgroundTintHelper != null ? backgroundTintHelper.getSupportBackgroundTintList() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundTintHelper != null ? backgroundTintHelper.getSupportBackgroundTintMode() : null;
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        return compoundDrawablesTintHelper.getTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return compoundDrawablesTintHelper.getTintMode();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // EditorHintHelper adjusts outAttrs and the connection before the emoji helper handles
        // them.
        EditorHintHelper.onCreateInputConnection(outAttrs, ic, this);
        // The returned connection is whatever emojiTextHelper.onCreateInputConnection gives back, not necessarily the
        // one created by super.
        return emojiTextHelper.onCreateInputConnection(ic, outAttrs);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The helper is told after super has installed the new background, so it acts on the
        // drawable now in place.
        super.setBackgroundDrawable(background);

        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (backgroundTintHelper != null) {
            // The resource id is passed so the helper can work from that resource.
            backgroundTintHelper.onSetBackgroundResource(resid);
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top,
                                            Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);

        // New drawables are tinted again on every set, so ones passed in untinted still pick up
        // the current tint.
        if (compoundDrawablesTintHelper != null) {
            compoundDrawablesTintHelper.applyTints();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top,
                                                   Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);

        if (compoundDrawablesTintHelper != null) {
            compoundDrawablesTintHelper.applyTints();
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        if (compoundDrawablesTintHelper != null) {
            // The helper receives the same context and style resource so it can read tint settings
            // from that text appearance.
            compoundDrawablesTintHelper.onSetTextAppearance(context, resId);
        }
    }

    @Override
    public void setDropDownBackgroundResource(int id) {
        // AppCompatResources.getDrawable resolves the id, and the result goes through the same
        // drawable setter used for the XML popupBackground.
        setDropDownBackgroundDrawable(AppCompatResources.getDrawable(getContext(), id));
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        // Switches the emoji helper on or off; the key listener already installed is left as it
        // is.
        emojiTextHelper.setEnabled(enabled);
    }

    @Override
    public void setKeyListener(KeyListener keyListener) {
        // Every listener set after construction goes through emojiTextHelper.getKeyListener, whatever its type.
        keyListener = emojiTextHelper.getKeyListener(keyListener);
        super.setKeyListener(keyListener);
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (backgroundTintHelper != null) {
            // Calls made while the helper is null are ignored without error.
            backgroundTintHelper.setSupportBackgroundTintList(tint);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintMode(tintMode);
        }
    }

    @Override
    public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        // applyTints() reapplies the tint right away so the new list takes effect without waiting for a
        // state change.
        compoundDrawablesTintHelper.setTintList(tint);
        compoundDrawablesTintHelper.applyTints();
    }

    @Override
    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        // The mode is stored and then reapplied at once, as in the tint-list setter.
        compoundDrawablesTintHelper.setTintMode(tintMode);
        compoundDrawablesTintHelper.applyTints();
    }
}
