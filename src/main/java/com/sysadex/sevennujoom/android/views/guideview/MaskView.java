/*
 * Draws a translucent overlay over the whole view with a rounded-rectangle or circular hole cut
 * over a target rectangle, and places its children next to or inside that hole. A caller passes
 * the target to setTargetRect. updateTargetRect copies that unpadded rect into targetRect and
 * grows it by the padding fields, and onMeasure repeats this unless setFixedBounds has been
 * called. onLayout places each child against targetRect using its LayoutParams anchor, align and
 * dp offsets. onDraw paints the overlay and hole into an offscreen display-sized bitmap and then
 * draws that bitmap, and an ACTION_UP inside targetRect calls the listener given to the
 * constructor.
 */
package com.sysadex.sevennujoom.android.views.guideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
class MaskView extends ViewGroup {

  private static final String TAG = MaskView.class.getSimpleName();

  /**
   * Padded target in this view's coordinates, because the mask bitmap is drawn at 0,0; the hole,
   * the hit test in onTouchEvent and child placement all read it.
   */
  private final RectF targetRect = new RectF();
  /**
   * Unpadded rect from setTargetRect, kept so that each expansion starts from it and padding is
   * not added again on every measure pass.
   */
  private final RectF givenTargetRect = new RectF();
  private final RectF screenRect = new RectF();
  /**
   * Scratch rect shared by onLayout and the align helpers and reused for each child; any edge a
   * case does not set keeps the value left by the previous child.
   */
  private final RectF childRect = new RectF();

  /**
   * All paddings are in pixels and are read only inside expandTargetRect, so they change nothing
   * until updateTargetRect runs.
   */
  private int padding = 0;
  private int paddingLeft = 0;
  private int paddingTop = 0;
  private int paddingRight = 0;
  private int paddingBottom = 0;

  private Paint backgroundPaint;
  private Paint transparentPaint;

  private Paint holePaint;
  private int cornerRadius = 0;
  /**
   * 1 selects a circle; 0 and every other value give a rounded rectangle with cornerRadius.
   */
  private int shape = 0;
  private boolean holeDisabled;
  private Bitmap maskBitmap;
  private Canvas maskCanvas;

  /**
   * Only this paint's color, alpha included, is used, as the argument to drawColor in onDraw.
   */
  private final Paint overlayPaint = new Paint();

  private View.OnClickListener clickListener;

  /**
   * Once true, onMeasure stops resetting screenRect and stops re-expanding targetRect.
   */
  private boolean fixedBounds;

  /**
   * Placement of one child relative to targetRect; onMeasure and onLayout cast each child's params
   * to this class, so every child must carry it.
   */
  static class LayoutParams extends ViewGroup.LayoutParams {
    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_TOP = 2;
    public static final int ANCHOR_RIGHT = 3;
    public static final int ANCHOR_BOTTOM = 4;
    public static final int ANCHOR_CENTER = 5;

    /**
     * Align picks start, center or end along the side that the anchor chose; ANCHOR_CENTER ignores
     * it.
     */
    public static final int ALIGN_START = 0x0010;
    public static final int ALIGN_CENTER = 0x0020;
    public static final int ALIGN_END = 0x0030;

    public int anchor = ANCHOR_BOTTOM;
    public int align = ALIGN_CENTER;
    /**
     * Offsets are in dp; onLayout multiplies them by the display density and rounds.
     */
    public int offsetX = 0;
    public int offsetY = 0;

    public LayoutParams(final int width, final int height) {
      super(width, height);
    }

    public LayoutParams(final Context c, final AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(final ViewGroup.LayoutParams source) {
      super(source);
    }

  }

  /**
   * A child added without params gets WRAP_CONTENT params of this class, anchored at the bottom
   * and centered.
   */
  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return createLayoutParams();
  }

  public MaskView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // ViewGroups skip onDraw by default; without this the overlay would never be painted.
    setWillNotDraw(false);
    Point point = new Point();
    point.x = getResources().getDisplayMetrics().widthPixels;
    point.y = getResources().getDisplayMetrics().heightPixels;
    // The mask is sized from the display (again when a detached view is attached). At 1080 x 1920
    // and 4 bytes per pixel that is about 8.3 MB. ARGB_8888 keeps an alpha channel, so the CLEAR
    // paint can leave fully transparent pixels.
    maskBitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
    maskCanvas = new Canvas(maskBitmap);

    backgroundPaint = new Paint();

    backgroundPaint.setColor(0xcc000000);
    transparentPaint = new Paint();
    transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
    transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    // CLEAR erases the mask pixels under the shape whatever the color, and anti-aliasing softens
    // the hole's edge.
    holePaint = new Paint();
    holePaint.setColor(0xFFFFFFFF);
    holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    holePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

  }

  public MaskView(final Context c) {
    this(c, null, 0);
  }

  public MaskView(Context context, OnClickListener listener) {
    this(context, null, 0);
    clickListener = listener;
    // Clickable, so the down is taken and the up that fires the listener arrives.
    setClickable(true);
  }

  public MaskView(final Context c, final AttributeSet attrs) {
    this(c, attrs, 0);

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      clearFocus();
      // Drops the mask bitmap when the view leaves the window; onAttachedToWindow makes it again.
      maskCanvas.setBitmap(null);
      maskBitmap = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The bitmap is rebuilt only after a detach has released it; the first attach keeps the
    // constructor's bitmap. Display metrics are read again here, so the new size can differ from
    // the first one.
    if (maskBitmap == null) {
      maskBitmap = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels,
              getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
      maskCanvas.setBitmap(maskBitmap);
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Spec sizes are used whatever the mode, so the view takes all the space its parent offers,
    // even for wrap_content.
    final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

    setMeasuredDimension(measuredWidth, measuredHeight);

    if (!fixedBounds) {
      screenRect.set(0, 0, measuredWidth, measuredHeight);

      // Running this on each measure applies padding changes made after setTargetRect.
      updateTargetRect();
    }

    final int childcount = getChildCount();
    for (int i = 0; i < childcount; i++) {
      final View child = getChildAt(i);
      if (child != null) {
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        if (layoutParams == null) {
          child.setLayoutParams(layoutParams);
        }
        // The mode sits in the top two bits and the size in the low bits, so the sum equals
        // MeasureSpec.makeMeasureSpec(size, AT_MOST) for any size that fits; on a 1080-pixel-wide
        // view a child can be at most 1080 wide.
        measureChild(child, MeasureSpec.AT_MOST + measuredWidth,
                MeasureSpec.AT_MOST + measuredHeight);
      }
    }

  }

  @Override
  protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    final int childcount = getChildCount();

    final float scale = getResources().getDisplayMetrics().density;

    for (int i = 0; i < childcount; i++) {
      final View child = getChildAt(i);
      if (child != null) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp != null) {
          // The child's inner edge meets the chosen target edge, so it sits outside the hole, and
          // the align helper then sets the other axis.
          switch (lp.anchor) {
            case LayoutParams.ANCHOR_LEFT:
              childRect.right = targetRect.left;
              childRect.left = childRect.right - child.getMeasuredWidth();
              alignVertical(child, childRect, lp.align);
              break;

            case LayoutParams.ANCHOR_TOP:
              childRect.bottom = targetRect.top;
              childRect.top = childRect.bottom - child.getMeasuredHeight();
              alignHorizontal(child, childRect, lp.align);
              break;

            case LayoutParams.ANCHOR_RIGHT:
              childRect.left = targetRect.right;
              childRect.right = childRect.left + child.getMeasuredWidth();
              alignVertical(child, childRect, lp.align);
              break;
            case LayoutParams.ANCHOR_BOTTOM:
              childRect.top = targetRect.bottom;
              childRect.bottom = childRect.top + child.getMeasuredHeight();
              alignHorizontal(child, childRect, lp.align);
              break;
            case LayoutParams.ANCHOR_CENTER:
              // Shift binds looser than minus and plus, so this is (w - cw) >> 1; a 200-wide
              // target at left 100 with an 80-wide child gives 60..140, then 160..240 after the
              // offset.
              childRect.left = (int)targetRect.width() - child.getMeasuredWidth() >> 1;
              childRect.top = (int)targetRect.height()  - child.getMeasuredHeight() >> 1;
              childRect.right = (int)targetRect.width() + child.getMeasuredWidth() >> 1;
              childRect.bottom = (int)targetRect.height() + child.getMeasuredHeight() >> 1;
              childRect.offset(targetRect.left, targetRect.top);
              break;

            default:
              break;
          }
          // At density 1.5 an offsetX of 5 becomes 7.5 + .5 = 8 px; the int cast truncates toward
          // zero, so -5 becomes -7.
          childRect.offset((int) (lp.offsetX * scale + .5f), (int) (lp.offsetY * scale + .5f));
          child.layout((int) childRect.left, (int) childRect.top, (int) childRect.right,
                  (int) childRect.bottom);
        }
      }
    }

  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Left and top edges count as inside, right and bottom do not.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (event.getX() >= targetRect.left && event.getX() < targetRect.right) {
        if (event.getY() >= targetRect.top && event.getY() < targetRect.bottom) {
          if (clickListener != null) {
            // The listener receives null instead of a view, so it must not use its argument.
            clickListener.onClick(null);
          }
        }
      }
    }
    // super.onTouchEvent keeps the normal clickable handling and return value.
    return super.onTouchEvent(event);
  }

  /**
   * ALIGN_CENTER with a target at left 100, width 200 and an 80-wide view gives 60..140, then
   * 160..240 after shifting by targetRect.left.
   */
  private void alignHorizontal(final View view, final RectF rect, final int align) {
    switch (align) {
      case LayoutParams.ALIGN_START:
        rect.left = targetRect.left;
        rect.right = rect.left + view.getMeasuredWidth();
        break;

      case LayoutParams.ALIGN_CENTER:
        rect.left = (targetRect.width() - view.getMeasuredWidth()) / 2;
        rect.right = (targetRect.width() + view.getMeasuredWidth()) / 2;
        rect.offset(targetRect.left, 0);
        break;

      case LayoutParams.ALIGN_END:
        rect.right = targetRect.right;
        rect.left = rect.right - view.getMeasuredWidth();
        break;

      default:
        break;
    }
  }

  /**
   * Same three cases as alignHorizontal but on the y axis; ALIGN_START lines up the top edges.
   */
  private void alignVertical(final View view, final RectF rect, final int align) {
    switch (align) {
      case LayoutParams.ALIGN_START:
        rect.top = targetRect.top;
        rect.bottom = rect.top + view.getMeasuredHeight();
        break;

      case LayoutParams.ALIGN_CENTER:
        rect.top = (targetRect.height() - view.getMeasuredHeight()) / 2;
        rect.bottom = (targetRect.height() + view.getMeasuredHeight()) / 2;
        rect.offset(0, targetRect.top);
        break;

      case LayoutParams.ALIGN_END:
        rect.bottom = targetRect.bottom;
        rect.top = targetRect.bottom - view.getMeasuredHeight();
        break;

      default:
        break;
    }
  }

  private void updateTargetRect() {
    targetRect.set(givenTargetRect);
    expandTargetRect();
  }

  // Per-side paddings take precedence over the shared padding.
  private void expandTargetRect() {
    // With padding 10, paddingLeft 4 and the other sides 0, the target grows by 4 on the left and
    // by 10 on the other three sides. updateTargetRect resets targetRect to the given rect first.
    if (padding != 0 && paddingLeft == 0) {
      targetRect.left = targetRect.left - padding;
    }

    if (padding != 0 && paddingTop == 0) {
      targetRect.top = targetRect.top - padding;
    }

    if (padding != 0 && paddingRight == 0) {
      targetRect.right = targetRect.right + padding;
    }

    if (padding != 0 && paddingBottom == 0) {
      targetRect.bottom = targetRect.bottom + padding;
    }

    if (paddingLeft != 0) {
      targetRect.left = targetRect.left - paddingLeft;
    }

    if (paddingTop != 0) {
      targetRect.top = targetRect.top - paddingTop;
    }

    if (paddingRight != 0) {
      targetRect.right = targetRect.right + paddingRight;
    }

    if (paddingBottom != 0) {
      targetRect.bottom = targetRect.bottom + paddingBottom;
    }
  }

  protected MaskView.LayoutParams createLayoutParams() {
    return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected void dispatchDraw(final Canvas canvas) {
    final long drawingTime = getDrawingTime();

    // View.draw runs onDraw before dispatchDraw, so children are painted over the overlay and stay
    // visible.
    try {
      for (int i = 0; i < getChildCount(); i++) {
        drawChild(canvas, getChildAt(i), drawingTime);
      }

    } catch (NullPointerException e) {

    }

  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    // Fill the overlay, then clear the target area to cut a hole in it.
    maskBitmap.eraseColor(Color.TRANSPARENT);
    maskCanvas.drawColor(overlayPaint.getColor());
    if (!holeDisabled) {
      switch (shape) {
        case 0:
          maskCanvas.drawRoundRect(targetRect, cornerRadius, cornerRadius, holePaint);
          break;
        case 1:
          // Only the width sets the radius; a 200 by 100 target gives a radius-100 circle that
          // reaches 50 px past its top and bottom.
          maskCanvas.drawCircle(targetRect.centerX(), targetRect.centerY(), targetRect.width() / 2,
                  holePaint);
          break;
        default:
          maskCanvas.drawRoundRect(targetRect, cornerRadius, cornerRadius, holePaint);
          break;
      }
    }

    canvas.drawBitmap(maskBitmap, 0, 0, null);
  }

  /**
   * The rect is in this view's coordinates; set the paddings first so this expansion includes
   * them.
   */
  public void setTargetRect(final Rect rect) {
    givenTargetRect.set(rect);
    targetRect.set(rect);
    updateTargetRect();
    invalidate();
  }

  /**
   * screenRect is set once here, and onMeasure then leaves it and targetRect alone.
   */
  public void setFixedBounds(final Rect rect) {
    screenRect.set(rect);
    updateTargetRect();
    fixedBounds = true;
    invalidate();
  }

  /**
   * setColor replaces the alpha too, so call this after setOverlayColor or the color's own alpha
   * wins.
   */
  public void setOverlayAlpha(final int alpha) {
    overlayPaint.setAlpha(alpha);
    invalidate();
  }

  public void setOverlayColor(final int color) {
    overlayPaint.setColor(color);
    invalidate();
  }

  /**
   * These setters do not invalidate; the new value shows at the next draw.
   */
  public void setCornerRadius(final int r) {
    cornerRadius = r;
  }

  public void setShape(final int r) {
    shape = r;
  }

  public void setHoleDisabled(boolean disable) {
    this.holeDisabled = disable;
  }

  /**
   * The padding setters neither invalidate nor expand; they take effect at the next setTargetRect,
   * setFixedBounds or measure without fixed bounds.
   */
  public void setPadding(int p) {
    this.padding = p;
  }

  public void setPaddingLeft(int p) {
    paddingLeft = p;
  }

  public void setPaddingTop(int p) {
    paddingTop = p;
  }

  public void setPaddingRight(int p) {
    paddingRight = p;
  }

  public void setPaddingBottom(int p) {
    paddingBottom = p;
  }

}
