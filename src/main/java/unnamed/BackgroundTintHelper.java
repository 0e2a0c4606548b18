/*
 * Keeps a view's background tint list and mode, read from the ViewBackgroundHelper attributes or
 * set in code, and pushes them to the platform's View tint setters. The background-change hooks
 * reapply the stored values, so a new background keeps its tint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.DrawableUtils;

import iphone.pelvaFen.R;

/**
 * Background tint of a view, in the role of AppCompat's package-private AppCompatBackgroundHelper,
 * over the platform's background tint.
 */
public final class BackgroundTintHelper {
    public final View view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Only defStyleAttr supplies defaults (no default style resource). The array is recycled
        // before the tint is applied.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
            tintList = a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint);
        }
        if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
            // An unknown mode value parses to null, which leaves tintMode unset.
            tintMode = DrawableUtils.parseTintMode(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null);
        }
        a.recycle();
        applySupportBackgroundTint();
    }

    /**
     * Only non-null values are pushed, so an attribute that was left out keeps the view's current
     * tint.
     */
    public void applySupportBackgroundTint() {
        if (tintList != null) {
            view.setBackgroundTintList(tintList);
        }
        if (tintMode != null) {
            view.setBackgroundTintMode(tintMode);
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        return tintList;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return tintMode;
    }

    public void onSetBackgroundDrawable() {
        applySupportBackgroundTint();
    }

    public void onSetBackgroundResource(int resId) {
        applySupportBackgroundTint();
    }

    /**
     * Unlike applySupportBackgroundTint, this passes null on as well, which clears the tint.
     */
    public void setSupportBackgroundTintList(ColorStateList tint) {
        tintList = tint;
        view.setBackgroundTintList(tint);
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        tintMode = mode;
        view.setBackgroundTintMode(mode);
    }
}
