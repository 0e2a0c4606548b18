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
 * f loads drawableTint(Mode) from the attributes, b applies the tint, d/e get and l/m set it, g follows
 * a new text appearance.
 */
public final class cb {
    public final TextView view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public cb(TextView view) {
        this.view = view;
    }

    public void f(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
            tintList = a.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
        }
        if (a.hasValue(R.styleable.AppCompatTextView_drawableTintMode)) {
            tintMode = DrawableUtils.parseTintMode(a.getInt(R.styleable.AppCompatTextView_drawableTintMode, -1), null);
        }
        a.recycle();
    }

    public void b() {
        if (tintList != null) {
            TextViewCompat.setCompoundDrawableTintList(view, tintList);
        }
        if (tintMode != null) {
            TextViewCompat.setCompoundDrawableTintMode(view, tintMode);
        }
    }

    public ColorStateList d() {
        return tintList;
    }

    public PorterDuff.Mode e() {
        return tintMode;
    }

    /** A text appearance may bring its own drawable tint. */
    public void g(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.AppCompatTextView);
        if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
            tintList = a.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
            b();
        }
        a.recycle();
    }

    public void l(ColorStateList tint) {
        tintList = tint;
    }

    public void m(PorterDuff.Mode mode) {
        tintMode = mode;
    }
}
