package com.huawei.aod.ui;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.ui.widget.ZoomMaskView;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.UiUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Preview screen that listens to zoom and scroll changes. It animates the theme image into the
 * zoom view and the two decorations in and out.
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity implements ZoomImageView.OnScaleListener,
        ArtScrollView.OnScrollChangeListener {

    private ZoomMaskView mZoomMaskView;

    private ZoomImageView mZoomImageView;

    private ImageView mDecorationMaskView;

    private View mGuideBottomMaskView;

    private ImageView mGuideCenterMaskView;

    private ImageView mGuideThemeImg;

    private View mGuideTopMaskView;

    /**
     * The large decoration, placed with the big offsets and moving 7 coefficient units.
     */
    private ImageView mMotionDectorOne;

    /**
     * The small decoration, placed with the small offsets and moving 8 coefficient units.
     */
    private ImageView mMotionDectorTwo;

    private boolean mIsFoldProduct = false;

    // 根据子样式名称更新主题类型，未找到子样式时默认选中第一项
    private void checkConfirmState(List<AdapterItemInfo> viewList, boolean isResource, boolean isRecovery) {
        // A null or empty list leaves the type unchanged and selects nothing.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        boolean hasSelected = false;
        HwThemeInfo updateThemeInfo = mPreviewHolder.getHwThemeInfo();
        // Both flags are read from the type before the loop or the fallback overwrites it, so
        // every branch below keys off the incoming type. Reading them after a setType call would
        // change which branch runs.
        boolean isDiyTheme = DiyUtils.isDiyEntrance(updateThemeInfo.getType());
        boolean isLongTake = isLongTake(updateThemeInfo);
        HwLog.warn("PreviewPersonalityPictureActivity", "checkConfirmState type " + updateThemeInfo.getType());
        int viewsize = viewList.size();
        for (int i = 0; i < viewsize; i++) {
            ThemeInfoExtra themeInfoExtra = viewList.get(i).getHwThemeInfo().getInfoExtra();
            HwLog.warn("PreviewPersonalityPictureActivity",
                    "checkConfirmState name " + themeInfoExtra.getChildStyleName());
            // Only the first item with a non-empty child style name sets the type. Items after it
            // are ignored.
            if (TextUtils.isEmpty(themeInfoExtra.getChildStyleName())) {
                continue;
            } else {
                int diyType = DiyUtils.getDiyType(themeInfoExtra.getChildStyleName());
                if (isDiyTheme) {
                    updateThemeInfo.setType(DiyUtils.getDiyEntranceTypeFromDiy(diyType));
                } else if (isLongTake) {
                    updateThemeInfo.setType(LongTakeUtils.getLongTakeType(themeInfoExtra.getChildStyleName()));
                } else {
                    updateThemeInfo.setType(diyType);
                }
                hasSelected = true;
                break;
            }
        }
        // When no item has a child style name, the first item is selected. An item matched in the
        // loop above is not marked selected here.
        if (!hasSelected) {
            AdapterItemInfo itemInfo = viewList.get(0);
            int type = 15;
            if (isDiyTheme) {
                type = 17;
            } else if (isLongTake) {
                type = 191;
            }
            updateThemeInfo.setType(type);
            itemInfo.setIsSelected(true);
            // The confirmed state follows isRecovery for long-take themes and isResource
            // otherwise. DIY entrance themes are never confirmed.
            boolean isConfirmed = isLongTake ? isRecovery : isResource;
            itemInfo.setIsConfirmed(isConfirmed && !isDiyTheme);
        }
    }

    private void initZoomImageView() {
        View zoomMaskView = findViewById(R.id.background_zoom_mask);
        mZoomMaskView = (ZoomMaskView) zoomMaskView;
        View zoomImageView = findViewById(R.id.background_zoom_image);
        mZoomImageView = (ZoomImageView) zoomImageView;
        if (mZoomImageView != null) {
            HwThemeInfo themeInfo = mPreviewHolder.getHwThemeInfo();
            mZoomImageView.setIsDiyEntrance(DiyUtils.isDiyEntrance(themeInfo.getType()), isDiySub3(themeInfo));
            mZoomImageView.setIsLongTakeTheme(isLongTake(themeInfo));
            // The decoration mask comes from the preview holder's view, not from this activity's
            // layout.
            mDecorationMaskView = mPreviewHolder.getView().findViewById(R.id.decoration_mask_image);
            mZoomImageView.setDecorationMaskView(mDecorationMaskView);
            mZoomImageView.setZoomMaskView(mZoomMaskView);
        }
        if (mZoomImageView != null) {
            // Each call subtracts the status bar height from the current top margin again. A 60 px
            // margin with an 80 px status bar becomes -20.
            if (!UiUtils.IS_NOTCH_PROP && mLayoutRoot != null && !TabletUtils.isTabletProduct()) {
                ViewGroup.LayoutParams layoutParams = mZoomImageView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    int navHeight = UiUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) layoutParams;
                    //顶部边距减去状态栏高度
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin,
                            marginLayoutParams.topMargin - navHeight, marginLayoutParams.rightMargin,
                            marginLayoutParams.bottomMargin);
                    mZoomImageView.setLayoutParams(marginLayoutParams);
                }
            }
        }
    }

    private void doOutDecorationAnimation(AnimatorSet.Builder builder) {
        //计算修饰物未放大时候应在的位置
        BigDecimal imageViewWithDecorationHeight = getCenterY();
        // getCenterY() returns an unscaled 0 only when the container view is missing. A computed
        // centre always has scale 2, so equals() never matches it, even at 0.00. The early return
        // fires only for that missing-container case.
        if (imageViewWithDecorationHeight.equals(new BigDecimal(0))) {
            return;
        }

        //第一个修饰物的目标位置：中心减去偏移量和它自己的高度/2
        float bigOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_big_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorOne.getHeight())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        //曲率系数为高度除以24
        BigDecimal coefficient = BigDecimal.valueOf(mZoomImageView.getHeight()).divide(BigDecimal.valueOf(24L), 2,
                BigDecimal.ROUND_HALF_UP);
        //上移量为曲率系数*7
        float bigMoveOffsetY = coefficient.multiply(BigDecimal.valueOf(7L)).floatValue();
        ObjectAnimator bigXObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorOne,
                        "translationY", bigMoveOffsetY, bigOffsetY);
        ObjectAnimator bigSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleX", 3.0f, 1f);
        ObjectAnimator bigAlphaAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "alpha", 0f, 1f);
        ObjectAnimator bigSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleY", 3.0f, 1f);
        // Timing: the large decoration moves and scales from 200 to 900 ms and fades in from 450
        // to 850 ms. The small one moves from 100 to 900 ms and fades from 300 to 700 ms, so both
        // settle at 900 ms.
        doOutAnimation1(bigXObjectAnimator, bigSizeXAnimator, bigAlphaAnimator, bigSizeYAnimator);


        //第二个修饰物的目标位置：中心减去偏移量和它自己的高度/2
        float smallOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_small_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorTwo.getHeight())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();

        float smallMoveOffsetY = coefficient.multiply(BigDecimal.valueOf(8L)).floatValue();
        ObjectAnimator smallXObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo,
                        "translationY", smallMoveOffsetY, smallOffsetY);
        smallXObjectAnimator.setStartDelay(100L);
        smallXObjectAnimator.setDuration(800L);
        smallXObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleX", 3.0f, 1f);
        smallSizeXAnimator.setStartDelay(100L);
        smallSizeXAnimator.setDuration(800L);
        smallSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleY", 3.0f, 1f);
        smallSizeYAnimator.setStartDelay(100L);
        smallSizeYAnimator.setDuration(800L);
        smallSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallAlphaAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "alpha", 0f, 1f);
        smallAlphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        smallAlphaAnimator.setStartDelay(300L);
        smallAlphaAnimator.setDuration(400L);
        // All eight animators join through with(), so they start together. The stagger comes only
        // from each animator's own start delay.
        builder.with(bigXObjectAnimator).with(smallXObjectAnimator).with(bigSizeXAnimator).with(smallSizeXAnimator)
                .with(bigSizeYAnimator).with(smallSizeYAnimator).with(bigAlphaAnimator).with(smallAlphaAnimator);
    }

    private void doOutAnimation1(ObjectAnimator bigXObjectAnimator, ObjectAnimator bigSizeXAnimator,
                                 ObjectAnimator bigAlphaAnimator, ObjectAnimator bigSizeYAnimator) {
        bigXObjectAnimator.setStartDelay(200L);
        bigXObjectAnimator.setDuration(700L);
        bigXObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigSizeXAnimator.setStartDelay(200L);
        bigSizeXAnimator.setDuration(700L);
        bigSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigAlphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigAlphaAnimator.setStartDelay(450L);
        bigAlphaAnimator.setDuration(400L);
        bigSizeYAnimator.setStartDelay(200L);
        bigSizeYAnimator.setDuration(700L);
        bigSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
    }

    private BigDecimal getCenterY() {
        //找到放大后图片的y轴中心位置
        View backgroundContain = mPreviewHolder.getView().findViewById(R.id.background_container);
        int[] backgroundContainPosition = new int[2];
        if (backgroundContain == null) {
            return new BigDecimal(0);
        }
        backgroundContain.getLocationOnScreen(backgroundContainPosition);
        // The result is the container's on-screen top plus half of long_take_container_size. A top
        // of 300 with a size of 900 gives 750.00.
        return BigDecimal.valueOf(backgroundContainPosition[1]).add(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_container_size))
                .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP));
    }

    private void doInDecorationAnimation(AnimatorSet.Builder builder) {
        //原长条中心的x坐标
        BigDecimal imageViewWithDecorationCenterX = BigDecimal.valueOf(mZoomImageView.getWidth())
                .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP);
        //找到放大后图片的y轴中心位置
        BigDecimal imageViewWithDecorationHeight = getCenterY();
        if (imageViewWithDecorationHeight.equals(new BigDecimal(0))) {
            return;
        }
        //小修饰物
        //先更新该修饰物位置为准确坐标，再开始进行动画
        float smallOffsetX = imageViewWithDecorationCenterX.add(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_small_offset_x)))
                .subtract(BigDecimal.valueOf(mMotionDectorTwo.getWidth())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        // Absolute X and Y are set before the animators are built, so the motion starts from the
        // resting position.
        mMotionDectorTwo.setX(smallOffsetX);
        //计算小修饰物未放大时候应在的位置，要减去其自身的高度/2
        float smallOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_small_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorTwo.getHeight()).divide(
                        BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        mMotionDectorTwo.setY(smallOffsetY);
        //曲率系数为高度除以24 上移量为曲率系数*8
        float smallMoveOffsetY = BigDecimal.valueOf(mZoomImageView.getHeight()).divide(
                BigDecimal.valueOf(24L), 2, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal.valueOf(8L)).floatValue();
        ObjectAnimator smallYObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "translationY",
                smallOffsetY, smallMoveOffsetY);
        // Timing: the small decoration moves from 50 to 750 ms and fades from 300 to 700 ms. The
        // large one moves from 0 to 700 ms and fades from 250 to 650 ms.
        smallYObjectAnimator.setStartDelay(50L);
        smallYObjectAnimator.setDuration(700L);
        smallYObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleX",
                1.0f, 3.0f);
        smallSizeXAnimator.setStartDelay(50L);
        smallSizeXAnimator.setDuration(700L);
        smallSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleY",
                1.0f, 3.0f);
        smallSizeYAnimator.setStartDelay(50L);
        smallSizeYAnimator.setDuration(700L);
        smallSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallAlphaYAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo,
                "alpha", 1.0f, 0.0f);
        smallAlphaYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        smallAlphaYAnimator.setStartDelay(300L);
        smallAlphaYAnimator.setDuration(400L);
        //大修饰物
        ArrayList<ObjectAnimator> bigAnimatorList = doInAnimation1(imageViewWithDecorationCenterX,
                imageViewWithDecorationHeight, smallOffsetY);
        ObjectAnimator bigYObjectAnimator = bigAnimatorList.get(0);
        ObjectAnimator bigSizeXAnimator = bigAnimatorList.get(1);
        ObjectAnimator bigSizeYAnimator = bigAnimatorList.get(2);
        ObjectAnimator bigAlphaAnimator = bigAnimatorList.get(3);
        builder.with(bigYObjectAnimator).with(smallYObjectAnimator).with(bigSizeXAnimator)
                .with(smallSizeXAnimator).with(bigSizeYAnimator).with(smallSizeYAnimator).with(bigAlphaAnimator)
                .with(smallAlphaYAnimator);
    }

    /**
     * The caller reads the result by index as Y, scaleX, scaleY, alpha, so this list order must
     * stay fixed.
     */
    private ArrayList<ObjectAnimator> doInAnimation1(BigDecimal imageViewWithDecorationCenterX,
                                                     BigDecimal imageViewWithDecorationHeight, float smallOffsetY) {
        // The large decoration sits left of centre by big_offset_x, and the small one right of
        // centre by small_offset_x. Both are corrected by half their own width.
        float bigOffsetX = imageViewWithDecorationCenterX.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_big_offset_x)))
                .subtract(BigDecimal.valueOf(mMotionDectorOne.getWidth())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        mMotionDectorOne.setX(bigOffsetX);
        //计算大修饰物未放大时候应在的位置，要减去偏移量和其自身高度/2
        float bigOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_big_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorOne.getHeight())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        mMotionDectorOne.setY(bigOffsetY);
        mMotionDectorTwo.setY(smallOffsetY);
        //曲率系数为高度除以24
        BigDecimal coefficient = BigDecimal.valueOf(mZoomImageView.getHeight()).divide(BigDecimal.valueOf(24L), 2,
                BigDecimal.ROUND_HALF_UP);
        float bigMoveOffsetY = coefficient.multiply(BigDecimal.valueOf(7L)).floatValue();
        ObjectAnimator bigYObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "translationY",
                bigOffsetY, bigMoveOffsetY);
        bigYObjectAnimator.setDuration(700L);
        bigYObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator bigSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleX", 1.0f, 3.0f);
        bigSizeXAnimator.setDuration(700L);
        bigSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator bigAlphaAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "alpha", 1f, 0f);
        bigAlphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigAlphaAnimator.setStartDelay(250L);
        bigAlphaAnimator.setDuration(400L);
        ObjectAnimator bigSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleY", 1.0f, 3.0f);
        bigSizeYAnimator.setDuration(700L);
        bigSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        return new ArrayList<>(Arrays.asList(bigYObjectAnimator, bigSizeXAnimator, bigSizeYAnimator, bigAlphaAnimator));
    }

    private void setMotionImg(HwThemeInfo updateThemeInfo) {
        // mMotionDectorOne is always looked up here, but mMotionDectorTwo is only looked up when
        // both paths are non-empty. The decoration animations use both views, so they depend on
        // that branch having run.
        mMotionDectorOne = findViewById(R.id.guide_motion_dector_one);
        String path1 = LongTakeUtils.getMotionPath(updateThemeInfo.getDecor(), 1);
        String path2 = LongTakeUtils.getMotionPath(updateThemeInfo.getDecor(), 2);
        // When either path is empty, neither image is replaced and the views keep their current
        // drawables.
        if (!path1.equals("") && !path2.equals("")) {
            Bitmap bt = BitmapFactory.decodeFile(path1);
            BitmapDrawable drawable = new BitmapDrawable(bt);
            ColorMatrix colorMatrix = new ColorMatrix();
            //RGB三个通道各乘0.9，透明度不变
            colorMatrix.setScale(0.9f, 0.9f, 0.9f, 1f);
            // One filter instance is shared by both decoration drawables.
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.setColorFilter(colorMatrixColorFilter);
            mMotionDectorOne.setImageDrawable(drawable);
            mMotionDectorTwo = findViewById(R.id.guide_metion_dector_two);
            Bitmap bt2 = BitmapFactory.decodeFile(path2);
            BitmapDrawable drawable2 = new BitmapDrawable(bt2);
            drawable2.setColorFilter(colorMatrixColorFilter);
            mMotionDectorTwo.setImageDrawable(drawable2);
        }
    }

    private Bitmap guideAnimationForThemeView(HwThemeInfo updateThemeInfo, Bitmap history, ViewGroup.LayoutParams lp) {
        //隐藏黑蒙
        findViewById(R.id.background_mask2).setVisibility(View.GONE);
        ImageView mainImage = findViewById(R.id.background_gaosi_image);
        // The unblurred bitmap is shown when blurring yields nothing.
        Optional<Bitmap> blurBitmap = gaussBlur(history);
        if (blurBitmap.isPresent()) {
            mainImage.setImageBitmap(blurBitmap.get());
        } else {
            mainImage.setImageBitmap(history);
        }
        mainImage.setVisibility(View.VISIBLE);
        boolean isDiyTheme = DiyUtils.isDiyEntrance(updateThemeInfo.getType());
        Matrix matrix = DataManager.getInstance(this).getMatrix(isDiyTheme,
                isLongTake(updateThemeInfo));
        // Without a stored matrix, the blurred background still shows, but the guide image is not
        // positioned. The unscaled bitmap is returned.
        if (matrix == null) {
            return history;
        }
        float[] matrixArray = new float[9];
        matrix.getValues(matrixArray);
        //获取偏移量
        float matrixOffsetX = matrixArray[2];
        float matrixOffsetY = matrixArray[5];
        //显示图宽度与原图宽度的比例
        float imageScaleIndex = new BigDecimal(mZoomImageView.getDrawable().getIntrinsicWidth()).divide(
                new BigDecimal(history.getWidth()), 6, BigDecimal.ROUND_HALF_UP).floatValue();
        float matrixRatio = new BigDecimal(matrixArray[0]).multiply(new BigDecimal(imageScaleIndex))
                .setScale(6, BigDecimal.ROUND_CEILING).floatValue();
        // Only X is mirrored for right-to-left layouts; Y keeps the matrix offset.
        mGuideThemeImg.setX(adjustForRtl(matrixOffsetX));
        mGuideThemeImg.setY(matrixOffsetY);
        // The cast truncates, so the laid-out size can be up to one pixel smaller than the scaled
        // bitmap.
        lp.width = (int) (history.getWidth() * matrixRatio);
        lp.height = (int) (history.getHeight() * matrixRatio);
        mGuideThemeImg.setLayoutParams(lp);
        Matrix reMeasureMatrix = new Matrix();
        reMeasureMatrix.postScale(matrixRatio, matrixRatio);
        // Filtering is on, so the downscaled guide bitmap is smoothed rather than nearest-sampled.
        Bitmap reSizeBitmap = Bitmap.createBitmap(history, 0, 0,
                history.getWidth(), history.getHeight(), reMeasureMatrix, true);
        mGuideThemeImg.setImageBitmap(reSizeBitmap);
        mGuideThemeImg.setVisibility(View.VISIBLE);
        return reSizeBitmap;
    }

    private int cropGuideCenterMaskViewBitmap(HwThemeInfo updateThemeInfo) {
        mGuideTopMaskView.setVisibility(View.VISIBLE);
        mGuideBottomMaskView.setVisibility(View.VISIBLE);
        Bitmap centerMaskBitmap = BitmapFactory.decodeFile (
                LongTakeUtils.getLongTakePreviewMask(updateThemeInfo.getDecor()));
        BigDecimal scaleFactor = BigDecimal.valueOf(getResources()
                        .getDimensionPixelSize(R.dimen.long_take_container_size))
                        .divide(BigDecimal.valueOf(centerMaskBitmap.getHeight()), 4, BigDecimal.ROUND_HALF_UP);
        Matrix centerMaskMatrix = new Matrix();
        centerMaskMatrix.postScale(scaleFactor.floatValue(), scaleFactor.floatValue());
        // Rescaling makes the mask height equal long_take_container_size in pixels. With a size of
        // 900 and a 1200x1600 mask, the factor is 0.7500 and the mask becomes 900x1200.
        centerMaskBitmap = Bitmap.createBitmap(centerMaskBitmap, 0, 0,
                centerMaskBitmap.getWidth(), centerMaskBitmap.getHeight(), centerMaskMatrix, true);
        int originCenterMaskWidth = centerMaskBitmap.getWidth();
        int originCenterMaskHeight = centerMaskBitmap.getHeight();
        int containerWidth = mZoomImageView.getWidth();
        // 水平居中裁剪为容器宽度
        centerMaskBitmap = Bitmap.createBitmap(centerMaskBitmap,
                (originCenterMaskWidth - containerWidth) / 2, 0,
                containerWidth, originCenterMaskHeight);
        int centerMaskHeight = centerMaskBitmap.getHeight();
        mGuideCenterMaskView.setImageBitmap(centerMaskBitmap);
        ViewGroup.LayoutParams layoutParams = mGuideCenterMaskView.getLayoutParams();
        // The view is sized to the cropped bitmap's exact pixels.
        layoutParams.height = centerMaskHeight;
        layoutParams.width = centerMaskBitmap.getWidth();
        mGuideCenterMaskView.setLayoutParams(layoutParams);
        mGuideCenterMaskView.setVisibility(View.VISIBLE);
        return centerMaskHeight;
    }

    private float adjustForRtl(float originOffsetX) {
        boolean isRTL = UiUtils.isRTL(com.huawei.aod.ui.PreviewPersonalityPictureActivity.this);
        // In a right-to-left layout the offset is negated, so 120 becomes -120.
        return !isRTL ? originOffsetX : -originOffsetX;
    }

    private ArrayList<ObjectAnimator> guideAnimationForTheme(HwThemeInfo updateThemeInfo,
                                                             ViewGroup.LayoutParams targetLayoutParams, Bitmap history) {
        float[] matrixArray = new float[9];
        boolean isDiyTheme = DiyUtils.isDiyEntrance(updateThemeInfo.getType());
        Matrix matrix = DataManager.getInstance(this).getMatrix(isDiyTheme,
                isLongTake(updateThemeInfo));
        // Without a stored matrix, no animators are returned. Otherwise there are four in the
        // order translationX, translationY, scaleX, scaleY, each lasting 800 ms with no delay.
        if (matrix == null) {
            return new ArrayList<>();
        }
        matrix.getValues(matrixArray);

        //动画需要的数据
        float matrixOffsetX = matrixArray[2];
        // This centres the laid-out image horizontally. A 1080-wide view with a 1296-wide image
        // gives -108.
        float targetOffsetX = ((float) mZoomImageView.getWidth() - targetLayoutParams.width) / 2f;
        ObjectAnimator translationAnimatorX = ObjectAnimator.ofFloat(mGuideThemeImg, "translationX",
                adjustForRtl(matrixOffsetX), adjustForRtl(targetOffsetX));
        translationAnimatorX.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimatorX.setDuration(800L);

        float targetOffsetY = ((float) mZoomImageView.getHeight() - targetLayoutParams.height) / 2f;
        // A 1080-wide view and a 2160-wide bitmap give a ratio of 0.50, rounded to two decimals.
        float maxRatio = BigDecimal.valueOf(mZoomImageView.getWidth()).divide(
                        BigDecimal.valueOf(history.getWidth()), 2, RoundingMode.HALF_UP).floatValue();
        // On fold products, the real screen size replaces the view size, both for vertical
        // centring and for the scale ratio.
        if (mIsFoldProduct) {
            Point screenRealSize = LongTakeUtils.getFoldScreenSize();
            targetOffsetY = ((float) screenRealSize.y - targetLayoutParams.height) / 2f;
            maxRatio = BigDecimal.valueOf(screenRealSize.x).divide(
                        BigDecimal.valueOf(history.getWidth()), 2, RoundingMode.HALF_UP).floatValue();
        }
        float matrixOffsetY = matrixArray[5];
        ObjectAnimator translationAnimatorY = ObjectAnimator.ofFloat(mGuideThemeImg, "translationY", matrixOffsetY,
                targetOffsetY);
        translationAnimatorY.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimatorY.setDuration(800L);

        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleX", 1.0f, maxRatio);
        scaleAnimatorX.setInterpolator(new FastOutSlowInInterpolator());
        scaleAnimatorX.setDuration(800L);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleY", 1.0f, maxRatio);
        scaleAnimatorY.setInterpolator(new FastOutSlowInInterpolator());
        scaleAnimatorY.setDuration(800L);
        return new ArrayList<>(Arrays.asList(translationAnimatorX, translationAnimatorY,
                scaleAnimatorX, scaleAnimatorY));
    }
}
