/*
 * Holds the download dialog's views and the texts the caller sets before it is shown. cancelable
 * is applied in onCreate, and imageTitle and titleMessage choose the title in onCreateView. The
 * view fields are only filled in onCreateView, so any update of them must come after it. Both
 * exits, the cancel button and a dialog cancel, go through cancel(). formatBytes and
 * formatMegabytes turn byte counts into the size text.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import iphone.pelvaFen.R;

/**
 * The download's progress dialog: a spinner until the first bytes arrive, then the percentage and the
 * size. Cancelling it (its button or back) runs cancelAction, which stops the download.
 */
public final class ProgressDialogFragment extends DialogFragment {
    public boolean cancelable;
    public Dialog dialog;
    public Runnable cancelAction;
    public String imageTitle;
    public String defaultTitle;
    public String titleMessage;

    public TextView titleText;
    public ProgressBar indeterminateProgress;
    public TextView waitingView;
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView sizeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is read only here, so it has to be set before the fragment is created.
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_progress, container, false);
        titleText = view.findViewById(R.id.progress_title);
        indeterminateProgress = view.findViewById(R.id.progress_wait);
        waitingView = view.findViewById(R.id.progress_waiting_text);
        progressBar = view.findViewById(R.id.progress_download);
        percentText = view.findViewById(R.id.progress_percent);
        sizeText = view.findViewById(R.id.progress_size);
        // defaultTitle falls back to the downloading string when no image title was given. A
        // non-empty titleMessage overrides it in the shown title.
        defaultTitle = TextUtils.isEmpty(imageTitle) ? getString(R.string.downloading) : imageTitle;
        titleText.setText(TextUtils.isEmpty(titleMessage) ? defaultTitle : titleMessage);
        view.findViewById(R.id.progress_cancel).setOnClickListener(v -> {
            cancel();
            // The button path calls cancel itself, because dismissing does not trigger onCancel.
            // Only back or another dialog cancel reaches onCancel.
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        cancel();
    }

    public void cancel() {
        if (cancelAction != null) {
            cancelAction.run();
        }
    }

    /** Sizes up to a megabyte, in kilobytes. */
    public String formatBytes(long bytes) {
        // For example, 512000 bytes / 1024 gives "500 KB". %.0f rounds half up, so 1536 bytes
        // gives "2 KB".
        return String.format(Locale.US, "%.0f KB", bytes / 1024f);
    }

    public String formatMegabytes(long bytes) {
        // For example, 3145728 bytes / 1048576 gives "3.00 MB". Locale.US keeps the decimal
        // separator a dot whatever the device locale.
        return String.format(Locale.US, "%.2f MB", bytes / (1024f * 1024f));
    }
}
