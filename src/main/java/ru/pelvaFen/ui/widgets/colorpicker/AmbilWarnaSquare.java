/*
 * Draws the saturation/value square for the hue in color[0] across the view's whole measured area.
 * Two linear gradients are multiplied together, and the shaders are rebuilt on every draw, so size
 * and hue changes take effect at the next draw.
 */
package ru.pelvaFen.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour picker's saturation/value square for one hue: white to the hue from left to right,
 * darkened to black from top to bottom.
 */
public class AmbilWarnaSquare extends View {
    public final Paint paint = new Paint();
    /**
     * HSV with saturation and value at 1, so HSVToColor gives the pure hue for the right-hand
     * edge.
     */
    public final float[] color = {1f, 1f, 1f};

    public AmbilWarnaSquare(Context context) {
        super(context);
    }

    public AmbilWarnaSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmbilWarnaSquare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHue(float hue) {
        color[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical white-to-black ramp supplies the value component.
        Shader value = new LinearGradient(0f, 0f, 0f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0f, 0f, getMeasuredWidth(), 0f, Color.WHITE, Color.HSVToColor(color),
                Shader.TileMode.CLAMP);
        // MULTIPLY gives the product of the two ramps: the top row runs from white to the hue, and
        // the bottom row is black throughout.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
