package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import iphone.pelvaFen.R;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws one line per entry in items on top of the carousel's children, since onDrawOver runs after
 * the item views are drawn.
 */
public final class KeylineDebugDecoration extends ItemDecorationBase {

  public final Paint linePaint;
  public final List<Keyline> items;

  public KeylineDebugDecoration() {
    this.linePaint = new Paint();
    this.items = DesugarCollections.unmodifiableList(new ArrayList<>());
    this.linePaint.setStrokeWidth(5.0F);
    // Both the stroke width and the color set here are overwritten on every draw pass.
    this.linePaint.setColor(-65281);
  }

  @Override
  public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, State state) {
    super.onDrawOver(canvas, recyclerView, state);
    // Read on every draw, so the 5px width set in the constructor never reaches the canvas.
    float width = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
    Paint paint = this.linePaint;
    paint.setStrokeWidth(width);
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      iterator.next();
      paint.setColor(
          ColorInterpolator.interpolate(0.0F, -65281, -16776961));

      // The cast throws ClassCastException if the RecyclerView uses any other layout manager. When
      // d() returns true the line runs along x = 0; otherwise it runs along y = 0.
      if (((CarouselLayoutManager) recyclerView.getLayoutManager()).d()) {
        float startY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).b.j();
        float endY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).b.f();
        canvas.drawLine(0.0F, startY, 0.0F, endY, paint);
      } else {
        canvas.drawLine(((CarouselLayoutManager) recyclerView.getLayoutManager()).b.g(), 0.0F, ((CarouselLayoutManager) recyclerView.getLayoutManager()).b.h(), 0.0F, paint);
      }
    }
  }
}
