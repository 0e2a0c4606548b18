/*
 * Keeps a text view's compound drawable tint list and mode. Both are read from the view's
 * attributes or from a text appearance, then pushed to the view through TextViewCompat. The
 * setters only store the value, so a change shows only after applyTints is called. A null field
 * means no tint was given and leaves the view's current tint alone.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.DrawableUtils;
import androidx.core.widget.TextViewCompat;

import iphone.pelvaFen.R;

/**
 * Compound drawable tint of a text view, in the role of AppCompat's package-private AppCompatTextHelper:
 * loadFromAttributes reads drawableTint(Mode), applyTints applies them, getTintList/getTintMode and
 * setTintList/setTintMode get and set them, onSetTextAppearance follows a new text appearance.
 */
public final class CompoundDrawablesTintHelper {
    public final TextView view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public CompoundDrawablesTintHelper(TextView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets a theme style supply the tint; the style resource 0 adds no default.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
            tintList = a.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
        }
        if (a.hasValue(R.styleable.AppCompatTextView_drawableTintMode)) {
            // An unrecognised mode value, including the -1 fallback, parses to the given default
            // null, so tintMode stays unset.
            tintMode = DrawableUtils.parseTintMode(a.getInt(R.styleable.AppCompatTextView_drawableTintMode, -1), null);
        }
        // The TypedArray must be recycled once read, here and in onSetTextAppearance.
        a.recycle();
    }

    /**
     * Only non-null values are applied, so an attribute that was absent keeps whatever tint the
     * view already has.
     */
    public void applyTints() {
        if (tintList != null) {
            TextViewCompat.setCompoundDrawableTintList(view, tintList);
        }
        if (tintMode != null) {
            TextViewCompat.setCompoundDrawableTintMode(view, tintMode);
        }
    }

    public ColorStateList getTintList() {
        return tintList;
    }

    public PorterDuff.Mode getTintMode() {
        return tintMode;
    }

    /** A text appearance may bring its own drawable tint. */
    public void onSetTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.AppCompatTextView);
        // Only the list is taken from the appearance, and the current mode is kept. The list is
        // applied at once, with the stored mode if there is one.
        if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
            tintList = a.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
            applyTints();
        }
        a.recycle();
    }

    public void setTintList(ColorStateList tint) {
        tintList = tint;
    }

    public void setTintMode(PorterDuff.Mode mode) {
        tintMode = mode;
    }
}
