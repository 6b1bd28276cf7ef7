package com.huawei.aod.testutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation helper class.
 */
public class ApAnimationHelper {
    /**
     * Common animation duration.
     */
    private static final long DEFAULT_ANIMATION_DURATION = 300L;

    /**
     * Animation duration of fade-in.
     */
    private static final long FADE_IN_DURATION = 200L;

    /**
     * Duration of slide, translate and zoom animations.
     */
    private static final long TRANSITION_DURATION = 300L;

    /**
     * Both fade durations drive the Animator-based show and hide sets. Every leg there lasts 300
     * ms, so all legs of one set end together.
     */
    private static final int FADEOUT_ANIM_DURATION = 300;

    private static final int FADEIN_ANIM_DURATION = 300;

    /**
     * Turns a view's width or height into its centre offset, e.g. 300 / 2 = 150 px.
     */
    public static final float DIVISION_FLOAT = 2.0f;

    private static final float FLOAT_CONST_ZOOM_MAX = 1.5f;

    private static final float FLOAT_CONST_ZOOM_MIN = 1.2f;

    private static final float FLOAT_DEGREE_FROM = -15f;

    private static final float FLOAT_DEGREE_TO = 15f;

    public static final int  COLLECTION_CAPACITY_MINI = 8;

    /**
     * The enlarge and shrink legs of getScaleAnimate run back to back, 200 + 800 = 1000 ms in all.
     */
    private static final long ZOOMIN_ANIMATION_DURATION = 200L;
    private static final long ZOOMOUT_ANIMATION_DURATION = 800L;

    /**
     * Interpolator resource id used by the scale animations.
     */
    private static final int SCALE_INTERPOLATOR_ID = 34078724;

    /**
     * With ROTATE_COUNT repeats the rotation plays four times, 4 x 100 = 400 ms.
     */
    public static final int ROTATE_COUNT = 3;
    public static final int ROTATE_DURATION = 100;
    private static final String PROPERTY_NAME_SCALEX = "scaleX";
    private static final String PROPERTY_NAME_SCALEY = "scaleY";
    private static final String PROPERTY_NAME_ALPHA = "alpha";
    private static final float FLOAT_CONST_HALF = 0.5f;

    /**
     * Interpolator factor.
     */
    private static final float FRACTOR_INTERPOLATOR = 0.5f;

    /**
     * Scale bounds of the show and hide sets. Icons go between 0.6 and 1, and the other views go
     * between 1 and 1.35.
     */
    private static final float FLOAT_CONST_VIEW_VISIBLE_MIN = 0.6f;
    private static final float FLOAT_CONST_VIEW_VISIBLE_MAX = 1.35f;
    private static final String TAG = "AnimationHelper ";
    /**
     * Drives scaleX and scaleY as one value, so a single animator keeps the aspect ratio. get
     * reads only scaleX, so it assumes both axes were last set together. A null view is ignored on
     * set and reads as 0.
     */
    public static final Property<View, Float> SCALE_PROPERTY = new Property<View, Float>(Float.class, "scale") {
        @Override
        public void set(View view, Float scale) {
            if (view == null) {
                return;
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        @Override
        public Float get(View view) {
            if (view == null) {
                return 0f;
            }
            return view.getScaleX();
        }
    };

    private static final float CUBIC_POINT_ONE_X = 0.57f; // 贝塞尔曲线点一X坐标
    private static final float CUBIC_POINT_ONE_Y = 0.51f; // 贝塞尔曲线点一Y坐标
    private static final float CUBIC_POINT_TWO_X = 0.09f; // 贝塞尔曲线点二X坐标
    private static final float CUBIC_POINT_TWO_Y = 0.99f; // 贝塞尔曲线点二Y坐标

    private ApAnimationHelper() {
    }

    /**
     * get fade in animation
     *
     * @param duration
     *            duration
     *
     * @return fade in animation
     */
    public static AnimationSet getFadeInAnimation(long duration) {
        // Passing true makes the children share the set's interpolator.
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(duration);
        animSet.addAnimation(anim);
        // 1 is Animation.ZORDER_TOP: the content is drawn above other content while it animates.
        // The other sets here use the same value.
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * get fade out animation
     *
     * @param duration
     *            duration
     *
     * @return fade out animation
     */
    public static AnimationSet getFadeOutAnimation(long duration) {
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(duration);
        animSet.addAnimation(anim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * get translation and transparent animation
     *
     * @param distance
     *            distance
     *
     * @return translation and transparent animation
     */
    public static AnimationSet getSlideDownAnimation(int distance) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation translateAnim;
        // Moves down from the current position by distance pixels while fading out. A negative
        // distance moves up.
        translateAnim = new TranslateAnimation(0, 0, 0, distance);
        translateAnim.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * animation slide left
     *
     * @param distance distance of movement
     *
     * @return translation and transparent animation
     */
    public static AnimationSet getSlideLeftAnimation(int distance) {
        AnimationSet animSet = new AnimationSet(true);
        // Starts distance pixels to the side (to the right when positive) and settles at the
        // layout position while fading in.
        TranslateAnimation translateAnim = new TranslateAnimation(distance, 0, 0, 0);
        translateAnim.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * get translation and transparent animation
     *
     * @param distance distance of movement
     *
     * @return translation and transparent animation
     */
    public static AnimationSet getSlideRightAnimation(int distance) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation translateAnim;
        // Leaves toward distance on x while fading out. This mirrors getSlideLeftAnimation.
        translateAnim = new TranslateAnimation(0, distance, 0, 0);
        translateAnim.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * get translation and transparent animation
     *
     * @param distance
     *            distance
     *
     * @return translation and transparent animation
     */
    public static AnimationSet getSlideUpAnimation(int distance) {
        AnimationSet animSet = new AnimationSet(true);

        TranslateAnimation translateAnim;

        // Enters from distance pixels below (for a positive value) and fades in. This undoes
        // getSlideDownAnimation.
        translateAnim = new TranslateAnimation(0f, 0f, distance, 0f);
        translateAnim.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * get rotation animation
     * 
     * @param view view
     * @param animationParam animationParam
     * @return rotation animator set, empty if a parameter is missing
    */
    public static AnimatorSet getRotationAnimation(
            View view, RotationAnimationParam animationParam) {
        // Returned empty rather than null, so callers can still call start on it.
        AnimatorSet animatorSet = new AnimatorSet();
        if (view == null || animationParam == null || animationParam.mRotationLimitInterpolator == null
                || animationParam.mRotationZeroInterpolator == null) {
            HwLog.warn(TAG, "getRotationAnimation has parameter is null");
            return animatorSet;
        }

        // The first legs turn from origin to limit on X and Y together.
        ObjectAnimator objectAnimatorX0ToLimit = ofFloat(
                view,
                View.ROTATION_X,
                animationParam.mRotationOriginX,
                animationParam.mRotationLimitX);
        objectAnimatorX0ToLimit.setDuration(animationParam.mRotationLimitDuration)
                .setInterpolator(animationParam.mRotationLimitInterpolator);

        ObjectAnimator objectAnimatorY0ToLimit = ofFloat(
                view,
                View.ROTATION_Y,
                animationParam.mRotationOriginY,
                animationParam.mRotationLimitY);
        objectAnimatorY0ToLimit.setDuration(animationParam.mRotationLimitDuration)
                .setInterpolator(animationParam.mRotationLimitInterpolator);

        // The return legs start from the limit, not from the current angle. They end at 0, not at
        // the origin, so a nonzero origin is not restored.
        ObjectAnimator objectAnimatorXLimitTo0 = ofFloat(
                view,
                View.ROTATION_X,
                animationParam.mRotationLimitX,
                0);
        objectAnimatorXLimitTo0.setDuration(animationParam.mRotationZeroDuration)
                .setInterpolator(animationParam.mRotationZeroInterpolator);

        ObjectAnimator objectAnimatorYLimitTo0 = ofFloat(
                view,
                View.ROTATION_Y,
                animationParam.mRotationLimitY,
                0);
        objectAnimatorYLimitTo0.setDuration(animationParam.mRotationZeroDuration)
                .setInterpolator(animationParam.mRotationZeroInterpolator);

        // Both return legs are scheduled after the X leg to the limit ends. X and Y share one
        // limit duration, so the return starts once both reach the limit.
        animatorSet.play(objectAnimatorX0ToLimit)
                .with(objectAnimatorY0ToLimit)
                .before(objectAnimatorXLimitTo0)
                .before(objectAnimatorYLimitTo0);
        return animatorSet;
    }

    /**
     * ofFloat
     *
     * @param view  animation execute target
     * @param property animation property
     * @param values animation values
     *
     * @return ObjectAnimator
     */
    public static ObjectAnimator ofFloat(View view, Property<View, Float> property, float... values) {
        // The typed Property overload avoids a lookup by property name. A single value animates
        // from the property's current value to that value.
        return ObjectAnimator.ofFloat(view, property, values);
    }

    /**
     * getScaleAnimation
     *
     * @param view  animation execute target
     * @param startValue animation start value
     * @param endValue animation end value
     * @param duration animation's duration
     * @param interpolator animation's interpolator
     *
     * @return ValueAnimator
     */
    public static ValueAnimator getScaleAnimation(View view,
                                                  float startValue,
                                                  float endValue,
                                                  int duration,
                                                  Interpolator interpolator) {
        if (view == null || interpolator == null) {
            HwLog.warn(TAG, "getScaleAnimation view or interpolator is null");
            // A ValueAnimator with no values, so callers get an object even when arguments are
            // missing.
            return new ValueAnimator();
        }
        ValueAnimator valueAnimator = ofFloat(view, SCALE_PROPERTY, startValue, endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        return valueAnimator;
    }

    /**
     * Zoom in animation
     *
     * @param view View
     */
    public static AnimationSet getZoomInAnimation(View view) {
        // An empty set for a null view still gives the caller an object to start.
        if (view == null) {
            return new AnimationSet(true);
        }
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        };
        AnimationSet animSet = new AnimationSet(true);
        // With a shared interpolator, this one replaces those of the scale and alpha children.
        animSet.setInterpolator(interpolator);
        // The pivot is in absolute pixels at the view's centre, e.g. 300 x 200 gives (150, 100).
        // Before layout the size is 0 and the pivot falls on the top-left corner.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, FLOAT_CONST_ZOOM_MAX,
                1.0F, FLOAT_CONST_ZOOM_MAX,
                view.getWidth() / DIVISION_FLOAT,
                view.getHeight() / DIVISION_FLOAT);
        scaleAnim.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * Zoom out animation
     *
     * @param view     View
     * @param isSelect boolean
     */
    public static AnimationSet getZoomOutAnimation(View view, boolean isSelect) {
        if (view == null) {
            return new AnimationSet(true);
        }
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        };
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(interpolator);
        // A selected view starts from 1.2 instead of 1.5, so it has a shorter way back to full
        // size.
        float scaleValue = FLOAT_CONST_ZOOM_MAX;
        if (isSelect) {
            scaleValue = FLOAT_CONST_ZOOM_MIN;
        }

        ScaleAnimation scaleAnim = new ScaleAnimation(scaleValue, 1.0F,
                scaleValue, 1.0F,
                view.getWidth() / DIVISION_FLOAT,
                view.getHeight() / DIVISION_FLOAT);
        scaleAnim.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * translation animation, from y=0 to y=-distance
     *
     * @param distance distance
     *
     * @return translate up animation
     */
    public static AnimationSet getTranslateUpAnimation(int distance) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation translateAnim;
        // Moves up by distance pixels for a positive value. The cast comes before the negation, so
        // Integer.MIN_VALUE does not overflow.
        translateAnim = new TranslateAnimation(0, 0, 0, -(float) distance);
        translateAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(translateAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * translation animation, from y=-distance to y=0
     *
     * @param distance distance
     *
     * @return translate down animation
     */
    public static AnimationSet getTranslateDownAnimation(int distance) {
        AnimationSet animSet = new AnimationSet(true);
        // Starts distance pixels above and returns to the layout position. This is the inverse of
        // getTranslateUpAnimation.
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, -(float) distance, 0);
        translateAnim.setDuration(TRANSITION_DURATION);
        animSet.addAnimation(translateAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * get rotat animation
     *
     * @return animation set for rotating
     */
    public static AnimationSet getRotateAnimation() {
        AnimationSet animSet = new AnimationSet(true);
        // Swings from -15 to 15 degrees around the view's centre, which is half of its own width
        // and height.
        RotateAnimation rotateAnim = new RotateAnimation(FLOAT_DEGREE_FROM, FLOAT_DEGREE_TO,
                Animation.RELATIVE_TO_SELF, FLOAT_CONST_HALF,
                Animation.RELATIVE_TO_SELF, FLOAT_CONST_HALF);
        rotateAnim.setDuration(ROTATE_DURATION);
        // The repeat count counts extra runs, so 3 gives 4 swings. In the default restart mode
        // each run jumps back to -15 degrees.
        rotateAnim.setRepeatCount(ROTATE_COUNT);
        animSet.addAnimation(rotateAnim);
        animSet.setZAdjustment(1);
        return animSet;
    }

    /**
     * <p>Hide the param hideView which need to be hidden and show the param showView which need to be shown.</p>
     *
     * @param showView The view which is shown after the execution of the animation.
     * @param iconView The view which is involved in the execution of the animation.
     * @param hideView The view which is hidden after the execution of the animation.
     *
     * @return Based on the scaleAnimator of completion of the animation to plug into the AnimatorSet
     */
    public static AnimatorSet getShowHideViewAnim(View showView, View iconView, View hideView) {
        // At most six animators are added, so a capacity of 8 never grows.
        List<Animator> workList = new ArrayList<>(COLLECTION_CAPACITY_MINI);
        // Any null view is skipped. With all three null, the set is empty.
        if (hideView != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hideView, PROPERTY_NAME_ALPHA, 1f, 0f);
            alphaAnimator.setDuration(FADEOUT_ANIM_DURATION);
            workList.add(alphaAnimator);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(hideView,
                    PROPERTY_NAME_SCALEX,
                    1f,
                    FLOAT_CONST_VIEW_VISIBLE_MAX);
            scaleXAnimator.setDuration(FADEOUT_ANIM_DURATION);
            workList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(hideView,
                    PROPERTY_NAME_SCALEY,
                    1f,
                    FLOAT_CONST_VIEW_VISIBLE_MAX);
            scaleYAnimator.setDuration(FADEOUT_ANIM_DURATION);
            workList.add(scaleYAnimator);
        }
        if (showView != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(showView, PROPERTY_NAME_ALPHA, 0f, 1f);
            alphaAnimator.setDuration(FADEIN_ANIM_DURATION);
            // Only the shown view's fade accelerates; the scale legs keep the default
            // interpolator.
            alphaAnimator.setInterpolator(new AccelerateInterpolator(FLOAT_CONST_HALF));
            workList.add(alphaAnimator);
        }
        if (iconView != null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iconView,
                    PROPERTY_NAME_SCALEX,
                    FLOAT_CONST_VIEW_VISIBLE_MIN,
                    1f);
            scaleXAnimator.setDuration(FADEIN_ANIM_DURATION);
            workList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iconView,
                    PROPERTY_NAME_SCALEY,
                    FLOAT_CONST_VIEW_VISIBLE_MIN,
                    1f);
            scaleYAnimator.setDuration(FADEIN_ANIM_DURATION);
            workList.add(scaleYAnimator);
        }
        AnimatorSet showHideViewAnimatorSet = new AnimatorSet();
        // Every leg starts at once, and all last 300 ms, so they also end together.
        showHideViewAnimatorSet.playTogether(workList);
        return showHideViewAnimatorSet;
    }

    /**
     * <p>Hide the param hideView, shrink the param iconView and show the param showView.</p>
     *
     * @param showView The view which is shown after the execution of the animation.
     * @param iconView The view which is involved in the execution of the animation.
     * @param hideView The view which is hidden after the execution of the animation.
     *
     * @return Based on the scaleAnimator of completion of the animation to plug into the AnimatorSet
     */
    public static AnimatorSet getHideHideViewAnim(View showView, View iconView, View hideView) {
        // The reverse of getShowHideViewAnim: the icon shrinks back to 0.6, and the shown view
        // settles from 1.35 to 1 while fading in. No leg lasts longer than 300 ms.
        List<Animator> workList = new ArrayList<>(COLLECTION_CAPACITY_MINI);
        if (hideView != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hideView, PROPERTY_NAME_ALPHA, 1f, 0f);
            alphaAnimator.setDuration(FADEOUT_ANIM_DURATION);
            // The decelerating fade drops opacity fastest at the start.
            alphaAnimator.setInterpolator(new DecelerateInterpolator(FLOAT_CONST_HALF));
            workList.add(alphaAnimator);
        }
        if (iconView != null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iconView,
                    PROPERTY_NAME_SCALEX,
                    1f,
                    FLOAT_CONST_VIEW_VISIBLE_MIN);
            scaleXAnimator.setDuration(FADEOUT_ANIM_DURATION);
            workList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iconView,
                    PROPERTY_NAME_SCALEY,
                    1f,
                    FLOAT_CONST_VIEW_VISIBLE_MIN);
            scaleYAnimator.setDuration(FADEOUT_ANIM_DURATION);
            workList.add(scaleYAnimator);
        }
        if (showView != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(showView, PROPERTY_NAME_ALPHA, 0f, 1f);
            alphaAnimator.setDuration(FADEIN_ANIM_DURATION);
            workList.add(alphaAnimator);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(showView,
                    PROPERTY_NAME_SCALEX,
                    FLOAT_CONST_VIEW_VISIBLE_MAX,
                    1f);
            scaleXAnimator.setDuration(FADEIN_ANIM_DURATION);
            workList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(showView,
                    PROPERTY_NAME_SCALEY,
                    FLOAT_CONST_VIEW_VISIBLE_MAX,
                    1f);
            scaleYAnimator.setDuration(FADEIN_ANIM_DURATION);
            workList.add(scaleYAnimator);
        }
        AnimatorSet showHideViewAnimatorSet = new AnimatorSet();
        showHideViewAnimatorSet.playTogether(workList);
        return showHideViewAnimatorSet;
    }

    /**
     * Scale animation that enlarges the view and shrinks it back.
     *
     * @param view  view
     * @param scale Scale value.
     * @return set of animator
     */
    public static AnimatorSet getScaleAnimate(View view, float scale) {
        // With only one value, the enlarge leg starts from the view's current scale, not from 1.
        ValueAnimator enlargeAnimator = ObjectAnimator.ofFloat(view, SCALE_PROPERTY, scale);
        enlargeAnimator.setDuration(ZOOMIN_ANIMATION_DURATION);
        // Only the enlarge leg uses this interpolator; the shrink leg keeps the default one.
        enlargeAnimator.setInterpolator(AnimationUtils.loadInterpolator(GlobalContext.getContext(),
                SCALE_INTERPOLATOR_ID));
        AnimatorSet maskAnim = new AnimatorSet();
        // The shrink leg names scale as its start, so it begins where the enlarge leg stops.
        ValueAnimator shrinkAnimator = ObjectAnimator.ofFloat(view, SCALE_PROPERTY, scale, 1.0F);
        shrinkAnimator.setDuration(ZOOMOUT_ANIMATION_DURATION);
        // Shrinking starts only after enlarging ends.
        maskAnim.play(enlargeAnimator).before(shrinkAnimator);
        maskAnim.addListener(getShapeChangeAnimAdapter(view));
        return maskAnim;
    }

    /**
     * getScaleAnimator
     *
     * @param itemView itemView
     * @param origin1  origin1
     * @param target1  target1
     * @param origin2  origin2
     * @param target2  target2
     */
    public static Animator getScaleAnimator(View itemView, float origin1, float target1, float origin2, float target2) {
        // Animates a fraction from 0 to 1 instead of the scale itself, so X and Y can each run
        // between their own bounds.
        ValueAnimator maskAnim = ValueAnimator.ofFloat(0f, 1f);
        maskAnim.setDuration(ZOOMIN_ANIMATION_DURATION);
        maskAnim.setInterpolator(AnimationUtils.loadInterpolator(GlobalContext.getContext(),
                SCALE_INTERPOLATOR_ID));
        maskAnim.addUpdateListener(
                (ValueAnimator valueAnimator) -> {
                    // The fraction already has the interpolator applied. For origin 1, target 1.2
                    // and fraction 0.5 the scale is 1.1; fraction 0 gives origin and 1 gives
                    // target.
                    float fraction = valueAnimator.getAnimatedFraction();
                    itemView.setScaleX(fraction * (target1 - origin1) + origin1);
                    itemView.setScaleY(fraction * (target2 - origin2) + origin2);
                });
        return maskAnim;
    }

    /**
     * get ShapeChangeAnim Adapter.
     *
     * @param itemView itemView
     * @return AnimatorListenerAdapter
     */
    public static AnimatorListenerAdapter getShapeChangeAnimAdapter(View itemView) {
        return new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        };
    }

    /**
     * doFadeInAnimation
     *
     * @param itemView item view.
     */
    public static void doFadeInAnimation(View itemView) {
        if (itemView == null) {
            return;
        }
        // Alpha is set to 0 before starting, so the view is not drawn opaque in the frame before
        // the animator runs.
        itemView.setAlpha(0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f);
        alpha.setDuration(FADE_IN_DURATION);
        // Starts at once, so this must be called on a thread with a Looper, as for any Animator.
        alpha.start();
    }
    /**
     * rotation animation param
    */
    public static class RotationAnimationParam {
        /**
         * Angles are in degrees for View.ROTATION_X and ROTATION_Y, and durations are in
         * milliseconds. Unset values stay 0. Both interpolators must be set, or
         * getRotationAnimation returns an empty set. Each setter returns this for chaining.
         */
        private float mRotationOriginX;
        private float mRotationOriginY;
        private float mRotationLimitX;
        private float mRotationLimitY;
        private int mRotationLimitDuration;
        private int mRotationZeroDuration;
        private Interpolator mRotationLimitInterpolator;
        private Interpolator mRotationZeroInterpolator;

        /**
         * set rotation origin X
         *
         * @param rotationOriginX rotation origin X
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationOriginX(float rotationOriginX) {
            mRotationOriginX = rotationOriginX;
            return this;
        }

        /**
         * set rotation origin Y
         *
         * @param rotationOriginY rotation origin Y
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationOriginY(float rotationOriginY) {
            mRotationOriginY = rotationOriginY;
            return this;
        }

        /**
         * set rotation limit X
         *
         * @param rotationLimitX rotation limit X
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationLimitX(float rotationLimitX) {
            mRotationLimitX = rotationLimitX;
            return this;
        }

        /**
         * set rotation limit Y
         *
         * @param rotationLimitY rotation limit Y
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationLimitY(float rotationLimitY) {
            mRotationLimitY = rotationLimitY;
            return this;
        }

        /**
         * set rotation limit Duration
         *
         * @param rotationLimitDuration rotation limit Duration.
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationLimitDuration(int rotationLimitDuration) {
            mRotationLimitDuration = rotationLimitDuration;
            return this;
        }

        /**
         * Set rotation zero duration.
         *
         * @param rotationZeroDuration the parameter is rotation zero duration.
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationZeroDuration(int rotationZeroDuration) {
            mRotationZeroDuration = rotationZeroDuration;
            return this;
        }

        /**
         * set rotation limit interpolator.
         *
         * @param rotationLimitInterpolator rotation limit interpolator
         * @return RotationAnimationParam
         */
        public RotationAnimationParam
        setRotationLimitInterpolator(Interpolator rotationLimitInterpolator) {
            mRotationLimitInterpolator = rotationLimitInterpolator;
            return this;
        }

        /**
         * set rotation zero interpolator.
         *
         * @param rotationZeroInterpolator rotation zero interpolator.
         * @return RotationAnimationParam
         */
        public RotationAnimationParam setRotationZeroInterpolator(Interpolator rotationZeroInterpolator) {
            mRotationZeroInterpolator = rotationZeroInterpolator;
            return this;
        }
    }
}
