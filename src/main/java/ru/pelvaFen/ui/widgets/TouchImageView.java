/*
 * Keeps one Matrix that maps the drawable onto the view, plus a separate zoom factor relative to
 * the fitted image. Pinch and double-tap go through zoomBy, and drags translate the matrix
 * directly. Every change then passes through applyMatrix, which re-centres or clamps the image,
 * pushes the matrix to the view and reports the visible rectangle. fitImage resets everything
 * whenever the drawable or the view size changes.
 */
package ru.pelvaFen.ui.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom, drag and double-tap zoom. The image starts fitted in the view (zoom
 * 1); getZoomedRect tells which part of the image is visible, in fractions of its size.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnMatrixChangeListener {
        void onMatrixChanged(RectF zoomedRect);
    }

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * This is only the zoom on top of the fit; the matrix also carries the fit scale, so the two
     * are not equal.
     */
    private float zoom = 1f;
    private float maxZoom = 3f;
    private boolean disableDoubleTap;
    private OnMatrixChangeListener matrixListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed; without it, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // zoomBy clamps the total zoom, so the pinch factor may be applied only in part.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap acts as a click only once the detector has ruled out a double tap.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (disableDoubleTap) return false;
                // This toggles between the fitted image and 2x, capped by maxZoom. From zoom 1
                // with maxZoom 3, the factor is 2/1 = 2. From zoom 2.5 it is 1/2.5 = 0.4, which
                // returns to 1. With maxZoom 1.5 the target is 1.5.
                zoomBy((zoom > 1f ? 1f : Math.min(2f, maxZoom)) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are the previous position minus the current one, so they
                // are negated to follow the finger. applyMatrix then pulls the image back inside
                // its bounds.
                matrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public void setDisableDoubleTap(boolean disable) {
        disableDoubleTap = disable;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixListener = listener;
    }

    /** The visible part of the image: left, top, right, bottom as fractions (0..1) of its size. */
    public RectF getZoomedRect() {
        Drawable d = getDrawable();
        // Without a drawable or an intrinsic size, the whole image counts as visible.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return new RectF(0f, 0f, 1f, 1f);
        }
        Matrix inverse = new Matrix();
        // The inverse maps the view's rectangle back into image pixels.
        matrix.invert(inverse);
        RectF rect = new RectF(0f, 0f, getWidth(), getHeight());
        inverse.mapRect(rect);
        float w = d.getIntrinsicWidth();
        float h = d.getIntrinsicHeight();
        // For example, an image 1000 px wide that shows pixels 250..750 gives left 0.25 and right
        // 0.75.
        return new RectF(clamp(rect.left / w), clamp(rect.top / h), clamp(rect.right / w), clamp(rect.bottom / h));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // This may run from the superclass constructor, before this class's field initialisers
        // have run; fitImage checks for that.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so moving two fingers does not also pan
        // or count as a tap.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        // While zoomed in, the parent (a pager) must not take the drag.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // matrix is still null when this is called from the superclass constructor.
        if (matrix == null) return;
        matrix.reset();
        zoom = 1f;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio, shows the whole image and centres it. If the drawable
            // or the view has no size yet, the matrix stays the identity.
            matrix.setRectToRect(new RectF(0f, 0f, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0f, 0f, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, zoom 2.5 with factor 1.5 and maxZoom 3 gives a target of 3, and the applied
        // factor becomes 3/2.5 = 1.2.
        float target = Math.max(1f, Math.min(maxZoom, zoom * factor));
        factor = target / zoom;
        zoom = target;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    // Keeps the image covering the view where it is larger than the view, centred where smaller.
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0f, 0f, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            // Each axis is corrected on its own, using the image's bounds after the matrix is
            // applied.
            matrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matrix);
        // The listener is called on every change, including the reset in fitImage.
        if (matrixListener != null) matrixListener.onMatrixChanged(getZoomedRect());
    }

    private static float offset(float start, float end, int size) {
        // An image smaller than the view is centred. For example, a view 1080 wide with the image
        // at 100..700 shifts it by (1080-600)/2-100 = 140, to 240..840.
        if (end - start <= size) return (size - (end - start)) / 2f - start;
        // A larger image is never allowed to leave a gap at its start or end edge.
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0f;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
