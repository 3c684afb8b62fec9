/*
 * Shows a picture loaded from a file path, scaled to fit a box of the configured KEY_WIDTH by
 * KEY_HEIGHT, with a square crop box placed in its middle that the user can drag; getCroppedImage
 * then cuts the matching region out of the full-size bitmap. setBmpPath must run first. Through
 * setBmp it decodes the file and fills the image bound, the crop box and the scale factor
 * trueSize, which onDraw, the touch handlers and getCroppedImage all read. A touch-down picks a
 * zone of the box, and later moves change the box through onActionMove.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysadex.sevennujoom.android.util.PhotoSelection;

/**
 * 裁剪图片控件，如果要使用这个裁剪需要在setBmpPath方法里设置图片路径，
 * 然后通过getCroppedImage获取裁剪的图片
 */
public class MyCropView extends View {

    /**
     * Zone codes returned by detectTouchPosition and kept in touchPos, where -1 means no zone.
     * onActionMove acts only on POS_TOP and POS_CENTER, so the other codes leave the box
     * unchanged.
     */
    private static final int POS_TOP_LEFT = 0x000;
    private static final int POS_TOP_RIGHT = 0x001;
    private static final int POS_BOTTOM_LEFT = 0x002;
    private static final int POS_BOTTOM_RIGHT = 0x003;
    private static final int POS_TOP = 0x004;
    private static final int POS_BOTTOM = 0x005;
    private static final int POS_LEFT = 0x006;
    private static final int POS_RIGHT = 0x007;
    private static final int POS_CENTER = 0x008;

    /**
     * Half-width in pixels of the band around each border line that counts as grabbing it; the
     * centre zone is the box inset by this much.
     */
    private static final float TOUCH_FIELD = 10;
    /**
     * Length of each corner grab zone along the box edges; twice this, 60, is also the smallest
     * width or height the fixBorder methods allow.
     */
    private static final float BORDER_CORNER_LENGTH = 30;
    private static final float BMP_LEFT = 0;
    private static final float BMP_TOP = 0;
    private static final float BORDER_LINE_WIDTH = 2;

    private String mBmpPath;
    private Bitmap mBmpToCrop;

    private Paint mBmpPaint;
    private Paint mBorderPaint;
    private Paint mGuidelinePaint;
    private Paint mBgPaint;

    /**
     * mBmpBound is where the scaled image is drawn and mBorderBound is the current crop box, both
     * in view coordinates.
     */
    private RectF mBmpBound;
    private RectF mBorderBound;

    /**
     * Cached box size; centre drags rebuild right and bottom from these so the box keeps its size
     * while moving.
     */
    private float mBorderWidth;
    private float mBorderHeight;

    private int touchPos;

    private PointF mLastPoint = new PointF();


    private int btmpL;
    private int btmpT;
    private int btmpR;
    private int btmpB;

    private int boundL;
    private int boundT;
    private int boundR;
    private int boundB;

    private int tureL;
    private int tureT;

    private int width;
    private int height;

    private int type;

    /**
     * True when the source is at least as wide as tall, meaning the width was fitted;
     * getCroppedImage picks its offset formula from it.
     */
    private boolean isWidth;


    /**
     * Source pixels per displayed pixel, so a displayed length times trueSize gives the length in
     * the bitmap.
     */
    private float trueSize = 1;

    private RectF mDefaultBorderBound;

    public MyCropView(final Context context) {
        super(context);
        init(context);
    }

    public MyCropView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Left empty: placement uses the configured KEY_WIDTH and KEY_HEIGHT rather than the view's
     * own size, so a size change moves neither image nor box.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // mBmpPath stays null until a file decodes, so nothing is drawn before that; the masks
        // come last so they darken the image outside the box.
        if (mBmpPath != null) {
            canvas.drawBitmap(mBmpToCrop, null, mBmpBound, mBmpPaint);
            canvas.drawRect(mBorderBound.left, mBorderBound.top, mBorderBound.right, mBorderBound.bottom, mBorderPaint);
            drawBackground(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // touchPos is chosen once on ACTION_DOWN, and every ACTION_MOVE then applies the movement
        // since the previous event to that zone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setLastPosition(event);
                // Stops scrolling parents from taking over the gesture once a drag starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchPos = detectTouchPosition(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                onActionMove(event.getX(), event.getY());
                // Updated after the move so the next delta is measured from this event, not from
                // the touch-down point.
                setLastPosition(event);
                break;
        }
        // Returning true for every action keeps the following move events coming to this view.
        return true;
    }


    // 设置图片路径
    public void setBmpPath(final String picPath) {
        this.mBmpPath = picPath;
        setBmp();
    }

    // 下面是设置一些画笔的初始值
    private void init(final Context context) {
        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(true);
        mBmpPaint.setFilterBitmap(true);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#FFFFFF"));
        mBorderPaint.setStrokeWidth(BORDER_LINE_WIDTH);

        mGuidelinePaint = new Paint();
        mGuidelinePaint.setColor(Color.parseColor("#FFFFFF"));
        mGuidelinePaint.setStrokeWidth(1.0f);

        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#66000000"));
        // setAlpha replaces the alpha given in the colour string, so the mask ends up black at
        // alpha 70 of 255.
        mBgPaint.setAlpha(70);
    }

    /**
     * Call only after setBmpPath has loaded an image, since it reads the bitmap and bounds set by
     * setBmp.
     */
    public Bitmap getCroppedImage() {
            if (isWidth) {
                // Box offsets are taken relative to the image bound and scaled back by trueSize.
                // Example: 2000x1000 source at KEY_WIDTH 1000 gives trueSize 2, so box left 250
                // maps to x 500.
                tureL = (int) (mBorderBound.left * trueSize);
                // Only the vertical offset subtracts the image bound: in this branch setBmp puts
                // the image at left 0, so the box's left is already an offset into the image.
                tureT = (int) ((mBorderBound.top - mBmpBound.top) * trueSize);
                width = (int) ((mBorderBound.right - mBorderBound.left) * trueSize);
                height = (int) ((mBorderBound.bottom - mBorderBound.top) * trueSize);
            } else {
                // In this branch the image sits at top 0, so only the left offset needs the image
                // bound. Example: image bound left 300, trueSize 2.5, box left 300 gives x 0.
                tureL = (int) ((mBorderBound.left - mBmpBound.left) * trueSize);
                tureT = (int) (mBorderBound.top * trueSize);
                width = (int) ((mBorderBound.right - mBorderBound.left) * trueSize);
                height = (int) ((mBorderBound.bottom - mBorderBound.top) * trueSize);
            }

        // Each value was truncated by its int cast before the region is taken from the full-size
        // source.
        return Bitmap.createBitmap(mBmpToCrop, tureL, tureT, width, height);

    }


    // 加载图片，计算图片显示区域和默认裁剪框
    private void setBmp() {
        // decodeFile returns null for an unreadable path: the view then shows nothing, as with no
        // path.
        mBmpToCrop = BitmapFactory.decodeFile(mBmpPath);
        if (mBmpToCrop == null) {
            mBmpPath = null;
            return;
        }

        mBmpBound = new RectF();

        // Example: a 2000x1000 source with KEY_WIDTH 1000 and KEY_HEIGHT 800 gives oldScale 2,
        // newHeight 500 and trueSize 2, and the image is drawn at 0..1000 by 150..650, centred
        // vertically.
        if (mBmpToCrop.getWidth() >= mBmpToCrop.getHeight()) {
            isWidth = true;
            float oldScale = (float) mBmpToCrop.getWidth() / mBmpToCrop.getHeight();
            int newWidth = PhotoSelection.getConfig().get(PhotoSelection.KEY_WIDTH);
            int newHeight = (int) (newWidth / oldScale);

            trueSize = (float) mBmpToCrop.getWidth() / newWidth;

            btmpL = 0;
            btmpT = (PhotoSelection.getConfig().get(PhotoSelection.KEY_HEIGHT) - newHeight) / 2;
            btmpR = btmpL + newWidth;
            btmpB = btmpT + newHeight;

            // The default box is a square as high as the scaled image and centred horizontally;
            // with those numbers it spans 250..750 by 150..650.
            boundL = (newWidth - newHeight) / 2;
            boundT = (PhotoSelection.getConfig().get(PhotoSelection.KEY_HEIGHT) - newHeight) / 2;
            boundR = boundL + newHeight;
            boundB = boundT + newHeight;

        }

        else {
            // Example: a 1000x2000 source with KEY_HEIGHT 800 and KEY_WIDTH 1000 gives oldScale
            // 0.5, newWidth 400 and trueSize 2.5, and the image is drawn at 300..700 by 0..800.
            isWidth = false;
            float oldScale = (float) mBmpToCrop.getWidth() / mBmpToCrop.getHeight();

            int newHeight = PhotoSelection.getConfig().get(PhotoSelection.KEY_HEIGHT);
            int newWidth = (int) (newHeight * oldScale);

            trueSize = (float) mBmpToCrop.getHeight() / newHeight;

            btmpL = (PhotoSelection.getConfig().get(PhotoSelection.KEY_WIDTH) - newWidth) / 2;
            btmpT = 0;
            btmpR = btmpL + newWidth;
            btmpB = btmpT + newHeight;

            // Here the square is as wide as the scaled image and centred vertically: 300..700 by
            // 200..600 in that example.
            boundL = (PhotoSelection.getConfig().get(PhotoSelection.KEY_WIDTH) - newWidth) / 2;
            boundT = (newHeight - newWidth) / 2;
            boundR = boundL + newWidth;
            boundB = boundT + newWidth;

        }

        mBmpBound.left = btmpL;
        mBmpBound.top = btmpT;
        mBmpBound.right = btmpR;
        mBmpBound.bottom = btmpB;

        mDefaultBorderBound = new RectF();
        mDefaultBorderBound.left = boundL;
        mDefaultBorderBound.top = boundT;
        mDefaultBorderBound.right = boundR;
        mDefaultBorderBound.bottom = boundB;

        // The crop box starts as a separate copy, so mDefaultBorderBound keeps the initial
        // placement while the box is dragged.
        mBorderBound = new RectF();
        mBorderBound.left = mDefaultBorderBound.left;
        mBorderBound.top = mDefaultBorderBound.top;
        mBorderBound.right = mDefaultBorderBound.right;
        mBorderBound.bottom = mDefaultBorderBound.bottom;

        // Caches the box size that centre drags depend on.
        getBorderEdgeLength();

        invalidate();
    }

    // 在裁剪框外的四块区域画半透明遮罩
    private void drawBackground(final Canvas canvas) {
        // The 2-wide border stroke is centred on the box edges, so moving each mask edge 1 outward
        // keeps the masks off the stroke's outer half.
        float left = mBorderBound.left - 1.0f;
        float top = mBorderBound.top - 1.0f;
        float right = mBorderBound.right + 1.0f;
        float bottom = mBorderBound.bottom + 1.0f;
        // The top and bottom strips span the full image width, and the side strips fill only the
        // rows between them, so no area is darkened twice.
        canvas.drawRect(mBmpBound.left, mBmpBound.top, mBmpBound.right, top, mBgPaint);
        canvas.drawRect(mBmpBound.left, bottom, mBmpBound.right, mBmpBound.bottom, mBgPaint);
        canvas.drawRect(mBmpBound.left, top, left, bottom, mBgPaint);
        canvas.drawRect(right, top, mBmpBound.right, bottom, mBgPaint);
    }

    //动态裁剪框的变化
    private void onActionMove(final float x, final float y) {
        final float dx = x - mLastPoint.x;
        final float dy = y - mLastPoint.y;

        switch (touchPos) {
            // Moves all four edges by the same delta, each clamped on its own, so the box
            // translates but shrinks against the image edge. Example: box 0..500 with dx -20 and
            // dy 0: left goes to -20 and clamps back to 0, right goes to 480, leaving width 480.
            case POS_TOP:
                resetLeft(dx);
                resetTop(dy);
                resetRight(dx);
                resetBottom(dy);
                break;

            // Clamps left to between the image left and image right minus width, and top likewise,
            // then rebuilds right and bottom from the cached size. Example: image 0..1000, width
            // 500, left 400, dx 200: left 600 clamps to 500 and right becomes 1000.
            case POS_CENTER:
                mBorderBound.left += dx;
                if (mBorderBound.left < mBmpBound.left) {
                    mBorderBound.left = mBmpBound.left;
                }
                if (mBorderBound.left > mBmpBound.right - mBorderWidth) {
                    mBorderBound.left = mBmpBound.right - mBorderWidth;
                }

                mBorderBound.top += dy;
                if (mBorderBound.top < mBmpBound.top) {
                    mBorderBound.top = mBmpBound.top;
                }
                if (mBorderBound.top > mBmpBound.bottom - mBorderHeight) {
                    mBorderBound.top = mBmpBound.bottom - mBorderHeight;
                }

                mBorderBound.right = mBorderBound.left + mBorderWidth;
                mBorderBound.bottom = mBorderBound.top + mBorderHeight;
                break;
            default:
                break;
        }

        invalidate();
    }


    // 判断点击落在裁剪框的哪个位置
    private int detectTouchPosition(final float x, final float y) {
        int pos = -1;

        // The interior test runs first, so a point more than 10 inside every edge is always a
        // centre drag.
        if (x > mBorderBound.left + TOUCH_FIELD && x < mBorderBound.right - TOUCH_FIELD &&
                y > mBorderBound.top + TOUCH_FIELD && y < mBorderBound.bottom - TOUCH_FIELD) {
            pos = POS_CENTER;

        } else {
            // Edge bands cover 10 either side of a line but exclude the corner stretches. Example:
            // box 250..750 by 150..650, touch (500, 155) is not centre since 155 < 160, and falls
            // in the top band, giving POS_TOP.
            if (x > mBorderBound.left + BORDER_CORNER_LENGTH && x < mBorderBound.right - BORDER_CORNER_LENGTH) {
                if (y > mBorderBound.top - TOUCH_FIELD && y < mBorderBound.top + TOUCH_FIELD) {
                    return POS_TOP;
                }
                if (y > mBorderBound.bottom - TOUCH_FIELD && y < mBorderBound.bottom + TOUCH_FIELD) {
                    return POS_BOTTOM;
                }
            }

            if (y > mBorderBound.top + BORDER_CORNER_LENGTH && y < mBorderBound.bottom - BORDER_CORNER_LENGTH) {
                if (x > mBorderBound.left - TOUCH_FIELD && x < mBorderBound.left + TOUCH_FIELD) {
                    return POS_LEFT;
                }
                if (x > mBorderBound.right - TOUCH_FIELD && x < mBorderBound.right + TOUCH_FIELD) {
                    return POS_RIGHT;
                }
            }

            // Corner zones reach 10 outside and 30 inside the box; (255, 155) in that example
            // gives POS_TOP_LEFT.
            if (x > mBorderBound.left - TOUCH_FIELD && x < mBorderBound.left + BORDER_CORNER_LENGTH) {
                if (y > mBorderBound.top - TOUCH_FIELD && y < mBorderBound.top + BORDER_CORNER_LENGTH) {
                    return POS_TOP_LEFT;
                }
                if (y > mBorderBound.bottom - BORDER_CORNER_LENGTH && y < mBorderBound.bottom + TOUCH_FIELD) {
                    return POS_BOTTOM_LEFT;
                }
            }

            if (x > mBorderBound.right - BORDER_CORNER_LENGTH && x < mBorderBound.right + TOUCH_FIELD) {
                if (y > mBorderBound.top - TOUCH_FIELD && y < mBorderBound.top + BORDER_CORNER_LENGTH) {
                    return POS_TOP_RIGHT;
                }
                if (y > mBorderBound.bottom - BORDER_CORNER_LENGTH && y < mBorderBound.bottom + TOUCH_FIELD) {
                    return POS_BOTTOM_RIGHT;
                }
            }
        }
        return pos;
    }

    private void setLastPosition(final MotionEvent event) {
        mLastPoint.x = event.getX();
        mLastPoint.y = event.getY();
    }

    private void getBorderEdgeLength() {
        mBorderWidth = mBorderBound.width();
        mBorderHeight = mBorderBound.height();
    }

    private void getBorderEdgeWidth() {
        mBorderWidth = mBorderBound.width();
    }

    private void getBorderEdgeHeight() {
        mBorderHeight = mBorderBound.height();
    }

    /**
     * Each reset moves one edge and re-reads the matching size before clamping; the fix methods
     * test that pre-clamp size.
     */
    private void resetLeft(final float dx) {
        mBorderBound.left += dx;
        getBorderEdgeWidth();
        fixBorderLeft();
    }

    private void resetTop(final float dy) {
        mBorderBound.top += dy;
        getBorderEdgeHeight();
        fixBorderTop();
    }

    private void resetRight(final float dx) {
        mBorderBound.right += dx;
        getBorderEdgeWidth();
        fixBorderRight();
    }

    private void resetBottom(final float dy) {
        mBorderBound.bottom += dy;
        getBorderEdgeHeight();
        fixBorderBottom();
    }

    /**
     * Clamps to the image first, then enforces the 60 minimum by moving this same edge. Example:
     * left 700 and right 750 give width 50, so left becomes 690.
     */
    private void fixBorderLeft() {
        if (mBorderBound.left < mBmpBound.left) {
            mBorderBound.left = mBmpBound.left;
        }

        if (mBorderWidth < BORDER_CORNER_LENGTH * 2) {
            mBorderBound.left = mBorderBound.right - BORDER_CORNER_LENGTH * 2;
        }
    }

    private void fixBorderTop() {
        if (mBorderBound.top < mBmpBound.top) {
            mBorderBound.top = mBmpBound.top;
        }

        if (mBorderHeight < BORDER_CORNER_LENGTH * 2) {
            mBorderBound.top = mBorderBound.bottom - BORDER_CORNER_LENGTH * 2;
        }
    }

    /**
     * Same rule for the right edge: clamp to the image's right side, then push right out to left +
     * 60 when too narrow.
     */
    private void fixBorderRight() {
        if (mBorderBound.right > mBmpBound.right) {
            mBorderBound.right = mBmpBound.right;
        }

        if (mBorderWidth < BORDER_CORNER_LENGTH * 2) {
            mBorderBound.right = mBorderBound.left + BORDER_CORNER_LENGTH * 2;
        }
    }

    private void fixBorderBottom() {
        if (mBorderBound.bottom > mBmpBound.bottom) {
            mBorderBound.bottom = mBmpBound.bottom;
        }

        if (mBorderHeight < BORDER_CORNER_LENGTH * 2) {
            mBorderBound.bottom = mBorderBound.top + BORDER_CORNER_LENGTH * 2;
        }
    }
}
