/*
 * Linear layout that draws a 1dp diagonal gradient outline with 12dp corners and, inside it, a
 * diagonal gradient fill. Both are mirrored when MyApplication.isRtl is set. Paints and gradients
 * are rebuilt in each onDraw from the current size, and a lazy id-to-view cache matches the other
 * union views.
 */
package com.sysadex.sevennujoom.union.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

import java.util.HashMap;

public final class UnionEnterLiveLinearGradient extends LinearLayout {
  private Paint glowPaint;

  private Paint borderPaint;

  private Paint secondaryPaint;

  private LinearGradient borderGradient;

  private LinearGradient glowGradient;

  private HashMap viewCache;

  public UnionEnterLiveLinearGradient(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Serves as both the stroke width and the inset of the fill, so the fill begins just inside
    // the outline.
    float linewidth = DensityUtil.dpToPx(1.0F);

    // Gradient direction is mirrored depending on the layout direction flag.
    if (MyApplication.isRtl) {
      // Both branches run from top-left to bottom-right, and only the order of the two stops is
      // swapped, so the end that gets each color flips with direction.
      this.borderGradient = new LinearGradient(0.0F, 0.0F, getWidth() * 1.0F, getHeight() * 1.0F, new int[] { 13426675, (int)4291616755L }, new float[] { 0.0f, 1.0f }, Shader.TileMode.CLAMP);
    } else {
      this.borderGradient = new LinearGradient(0.0F, 0.0F, getWidth() * 1.0F, getHeight() * 1.0F, new int[] { (int)4291616755L, 13426675 }, new float[] { 0.0f, 1.0f }, Shader.TileMode.CLAMP);
    }
    this.borderPaint = new Paint();
    this.borderPaint.setAntiAlias(true);
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setShader(this.borderGradient);
    this.borderPaint.setStrokeWidth(linewidth);
    this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
    // A stroke is centered on the rect edge, so half of the 1dp line falls outside the view
    // bounds.
    canvas.drawRoundRect(new RectF(0.0F, 0.0F, getWidth(), getHeight()), DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(12.0F), this.borderPaint);
    if (MyApplication.isRtl) {
      // Here the stop written as 0 sits at the start and blends into the repeated color by 0.8,
      // which holds to the end. The other branch holds that color over the first 80% and blends
      // over the last 20%.
      this.glowGradient = new LinearGradient(linewidth, linewidth, getWidth() * 1.0F - linewidth, getHeight() * 1.0F - linewidth, new int[] { 0, (int)2986344448L, (int)2986344448L }, new float[] { 0.0f, 0.8f, 1.0f }, Shader.TileMode.CLAMP);
    } else {
      this.glowGradient = new LinearGradient(linewidth, linewidth, getWidth() * 1.0F - linewidth, getHeight() * 1.0F - linewidth, new int[] { (int)2986344448L, (int)2986344448L, 0 }, new float[] { 0.0f, 0.8f, 1.0f }, Shader.TileMode.CLAMP);
    }
    this.glowPaint = new Paint();
    this.glowPaint.setAntiAlias(true);
    this.glowPaint.setShader(this.glowGradient);
    // The 11dp radius is the 12dp outline radius less the 1dp inset, so the fill's corners follow
    // the outline's inner edge.
    canvas.drawRoundRect(new RectF(linewidth, linewidth, getWidth(), getHeight() - linewidth), DensityUtil.dpToPx(11.0F), DensityUtil.dpToPx(11.0F), this.glowPaint);
  }
  
  public View findCachedViewById(int id) {
    if (this.viewCache == null)
      this.viewCache = new HashMap<Object, Object>(); 
    // Null results for absent ids are stored but still read as misses, so those ids are searched
    // again.
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    } 
    return view;
  }
  
  /**
   * Clearing forces fresh lookups, which matters once child views are replaced.
   */
  public void clearFindViewByIdCache() {
    if (this.viewCache != null)
      this.viewCache.clear(); 
  }
}
