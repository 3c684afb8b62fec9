/*
 * Frame layout that fills a sweep-gradient disc behind its children and keeps a per-instance cache
 * of views found by id.
 */
package com.sysadex.sevennujoom.union.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public final class UnionBgGoldCircle extends FrameLayout {
  private Paint paint;
  private SweepGradient sweepGradient;
  private HashMap viewCache;
  
  public UnionBgGoldCircle(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A layout skips onDraw by default; the circle is drawn there.
    setWillNotDraw(false);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The gradient is rebuilt on every draw, centered on the current size, so it follows size
    // changes.
    this.sweepGradient = new SweepGradient(getWidth() / 2.0F, getHeight() / 2.0F, new int[] { (int)4294305112L, (int)4294956292L, (int)4289628458L, (int)4293978773L, (int)4290550065L, (int)4294305112L }, new float[] { 0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F });
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setShader(this.sweepGradient);
    // onDraw runs before the children are drawn, so the disc stays underneath them; its radius is
    // half the width.
    canvas.drawCircle(getWidth() / 2.0F, getWidth() / 2.0F, getWidth() / 2.0F, this.paint);
  }
  
  public View findCachedViewById(int id) {
    if (this.viewCache == null)
      this.viewCache = new HashMap<Object, Object>(); 
    // A missing id stores null, and a null from get counts as a miss, so that id is searched again
    // on each call.
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    } 
    return view;
  }
  
  /**
   * Drops stale entries, such as after children are replaced; the next lookups refill from
   * findViewById.
   */
  public void clearFindViewByIdCache() {
    if (this.viewCache != null)
      this.viewCache.clear(); 
  }
}
