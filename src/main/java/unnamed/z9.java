package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

import iphone.pelvaFen.R;

/**
 * Emoji support of an edit text, in the role of AppCompat's package-private AppCompatEmojiEditTextHelper,
 * over emoji2's EmojiEditTextHelper: a wraps a key listener, b reads emojiCompatEnabled, c wraps the
 * input connection, d turns it on or off.
 */
public final class z9 {
    public final EditText view;
    public final EmojiEditTextHelper helper;

    public z9(EditText view) {
        this.view = view;
        this.helper = new EmojiEditTextHelper(view, false);
    }

    public KeyListener a(KeyListener keyListener) {
        return keyListener == null ? null : helper.getKeyListener(keyListener);
    }

    public void b(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        boolean enabled = a.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled, true);
        a.recycle();
        d(enabled);
    }

    public InputConnection c(InputConnection inputConnection, EditorInfo outAttrs) {
        return helper.onCreateInputConnection(inputConnection, outAttrs);
    }

    public void d(boolean enabled) {
        helper.setEnabled(enabled);
    }
}
