package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iphone.pelvaFen.R;

import ru.pelvaFen.db.entities.ImgObj;

public class QrCodeDialog extends BaseDialogFragment {
    public ImgObj imgObj;
    public ImageView qrImage;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments neither the style nor imgObj is set.
        if (arguments != null) {
            applyStyle(R.style.DialogStyle);
            imgObj = arguments.getParcelable("img_obj");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_qrcode, container, false);

        qrImage = view.findViewById(R.id.qr);
        titleView = view.findViewById(R.id.title);

        if (getContext() != null && imgObj.getSid() != null) {
            // A random number from 0 up to 10 follows the sid, e.g. "abc:7.31…". Each opening
            // therefore requests a different QR address.
            String qrData = imgObj.getSid() + ":" + Math.random() * 10;
            String schema;
            // Android 7.1 (N_MR1) and later use https. Older versions use http.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                schema = "https"; else schema = "http";
            String qrUrl = StringUtils.concat(schema, "://images-site.example/app/qr.php?code=", qrData);

            Context context = getContext();
            boolean consentRequired = PermissionHelper.isConsentRequired(context);

            // The result of the load goes to DispatchHolder with this dialog. Both sizes are
            // Integer.MIN_VALUE.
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
}
