package unnamed;

import android.graphics.Canvas;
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
 * the item views are drawn.
 */
public final class KeylineDebugDecoration extends RecyclerView.ItemDecoration {

  public final Paint linePaint;
  public final List<Keyline> items;

  public KeylineDebugDecoration() {
    this.linePaint = new Paint();
    this.items = Collections.unmodifiableList(new ArrayList<>());
    this.linePaint.setStrokeWidth(5.0F);
    // Both the stroke width and the color set here are overwritten on every draw pass.
    this.linePaint.setColor(-65281);
  }

  @Override
  public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    super.onDrawOver(canvas, recyclerView, state);
    // Read on every draw, so the 5px width set in the constructor never reaches the canvas.
    float width = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
    Paint paint = this.linePaint;
    paint.setStrokeWidth(width);
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      iterator.next();
      paint.setColor(
          ColorUtils.blendARGB(-65281, -16776961, 0.0F));

      // The cast throws ClassCastException if the RecyclerView uses any other layout manager. When
      // it scrolls horizontally the line runs along x = 0; otherwise it runs along y = 0.
      if (((CarouselLayoutManager) recyclerView.getLayoutManager()).canScrollHorizontally()) {
        float startY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).getPaddingTop();
        float endY = recyclerView.getLayoutManager().getHeight() - recyclerView.getLayoutManager().getPaddingBottom();
        canvas.drawLine(0.0F, startY, 0.0F, endY, paint);
      } else {
        canvas.drawLine(recyclerView.getLayoutManager().getPaddingLeft(), 0.0F, recyclerView.getLayoutManager().getWidth() - recyclerView.getLayoutManager().getPaddingRight(), 0.0F, paint);
      }
    }
  }
}
