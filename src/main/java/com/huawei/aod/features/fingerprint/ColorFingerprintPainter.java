/*
 * Renders the fingerprint animation frames, optionally tinted with the theme's font color, either
 * as one tall strip of FpConfig.FP_IMAGE_COUNT frames copied into a caller's byte array or as a
 * single icon bitmap. Both draw and getFpIconByIndex go through drawFpBitmap. It first calls
 * prepareLayoutParams, which refreshes the image set, drawable size, logo size, tint flag and
 * color list held in fields, and then calls drawFpImage once per frame. getFpByteCount gives the
 * buffer size for draw's output, using the same ARGB_8888 or RGB_565 choice as the drawing.
 */
package com.huawei.aod.features.fingerprint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.FeaturePainter;
import com.huawei.aod.features.time.TimeUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * fp drawer with color
 *
 *
 */
public class ColorFingerprintPainter implements FeaturePainter {
    private static final boolean IS_DEBUG = false;
    private static final String TAG = "ColorFingerprintPainter";
    // clock styles that are not digital
    private static final List<Integer> NON_DIGITAL_CLOCKS = Arrays.asList(3, 4, 5, 6, 7);
    private static final int FP_DRAWABLE_SCALE = 2;
    private static final int DEFAULT_WHITE_COLOR = 0xFFFFFFFF;

    private Context mContext;
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * Logo size, set by prepareLayoutParams to FpConfig.FP_LOGO_WIDTH capped at FP_IMAGE_WIDTH;
     * each frame is scaled to this square before it is drawn.
     */
    private int mDrawableLogoWidth;
    private int mDrawableLogoHeight;
    private int mAodMode;
    private ColorStateList mColorStateList;
    /**
     * Tint flag and color list are recomputed on every drawFpBitmap call, so they follow the theme
     * at drawing time.
     */
    private boolean mIsNeedThint;
    private boolean mIsShowPorscheTime;

    public ColorFingerprintPainter(Context context, int aodMode) {
        mContext = context;
        mAodMode = aodMode;
    }

    /**
     * when theme style is not digital, we should paint it self
     *
     * @param context a Context
     * @return true if we should paint fp with color
     */
    public static boolean isNeedThint(Context context) {
        // Decides tinting by the same rule as prepareLayoutParams, but reads the current user's
        // AOD mode from AodStateManager instead of using the constructor's mode. Styles 3–7 and 8
        // always tint, and style 2 tints only when bit 0 of the mode is clear, so mode 1 with
        // style 2 gives false.
        if (context == null) {
            HwLog.error(TAG, "isNeedThint get null context");
            return false;
        }
        boolean isShowAod = (AodStateManager.getInstance(context).getAodMode(OsUtils.getCurrentUser())
                & 1) == 1;
        int clockType = AodThemeManager.getInstance(context).getThemeClockStyle();
        return NON_DIGITAL_CLOCKS.contains(clockType)
                || (clockType == 2 && !isShowAod)
                || (clockType == 8);
    }

    @Override
    public boolean draw(byte[] dest, int offset) {
        if (mContext == null || dest == null || offset < 0) {
            HwLog.error(TAG, "Invalid context, dest or offset");
            return false;
        }

        // The format must agree with getFpByteCount (4 bytes per pixel with reconstruction
        // support, 2 otherwise) so the bytes copied into dest match the reported size.
        Bitmap.Config configType = CommonUtils.isSupportReconstruction() ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap b = drawFpBitmap(true, 0, configType);
        boolean isOk = BitmapUtils.fillBitmapToArray(b, dest, offset, configType);
        // The strip is only needed until its pixels are copied, so it is released at once.
        b.recycle();
        return isOk;
    }

    @Override
    public int getFpByteCount() {
        int reserveWidth = CommonUtils.isSupportReconstruction() ? 4 : 2;
        // For example, a 192-pixel frame without reconstruction support needs 192 × 192 × 4 × 2 =
        // 294912 bytes.
        return FpConfig.FP_IMAGE_WIDTH * FpConfig.FP_IMAGE_HEIGHT * FpConfig.FP_IMAGE_COUNT * reserveWidth;
    }

    private void prepareLayoutParams() {
        mIsShowPorscheTime = TimeUtils.showPorscheTime(mContext);
        int drawableIndex = 0;
        // The Porsche time layout uses the plain images and other layouts use the gradation set;
        // only the first image is loaded here, to measure the frame size.
        List<Integer> fpImages = mIsShowPorscheTime ?
                FpConfig.FP_IMAGES : FpConfig.FP_GRADATION_IMAGES;
        Drawable defaultDrawable = mContext.getResources().getDrawableForDensity(fpImages.get(drawableIndex),
                FpConfig.DESIRED_DPI, null);
        // Intrinsic pixels at DESIRED_DPI are converted to dip and then to a fixed length;
        // drawFpImage rasterizes each drawable at this size before scaling it to the logo size.
        mDrawableWidth = MultiDpiUtil.getFixedLength(
                DisplayUtil.px2dip(mContext, defaultDrawable.getIntrinsicWidth()));
        mDrawableHeight = MultiDpiUtil.getFixedLength(
                DisplayUtil.px2dip(mContext, defaultDrawable.getIntrinsicHeight()));

        // The logo may not be wider than a frame slot, so it is capped at FP_IMAGE_WIDTH and kept
        // square.
        mDrawableLogoWidth = FpConfig.FP_LOGO_WIDTH > FpConfig.FP_IMAGE_WIDTH ? FpConfig.FP_IMAGE_WIDTH
                : FpConfig.FP_LOGO_WIDTH;
        mDrawableLogoHeight = mDrawableLogoWidth;

        boolean isShowAod = (mAodMode & 1) == 1;
        // users other than the owner always use clock style 2
        int clockType = OsUtils.getCurrentUser() == 0
                ? AodThemeManager.getInstance(mContext).getThemeClockStyle() : 2;
        buildColorStateList(isShowAod, clockType);

        // Same rule as isNeedThint, applied to the constructor's mode and the clock type chosen
        // for the current user.
        mIsNeedThint = NON_DIGITAL_CLOCKS.contains(clockType) || (clockType == 2
                && !isShowAod) || (clockType == 8);

        HwLog.info(TAG, "needThint: " + mIsNeedThint + ", isShowAod: " + isShowAod + ", clockType: " + clockType);
    }

    private void buildColorStateList(boolean isShowAod, int clockType) {
        // init the statelistcolor to avoid nullpointer
        mColorStateList = ColorStateList.valueOf(DEFAULT_WHITE_COLOR);

        // With the AOD bit clear the color stays white, even though style 2 still turns tinting on
        // in that case.
        if (!isShowAod) {
            return;
        }

        // Only styles 3–7 take the theme font color; style 8 and the other styles keep white.
        if (NON_DIGITAL_CLOCKS.contains(clockType)) {
            int fontColor = AodThemeManager.getInstance(mContext).getThemeFontColor();
            // preset date clocks with localized numbers use white
            if ((clockType == 6 || clockType == 7)
                    && AodPreferenceManager.getInstance(mContext).getThemeSharePreferences(mContext)
                    .getBoolean("preseted", true) && UiUtils.useLocalizedNum()) {
                fontColor = DEFAULT_WHITE_COLOR;
            }
            mColorStateList = ColorStateList.valueOf(fontColor);
        }
    }

    private void drawFpImage(int index, int left, int top, Canvas canvas) {
        // Both image lists hold four ids, so an index past the end draws nothing and leaves that
        // slot as created.
        if (index >= FpConfig.FP_GRADATION_IMAGES.size()) {
            return;
        }
        List<Integer> fpImages = mIsShowPorscheTime ?
                FpConfig.FP_IMAGES : FpConfig.FP_GRADATION_IMAGES;
        int fpIcon = fpImages.get(index);
        Drawable drawable = mContext.getResources().getDrawableForDensity(fpIcon, FpConfig.DESIRED_DPI,
                null);
        // Without the tint flag the drawable keeps its own colors.
        if (mIsNeedThint) {
            drawable.setTintList(mColorStateList);
        }

        Bitmap b = CommonUtils.drawableToBitmap(drawable, mDrawableWidth, mDrawableHeight);
        // The drawable is rasterized at mDrawableWidth × mDrawableHeight and then scaled to the
        // logo square; if scaling yields no bitmap, the frame is skipped silently.
        Optional<Bitmap> scaleBitmap = CommonUtils.zoomBitmap(b, mDrawableLogoWidth, mDrawableLogoHeight);
        if (scaleBitmap.isPresent()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(scaleBitmap.get(), left, top, paint);
        }
    }

    @Override
    public Bitmap getFpIconByIndex(int index) {
        // A negative index or a null context returns null instead of a bitmap.
        if (index < 0 || index > FpConfig.FP_IMAGE_COUNT || mContext == null) {
            HwLog.error(TAG, "getFpIconByIndex get invalid parameter index: " + index + ", mContext: " + mContext);
            return null;
        }
        Bitmap.Config configType = CommonUtils.isSupportReconstruction() ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        return drawFpBitmap(false, index, configType);
    }

    private Bitmap drawFpBitmap(boolean isFull, int index, Bitmap.Config configType) {
        // Full mode stacks every frame vertically, one FP_IMAGE_HEIGHT slot each, while single
        // mode draws only the requested index.
        int count = isFull ? FpConfig.FP_IMAGE_COUNT : 1;
        int bitmapWidth = FpConfig.FP_IMAGE_WIDTH;
        int bitmapHeight = FpConfig.FP_IMAGE_HEIGHT;

        // Must run before sizing, because the logo dimensions and tint state used below come from
        // it.
        prepareLayoutParams();

        boolean isSupportApSolution = ApSolutionUtil.isSupportApSolution();
        // With AP solution support a single icon is cut to the logo size and drawn at the origin;
        // a full strip keeps frame-sized slots.
        if (isSupportApSolution && !isFull) {
            bitmapWidth = mDrawableLogoWidth;
            bitmapHeight = mDrawableLogoHeight;
        }
        Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight * count, configType);

        Canvas canvas = new Canvas(bmp);
        canvas.setDensity(FpConfig.DESIRED_DPI);

        // Otherwise the logo is centered in its slot, e.g. a 192-pixel frame with an 88-pixel logo
        // starts at (192 − 88) / 2 = 52.
        int startX = isSupportApSolution ? 0 : (FpConfig.FP_IMAGE_WIDTH - mDrawableLogoWidth) / 2;
        int startY = isSupportApSolution ? 0 : (FpConfig.FP_IMAGE_HEIGHT - mDrawableLogoHeight) / 2;
        if (isFull) {
            for (int i = 0; i < count; i++) {
                drawFpImage(i, startX, startY, canvas);
                // Each next frame lands one slot lower, at the same offset within its slot.
                startY += FpConfig.FP_IMAGE_HEIGHT;
            }
        } else {
            drawFpImage(index, startX, startY, canvas);
        }
        return bmp;
    }
}
