package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import iphone.pelvaFen.R;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws one line per entry in items on top of the carousel's children, since onDrawOver runs after
 * the item views are drawn. The carousel hands its keylines in by setting items.
 */
public final class KeylineDebugDecoration extends RecyclerView.ItemDecoration {

  public final Paint linePaint;
  public List<Keyline> items;

  public KeylineDebugDecoration() {
    this.linePaint = new Paint();
    this.items = Collections.unmodifiableList(new ArrayList<>());
    this.linePaint.setStrokeWidth(5.0F);
    // Both the stroke width and the color set here are overwritten on every draw pass.
    this.linePaint.setColor(Color.MAGENTA);
  }

  @Override
  public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    super.onDrawOver(canvas, recyclerView, state);
    // Read on every draw, so the 5px width set in the constructor never reaches the canvas.
    float width = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
    linePaint.setStrokeWidth(width);
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      Keyline keyline = (Keyline) iterator.next();
      // Magenta for an unmasked keyline, blue for a fully masked one.
      linePaint.setColor(
          ColorUtils.blendARGB(Color.MAGENTA, Color.BLUE, keyline.mask));

      // The cast throws ClassCastException if the RecyclerView uses any other layout manager. When
      // it scrolls horizontally the line runs along x = locOffset; otherwise along y = locOffset.
      if (((CarouselLayoutManager) recyclerView.getLayoutManager()).canScrollHorizontally()) {
        float startY = recyclerView.getLayoutManager().getPaddingTop();
        float endY = recyclerView.getLayoutManager().getHeight() - recyclerView.getLayoutManager().getPaddingBottom();
        canvas.drawLine(keyline.locOffset, startY, keyline.locOffset, endY, linePaint);
      } else {
        canvas.drawLine(recyclerView.getLayoutManager().getPaddingLeft(), keyline.locOffset, recyclerView.getLayoutManager().getWidth() - recyclerView.getLayoutManager().getPaddingRight(), keyline.locOffset, linePaint);
      }
    }
  }
}
