/*
 * Pairs a rectangle with an integer rank and offers clipping, intersection and corner mapping.
 * Each of these returns a new RankedRect with the same rank and leaves the current bounds
 * untouched. Sorting puts higher ranks first.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class RankedRect implements Comparable<RankedRect> {
  public final RectF bounds;
  public final int order;

  public RankedRect(@NonNull RectF rectF, int order) {
    this.bounds = rectF;
    this.order = order;
  }

  @NonNull
  public RankedRect clipToSize(@NonNull Size size) {
    return intersect(new RectF(0, 0, size.getWidth(), size.getHeight()));
  }

  @NonNull
  public RankedRect intersect(@NonNull RectF rectF) {
    RectF intersect = new RectF();
    // Takes the larger left and top and the smaller right and bottom, so (0,0,10,10) against
    // (5,5,20,20) gives (5,5,10,10).
    intersect.set(
        Math.max(rectF.left, bounds.left),
        Math.max(rectF.top, bounds.top),
        Math.min(rectF.right, bounds.right),
        Math.min(rectF.bottom, bounds.bottom));
    return new RankedRect(intersect, order);
  }

  @Override
  public int compareTo(@NonNull RankedRect rankedRect) {
    // The result is negated, so order 3 sorts before order 1.
    return -Integer.valueOf(order).compareTo(rankedRect.order);
  }

  // Maps each corner and grows the result to contain it; each mapped point is reused as the next input.
  @NonNull
  public RankedRect transform(@NonNull PointMapper mapper) {
    // Starts inverted at the float extremes, so the first expandToInclude call sets all four edges
    // to the first mapped corner.
    RectF rectF = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
    PointF pointF = new PointF();
    pointF.set(bounds.left, bounds.top);
    PointF topLeft = mapper.map(pointF);
    expandToInclude(rectF, topLeft);
    topLeft.set(bounds.right, bounds.top);
    PointF topRight = mapper.map(topLeft);
    expandToInclude(rectF, topRight);
    topRight.set(bounds.right, bounds.bottom);
    PointF bottomRight = mapper.map(topRight);
    expandToInclude(rectF, bottomRight);
    bottomRight.set(bounds.left, bounds.bottom);
    PointF bottomLeft = mapper.map(bottomRight);
    expandToInclude(rectF, bottomLeft);
    return new RankedRect(rectF, this.order);
  }

  public final void expandToInclude(@NonNull RectF rectF, @NonNull PointF pointF) {
    rectF.left = Math.min(rectF.left, pointF.x);
    rectF.top = Math.min(rectF.top, pointF.y);
    rectF.right = Math.max(rectF.right, pointF.x);
    rectF.bottom = Math.max(rectF.bottom, pointF.y);
  }
}
