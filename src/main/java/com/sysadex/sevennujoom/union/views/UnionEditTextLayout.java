/*
 * Relative layout that paints a gradient rim. A sweep-gradient rounded rectangle covers the whole
 * view, and a solid rounded rectangle inset 2dp is drawn over it, so only a 2dp band of the
 * gradient shows. It carries the same lazy id-to-view cache as the other union views.
 */
package com.sysadex.sevennujoom.union.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.android.util.DensityUtil;

import java.util.HashMap;

public final class UnionEditTextLayout extends RelativeLayout {
  private Paint paint;
  
  private SweepGradient sweepGradient;
  
  private HashMap viewCache;
  
  public UnionEditTextLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Gradient and paint are recreated on each draw, centered on the current size.
    this.sweepGradient = new SweepGradient(getWidth() / 2.0F, getHeight() / 2.0F, new int[] { (int) 4294305112L, (int) 4294956292L, (int) 4289628458L, (int) 4293978773L, (int) 4290550065L, (int) 4294305112L }, new float[] { 0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F });
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setShader(this.sweepGradient);
    canvas.drawRoundRect(new RectF(0.0F, 0.0F, getWidth(), getHeight()), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), this.paint);
    // Clearing the shader is required, or the inner fill would also use the gradient instead of
    // the solid color and the rim would vanish.
    this.paint.setShader(null);
    this.paint.setColor((int)4294961862L);
    // The inner rect is inset 2dp on each side and keeps the 2dp corner radius.
    canvas.drawRoundRect(new RectF(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), getWidth() - DensityUtil.dpToPx(2.0F), getHeight() - DensityUtil.dpToPx(2.0F)), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), this.paint);
  }
  
  public View findCachedViewById(int id) {
    if (this.viewCache == null)
      this.viewCache = new HashMap<Object, Object>();
    // A null stored for an absent id still reads as a miss, so findViewById runs again for it.
    View cachedView = (View) this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  public void clearFindViewByIdCache() {
    if (this.viewCache != null)
      this.viewCache.clear();
  }
}
