/*
 * Holds an error notice read with Gson, with background and text colors and texts in three
 * languages. show paints the given container, falling back to color resources when a color string
 * cannot be parsed. It then picks the text for the current app language, falls back to English,
 * and hides the container when no text remains.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;

public class ErrorMessage {

    @SerializedName("bg-color")
    public String bgColor;

    @SerializedName("font-color")
    public String fontColor;

    @SerializedName("ua")
    public String ua;

    @SerializedName("ru")
    public String ru;

    @SerializedName("en")
    public String en;

    public final void show(FragmentActivity context, LinearLayout messageContainer) {
        if (context != null && messageContainer != null) {
            int bgColor = context.getColor(R.color.bg_error_red);
            try {
                // Any parse failure, including a missing value, is caught and leaves the red
                // resource color in place.
                bgColor = Color.parseColor(this.bgColor);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            messageContainer.setBackgroundColor(bgColor);
            int textColor = context.getColor(R.color.white);
            try {
                // As with the background, a bad or missing font color keeps the white default.
                textColor = Color.parseColor(this.fontColor);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            TextView messageView = messageContainer.findViewById(R.id.error_text);
            messageView.setTextColor(textColor);
            String message = null;
            // The language code "uk" is served from the ua field; any other language starts with
            // no message.
            if (FonApplication.language.equalsIgnoreCase("en")) {
                message = en;
            } else if (FonApplication.language.equalsIgnoreCase("uk")) {
                message = ua;
            } else if (FonApplication.language.equalsIgnoreCase("ru")) {
                message = ru;
            }
            // A null or empty localized text falls back to English.
            if (TextUtils.isEmpty(message)) {
                message = en;
            }
            // With no English text either, the container is hidden instead of being shown empty.
            if (TextUtils.isEmpty(message)) {
                messageContainer.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                messageContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
