/*
 * Keeps one Matrix from bitmap pixels to view pixels, and a frame rectangle sized from the view
 * and the aspect ratio. resetMatrix rebuilds both when the picture or view size changes, scaling
 * the picture so it just covers the frame. Drags and pinches add translations or scales to that
 * same matrix, and keepFrameCovered shifts it back so no gap shows inside the frame. getOutput
 * inverts the matrix to map the frame back into bitmap pixels and cuts out that region.
 */
package com.sysadex.sevennujoom.android.views.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Picture cropper: shows a picture under a crop frame (dimmed outside the frame); the user moves
 * and pinches the picture, which always covers the frame. Set up with
 * of(uri).asSquare().initialize(context); getOutput() gives the part of the picture inside the
 * frame.
 */
public class CropView extends ImageView {

    /** Longest side the picture is decoded at, to keep memory low. */
    private static final int MAX_DECODE_SIZE = 2048;
    /**
     * Zoom limit relative to the cover scale: the picture can grow to four times minScale.
     */
    private static final float MAX_ZOOM = 4f;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final ScaleGestureDetector scaleDetector;

    private Bitmap bitmap;
    private float aspect = 1f;
    private float lastX;
    private float lastY;
    /**
     * Id of the finger that drags; -1 while no finger is down.
     */
    private int activePointer = -1;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        // Black at alpha 150 of 255, for the area outside the frame.
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float current = currentScale();
                float min = minScale();
                // Clamps the new scale between minScale and four times it, then turns it back into
                // a step factor. E.g. min 0.5, current 1.8, gesture 1.5: target is min(2.0, 2.7) =
                // 2.0, factor about 1.11.
                float target = Math.max(min, Math.min(min * MAX_ZOOM, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can uncover part of the frame, so the picture is
                // shifted back.
                keepFrameCovered();
                return true;
            }
        });
    }

    /** Starts a setup for the picture at this uri. */
    public LoadRequest of(Uri uri) {
        return new LoadRequest(uri);
    }

    /** The part of the picture inside the frame, or null when no picture is loaded. */
    public Bitmap getOutput() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The inverse maps view pixels to bitmap pixels. With scale 2 and x translation -100, a
        // frame left of 100 becomes (100 + 100) / 2 = 100.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int right = Math.min(bitmap.getWidth(), Math.round(source.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(source.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        // Cut from the decoded, possibly downsampled bitmap, so the output is in its pixels, not
        // the file's.
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    public class LoadRequest {
        private final Uri uri;
        private float requestAspect = 1f;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** A square frame (the default). */
        public LoadRequest asSquare() {
            requestAspect = 1f;
            return this;
        }

        /** Loads the picture into the view. */
        public void initialize(Context context) {
            // Set before setPicture, because resetMatrix sizes the frame from the aspect.
            aspect = requestAspect;
            setPicture(decode(context, uri));
        }
    }

    private void setPicture(Bitmap picture) {
        bitmap = picture;
        setImageBitmap(picture);
        resetMatrix();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            // The first pass reads only the size and loads no pixels.
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // Doubles the sample until the longest side fits, e.g. 5000 px: 5000 is over 2048,
            // 2500 still is, 1250 is not, so the sample is 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void updateFrame() {
        float width = getWidth();
        float height = getHeight();
        // Margin is 5% of the shorter side. The frame takes the full width less margins and, if
        // too tall, is fitted to the height instead. E.g. 1000x800 at aspect 1: margin 40, width
        // 920, but 920 exceeds 720, so the frame is 720x720, centred.
        float margin = Math.min(width, height) * 0.05f;
        float frameWidth = width - 2 * margin;
        float frameHeight = frameWidth / aspect;
        if (frameHeight > height - 2 * margin) {
            frameHeight = height - 2 * margin;
            frameWidth = frameHeight * aspect;
        }
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    /** Fits the picture so that it just covers the frame, centred on it. */
    private void resetMatrix() {
        // Before layout there is no size to fit; onSizeChanged calls this again once there is.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateFrame();
        matrix.reset();
        if (bitmap != null) {
            float scale = minScale();
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                    frame.centerY() - bitmap.getHeight() * scale / 2);
        }
        setImageMatrix(matrix);
        invalidate();
    }

    private float minScale() {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 1f;
        }
        // The larger ratio makes both sides reach the frame, e.g. frame 720x720 and bitmap
        // 2000x1000 give max(0.36, 0.72) = 0.72.
        return Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix only gets equal X and Y scaling plus translation, so the X scale stands for
        // the zoom.
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // The scale never drops below minScale, so the picture is at least as big as the frame and
        // fixing one side per axis is enough.
        if (imageRect.left > frame.left) {
            dx = frame.left - imageRect.left;
        } else if (imageRect.right < frame.right) {
            dx = frame.right - imageRect.right;
        }
        if (imageRect.top > frame.top) {
            dy = frame.top - imageRect.top;
        } else if (imageRect.bottom < frame.bottom) {
            dy = frame.bottom - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The scale detector sees every event first, so pinches work alongside drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointer = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointer);
                // Dragging pauses during a pinch, so the two do not both move the picture.
                if (index >= 0 && !scaleDetector.isInProgress()) {
                    float x = event.getX(index);
                    float y = event.getY(index);
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointer) {
                    // When the dragging finger lifts, another finger takes over from its own
                    // position, so the picture does not jump.
                    int other = index == 0 ? 1 : 0;
                    activePointer = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        dimPath.reset();
        // Even-odd fill of the view and frame rectangles paints only the band between them.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
