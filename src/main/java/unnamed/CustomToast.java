/*
 * Builds, but does not show, a Toast whose view is a custom inflated layout holding the message
 * text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import iphone.pelvaFen.R;

public final class CustomToast extends Toast {

    /**
     * Static, so each showMessage call replaces it with the TextView of the newest toast.
     */
    public static TextView message;

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast showMessage(Context context, CharSequence messageText, int duration) {
        CustomToast toast = new CustomToast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastLayout = inflater.inflate(R.layout.toast, null);
        message = toastLayout.findViewById(R.id.text);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // This second call replaces LENGTH_SHORT, so the caller's duration is the one used.
        toast.setDuration(duration);
        message.setText(messageText);
        // The caller must still call show() on the returned toast.
        return toast;
    }
}
