/*
 * Static helpers for view animation. They read status-bar and navigation-bar heights, convert dp
 * to px, play XML show and hide animations and scale pulses, and run a reward flight that places
 * icon views over source views and flies them to a target. playRewardFlight stores screen
 * positions in five static arrays, sets margins from those positions, and after 200 ms calls
 * playFlightAnimation once per flying view; each flight ends with a heartbeat on the target view
 * and a listener callback. Each call overwrites the static arrays, and the delayed runnables read
 * them later. The Handlers are created with the calling thread's Looper, so these methods must run
 * on a thread that has one.
 */
package com.sysadex.sevennujoom.android.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.R;

/**
 * 工具类,播放动画等
 */
public class ChestAnimator {

    /**
     * Holds the screen position of the target view, not of from; every flight uses it as its
     * destination.
     */
    private static int[]     fromLocation  = new int[2];

    /**
     * Holds the screen position of the from view, where root is placed and starts its flight.
     */
    private static int[]     toLocation    = new int[2];

    /**
     * Position of firstNum for types 2, 3 and 4; firstIcon is placed there.
     */
    private static int[]     midLocation   = new int[2];

    /**
     * Position of twoNum for types 3 and 4, kept separate from midLocation so that firstIcon's
     * start point is not overwritten.
     */
    private static int[]     midLocation2  = new int[2];

    /**
     * Position of thirdNum, filled only for type 4.
     */
    private static int[]     lastLocation  = new int[2];

    private static boolean enabled        = true;

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns its pixel size, or 0
     * when getIdentifier finds no such resource. playRewardFlight subtracts this from screen Y to
     * turn it into a top margin, which assumes the parent layout begins right below the status
     * bar.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Multiplies by display density and adds 0.5 before the int cast, so the value is rounded to
     * nearest for positive input. For example, 33 dp at density 2.75 gives 90.75 + 0.5 = 91.25,
     * which becomes 91 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Plays dialog_host_fans_show on view and sets it VISIBLE only when the animation ends;
     * context serves only to load the resource.
     */
    public static void playShowAnimation(final Context context, final View view) {

        Animation soundAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_host_fans_show);
        soundAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });

        view.startAnimation(soundAnim);
    }

    /**
     * Animates from's translationY, starting at from's screen Y and ending at that Y minus to's
     * screen Y, over 600 ms, then shows target. For example, from at Y 800 and to at Y 300 animate
     * from 800 to 500. The listener is attached right after start() on the same thread, so it is
     * in place well before the 600 ms run ends.
     */
    public static void moveToLocation(final Context context, View from, View to, final View target) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];

        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);

        int y = fromLocation[1];

        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", y, (y - toLocation[1]));
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(from, y1);
        anim.setDuration(600).start();
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

    }

    /**
     * type picks which extra icons fly alongside root: 2 adds firstIcon, 3 adds firstIcon and
     * twoIcon, and 4 adds all three, while any other value flies root alone. Each flying view is
     * laid out over its source view, which is hidden once the flight begins. Each flight calls
     * listener.onFinished separately, so for type 4 the listener fires four times.
     */
    public static void playRewardFlight(final Context context, final View root, final View from, final View firstIcon,
                                        final View firstNum, final View twoIcon, final View twoNum, final View thirdIcon,
                                        final View thirdNum, final View to, final View target, int type,
                                        final ChestAnimationListener listener) {

        // The static arrays are named the reverse of the views they hold: target's position goes
        // into fromLocation and from's position into toLocation.
        target.getLocationOnScreen(fromLocation);
        from.getLocationOnScreen(toLocation);

        RelativeLayout.LayoutParams lp2p;

        // to becomes a 33 dp square over target's position, so the heartbeat in
        // playFlightAnimation appears where target sits. These are RelativeLayout params, so the
        // parents of to and root must be RelativeLayouts.
        lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 33), dpToPx(context, 33));
        lp2p.setMarginStart(ChestAnimator.fromLocation[0]);
        lp2p.topMargin = ChestAnimator.fromLocation[1] - ChestAnimator.getStatusBarHeight(context);
        to.setLayoutParams(lp2p);
        // root becomes a 42 dp square over from, which is where its flight starts.
        lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
        lp2p.setMarginStart(ChestAnimator.toLocation[0]);
        lp2p.topMargin = ChestAnimator.toLocation[1] - ChestAnimator.getStatusBarHeight(context);
        root.setLayoutParams(lp2p);

        // new Handler() binds to the calling thread's Looper. Every block below posts with the
        // same 200 ms delay, so all the flights start together.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                root.setVisibility(View.VISIBLE);
                if (from != null) {
                    from.setVisibility(View.INVISIBLE);
                }
                // The static arrays are read when this runnable runs 200 ms later, so another
                // playRewardFlight call in between would change the coordinates this flight uses.
                ChestAnimator.playFlightAnimation(root, to, ChestAnimator.fromLocation, ChestAnimator.toLocation, listener);
            }
        }, 200);

        // Types 2, 3 and 4 are separate if blocks rather than fall-through, so each one repeats
        // the firstIcon setup in full.
        if (type == 2) {
            firstNum.getLocationOnScreen(midLocation);

            lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
            lp2p.setMarginStart(midLocation[0]);
            lp2p.topMargin = midLocation[1] - ChestAnimator.getStatusBarHeight(context);
            firstIcon.setLayoutParams(lp2p);

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    firstIcon.setVisibility(View.VISIBLE);
                    if (firstNum != null) {
                        firstNum.setVisibility(View.INVISIBLE);
                    }
                    ChestAnimator.playFlightAnimation(firstIcon, to, ChestAnimator.fromLocation, midLocation, listener);
                }
            }, 200);
        }

        if (type == 3) {
            firstNum.getLocationOnScreen(midLocation);

            lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
            lp2p.setMarginStart(midLocation[0]);
            lp2p.topMargin = midLocation[1] - ChestAnimator.getStatusBarHeight(context);
            firstIcon.setLayoutParams(lp2p);

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    firstIcon.setVisibility(View.VISIBLE);
                    if (firstNum != null) {
                        firstNum.setVisibility(View.INVISIBLE);
                    }
                    ChestAnimator.playFlightAnimation(firstIcon, to, ChestAnimator.fromLocation, midLocation, listener);
                }
            }, 200);

            // twoNum's position goes into midLocation2, so firstIcon and twoIcon keep separate
            // start points.
            twoNum.getLocationOnScreen(midLocation2);

            lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
            lp2p.setMarginStart(midLocation2[0]);
            lp2p.topMargin = midLocation2[1] - ChestAnimator.getStatusBarHeight(context);
            twoIcon.setLayoutParams(lp2p);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    twoIcon.setVisibility(View.VISIBLE);

                    if (twoNum != null) {
                        twoNum.setVisibility(View.INVISIBLE);
                    }
                    ChestAnimator.playFlightAnimation(twoIcon, to, ChestAnimator.fromLocation, midLocation2, listener);
                }
            }, 200);
        }

        if (type == 4) {
            firstNum.getLocationOnScreen(midLocation);

            lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
            lp2p.setMarginStart(midLocation[0]);
            lp2p.topMargin = midLocation[1] - ChestAnimator.getStatusBarHeight(context);
            firstIcon.setLayoutParams(lp2p);

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    firstIcon.setVisibility(View.VISIBLE);
                    if (firstNum != null) {
                        firstNum.setVisibility(View.INVISIBLE);
                    }
                    ChestAnimator.playFlightAnimation(firstIcon, to, ChestAnimator.fromLocation, midLocation, listener);
                }
            }, 200);

            twoNum.getLocationOnScreen(midLocation2);

            lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
            lp2p.setMarginStart(midLocation2[0]);
            lp2p.topMargin = midLocation2[1] - ChestAnimator.getStatusBarHeight(context);
            twoIcon.setLayoutParams(lp2p);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    twoIcon.setVisibility(View.VISIBLE);

                    if (twoNum != null) {
                        twoNum.setVisibility(View.INVISIBLE);
                    }
                    ChestAnimator.playFlightAnimation(twoIcon, to, ChestAnimator.fromLocation, midLocation2, listener);
                }
            }, 200);

            // thirdNum's position is stored in lastLocation, which only type 4 uses.
            thirdNum.getLocationOnScreen(lastLocation);

            lp2p = new RelativeLayout.LayoutParams(dpToPx(context, 42), dpToPx(context, 42));
            lp2p.setMarginStart(lastLocation[0]);
            lp2p.topMargin = lastLocation[1] - ChestAnimator.getStatusBarHeight(context);
            thirdIcon.setLayoutParams(lp2p);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    thirdIcon.setVisibility(View.VISIBLE);

                    if (thirdNum != null) {
                        thirdNum.setVisibility(View.INVISIBLE);
                    }
                    ChestAnimator.playFlightAnimation(thirdIcon, to, ChestAnimator.fromLocation, lastLocation, listener);
                }
            }, 200);
        }


    }

    /**
     * Scales view from 0.1 up past full size to 1.1 and settles at 1, fading alpha from 0 to 1 at
     * the same time; the set's 400 ms duration applies to both animators.
     */
    public static void popIn(View view) {
        PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.1f, 1f);
        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.1f, 1f);
        PropertyValuesHolder a = PropertyValuesHolder.ofFloat("alpha", 0, 1);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, x1, y1);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(view, a);

        AnimatorSet as = new AnimatorSet();
        as.play(anim).with(anim2);
        as.setDuration(400);
        as.start();
    }

    /**
     * Animates h5's translationY from a fixed -514 px to 0 over 500 ms, so it slides down into its
     * laid-out place, and sets target GONE as soon as the animation starts.
     */
    public static void slideDownAndHide(View h5, View from, final View target) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];

        h5.getLocationOnScreen(fromLocation);
        from.getLocationOnScreen(toLocation);

        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", -514, 0);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(h5, y1);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        anim.start();
    }

    /**
     * Called by playFlightAnimation 200 ms after the target's heartbeat ends; playRewardFlight
     * hands one listener to every flight, so it can be called several times per reward.
     */
    public interface ChestAnimationListener {
        void onFinished();
    }

    /**
     * from is the destination screen point and to1 is the card's starting point. The card first
     * swings back over 300 ms, with translationX going from 0 to half the gap plus 10 and
     * translationY from 0 to -100, while it spins and shrinks to 0.4. It then flies to the full
     * offset over 700 ms. For example, from (500, 200) and to1 (100, 900) give a back swing on X
     * from 0 to 210, then a flight on X from 200 to 400 and on Y from -100 to -700. Integer
     * division drops the half, so a gap of 401 halves to 200.
     */
    public static void playFlightAnimation(final View card, final View to, int[] from, int[] to1,
                                           final ChestAnimationListener listener) {

        // 移动动画
        ObjectAnimator animFly = ObjectAnimator
                .ofFloat(card, "translationX",
                        new float[] { (from[0] - to1[0]) / 2, (from[0] - to1[0]) });
        animFly.setDuration(700);
        animFly.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animFly1 = ObjectAnimator.ofFloat(card, "translationY",
                new float[] { -100, (from[1] - to1[1]) });
        animFly1.setDuration(700);
        animFly1.setInterpolator(new AccelerateInterpolator());
        AnimatorSet fly = new AnimatorSet();
        fly.playTogether(animFly, animFly1);

        // 飞回去动画
        ObjectAnimator animFly2 = ObjectAnimator.ofFloat(card, "translationX", new float[] { 0,
                (from[0] - to1[0]) / 2 + 10 });
        animFly2.setDuration(300);
        animFly2.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animFly3 = ObjectAnimator.ofFloat(card, "translationY", new float[] { 0, -100 });
        animFly3.setDuration(300);
        animFly3.setInterpolator(new DecelerateInterpolator());
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1f, .4f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1f, .4f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(card, sx, sy);
        anim.setDuration(1000).start();
        ObjectAnimator animRotate = ObjectAnimator.ofFloat(card, "rotation", new float[] { 0, 360 });
        animRotate.setDuration(1000);
        animRotate.start();

        AnimatorSet back = new AnimatorSet();
        // In the Builder, before(fly) ties fly to animFly2, the animator passed to play(), so fly
        // starts when the 300 ms swing ends while the rotation and scale run on to 1000 ms.
        back.play(animFly2).with(animFly3).with(animRotate).with(anim).before(fly);

        back.start();

        // The heartbeat is keyed to the rotation's end. With the set's timing, that is when fly
        // also completes (300 + 700 ms), so the card is hidden once it reaches the destination.
        animRotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 心跳
                to.setVisibility(View.VISIBLE);
                // The card is removed from layout, and to pulses on both axes from 1 to 2 and back
                // to 1 over 800 ms.
                card.setVisibility(View.GONE);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(to, "scaleX", new float[] {
                        1.0f, 2.0f, 1.0f });

                scaleX.setDuration(800);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(to, "scaleY", new float[] {
                        1.0f, 2.0f, 1.0f });

                scaleY.setDuration(800);
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.play(scaleY).with(scaleX);

                animatorSet1.start();
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // to is hidden again after its pulse. The listener is then called 200 ms
                        // later, so a null listener is not allowed here.
                        to.setVisibility(View.INVISIBLE);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                listener.onFinished();
                            }
                        }, 200);

                    }
                });
            }
        });
    }

    /**
     * Loads anim_enter_from_bottom and sets v VISIBLE when it ends; show passes straight through
     * to this method.
     */
    public static void showFromBottom(final Context context, final View v) {
        Animation mShowAction = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });

        v.startAnimation(mShowAction);
    }

    /**
     * Scales to 1.2 and back to 1 on both axes in 150 ms; playClickAnimation passes straight
     * through to this method.
     */
    public static void pulse(View view) {
        PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, x1, y1);

        anim.setDuration(150).start();
    }

    /**
     * Counterpart to playShowAnimation: it plays dialog_host_fans_dismiss and sets v GONE only at
     * the end, so the view keeps its space while the exit animation runs.
     */
    public static void hideFansDialog(final Context context, final View v) {
        Animation mHideAction = AnimationUtils.loadAnimation(context, R.anim.dialog_host_fans_dismiss);
        mHideAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });

        v.startAnimation(mHideAction);
    }

    /**
     * Scales width from 0.5 and height from 0.1 to full size around a pivot at 0.8 of the parent's
     * width and at the parent's bottom. setAnimation only attaches the animation, unlike
     * startAnimation, so it plays when the view is next drawn.
     */
    public static void scaleIn(View view) {
        ScaleAnimation sa = new ScaleAnimation(0.5f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_PARENT, 0.8f, Animation.RELATIVE_TO_PARENT, 1f);
        sa.setDuration(150);
        view.setAnimation(sa);
    }

    /**
     * Plays anim_exit_from_bottom and sets v GONE when it ends; slideOut passes straight through
     * to this method.
     */
    public static void hideToBottom(final Context context, final View v) {
        Animation mHideAction = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom);
        mHideAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });

        v.startAnimation(mHideAction);
    }

    /**
     * 0 when the platform names no "navigation_bar_height".
     */
    public static int getNavBarHeight(Context context) {
        // Uses the same name-based dimen lookup as getStatusBarHeight.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void show(Context context, View view) {
        showFromBottom(context, view);
    }

    public static void slideOut(Context context, View view) {
        hideToBottom(context, view);
    }

    public static void playClickAnimation(View view) {
        pulse(view);
    }

    /**
     * Pads the view below the status bar again (see StatusBarUtils.fitStatusBar).
     */
    public static void refresh(View view) {
        com.sysadex.sevennujoom.android.helper.StatusBarUtils.fitStatusBar(view);
    }

}
