/*
 * Draws a resizable strip with a handle bitmap at each end and lets the user drag either handle to
 * move that edge of the view itself. A touch down inside a handle sets its drag flag and stops the
 * parent from intercepting the gesture. Each move turns the change in screen x into a new left or
 * right edge, clamps it, reports it to the matching listener and only then calls layout(). Touch
 * up clears both flags and lets the parent intercept again.
 */
package com.sysadex.sevennujoom.shortvideo.caption.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

@SuppressLint("NewApi")
public class AdjustView extends View{
	LinearLayout container;
	ImageView iconLeft;
	ImageView iconRight;
	ImageView iconCenter;
	private TextView label;
	/**
	 * Used both as the drawn width of each handle bitmap and as the hit-test width in
	 * onTouchEvent, so changing it resizes the handle and its touch area together.
	 */
	private int handleWidth = 25;//滑块的宽度
	private boolean clickable = true;//是否可移动 
	private int boundary = 0;
	private boolean draggingLeft = false;//是否移动左边滑块
	private boolean draggingRight = false;//是否移动右边滑块 
	private int padding;
	private LeftChangeListener leftListener;
	private RightChangeListener rightListener;
	/**
	 * Screen x of the previous event; it is updated after every move so each offset is the change
	 * since the last event, not since touch down.
	 */
	int lastRawX;
	private int touchOffset;
    private Bitmap leftHandleBitmap,rightHandleBitmap;
	/**
	 * Upper bound for the right edge in parent coordinates; the left edge is bounded by 0 instead.
	 */
	private int maxWidth;
	
	
	/**
	 * Both handles decode the same drawable; it is scaled into each handle rectangle when drawn.
	 */
	public   AdjustView(Context context,int maxWidth){
		super(context);
		this.maxWidth = maxWidth;
		leftHandleBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.sv_ic_next);
		rightHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sv_ic_next);
	}


	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    Paint p = new Paint();
	    p.setColor(Color.BLUE);
	    // The bitmap is stretched to fill handleWidth by the full view height, whatever its own
	    // size.
	    RectF leftRfF = new RectF(0, 0, handleWidth, getHeight());
	    canvas.drawBitmap(leftHandleBitmap, null, leftRfF, p);
	    p.setColor(Color.TRANSPARENT);
	    // The transparent paint leaves the area between the handles visually empty.
	    canvas.drawRect(handleWidth, 0, getWidth()- handleWidth, getHeight(), p);
	    p.setColor(Color.BLUE);
	    RectF rightRfF = new RectF(getWidth()- handleWidth, 0, getWidth(), getHeight());
	    canvas.drawBitmap(rightHandleBitmap, null, rightRfF, p);
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Both listeners must be set before a drag, because each move calls them without a null
		// check.
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: //touch down so check if the finger is on a handle  
            // The left handle is hit when x, less touchOffset, falls within the first handleWidth
            // pixels. If the view is narrower than two handles, both tests can pass and both flags
            // are set.
            if(ev.getX() - touchOffset < handleWidth && ev.getY() < getHeight()) {  
                getParent().requestDisallowInterceptTouchEvent(true);  
                // Raw screen x is used because this view moves under the finger, which would shift
                // view-local x.
                lastRawX = (int) ev.getRawX();  
                draggingLeft = true;  
            }  
            if((getWidth() - ev.getX()) <handleWidth && ev.getY() < getHeight()) {  
                getParent().requestDisallowInterceptTouchEvent(true);  
                lastRawX = (int) ev.getRawX();  
                draggingRight = true;  
            }  
            break;  
        case MotionEvent.ACTION_MOVE:
            //touch drag with the finger traveling some distance  
            if(draggingLeft){  
                // Example: with left 100, right 400 and handleWidth 25, a move from raw x 300 to
                // 260 gives offset -40 and newLeft 60. A move far to the right, giving newLeft
                // 400, leaves 400-25-400 = -25, below 50, so newLeft becomes 325.
                int offset = (int) ev.getRawX() - lastRawX;  
                int newLeft = getLeft();  
                if(offset+ newLeft >= 0) {  
                	newLeft+= offset;  
                }else {  
                	newLeft= 0;  
                }  
                Log.d("getWidth =  ", getWidth()+"");
                Log.d("getRight =  ", getRight()+"");
                Log.d("left =  ", newLeft+"");
                Log.d("margen =  ", getRight() - handleWidth - newLeft+"");
                // Keeps at least 50 pixels between the new left edge and the inner side of the
                // right handle.
                if(getRight() - handleWidth - newLeft <50) {  
                	newLeft= getRight() - handleWidth -50;  
                }
                lastRawX= (int) ev.getRawX();  
                leftListener.onValueChanged(newLeft);
                layout(newLeft, getTop(), getRight(), getBottom());  
            }  
            if(draggingRight){  
                int offset = (int) ev.getRawX() - lastRawX;    
                int newRight = getRight() + offset;  
                // Example: with left 100, handleWidth 25 and maxWidth 600, newRight 700 is cut to
                // 600, and newRight 150 is raised to 175.
                if(newRight > maxWidth) {  
                	newRight = maxWidth;  
                }
                if(newRight - getLeft() - handleWidth < 50) {  
                	newRight = getLeft()  + handleWidth+ 50;  
                }
                lastRawX= (int) ev.getRawX();
                rightListener.onValueChanged(newRight);
                layout(getLeft(), getTop(), newRight, getBottom());  
            }  
            break;  
        case MotionEvent.ACTION_UP://touch release  
            getParent().requestDisallowInterceptTouchEvent(false);  
            draggingLeft= false;  
            draggingRight= false;  
            break;  
		}  
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}

	public interface LeftChangeListener{
		void onValueChanged(int newLeft);
	}
	
	public interface RightChangeListener{
		void onValueChanged(int newRight);
	}

	public void setBoundary(int boundary) {
		this.boundary = boundary;
	}
	
	public void setClicked(boolean isClicked) {
		this.clickable = isClicked;
	}
	
	public void setOnChangeListener(LeftChangeListener onChangeListener) {
		this.leftListener = onChangeListener;
	}
	/**
	 * Both interfaces have the same single-method shape, so a lambda passed to either overload
	 * needs a cast to pick one.
	 */
	public void setOnChangeListener(RightChangeListener onChangeListener) {
		this.rightListener = onChangeListener;
	}
}
