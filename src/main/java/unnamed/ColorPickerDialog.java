/*
 * Shows a dialog for choosing a color from a hue bar and a saturation/brightness square.
 * onCreateView reads the last stored color, forces it opaque and splits it into the shared hsv
 * array and alpha. It then wires two ColorTouchListener instances (mode 0 for hue, 1 for the
 * square), a layout listener and the done button. getSelectedColor and the two positioning methods
 * read that same state. The positioning methods depend on measured view sizes, so their results
 * mean something only once layout has run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.widgets.colorpicker.AmbilWarnaSquare;

public class ColorPickerDialog extends DialogFragment {

    public View hueView;
    public AmbilWarnaSquare satBriView;

    public ImageView cursor;
    public ImageView target;
    public View oldColorView;
    public ImageView newColorView;

    public View overlay;

    public ImageView alphaCursor;

    public ImageView alphaCheckered;
    public ViewGroup container;
    public Button doneButton;

    public final float[] hsv = new float[3];
    public int color;

    public int alpha;

    public ColorPickerCallback listener;

    @Override
    public final void onAttach(Context host) {
        super.onAttach(host);
        try {
            // A host that does not implement ColorPickerCallback only logs the cast failure, so
            // listener stays null.
            listener = (ColorPickerCallback) host;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PickColorDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_color_picker, container, false);
        FragmentActivity activity = getActivity();
        PreferenceStore preferenceStore = new PreferenceStore(activity);
        // Because << binds tighter than |, this ORs in 0xFF000000 and the color is always opaque;
        // a missing preference (0) becomes opaque black 0xFF000000.
        color = preferenceStore.getInt("search_last_color", 0) | 0xFF << 24;

        Color.colorToHSV(color, hsv);
        // Always 255 here, because of the forced alpha byte above.
        alpha = Color.alpha(color);

        hueView = v.findViewById(R.id.ambilwarna_viewHue);
        satBriView = v.findViewById(R.id.ambilwarna_viewSatBri);
        cursor = v.findViewById(R.id.ambilwarna_cursor);
        oldColorView = v.findViewById(R.id.ambilwarna_oldColor);
        newColorView = v.findViewById(R.id.ambilwarna_newColor);
        target = v.findViewById(R.id.ambilwarna_target);
        this.container = v.findViewById(R.id.ambilwarna_viewContainer);
        overlay = v.findViewById(R.id.ambilwarna_overlay);
        alphaCursor = v.findViewById(R.id.ambilwarna_alphaCursor);
        alphaCheckered = v.findViewById(R.id.ambilwarna_alphaCheckered);
        doneButton = v.findViewById(R.id.btn_done);
        ButtonStyler.apply(getActivity(), R.color.btn_color_search, doneButton);

        // The alpha controls are hidden, so alpha stays at its initial value unless other code
        // changes it.
        overlay.setVisibility(View.GONE);
        alphaCursor.setVisibility(View.GONE);
        alphaCheckered.setVisibility(View.GONE);

        // The square draws its gradient for the current hue and must be told when hsv[0] changes.
        satBriView.setHue(hsv[0]);
        // The old and new swatches start out the same; only the new one is meant to follow edits.
        oldColorView.setBackgroundColor(color);
        newColorView.setImageDrawable(new ColorDrawable(color));

        // The second argument selects which part of hsv the listener edits: 0 for hue, 1 for
        // saturation and value.
        hueView.setOnTouchListener(new ColorTouchListener(this, 0));
        satBriView.setOnTouchListener(new ColorTouchListener(this, 1));

        ViewTreeObserver vto = v.getViewTreeObserver();
        // Measured sizes are zero until layout, so cursor placement is deferred to this listener,
        // which gets the dialog and its root view.
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, v));

        doneButton.setOnClickListener(new ClickAction(3, this));
        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever is behind the dialog to 45%, applied once the dialog window exists.
        params.dimAmount = 0.45f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    public final int getSelectedColor() {
        // Keeps only the RGB bits from HSVToColor and puts the stored alpha on top, e.g. alpha 255
        // with hsv (0, 1, 1) gives 0xFFFF0000.
        return (alpha << 24) | (Color.HSVToColor(hsv) & 0xffffff);
    }

    public final void positionHueCursor() {
        // The hue runs from the bottom (0) to the top (360) of the hue bar
        float y = hueView.getMeasuredHeight() - hsv[0] * hueView.getMeasuredHeight() / 360.0F;
        // Hue 0 would sit at the very bottom; since hue 0 and 360 are both red, it is moved to the
        // top. With height 300, hue 0 gives y 300 and then 0, and hue 180 gives 150.
        if (y == hueView.getMeasuredHeight())
            y = 0;

        float cursorY = y;

        // Calculate the positions of the cursor
        int x1 = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        // Margins are measured inside the container's padding, so the padding is subtracted, and
        // half the cursor size centres it on the point. With top 20, cursorY 150, cursor height 10
        // and padding 8, topMargin is 20 + 150 - 5 - 8 = 157.
        int y1 = (int) ((hueView.getTop() + cursorY) - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        layoutParams.leftMargin = x1;
        layoutParams.topMargin = y1;

        cursor.setLayoutParams(layoutParams);
    }

    public final void positionSatBriTarget() {
        // Use the coordinate system (cartesian coordinates) of the color picker
        // (only saturation and value are used)
        float x = satBriView.getMeasuredWidth() * hsv[1];
        // Value is inverted so full brightness is at the top. With a 200×200 square, saturation
        // 0.5 gives x 100 and value 0.25 gives y 150.
        float y = satBriView.getMeasuredHeight() * (1 - hsv[2]);

        // Calculate the position of the target
        int x1 = (int) (satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - container.getPaddingLeft());
        // The same centring and padding offsets as the hue cursor put the middle of the target on
        // the chosen point.
        int y1 = (int) (satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - container.getPaddingTop());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.leftMargin = x1;
        layoutParams.topMargin = y1;

        target.setLayoutParams(layoutParams);
    }
}
