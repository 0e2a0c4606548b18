/*
 * Wraps emoji2's EmojiEditTextHelper for one EditText: loadFromAttributes reads whether emoji
 * processing is on, and the helper wraps the key listener and input connection passed through
 * here.
 */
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
 * over emoji2's EmojiEditTextHelper.
 */
public final class EmojiEditTextSupport {
    public final EditText view;
    public final EmojiEditTextHelper helper;

    public EmojiEditTextSupport(EditText view) {
        this.view = view;
        // With false, EmojiCompat does not have to be initialized already, and the helper copes if
        // it loads later.
        this.helper = new EmojiEditTextHelper(view, false);
    }

    public KeyListener getKeyListener(KeyListener keyListener) {
        // A null listener stays null, so there is no key listener to wrap.
        return keyListener == null ? null : helper.getKeyListener(keyListener);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        // Emoji processing defaults to on when the attribute is absent.
        boolean enabled = a.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled, true);
        a.recycle();
        setEnabled(enabled);
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return helper.onCreateInputConnection(inputConnection, outAttrs);
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }
}
