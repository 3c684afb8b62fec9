// Stand-in for ExplosionField's tyrantgit.explosionfield.ExplosionField (not served here): a view laid
// over an activity's content. Exploding a view shrinks and fades that view out, and the field shows a
// snapshot of it bursting (growing and fading) for one second on the main looper.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class ExplosionField extends View {
    private static final long DURATION = 1024;

    private final List<Burst> bursts = new ArrayList<>();
    private final int[] location = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        Rect rect = new Rect();
        if (view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(rect)) {
            getLocationOnScreen(location);
            rect.offset(-location[0], -location[1]);
            Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(snapshot));
            final Burst burst = new Burst(snapshot, rect);
            bursts.add(burst);
            burst.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
            burst.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bursts.remove(burst);
                    invalidate();
                }
            });
            burst.animator.start();
        }
        // Here the view fades at once without being shaken first. ExplosionField shakes it for 150
        // ms and starts this 150 ms fade after a 100 ms delay.
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Burst burst : bursts) {
            float f = (Float) burst.animator.getAnimatedValue();
            float grow = 1f + f;
            float cx = burst.bounds.exactCenterX(), cy = burst.bounds.exactCenterY();
            float hw = burst.bounds.width() * grow / 2f, hh = burst.bounds.height() * grow / 2f;
            burst.paint.setAlpha((int) (255 * (1f - f)));
            canvas.drawBitmap(burst.snapshot, null, new RectF(cx - hw, cy - hh, cx + hw, cy + hh), burst.paint);
        }
    }

    private static final class Burst {
        final Bitmap snapshot;
        final Rect bounds;
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);

        Burst(Bitmap snapshot, Rect bounds) {
            this.snapshot = snapshot;
            this.bounds = bounds;
        }
    }
}
