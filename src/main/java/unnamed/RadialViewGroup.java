/*
 * Base layout for views drawn on a white shape whose corners are all half-rounded, so a square
 * view shows as a circle, with a radius read from the materialCircleRadius attribute. Adding or
 * removing a child posts updateTask to the view's handler, replacing any pending post so several
 * changes before it runs lead to one run. Subclasses supply refreshLayout, which runs once
 * inflation finishes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import iphone.pelvaFen.R;

public abstract class RadialViewGroup extends ConstraintLayout {

  public final MaterialShapeDrawable background;
  public int radius;
  public final HideAnimationEnd updateTask;

  public RadialViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.materialClockStyle);
    // While children are inflated here the view is not attached, so getHandler in addView returns
    // null and nothing is posted; updateTask is not yet set at this point.
    LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
    background = new MaterialShapeDrawable();
    RelativeCornerSize cornerSize = new RelativeCornerSize(0.5f);
    ShapeAppearanceModel.Builder builder = background.getShapeAppearanceModel().toBuilder();
    builder.setTopLeftCornerSize(cornerSize);
    builder.setTopRightCornerSize(cornerSize);
    builder.setBottomRightCornerSize(cornerSize);
    builder.setBottomLeftCornerSize(cornerSize);
    background.setShapeAppearanceModel(builder.build());
    background.setFillColor(ColorStateList.valueOf(Color.WHITE));
    setBackground(background);
    // Attribute index 0 is the circle radius, 0 when unset.
    TypedArray a =
            context.obtainStyledAttributes(attrs, R.styleable.RadialViewGroup, R.attr.materialClockStyle, 0);
    radius = a.getDimensionPixelSize(R.styleable.RadialViewGroup_materialCircleRadius, 0);
    updateTask = new HideAnimationEnd(0, this);
    a.recycle();
  }

  @Override
  public final void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (child.getId() == View.NO_ID) {
      child.setId(View.generateViewId());
    }
    Handler handler = getHandler();
    if (handler != null) {
      // Removing first keeps at most one copy of updateTask queued on the handler.
      handler.removeCallbacks(updateTask);
      handler.post(updateTask);
    }
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    refreshLayout();
  }

  @Override
  public final void onViewRemoved(View view) {
    super.onViewRemoved(view);
    Handler handler = getHandler();
    if (handler != null) {
      handler.removeCallbacks(updateTask);
      handler.post(updateTask);
    }
  }

  @Override
  public final void setBackgroundColor(int color) {
    background.setFillColor(ColorStateList.valueOf(color));
  }

  public abstract void refreshLayout();
}
