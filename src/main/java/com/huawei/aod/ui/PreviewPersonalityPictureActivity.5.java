package com.huawei.aod.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.PermissionUtils;
import com.huawei.iimagekit.blur.BlurAlgorithm;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

/**
 * Personality picture preview interface
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity implements ZoomImageView.OnScaleListener,
    ArtScrollView.OnScrollChangeListener {
    private static final String TAG = "PreviewPersonalityPictureActivity";

    /**
     * Pixels removed from the center mask height whenever its scaled height exceeds the cropped
     * bitmap height.
     */
    private static final int GUIDE_CENTER_MASK_VIEW_CROP_OFFSET = 2;

    /**
     * Pause between the end of the entrance animation and the start of the departure.
     */
    private static final long START_DEPARTURE_ANIMATION_DELAY_TIME = 250L;

    private static final long DEPARTURE_GUIDE_ANIMATION_DURATION = 750L;

    private static final long GUIDE_ANIMATION_DURATION = 900L;

    private static final long GUIDE_END_MASK_ANIMATION_START_DELAY_TIME = 350L;

    private static final long GUIDE_END_MASK_ANIMATION_DURATION = 450L;

    /**
     * Length of the array built by getThemeAnimArgs and unpacked by doReverse. Both must change
     * together.
     */
    private static final int THEME_ANIMATION_COUNT = 5;

    /**
     * When true, theme scaling and vertical centering use the fold screen size from LongTakeUtils.
     */
    private boolean mIsFoldProduct = false;

    /**
     * When true, the guide finishes as soon as the entrance animation ends or is cancelled.
     */
    private boolean mIsFoldFull;

    // Uri of the image
    private Uri mUri;

    // Large Pictures Support Zoom Operation
    private ZoomImageView mZoomImageView;

    // Button to modify image
    private HwButton mChangeImg;

    // Button to preview
    private HwButton mPreviewBtn;

    private ImageView mGuideThemeImg;

    /**
     * Sized to the container's on-screen top before the guide starts.
     */
    private View mGuideTopMaskView;

    private ImageView mGuideCenterMaskView;

    private View mGuideBottomMaskView;

    /**
     * Departure animation of the long take guide
     */
    private AnimatorSet mRetirementAnimatorSet;

    /**
     * Entrance animation of the long take guide
     */
    private AnimatorSet mAdmissionAnimatorSet;

    private void doGuideWallpaperAnimation() {
        HwLog.info(TAG, "doGuideWallpaperAnimation()");
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();

        // This runs before the checks, so it happens whether or not the guide animation plays.
        LongTakeUtils.setFirstAnimationPlayed(this);
        setMotionImg(hwThemeInfo);
        // The guide animation only runs for long take with a non-default picture shown as a bitmap
        if (isLongTake(hwThemeInfo) && !LongTakeUtils.getCurrentPicPath().equals("default")
                && mZoomImageView.getDrawable() instanceof BitmapDrawable) {
            // One third of the preview height
            float screenCameraPos = BigDecimal.valueOf(mZoomImageView.getHeight())
                .divide(BigDecimal.valueOf(3L), 2, RoundingMode.HALF_UP).floatValue();
            View container = mPreviewHolder.getView().findViewById(R.id.background_container);
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            // Distance the masks move down
            int translationDistance = (int) Math.ceil(screenCameraPos
                - BigDecimal.valueOf(location[1])
                .add(BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_container_end_size)))
                .floatValue());

            ViewGroup.LayoutParams params = mGuideTopMaskView.getLayoutParams();
            // The top mask covers everything above the container's on-screen top.
            params.height = location[1];
            mGuideTopMaskView.setLayoutParams(params);

            Bitmap bitmap = ((BitmapDrawable) mZoomImageView.getDrawable()).getBitmap();

            ViewGroup.LayoutParams themeParams = mGuideThemeImg.getLayoutParams();
            Bitmap newThemeBitmap = guideAnimationForThemeView(hwThemeInfo, bitmap, themeParams);

            ArrayList<ObjectAnimator> animatorList = guideAnimationForTheme(hwThemeInfo, themeParams,
                newThemeBitmap);

            // The cropped height is reused by the center mask's layout-height listener in both
            // directions.
            int cropBitmapHeight = cropGuideCenterMaskViewBitmap(hwThemeInfo);

            // Theme animators are placed first, so the set is anchored on a theme animator and the
            // masks are added after them.
            guideTopMaskAnimation(animatorList, translationDistance);
            guideCenterMaskAnimation(animatorList, translationDistance, cropBitmapHeight);
            guideBottomMaskAnimation(animatorList, translationDistance);

            executeBootAnimation(animatorList, newThemeBitmap, hwThemeInfo, cropBitmapHeight, translationDistance);
        } else {
            // Without the guide, the long-take preview is finished straight away.
            afterGuideAnimationForLongTake();
        }
    }

    private void executeBootAnimation(ArrayList<ObjectAnimator> animatorList,
                                      Bitmap newThemeBitmap, HwThemeInfo hwThemeInfo,
                                      int cropBitmapHeight, int translationDistance) {
        // play() needs a first animator. With an empty list, nothing is started and no listener is
        // attached.
        if (animatorList == null || animatorList.isEmpty()) {
            return;
        }

        mAdmissionAnimatorSet = new AnimatorSet();
        // The first animator anchors the set, and with() starts all others together. Each
        // animator's own start delay still applies on top of that.
        AnimatorSet.Builder builder = mAdmissionAnimatorSet.play(animatorList.get(0));
        for (int index = 1; index < animatorList.size(); index++) {
            builder.with(animatorList.get(index));
        }
        doInDecorationAnimation(builder);

        // The handler is tied to the looper of the calling thread. It is shared with the listener
        // so the departure is posted on the same thread.
        final Handler handler = new Handler();
        addBootAnimationSetListener(handler, newThemeBitmap, hwThemeInfo, cropBitmapHeight, translationDistance);

        // The set is copied to a local so the posted runnable starts this set even if the field is
        // reassigned or cleared before the runnable runs. The departure listeners set the field to
        // null.
        AnimatorSet animatorSet = mAdmissionAnimatorSet;
        // A zero delay still defers start() to a later message on this handler's looper instead of
        // starting inside this call.
        handler.postDelayed(() -> animatorSet.start(), 0);
    }

    private void addBootAnimationSetListener(Handler handler, Bitmap newThemeBitmap,
                                             HwThemeInfo hwThemeInfo, int cropBitmapHeight, int translationDistance) {
        mAdmissionAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                HwLog.info(TAG, "mAdmissionAnimatorSet onAnimationCancel, mIsFoldFull = " + mIsFoldFull);
                // In fold-full mode, a cancel or end of the entrance finishes the guide directly
                // and the departure animation is never built.
                if (mIsFoldFull) {
                    afterGuideAnimationForLongTake();
                    mAdmissionAnimatorSet.removeAllListeners();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HwLog.info(TAG, "mAdmissionAnimatorSet onAnimationEnd, mIsFoldFull = " + mIsFoldFull);
                if (mIsFoldFull) {
                    afterGuideAnimationForLongTake();
                    mAdmissionAnimatorSet.removeAllListeners();
                    return;
                }

                // Outside fold-full mode, the departure starts 250 ms after the entrance ends. If
                // no matrix is stored, getThemeAnimArgs returns empty and the departure never
                // runs.
                handler.postDelayed(() -> {
                    Optional<float[]> result = getThemeAnimArgs(newThemeBitmap, hwThemeInfo);
                    if (!result.isPresent()) {
                        return;
                    }
                    doReverse(cropBitmapHeight, translationDistance, result.get());
                }, START_DEPARTURE_ANIMATION_DELAY_TIME);
                // Listeners are dropped so that a later end or cancel of the same set does not
                // trigger the departure or finish step again.
                mAdmissionAnimatorSet.removeAllListeners();
            }
        });
    }

    private Optional<float[]> getThemeAnimArgs(Bitmap newThemeBitmap, HwThemeInfo hwThemeInfo) {
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());

        DataManager dataManager = DataManager.getInstance(this);
        Matrix animMatrix = dataManager.getMatrix(isDiyEntrance, isLongTake(hwThemeInfo));
        if (animMatrix == null) {
            return Optional.empty();
        }
        // Slots in order: scale, matrix X, matrix Y, start X, start Y. doReverse reads them in
        // this same order.
        float[] theme = new float[THEME_ANIMATION_COUNT];
        Point p = LongTakeUtils.getFoldScreenSize();
        int foldScreenWidth = p.x;
        int foldScreenHeight = p.y;
        // Fold products measure against the fold screen size instead of the zoom view's own size.
        float currentWidth = mIsFoldProduct ? foldScreenWidth : mZoomImageView.getWidth();
        float currentHeight = mIsFoldProduct ? foldScreenHeight : mZoomImageView.getHeight();

        // Ratio of the target width to the theme bitmap width, rounded half-up to 2 places, for
        // example 1080 / 540 = 2.00. The bitmap width must be nonzero, because BigDecimal division
        // by zero throws.
        theme[0] = BigDecimal.valueOf(currentWidth).divide(BigDecimal.valueOf(newThemeBitmap.getWidth()), 2,
            RoundingMode.HALF_UP).floatValue();

        // Matrix.getValues fills 9 values in row-major order, so index 2 is the X translation and
        // index 5 is the Y translation.
        float[] matrixValues = new float[9];
        animMatrix.getValues(matrixValues);
        theme[1] = matrixValues[2];
        theme[2] = matrixValues[5];

        ViewGroup.LayoutParams params = mGuideThemeImg.getLayoutParams();
        // Offsets that centre the guide image in the view, for example (1080 - 540) / 2 = 270. The
        // horizontal offset always uses the zoom view width, while the vertical one uses the fold
        // screen height on fold products.
        theme[3] = ((float) mZoomImageView.getWidth() - params.width) / 2.0f;
        theme[4] = (currentHeight - params.height) / 2.0f;
        return Optional.of(theme);
    }

    private void guideTopMaskAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator topMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "translationY",
            0, translationDistance);
        topMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        topMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        ObjectAnimator topMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "alpha", 1, 0);
        topMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        // The fade starts 350 ms into the 900 ms move and lasts 450 ms, so it ends at 800 ms,
        // before the move finishes.
        topMaskImgAlphaAlphaAnimation.setStartDelay(GUIDE_END_MASK_ANIMATION_START_DELAY_TIME);
        topMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION);

        animatorList.addAll(Arrays.asList(topMaskImgTranslationAnimation, topMaskImgAlphaAlphaAnimation));
    }

    private void guideCenterMaskAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance,
                                          int cropBitmapHeight) {
        ObjectAnimator centerMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView,
            "translationY", 0, translationDistance);
        centerMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        // Every frame, the bottom mask is resized to fill from the center mask's bottom edge (getY
        // includes translationY) down to the bottom of the zoom view. This keeps it attached to
        // the moving center mask.
        centerMaskImgTranslationAnimation.addUpdateListener(animation -> {
            int centerMaskY = (int) mGuideCenterMaskView.getY();
            int centerImgHeight = (int) mGuideCenterMaskView.getHeight();
            int bottomBarHeight = mZoomImageView.getHeight() - (centerMaskY + centerImgHeight);

            ViewGroup.LayoutParams params = mGuideBottomMaskView.getLayoutParams();
            params.height = bottomBarHeight;
            mGuideBottomMaskView.setLayoutParams(params);
        });

        // Both axes scale by the same factor, so the mask keeps its aspect ratio. Pivot is left at
        // the view default.
        ObjectAnimator centerMaskImgXScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleX", 1.0f,
            3.5f);
        ObjectAnimator centerMaskImgYScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleY", 1.0f,
            3.5f);
        centerMaskImgXScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgYScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgXScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        centerMaskImgYScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        // Besides the visual scale, this keeps the center mask's layout height at cropBitmapHeight
        // times the animated ratio, truncated. Once that exceeds cropBitmapHeight it is reduced by
        // GUIDE_CENTER_MASK_VIEW_CROP_OFFSET. For example, with crop 200: ratio 1.0 gives 200,
        // ratio 2.0 gives 398 and ratio 3.5 gives 698.
        centerMaskImgYScaleAnimation.addUpdateListener(animation -> {
            // getAnimatedValue returns Object, so the value is only used when it is a Float.
            if (animation.getAnimatedValue() instanceof Float) {
                float ratio = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mGuideCenterMaskView.getLayoutParams();
                int scaleHeight = BigDecimal.valueOf(cropBitmapHeight)
                    .multiply(BigDecimal.valueOf(ratio)).setScale(0, RoundingMode.DOWN)
                    .intValue();
                params.height = scaleHeight > cropBitmapHeight
                    ? scaleHeight - GUIDE_CENTER_MASK_VIEW_CROP_OFFSET : scaleHeight;
                mGuideCenterMaskView.setLayoutParams(params);
            }
        });

        ObjectAnimator centerMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "alpha", 1, 0);
        centerMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        centerMaskImgAlphaAlphaAnimation.setStartDelay(GUIDE_END_MASK_ANIMATION_START_DELAY_TIME);
        centerMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION);

        animatorList.addAll(Arrays.asList(centerMaskImgTranslationAnimation, centerMaskImgXScaleAnimation,
            centerMaskImgYScaleAnimation, centerMaskImgAlphaAlphaAnimation));
    }

    private void guideBottomMaskAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator bottomMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "translationY",
            0, translationDistance);
        bottomMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        bottomMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        Interpolator interpolator = AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724);
        ObjectAnimator bottomMaskAlphaAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "alpha", 1, 0);
        bottomMaskAlphaAnimation.setInterpolator(interpolator);
        bottomMaskAlphaAnimation.setStartDelay(GUIDE_END_MASK_ANIMATION_START_DELAY_TIME);
        bottomMaskAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION);

        animatorList.addAll(Arrays.asList(bottomMaskImgTranslationAnimation, bottomMaskAlphaAnimation));
    }

    /**
     * The departure mirrors the entrance. Theme animators come first, then top, center and bottom
     * masks, and all are started together through one builder.
     */
    private void doReverse(int cropBitmapHeight, int translationDistance, float[] theme) {
        ArrayList<ObjectAnimator> animatorList = reverseThemeAnimation(theme[0], theme[1], theme[2], theme[3],
            theme[4]);
        reverseGuideTopAnimation(animatorList, translationDistance);
        reverseGuideCenterAnimation(animatorList, translationDistance, cropBitmapHeight);
        reverseGuideBottomAnimation(animatorList, translationDistance);

        mRetirementAnimatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = mRetirementAnimatorSet.play(animatorList.get(0));
        doOutDecorationAnimation(builder);
        for (int index = 1; index < animatorList.size(); index++) {
            builder.with(animatorList.get(index));
        }

        // Cancel and end are handled the same way: the guide is finished, listeners are removed,
        // and both animator fields are cleared.
        mRetirementAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                afterGuideAnimationForLongTake();
                mRetirementAnimatorSet.removeAllListeners();
                mRetirementAnimatorSet = null;
                mAdmissionAnimatorSet = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                afterGuideAnimationForLongTake();
                mRetirementAnimatorSet.removeAllListeners();
                mRetirementAnimatorSet = null;
                mAdmissionAnimatorSet = null;
            }
        });
        mRetirementAnimatorSet.start();
    }

    private ArrayList<ObjectAnimator> reverseThemeAnimation(float xScale, float currentMatrixX, float currentMatrixY,
                                                            float currentPositionX, float currentPositionY) {
        ObjectAnimator themeImgXScaleAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleX", xScale, 1);
        themeImgXScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        // Theme animators wait 150 ms and run 750 ms, so they end at 900 ms.
        themeImgXScaleAnimation.setStartDelay(150L);
        themeImgXScaleAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        // The Y scale reuses the X ratio, so the theme image keeps its aspect ratio while
        // shrinking back to 1.
        ObjectAnimator themeImgYScaleAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleY", xScale, 1);
        themeImgYScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        themeImgYScaleAnimation.setStartDelay(150L);
        themeImgYScaleAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        // Only horizontal positions pass through adjustForRtl. Vertical ones are used as computed.
        ObjectAnimator themeImgTranslationXAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "translationX",
            adjustForRtl(currentPositionX), adjustForRtl(currentMatrixX));
        themeImgTranslationXAnimation.setInterpolator(new FastOutSlowInInterpolator());
        themeImgTranslationXAnimation.setStartDelay(150L);
        themeImgTranslationXAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        ObjectAnimator themeImgTranslationYAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "translationY",
            currentPositionY, currentMatrixY);
        themeImgTranslationYAnimation.setInterpolator(new FastOutSlowInInterpolator());
        themeImgTranslationYAnimation.setStartDelay(150L);
        themeImgTranslationYAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        return new ArrayList<>(Arrays.asList(themeImgXScaleAnimation, themeImgYScaleAnimation,
            themeImgTranslationXAnimation, themeImgTranslationYAnimation));
    }

    private void reverseGuideTopAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator topMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "translationY",
            translationDistance, 0);
        topMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        // Mask moves wait 50 ms and run 900 ms, ending at 950 ms. Their fade-in starts at once and
        // lasts 400 ms.
        topMaskImgTranslationAnimation.setStartDelay(50L);
        topMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        ObjectAnimator topMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "alpha", 0, 1);
        topMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        topMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION - 50);

        animatorList.addAll(Arrays.asList(topMaskImgTranslationAnimation, topMaskImgAlphaAlphaAnimation));
    }

    private void reverseGuideCenterAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance,
                                             int cropBitmapHeight) {
        ObjectAnimator centerMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView,
            "translationY", translationDistance, 0);
        centerMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgTranslationAnimation.setStartDelay(50L);
        centerMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        centerMaskImgTranslationAnimation.addUpdateListener(animation -> {
            int centerMaskY = (int) mGuideCenterMaskView.getY();
            int centerImgHeight = (int) mGuideCenterMaskView.getHeight();
            int bottomBarHeight = mZoomImageView.getHeight() - (centerMaskY + centerImgHeight);

            ViewGroup.LayoutParams params = mGuideBottomMaskView.getLayoutParams();
            params.height = bottomBarHeight;
            mGuideBottomMaskView.setLayoutParams(params);
        });

        ObjectAnimator centerMaskImgXScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleX", 3.5f,
            1.0f);
        ObjectAnimator centerMaskImgYScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleY", 3.5f,
            1.0f);
        centerMaskImgXScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgYScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgXScaleAnimation.setStartDelay(50L);
        centerMaskImgYScaleAnimation.setStartDelay(50L);
        centerMaskImgXScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        centerMaskImgYScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        centerMaskImgYScaleAnimation.addUpdateListener(animation -> {
            if (animation.getAnimatedValue() instanceof Float) {
                float ratio = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mGuideCenterMaskView.getLayoutParams();
                int scaleHeight = BigDecimal.valueOf(cropBitmapHeight)
                    .multiply(BigDecimal.valueOf(ratio)).setScale(0, RoundingMode.DOWN)
                    .intValue();
                params.height = scaleHeight > cropBitmapHeight
                    ? scaleHeight - GUIDE_CENTER_MASK_VIEW_CROP_OFFSET : scaleHeight;
                mGuideCenterMaskView.setLayoutParams(params);
            }
        });

        ObjectAnimator centerMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "alpha", 0, 1);
        centerMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        centerMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION - 50);

        animatorList.addAll(Arrays.asList(centerMaskImgTranslationAnimation, centerMaskImgXScaleAnimation,
            centerMaskImgYScaleAnimation, centerMaskImgAlphaAlphaAnimation));
    }

    private void reverseGuideBottomAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator bottomMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "translationY",
            translationDistance, 0);
        bottomMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        bottomMaskImgTranslationAnimation.setStartDelay(50L);
        bottomMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        ObjectAnimator bottomMaskAlphaAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "alpha", 0, 1);
        bottomMaskAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        bottomMaskAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION - 50);

        animatorList.addAll(Arrays.asList(bottomMaskImgTranslationAnimation, bottomMaskAlphaAnimation));
    }

    private Optional<Bitmap> gaussBlur(Bitmap rawBitmap) {
        // Bitmap.copy returns null when it cannot produce the copy, and that case yields an empty
        // result. The copy is immutable and only read from.
        Bitmap originBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (originBitmap == null) {
            return Optional.empty();
        }

        Bitmap resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
        if (resultBitmap == null) {
            return Optional.empty();
        }

        BlurAlgorithm blurAlgorithm = new BlurAlgorithm();
        // Only a return of 0 is taken as success. Any other value yields an empty result.
        int result = blurAlgorithm.styleBlur(this, originBitmap, resultBitmap, -1);
        if (result != 0) {
            return Optional.empty();
        }
        return Optional.of(resultBitmap);
    }

    @SuppressWarnings("squid:S3032")
    private void respondLaunchFromThird() {
        if (!mIsFromThird) {
            return;
        }
        BigDataReporter.report(getApplicationContext(), 224, new ArrayMap<>());
        Intent intent = getIntent();
        if (intent == null) {
            HwLog.warn(TAG, "respondLaunchFromThird intent is null");
            return;
        }

        Uri data = getUriFromIntent(intent);
        if (data == null) {
            HwLog.warn(TAG, "respondLaunchFromThird no data");
            return;
        }

        // When this returns true, the uri is only kept in mUri and not loaded here. Otherwise the
        // stored matrix is reset before the new image is handled.
        if (PermissionUtils.checkAlbumPermission(this, 1)) {
            HwLog.info(TAG, "respondLaunchFromThird check permission first");
            mUri = data;
        } else {
            HwLog.warn(TAG, "respondLaunchFromThird type " + mPreviewHolder.getHwThemeInfo().getType());
            DataManager.getInstance(this).setMatrix(null,
                DiyUtils.isDiyEntrance(mPreviewHolder.getHwThemeInfo().getType()),
                isLongTake(mPreviewHolder.getHwThemeInfo()));
            handleImageOnKitkat(data); // 4.4 and later handle image
            checkAodSwitchState();
        }

        // This runs after either permission branch, but not after the early returns for a null
        // intent or missing data.
        hideOthers();
    }

    private void hideOthers() {
        if (mChangeImg != null && mIsFromThird) {
            // Image type 3 shows the change button dimmed to 0.3 and not clickable. Type 1 shows
            // it clickable. Any other type hides it.
            if (getInfoExtraImageType() == 3) {
                mChangeImg.setClickable(false);
                mChangeImg.setAlpha(0.3f);
                mChangeImg.setVisibility(View.VISIBLE);
            } else if (getInfoExtraImageType() == 1) {
                mChangeImg.setClickable(true);
                mChangeImg.setVisibility(View.VISIBLE);
            } else {
                mChangeImg.setVisibility(View.GONE);
            }
        }
        if (mPreviewBtn != null && mIsFromThird) {
            mPreviewBtn.setVisibility(View.GONE);
        }
        // These views are hidden and the back board is resized whether or not the launch came from
        // a third party.
        findViewById(R.id.introduction_text).setVisibility(View.GONE);
        findViewById(R.id.style_list).setVisibility(View.GONE);

        View backBoard = findViewById(R.id.back_board);
        ViewGroup.LayoutParams layoutParams = backBoard.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.back_board_height2);
        backBoard.setLayoutParams(layoutParams);

        View scrollView = findViewById(R.id.scroll_view);
        ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
        // The top margin is only reset when the scroll view's parent is a RelativeLayout.
        if (scrollLayoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) scrollLayoutParams).topMargin = 0;
            scrollView.setLayoutParams(scrollLayoutParams);
        }
    }
}
