/*
 * Static factories that build view animations in two families: unstarted view-tween AnimationSets
 * (fade, slide, zoom, translate, rotate) and property-based Animators (ObjectAnimator,
 * ValueAnimator, AnimatorSet) that change a view's alpha, scale, rotation or translation. Callers
 * start or attach what they get back; only doFadeInAnimation starts its own animator.
 * SCALE_PROPERTY lets one animated value drive scaleX and scaleY together and feeds
 * getScaleAnimation and getScaleAnimate. RotationAnimationParam is a chained builder whose values
 * getRotationAnimation reads directly. Most factories answer null input with an empty set rather
 * than throwing.
 */
package com.huawei.aod.testutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
 * AnimationHelper class
 *
 */
public class AnimationHelper {
    private static final String TAG = "AnimationHelper ";

    /**
     * Divisor that turns a view's width or height into the pivot at its center, e.g. width 300
     * gives pivot 150.
     */
    public static final float DIVISION_FLOAT = 2.0f;

    /**
     * Default length in ms of the slide, zoom and synchronized slide-down animations, and the
     * value behind DEFAULT_ANIMATION_DURATION.
     */
    private static final long TRANSITION_DURATION = 300L;

    private static final long FADE_IN_DURATION = 200L;

    private static final float CUBIC_POINT_ONE_X = 0.57f;

    private static final float CUBIC_POINT_ONE_Y = 0.51f;

    private static final float CUBIC_POINT_TWO_X = 0.09f;

    private static final float CUBIC_POINT_TWO_Y = 0.99f;

    private static final long ZOOMIN_ANIMATION_DURATION = 200L;

    private static final long ZOOMOUT_ANIMATION_DURATION = 800L;

    /**
     * Larger zoom factor: the end scale of getZoomInAnimation and the start scale of
     * getZoomOutAnimation when isAlwayson is false.
     */
    private static final float FLOAT_CONST_ZOOM_MAX = 1.5f;

    /**
     * Smaller start scale of getZoomOutAnimation when isAlwayson is true, so that zoom-out shrinks
     * 1.2 to 1 instead of 1.5 to 1.
     */
    private static final float FLOAT_CONST_ZOOM_MIN = 1.2f;

    private static final int FADEOUT_ANIM_DURATION = 300;

    private static final int FADEIN_ANIM_DURATION = 300;

    /**
     * Number of extra passes the rotate animation repeats after its first, each ROTATE_DURATION ms
     * long.
     */
    public static final int ROTATE_COUNT = 3;

    public static final int ROTATE_DURATION = 100;

    private static final float FLOAT_DEGREE_TO = 15.0f;

    private static final float FLOAT_DEGREE_FROM = -15.0f;

    private static final String PROPERTY_NAME_SCALEX = "scaleX";

    private static final String PROPERTY_NAME_SCALEY = "scaleY";

    private static final String PROPERTY_NAME_ALPHA = "alpha";

    /**
     * Scale a hidden view grows to while fading out, and the scale a shown view shrinks from in
     * getHideHideViewAnim.
     */
    private static final float FLOAT_CONST_VIEW_VISIBLE_MAX = 1.35f;

    /**
     * Scale the mother view grows from when shown and shrinks to when hidden.
     */
    private static final float FLOAT_CONST_VIEW_VISIBLE_MIN = 0.6f;

    /**
     * Initial list capacity for the show/hide builders, which add at most six animators each.
     */
    public static final int COLLECTION_CAPACITY_MINI = 8;

    private static final long DEFAULT_ANIMATION_DURATION = TRANSITION_DURATION;

    /**
     * Used as a pivot fraction of the view's own size, so 0.5 puts the rotation pivot at the
     * view's center.
     */
    private static final float FRACTOR_INTERPOLATOR = 0.5f;

    // factor of half
    private static final float FLOAT_CONST_HALF = 0.5f;

    /**
     * scale property
     */
    public static final Property<View, Float> SCALE_PROPERTY = new Property<View, Float>(Float.class, "scale") {
        // Setter writes one value to both axes, so animating this property keeps the view's aspect
        // ratio; a null view is ignored.
        @Override
        public void set(View view, Float value) {
            if (view == null) {
                return;
            }
            view.setScaleX(value);
            view.setScaleY(value);
        }

        // Getter reads only scaleX, so a view with scaleX 1.2 and scaleY 0.8 reports 1.2; an
        // animator given a single end value starts from this reading. A null view reports 0.
        @Override
        public Float get(View view) {
            if (view == null) {
                return 0f;
            }
            return view.getScaleX();
        }
    };

    private AnimationHelper() {
    }

    /**
     * get the fadein animationSet
     *
     * @param duration duration
     * @return AnimationSet
     */
    public static AnimationSet getFadeInAnimation(long duration) {
        // Builds a set holding one alpha 0 to 1 tween of the given length; the set shares one
        // interpolator among its children.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        // Asks for the animated content to sit above other content while it runs; every
        // AnimationSet factory here sets this.
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get the fadeOut animationSet
     *
     * @param duration duration
     * @return AnimationSet
     */
    public static AnimationSet getFadeOutAnimation(long duration) {
        // Mirror of getFadeInAnimation, with alpha running 1 to 0.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get the slidedown animationSet
     *
     * @param slideDownDistance distance
     * @return AnimationSet
     */
    public static AnimationSet getSlideDownAnimation(int slideDownDistance) {
        // Translates from the resting position down by slideDownDistance pixels (Y 0 to distance)
        // while fading out over 300 ms, e.g. 120 ends the view 120 px lower and transparent.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, slideDownDistance);
        translateAnimation.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(TRANSITION_DURATION);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get the slide left animationSet
     *
     * @param slideLeftDistance distance
     * @return AnimationSet
     */
    public static AnimationSet getSlideLeftAnimation(int slideLeftDistance) {
        // Enters from an X offset of slideLeftDistance back to the resting position while fading
        // in; a positive distance starts the view to the right, so it moves left.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, slideLeftDistance, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f);
        translateAnimation.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(TRANSITION_DURATION);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get the slide right animationSet
     *
     * @param slideRightDistance distance
     * @return AnimationSet
     */
    public static AnimationSet getSlideRightAnimation(int slideRightDistance) {
        // Leaves the resting position toward X = slideRightDistance while fading out; the opposite
        // motion to getSlideLeftAnimation.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                slideRightDistance, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f);
        translateAnimation.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(TRANSITION_DURATION);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get the slide up animationSet
     *
     * @param slideUpDisance distance
     * @return AnimationSet
     */
    public static AnimationSet getSlideUpAnimation(int slideUpDisance) {
        // Enters from slideUpDisance pixels below (for a positive value) up to the resting
        // position while fading in.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, slideUpDisance,
                TranslateAnimation.ABSOLUTE, 0f);
        translateAnimation.setDuration(TRANSITION_DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(TRANSITION_DURATION);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get Rotation Animation
     * The parameters are set through the class RotationAnimationParam.
     *
     * @param view view
     * @param param param
     * @return AnimatorSet
     */
    public static AnimatorSet getRotationAnimation(View view, RotationAnimationParam param) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both interpolators are required because each phase sets one; without them, or without
        // view or param, an empty AnimatorSet comes back and the warning is logged.
        if (view == null || param == null || param.mRotationLimitInterpolator == null
                || param.mRotationZeroInterpolator == null) {
            HwLog.warn(TAG, "getRotationAnimation has parameter is null");
            return animatorSet;
        }

        // Phase one rotates each axis from its origin to its limit angle over
        // mRotationLimitDuration.
        ValueAnimator rotationLimitX = AnimationHelper.ofFloat(view, View.ROTATION_X, param.mRotationOriginX,
                param.mRotationLimitX);
        rotationLimitX.setDuration(param.mRotationLimitDuration).setInterpolator(param.mRotationLimitInterpolator);

        ValueAnimator rotationLimitY = AnimationHelper.ofFloat(view, View.ROTATION_Y, param.mRotationOriginY,
                param.mRotationLimitY);
        rotationLimitY.setDuration(param.mRotationLimitDuration).setInterpolator(param.mRotationLimitInterpolator);

        // Phase two starts from the limit angles, not from the view's current angle, and returns
        // to 0 over mRotationZeroDuration.
        ValueAnimator rotationZeroX = AnimationHelper.ofFloat(view, View.ROTATION_X, param.mRotationLimitX,
                0F);
        rotationZeroX.setDuration(param.mRotationZeroDuration).setInterpolator(param.mRotationZeroInterpolator);

        ValueAnimator rotationZeroY = AnimationHelper.ofFloat(view, View.ROTATION_Y, param.mRotationLimitY,
                0F);
        rotationZeroY.setDuration(param.mRotationZeroDuration).setInterpolator(param.mRotationZeroInterpolator);

        // before() attaches to the play() node, so both return-to-zero animators start when
        // rotationLimitX ends; with origin 0, limit 10 and durations 100 and 200, X and Y reach 10
        // at 100 ms and return to 0 at 300 ms.
        animatorSet.play(rotationLimitX).with(rotationLimitY).before(rotationZeroX).before(rotationZeroY);
        return animatorSet;
    }

    /**
     * get instance of ObjectAnimator use ObjectAnim.ofFloat
     *
     * @param target     target
     * @param property   property
     * @param listValues listValues
     * @return instance of ObjectAnimator.ofFloat
     */
    public static ObjectAnimator ofFloat(View target, Property<View, Float> property, float... listValues) {
        // Passing one value makes the animator start from the property's current value; two or
        // more values set explicit keyframes.
        return ObjectAnimator.ofFloat(target, property, listValues);
    }

    /**
     * get Scale Animation
     *
     * @param view         view
     * @param beginScale   beginScale
     * @param endScale     endScale
     * @param duration     duration
     * @param interpolator interpolator
     * @return ValueAnimator
     */
    public static ValueAnimator getScaleAnimation(View view, float beginScale, float endScale, int duration,
                                                  Interpolator interpolator) {
        // A null view or interpolator yields a bare ValueAnimator with no target, so callers get
        // an object they can still hold.
        if (view == null || interpolator == null) {
            HwLog.warn(TAG, "getScaleAnimation view or interpolator is null");
            return new ValueAnimator();
        }

        // Uses SCALE_PROPERTY, so both axes move together from beginScale to endScale.
        ValueAnimator valueAnimator = AnimationHelper.ofFloat(view, AnimationHelper.SCALE_PROPERTY, beginScale,
                endScale);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(interpolator);
        // The listener only forwards to the base adapter and changes no state.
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
     * get zoomIn animationSet
     *
     * @return AnimationSet
     */
    public static AnimationSet getZoomInAnimation(View view) {
        // A null view yields an empty set that animates nothing.
        if (view == null) {
            return new AnimationSet(true);
        }

        // Identity interpolator: output equals input, giving a constant rate for both children,
        // since the set shares its interpolator.
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);

        float zoomTo = FLOAT_CONST_ZOOM_MAX;
        // Scales 1 to 1.5 around the view's center, read at call time; a view that has not been
        // laid out reports width and height 0 and pivots at its top-left.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, zoomTo, 1f, zoomTo, view.getWidth()
                / DIVISION_FLOAT, view.getHeight() / DIVISION_FLOAT);
        scaleAnimation.setDuration(TRANSITION_DURATION);

        // Fading out while growing makes the view seem to zoom toward the viewer and vanish.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(TRANSITION_DURATION);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get zoomOut animationSet
     *
     * @return AnimationSet
     */
    public static AnimationSet getZoomOutAnimation(View view, boolean isAlwayson) {
        if (view == null) {
            return new AnimationSet(true);
        }
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);
        float zoomFrom;
        float ratio = 1.0f;
        // Chooses the starting scale: 1.2 when isAlwayson, else 1.5; both settle at ratio 1.
        if (isAlwayson) {
            zoomFrom = FLOAT_CONST_ZOOM_MIN;
        } else {
            zoomFrom = FLOAT_CONST_ZOOM_MAX;
        }
        // Pivot is the view center at call time, e.g. a 300 by 600 view pivots at (150, 300).
        ScaleAnimation scaleAnimation = new ScaleAnimation(zoomFrom, ratio, zoomFrom, ratio, view.getWidth()
                / DIVISION_FLOAT, view.getHeight() / DIVISION_FLOAT);
        scaleAnimation.setDuration(TRANSITION_DURATION);

        // Fades in while shrinking, the reverse of getZoomInAnimation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(TRANSITION_DURATION);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get Translate Up Animation
     *
     * @param startY startY
     * @return AnimationSet
     */
    public static AnimationSet getTranslateUpAnimation(int startY) {
        AnimationSet animationSet = new AnimationSet(true);
        // Moves from the resting position up by startY pixels (Y 0 to -startY) with no fade, e.g.
        // 50 ends 50 px above.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -(float) startY);
        translateAnimation.setDuration(FADEOUT_ANIM_DURATION);

        animationSet.addAnimation(translateAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get Translate Down Animation
     *
     * @param startY startY
     * @return AnimationSet
     */
    public static AnimationSet getTranslateDownAnimation(int startY) {
        AnimationSet animationSet = new AnimationSet(true);
        // Starts startY pixels above the resting position and moves down to it, the reverse of
        // getTranslateUpAnimation.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, -(float) startY,
                TranslateAnimation.ABSOLUTE, 0f);
        translateAnimation.setDuration(FADEIN_ANIM_DURATION);

        animationSet.addAnimation(translateAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get Rotate Animation
     *
     * @return AnimationSet
     */
    public static AnimationSet getRotateAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Swings from -15 to 15 degrees around the view's center; with the default restart mode
        // each pass jumps back to -15.
        RotateAnimation rotateAnimation = new RotateAnimation(FLOAT_DEGREE_FROM, FLOAT_DEGREE_TO,
                RotateAnimation.RELATIVE_TO_SELF, FRACTOR_INTERPOLATOR,
                RotateAnimation.RELATIVE_TO_SELF, FRACTOR_INTERPOLATOR);
        rotateAnimation.setDuration(ROTATE_DURATION);
        // Repeat is set on the child rotation, giving a first pass plus three repeats of 100 ms
        // each.
        rotateAnimation.setRepeatCount(ROTATE_COUNT);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        return animationSet;
    }

    /**
     * get Sync SlideDown Animation for views
     *
     * @param slideDownDisance slideDownDisance
     * @param allSlideDownViews allSlideDownViews
     * @return AnimatorSet
     */
    public static AnimatorSet getSyncSlideDownAnimForViews(int slideDownDisance, View... allSlideDownViews) {
        // A null array gives an empty set; an empty array gives a set with no children.
        if (allSlideDownViews == null) {
            HwLog.error(TAG, "getSyncSlideDownAnimForViews view is null");
            return new AnimatorSet();
        }

        AnimatorSet animatorSet = new AnimatorSet();

        // Each view moves from slideDownDisance pixels above its layout position to 0, e.g. 80
        // starts every view 80 px up.
        PropertyValuesHolder holderClock = PropertyValuesHolder.ofFloat("translationY", -slideDownDisance, 0);
        ObjectAnimator[] objectAnimALWays = new ObjectAnimator[allSlideDownViews.length];
        int i = 0;
        // Index i fills the array in the same order as the arguments, so each view gets exactly
        // one animator.
        for (View view : allSlideDownViews) {
            objectAnimALWays[i] = ObjectAnimator.ofPropertyValuesHolder(view, holderClock);
            i++;
        }
        // All views move in step, and setDuration on the set gives each child the 300 ms length.
        animatorSet.playTogether(objectAnimALWays);
        animatorSet.setDuration(TRANSITION_DURATION);
        return animatorSet;
    }

    /***
     *  getShowHideViewAnim
     * @param showView 要显示的view
     * @param motherVIew 老板view
     * @param hideView 要隐藏的View
     * @return 显示隐藏view相关联的父子view的动画集合
     */
    public static AnimatorSet getShowHideViewAnim(View showView, View motherVIew, View hideView) {
        List<Animator> animatorList = new ArrayList<>(COLLECTION_CAPACITY_MINI);

        // The hidden view fades out while growing to 1.35 on both axes, so it seems to expand
        // away.
        if (hideView != null) {
            ObjectAnimator hideAnimatorAlpha = ObjectAnimator.ofFloat(hideView, PROPERTY_NAME_ALPHA, 1f, 0f);
            hideAnimatorAlpha.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(hideAnimatorAlpha);

            ObjectAnimator hideAnimatorX = ObjectAnimator.ofFloat(hideView, PROPERTY_NAME_SCALEX, 1f,
                    FLOAT_CONST_VIEW_VISIBLE_MAX);
            hideAnimatorX.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(hideAnimatorX);

            ObjectAnimator hideAnimatorY = ObjectAnimator.ofFloat(hideView, PROPERTY_NAME_SCALEY, 1f,
                    FLOAT_CONST_VIEW_VISIBLE_MAX);
            hideAnimatorY.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(hideAnimatorY);
        }

        // Only alpha changes on the shown view, with an accelerate curve of factor 0.5 so the
        // fade-in starts slowly.
        if (showView != null) {
            ObjectAnimator showAnimatorAlpha = ObjectAnimator.ofFloat(showView, PROPERTY_NAME_ALPHA, 0f, 1f);
            showAnimatorAlpha.setDuration(DEFAULT_ANIMATION_DURATION);
            showAnimatorAlpha.setInterpolator(new AccelerateInterpolator(FLOAT_CONST_HALF));
            animatorList.add(showAnimatorAlpha);
        }

        // The mother view grows from 0.6 to full size while its child appears.
        if (motherVIew != null) {
            ObjectAnimator motherViewAnimatorX = ObjectAnimator.ofFloat(motherVIew, PROPERTY_NAME_SCALEX,
                    FLOAT_CONST_VIEW_VISIBLE_MIN, 1f);
            motherViewAnimatorX.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(motherViewAnimatorX);

            ObjectAnimator motherViewAnimatorY = ObjectAnimator.ofFloat(motherVIew, PROPERTY_NAME_SCALEY,
                    FLOAT_CONST_VIEW_VISIBLE_MIN, 1f);
            motherViewAnimatorY.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(motherViewAnimatorY);
        }

        // Every collected animator runs at once for 300 ms; if all three views are null the set is
        // empty.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /***
     *  getHideHideViewAnim
     * @param showVIew 要显示的view
     * @param motherVIew 老板view
     * @param hideView 要隐藏的View
     * @return 显示隐藏view相关联的父子view的动画集合
     */
    public static AnimatorSet getHideHideViewAnim(View showVIew, View motherVIew, View hideView) {
        List<Animator> animatorList = new ArrayList<>(COLLECTION_CAPACITY_MINI);

        // The hidden view only fades, with a decelerate curve of factor 0.5, so it dims quickly at
        // first.
        if (hideView != null) {
            ObjectAnimator hideAnimatorAlpha = ObjectAnimator.ofFloat(hideView, PROPERTY_NAME_ALPHA, 1f, 0f);
            hideAnimatorAlpha.setDuration(DEFAULT_ANIMATION_DURATION);
            hideAnimatorAlpha.setInterpolator(new DecelerateInterpolator(FLOAT_CONST_HALF));
            animatorList.add(hideAnimatorAlpha);
        }

        // The mother view shrinks from full size to 0.6, the reverse of its motion in
        // getShowHideViewAnim.
        if (motherVIew != null) {
            ObjectAnimator motherViewAnimatorX = ObjectAnimator.ofFloat(motherVIew, PROPERTY_NAME_SCALEX,
                    1f, FLOAT_CONST_VIEW_VISIBLE_MIN);
            motherViewAnimatorX.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(motherViewAnimatorX);

            ObjectAnimator motherViewAnimatorY = ObjectAnimator.ofFloat(motherVIew, PROPERTY_NAME_SCALEY,
                    1f, FLOAT_CONST_VIEW_VISIBLE_MIN);
            motherViewAnimatorY.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(motherViewAnimatorY);
        }

        // The shown view fades in while shrinking from 1.35 to 1, reversing how
        // getShowHideViewAnim removes a view.
        if (showVIew != null) {
            ObjectAnimator showAnimatorAlpha = ObjectAnimator.ofFloat(showVIew, PROPERTY_NAME_ALPHA, 0f, 1f);
            showAnimatorAlpha.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(showAnimatorAlpha);

            ObjectAnimator showAnimatorX = ObjectAnimator.ofFloat(showVIew, PROPERTY_NAME_SCALEX,
                    FLOAT_CONST_VIEW_VISIBLE_MAX, 1f);
            showAnimatorX.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(showAnimatorX);

            ObjectAnimator showAnimatorY = ObjectAnimator.ofFloat(showVIew, PROPERTY_NAME_SCALEY,
                    FLOAT_CONST_VIEW_VISIBLE_MAX, 1f);
            showAnimatorY.setDuration(DEFAULT_ANIMATION_DURATION);
            animatorList.add(showAnimatorY);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * getScaleAnimate
     */
    public static AnimatorSet getScaleAnimate(View view, float bornScaleRatio) {
        // With a single value the first step starts from the view's current scale as read by
        // SCALE_PROPERTY and goes to bornScaleRatio over 200 ms, e.g. 1 to 0.8.
        ValueAnimator valueAnimatorBeforeChnage = AnimationHelper.ofFloat(view, SCALE_PROPERTY, bornScaleRatio);
        valueAnimatorBeforeChnage.setDuration(ZOOMIN_ANIMATION_DURATION);
        // The interpolator is loaded by resource id through the application context held by
        // GlobalContext.
        valueAnimatorBeforeChnage.setInterpolator(AnimationUtils.loadInterpolator(GlobalContext.getContext(),
                34078724));

        AnimatorSet animatorSetShapeChange = new AnimatorSet();
        // Second step runs bornScaleRatio back to 1 over 800 ms with the default interpolator,
        // e.g. 0.8 to 1.
        ValueAnimator valueAnimatorShapeChange = AnimationHelper.ofFloat(view, SCALE_PROPERTY, bornScaleRatio, 1f);
        valueAnimatorShapeChange.setDuration(ZOOMOUT_ANIMATION_DURATION);
        // play().before() makes the return step start only after the first step ends, about 1000
        // ms in total.
        animatorSetShapeChange.play(valueAnimatorBeforeChnage).before(valueAnimatorShapeChange);
        animatorSetShapeChange.addListener(AnimationHelper.getShapeChangeAnimAdapter(view));
        return animatorSetShapeChange;
    }

    /**
     * getScaleAnimator
     */
    public static Animator getScaleAnimator(View view, float beginX, float endX, float beginY, float endY) {
        // Drives a 0 to 1 fraction and scales each axis independently, unlike SCALE_PROPERTY; the
        // view has no null check here, so callers pass a non-null view.
        ValueAnimator beforeAniamtor = ValueAnimator.ofFloat(0f, 1f);
        beforeAniamtor.setDuration(200);
        beforeAniamtor.setInterpolator(AnimationUtils.loadInterpolator(GlobalContext.getContext(),
                34078724));
        // getAnimatedFraction is the fraction after the interpolator, so with beginX 1, endX 2 and
        // fraction 0.25 the view's scaleX becomes 1.25.
        beforeAniamtor.addUpdateListener((animation) -> {
            float frationValue = animation.getAnimatedFraction();
            float scaleX = beginX + (endX - beginX) * frationValue;
            float scaleY = beginY + (endY - beginY) * frationValue;
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        });
        return beforeAniamtor;
    }

    /**
     * getShapeChangeAnimAdapter
     *
     * @return AnimatorListenerAdapter
     */
    public static AnimatorListenerAdapter getShapeChangeAnimAdapter(View view) {
        // Both callbacks only forward to the base adapter; the view argument is not read.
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
     * @param view view
     */
    public static void doFadeInAnimation(View view) {
        if (view == null) {
            return;
        }

        // Setting alpha to 0 before starting keeps the view from showing at full opacity until the
        // first animation frame.
        view.setAlpha(0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(FADE_IN_DURATION);
        // Starts immediately for 200 ms; as with any Animator, this must run on a thread that has
        // a Looper.
        fadeIn.start();
    }

    /**
     * rotation Animation param
     *
     */
    public static class RotationAnimationParam {
        /**
         * Holds the values getRotationAnimation reads directly; fields left unset keep their
         * defaults of 0 or null, and a null interpolator makes that method return an empty set.
         */
        private float mRotationLimitX;

        private float mRotationLimitY;

        private float mRotationOriginX;

        private float mRotationOriginY;

        private Interpolator mRotationLimitInterpolator;

        private Interpolator mRotationZeroInterpolator;

        // duration of the rotation to the limit angles
        private int mRotationLimitDuration;

        // duration of the rotation back to zero
        private int mRotationZeroDuration;

        /**
         * Each setter stores its value and returns this, so calls can be chained on one instance.
         */
        public RotationAnimationParam setRotationOriginX(float rotationOriginX) {
            this.mRotationOriginX = rotationOriginX;
            return this;
        }

        public RotationAnimationParam setRotationOriginY(float rotationOriginY) {
            this.mRotationOriginY = rotationOriginY;
            return this;
        }

        public RotationAnimationParam setRotationLimitX(float rotationLimitX) {
            this.mRotationLimitX = rotationLimitX;
            return this;
        }

        public RotationAnimationParam setRotationLimitY(float rotationLimitY) {
            this.mRotationLimitY = rotationLimitY;
            return this;
        }

        public RotationAnimationParam setRotationLimitDuration(int rotationLimitDuration) {
            this.mRotationLimitDuration = rotationLimitDuration;
            return this;
        }

        public RotationAnimationParam setRotationZeroDuration(int rotationZeroDuration) {
            this.mRotationZeroDuration = rotationZeroDuration;
            return this;
        }

        public RotationAnimationParam setRotationLimitInterpolator(Interpolator rotationLimitInterpolator) {
            this.mRotationLimitInterpolator = rotationLimitInterpolator;
            return this;
        }

        public RotationAnimationParam setRotationZeroInterpolator(Interpolator rotationZeroInterpolator) {
            this.mRotationZeroInterpolator = rotationZeroInterpolator;
            return this;
        }
    }
}
