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
 * over the platform's background tint: a loadFromAttributes, b/c get the tint list/mode, h/i set them,
 * a applies them, e and f follow a new background drawable or resource.
 */
public final class a9 {
    public final View view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public a9(View view) {
        this.view = view;
    }

    public void d(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
            tintList = a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint);
        }
        if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
            tintMode = DrawableUtils.parseTintMode(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null);
        }
        a.recycle();
        a();
    }

    public void a() {
        if (tintList != null) {
            view.setBackgroundTintList(tintList);
        }
        if (tintMode != null) {
            view.setBackgroundTintMode(tintMode);
        }
    }

    public ColorStateList b() {
        return tintList;
    }

    public PorterDuff.Mode c() {
        return tintMode;
    }

    public void e() {
        a();
    }

    public void f(int resId) {
        a();
    }

    public void h(ColorStateList tint) {
        tintList = tint;
        view.setBackgroundTintList(tint);
    }

    public void i(PorterDuff.Mode mode) {
        tintMode = mode;
        view.setBackgroundTintMode(mode);
    }
}
