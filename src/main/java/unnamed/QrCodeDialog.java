/*
 * Shows a QR code image for a wallpaper. The ImgObj passed as the img_obj argument supplies the
 * sid, and a request URL is built from it. The picture is loaded into the view with this dialog as
 * callback target, which later reveals the title through setLoadingState.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import iphone.pelvaFen.R;

import ru.pelvaFen.db.entities.ImgObj;

public class QrCodeDialog extends DialogFragment {
    public ImgObj imgObj;
    public ImageView qrImage;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            setStyle(STYLE_NORMAL, R.style.DialogStyle);
            imgObj = getArguments().getParcelable("img_obj");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_qrcode, container, false);

        qrImage = view.findViewById(R.id.qr);
        titleView = view.findViewById(R.id.title);

        if (getContext() != null && imgObj.getSid() != null) {
            // The code is the sid, a colon and a random decimal from 0 up to 10; e.g. sid abc with
            // Math.random() 0.42 gives abc:4.2, so repeated openings request differing URLs.
            String qrData = imgObj.getSid() + ":" + Math.random() * 10;
            String qrUrl = StringUtils.concat(AppConfig.baseUrl, "?tip=qr&code=", qrData);

            Context context = getContext();
            boolean consentRequired = PermissionHelper.isConsentRequired(context);

            PermissionHelper.loadImage(
                    context,
                    qrUrl,
                    qrImage,
                    new DispatchHolder(19, this),
                    true,
                    false,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    consentRequired,
                    true
            );
        }

        return view;
    }

    // The end of the QR image load: a failure shows the title with the no-connection text instead.
    public final void setLoadingState(boolean loading, boolean loaded) {
        // The title is made visible in every case; its text changes only when both flags are
        // false.
        if (!loading && !loaded) {
            titleView.setText(R.string.no_connection);
        }
        titleView.setVisibility(View.VISIBLE);
    }
}
