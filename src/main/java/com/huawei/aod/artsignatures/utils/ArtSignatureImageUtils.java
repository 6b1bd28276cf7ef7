/*
 * Geometry and bitmap helpers for the signature image. They compute the maximum width and height
 * available to the image from dimension resources, safe insets and the theme's date and battery
 * flags. They round corners either through a view outline or by masking a bitmap, centre a stored
 * custom background bitmap in a view-sized bitmap, and detect Tibetan characters. Two static lists
 * collect the top-left points and the sizes of image pieces. addTopLeft and addImageSize append to
 * them, clearing first when asked, and setSignaturePictureInfo or setSignaturePictureInfoForOwner
 * later flatten them into comma-separated strings. Those methods are synchronized on the class, so
 * appending and flattening never overlap.
 */
package com.huawei.aod.artsignatures.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LocalCalendar;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SerializeUtil;

import java.util.LinkedList;

/**
 * 个性化签名图片的工具方法
 */
public class ArtSignatureImageUtils {
    private static final String TAG = "ArtSignatureImageUtils";

    /**
     * 缩小倍数
     */
    private static final int BITMAP_CUSTOM_BG_SCALE = 2;

    /**
     * 自定义底板图片目录
     */
    private static final String BITMAP_DIR = "bitmap";

    /**
     * 自定义底板图片默认文件名
     */
    private static final String BITMAP_FILE_NAME = "personality_bitmap";

    /**
     * 切边的个数
     */
    private static final int CORNER_NUM = 2;

    /**
     * π
     */
    private static final float MATH_PI = 3.1415927f;
    /**
     * π / 2
     */
    private static final float MATH_HALF_PI = 1.5707964f;

    /**
     * 系数
     */
    private static final int BASIC_NUMBER = 8;

    /** 单行宽度 */
    private static final int LINES_OF_SINGLE = 1;

    /** 双行宽度 */
    private static final int LINES_OF_DUAL = 2;

    /**
     * 默认间距(dp)
     */
    private static final int MAX_DISTANCE = 32;

    /**
     * 安全区参数
     */
    private static final int SAFE_PADDING_PARAM = 5;

    /** 藏文起始编码 */
    private static final int CODE_START_TIBETAN = 3840;
    /** 藏文结束编码 */
    private static final int CODE_END_TIBETAN = 4095;

    /**
     * topLefts
     */
    private static LinkedList<PointF> topLefts = new LinkedList<>();

    /**
     * sDynamicImageSize
     */
    private static LinkedList<PointF> sDynamicImageSize = new LinkedList<>();

    /**
     * 私有化构造方法
     */
    private ArtSignatureImageUtils() {
    }

    /**
     * add topLefts
     * @param isReset boolean
     * @param topLeft point
     */
    public static synchronized void addTopLeft(boolean isReset, PointF topLeft) {
        // Passing true for the first point of a new layout drops the previous batch; the list
        // order is the order getLefts and getTops write out.
        if (isReset) {
            topLefts.clear();
        }
        HwLog.info(TAG, topLeft.toString());
        topLefts.add(topLeft);
    }

    /**
     * 动态添加图片尺寸
     * @param isReset 是否重置
     * @param dynamicImageSize 尺寸
     */
    public static synchronized void addImageSize(boolean isReset, PointF dynamicImageSize) {
        // Same batching as addTopLeft; getDynamicParameters writes the sizes out in insertion
        // order.
        if (isReset) {
            sDynamicImageSize.clear();
        }
        HwLog.info(TAG, dynamicImageSize.toString());
        sDynamicImageSize.add(dynamicImageSize);
    }

    /**
     * 计算方向
     * @param xStart x start pos
     * @param yStart y start pos
     * @param xEnd x end pos
     * @param yEnd y end pos
     * @return 反正切值
     * @see Math#atan(double)
     */
    public static float calculateAngle(float xStart, float yStart, float xEnd, float yEnd) {
        // The x difference is start minus end while the y difference is end minus start. For
        // example, from (0,0) to (10,10) gives distanceX -10 and distanceY 10, which the private
        // overload turns into about 3π/4 (2.356).
        float distanceX = xStart - xEnd;
        float distanceY = yEnd - yStart;
        return calculateAngle(distanceX, distanceY);
    }

    private static float calculateAngle(float distanceX, float distanceY) {
        // A zero x difference is handled first to avoid dividing by zero, giving +π/2 or -π/2 by
        // the sign of distanceY.
        float angle = distanceX == 0.0f ? (distanceY >= 0.0f ? MATH_HALF_PI : -MATH_HALF_PI)
                : (float) Math.atan(distanceY / distanceX);
        // atan alone only covers the half-plane of positive x. When distanceX is negative, the
        // angle is shifted by π into the opposite half-plane. In the example above, atan(10 / -10)
        // = -π/4 is negative with negative x, so π is added, giving 3π/4.
        if ((angle >= 0.0f) && (distanceX < 0.0f)) {
            angle -= MATH_PI;
        } else if ((angle < 0.0f) && (distanceX < 0.0f)) {
            angle += MATH_PI;
        } else {
            HwLog.info(TAG, "do nothing");
        }
        return angle;
    }

    /**
     * 大悬浮窗的最大宽度
     * @return 最大宽度
     */
    public static int getMaxImageWidth() {
        // Width is the signature width dimension plus the left display safe inset converted to
        // actual pixels, then passed through MultiDpiUtil.getAlignWidth.
        Resources resources = GlobalContext.getContext().getResources();
        if (resources == null) {
            return 0;
        }
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        int safeInset = MultiDpiUtil.productStandardPxToActualPx(GlobalContext.getContext(),
                rect.left);
        int maxWidth = (int) resources.getDimension(R.dimen.art_signature_width) + safeInset;
        return MultiDpiUtil.getAlignWidth(maxWidth);
    }

    /**
     * 获取悬浮窗支持的最大宽度
     * @return 最大宽度
     */
    public static int getMaxImageWidth(HwThemeInfo info) {
        Resources resources = GlobalContext.getContext().getResources();
        if (resources == null) {
            return 0;
        }
        // The width dimension goes through getHeight, so the same reserved amounts for corners,
        // text lines and padding are subtracted from it as from the height.
        int maxWidth = (int) getHeight(info, resources.getDimension(R.dimen.art_signature_width));
        return MultiDpiUtil.getAlignWidth(maxWidth);
    }

    /**
     * 获取悬浮窗支持的最大高度
     * @return 最大高度
     */
    public static int getMaxImageHeight(HwThemeInfo info) {
        Resources resources = GlobalContext.getContext().getResources();
        if (resources == null) {
            return 0;
        }
        float measure;
        // Half-fold devices start from their own base height dimension.
        if (CommonUtils.isSupportHalfFold()) {
            measure = resources.getDimension(R.dimen.art2_single_half_fold_height);
        } else {
            measure = resources.getDimension(R.dimen.art_signature_height);
        }
        // The cast and integer division round down to a multiple of 8. For example, 517.6 becomes
        // 517, 517 / 8 = 64, and 64 * 8 = 512.
        float maxHeight = getHeight(info, measure);
        // 按8对齐
        return (int) (maxHeight) / BASIC_NUMBER * BASIC_NUMBER;
    }

    /**
     * Starts from the given size minus one small text line and two corner radii, then subtracts
     * further space chosen by which of date and battery the theme shows.
     */
    private static float getHeight(HwThemeInfo info, float maxHeight) {
        Resources resources = GlobalContext.getContext().getResources();
        if (resources == null) {
            return 0f;
        }
        boolean isDual = MultiDpiUtil.isDual(GlobalContext.getContext());

        // A lunar line is reserved only when the local calendar is on, the calendar is not the
        // Chinese lunar one, and the layout is not dual.
        boolean showLunar = LocalCalendar.isLocalCalenderOn(GlobalContext.getContext())
                && !LocalCalendar.isChineseLunarCalendar(GlobalContext.getContext()) && !isDual;
        maxHeight = maxHeight - resources.getDimension(R.dimen.art_signature_small_height)
                - resources.getDimension(R.dimen.default_corner_radius_L) * CORNER_NUM;
        // A null theme takes this branch, the most reserved case, and getDistance(null) then
        // supplies its 32 dp fallback.
        if (info == null || (info.isShowDate() && info.isShowBattery())) {
            // 既显示日期，也显示电量
            maxHeight = maxHeight - getDistance(info)
                    - resources.getDimension(R.dimen.art_signature_small_height)
                    * (isDual ? LINES_OF_DUAL : LINES_OF_SINGLE)
                    - resources.getDimension(R.dimen.art_signature_notification_padding_top)
                    - resources.getDimension(R.dimen.art_signature_small_height);
            // With a lunar line, the lunar text height and its top margin are reserved instead of
            // the edit safe padding.
            maxHeight = maxHeight
                    - (showLunar ? resources.getDimension(R.dimen.lunar_text_height) +
                    resources.getDimension(R.dimen.lunar_text_margin_top) :
                    resources.getDimension(R.dimen.art_signature_edit_safe_padding));
        } else if (info.isShowDate() && !info.isShowBattery()) {
            // 不显示电量+显示公告行+显示日期
            maxHeight = maxHeight - getDistance(info)
                    - resources.getDimension(R.dimen.art_signature_small_height)
                    * (isDual ? LINES_OF_DUAL : LINES_OF_SINGLE);
            // Dual layouts reserve two small text lines here instead of one.
            maxHeight = maxHeight
                    - (showLunar ? resources.getDimension(R.dimen.lunar_text_height) +
                    resources.getDimension(R.dimen.lunar_text_margin_top) :
                    resources.getDimension(R.dimen.art_signature_edit_safe_padding));
        } else if (!info.isShowDate() && info.isShowBattery()) {
            // 不显示日期+显示电量+显示公告行
            maxHeight = maxHeight - getDistance(info)
                    - resources.getDimension(R.dimen.art_signature_notification_padding_top)
                    - resources.getDimension(R.dimen.art_signature_small_height) -
                    resources.getDimension(R.dimen.art_signature_edit_safe_padding);
        } else {
            // 不显示公告行+不显示电量+不显示日期
            maxHeight = maxHeight - resources.getDimension(R.dimen.art_signature_edit_safe_padding)
                    * SAFE_PADDING_PARAM;
        }
        return maxHeight;
    }

    /**
     * 分享出去设置属性值
     * @param bundle Bundle
     */
    public static synchronized void setSignaturePictureInfo(Bundle bundle) {
        // A null bundle is ignored. The bundle receives the number of top-left points, the x and y
        // values as comma lists, and only the heights of the dynamic sizes.
        if (bundle == null) {
            return;
        }
        bundle.putInt("bitmap_length", getSize());
        bundle.putString("date_left", getLefts());
        bundle.putString("date_top", getTops());
        bundle.putString("dynamic_pic_height", getDynamicParameters(true));
    }

    /**
     * 给自己组件设置值
     * @param editor 编辑器
     */
    public static synchronized void setSignaturePictureInfoForOwner(
            HwAodResProviderClient.EditorImpl editor) {
        // Writes the same four keys and values as setSignaturePictureInfo, into the editor instead
        // of a bundle.
        if (editor == null) {
            return;
        }
        editor.putInt("bitmap_length", getSize());
        editor.putString("date_left", getLefts());
        editor.putString("date_top", getTops());
        editor.putString("dynamic_pic_height", getDynamicParameters(true));
    }

    /**
     * getDynamicParameters
     * @param getHeight boolean
     * @return 逗号分隔的尺寸
     */
    private static String getDynamicParameters(boolean getHeight) {
        // The flag picks heights or widths; each value is truncated to int and joined by commas
        // with no trailing comma.
        StringBuilder paramString = new StringBuilder();
        for (int i = 0; i < sDynamicImageSize.size(); i++) {
            if (i != 0) {
                paramString.append(",");
            }
            if (getHeight) {
                paramString.append((int) sDynamicImageSize.get(i).y);
            } else {
                paramString.append((int) sDynamicImageSize.get(i).x);
            }
        }
        return paramString.toString();
    }

    /**
     * Counts only the top-left points, not the entries of sDynamicImageSize.
     */
    private static int getSize() {
        return topLefts.size();
    }

    /**
     * Truncates each x to int. For example, points (10.7, 20.2) and (30, 40) give "10,30" here and
     * "20,40" from getTops.
     */
    private static String getLefts() {
        StringBuilder leftString = new StringBuilder();
        for (int i = 0; i < topLefts.size(); i++) {
            if (i != 0) {
                leftString.append(",");
            }
            leftString.append((int) topLefts.get(i).x);
        }
        return leftString.toString();
    }

    private static String getTops() {
        StringBuilder topString = new StringBuilder();
        for (int i = 0; i < topLefts.size(); i++) {
            if (i != 0) {
                topString.append(",");
            }
            topString.append((int) topLefts.get(i).y);
        }
        return topString.toString();
    }

    /**
     * 设置裁边
     * @param view 需要裁剪的view
     */
    public static void setRadius(View view) {
        if (view == null) {
            HwLog.warn(TAG, "view is null");
            return;
        }
        // The outline is recomputed from the view's current size each time it is requested, so the
        // corners follow later resizes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Resources resources = GlobalContext.getContext().getResources();
                if ((resources == null) || (view == null) || (outline == null)) {
                    HwLog.warn(TAG,
                            "some object is null" + (resources == null) + (view == null) + (outline
                                    == null));
                    return;
                }
                float radius = resources.getDimension(R.dimen.list_item_corner_radius);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping to the outline, the rounded outline would not crop the view's content.
        view.setClipToOutline(true);
    }

    /**
     * 图片设置圆角
     * @param bitmap 需要裁剪的bitmap
     */
    public static Bitmap toRoundRect(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap is returned unchanged, that is, as null.
            return bitmap;
        }
        // ARGB_8888 keeps an alpha channel, so the cut-off corners of the result can be
        // transparent.
        Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        canvas.save();
        Resources resources = GlobalContext.getContext().getResources();
        if (resources == null) {
            // Without resources, the source bitmap is returned unrounded and dst is discarded.
            return bitmap;
        }
        float radius = resources.getDimension(R.dimen.list_item_corner_radius);
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels
        // only where the mask has been drawn, so swapping these two draws would lose the rounding.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), radius,
                radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dst;
    }

    /**
     * 时间文本和动态文本的间距
     */
    public static float getDistance(HwThemeInfo info) {
        Resources resources = GlobalContext.getContext().getResources();
        // Without resources or a theme, the distance falls back to 32 dp converted to actual
        // pixels.
        if ((resources == null) || (info == null)) {
            HwLog.warn(TAG, "resources is null:" + (resources == null) + "info is " + "null:" + (info == null));
            return MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), MAX_DISTANCE);
        }
        float distance;
        // The theme type picks the medium or large top padding for the listed values; every other
        // type uses the small one.
        switch (info.getType()) {
            case 105:
                distance = resources.getDimension(R.dimen.art_signature_date_padding_top_m);
                break;
            case 106:
            case 110:
                distance = resources.getDimension(R.dimen.art_signature_date_padding_top_l);
                break;
            default:
                distance = resources.getDimension(R.dimen.art_signature_date_padding_top_s);
                break;
        }
        // When the date is hidden, the notification top padding is taken off the distance; when
        // both date and battery are hidden, the distance is zero.
        distance = !info.isShowDate() ? (distance
                - resources.getDimension(R.dimen.art_signature_notification_padding_top))
                : distance;
        distance = (!info.isShowDate() && !info.isShowBattery()) ? 0 : distance;
        return distance;
    }

    /**
     * 获取自定义文字底板
     * @param ctx 上下文
     * @param width imageviews width
     * @param height imageviews height
     * @param keyGuard keyGuard
     * @return user custom bg
     */
    public static Drawable getUserCustomBg(Context ctx, int width, int height, String keyGuard) {
        // Returns null for a missing context or a non-positive size, and also when the stored file
        // cannot be decoded.
        if ((ctx == null) || (width <= 0) || height <= 0) {
            return null;
        }
        // A non-empty keyGuard is used as the file name; otherwise the default name is used.
        String fileName = TextUtils.isEmpty(keyGuard) ? BITMAP_FILE_NAME : keyGuard;
        Bitmap src = BitmapFactory.decodeFile(SerializeUtil.getDataFilePath(ctx,
                BITMAP_DIR, fileName));
        if (src == null) {
            return null;
        }
        Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(viewBitmap);
        // Half the size difference centres the source image. For example, a 400 px wide view and a
        // 300 px wide image give 50 before alignment; a larger image gives a negative offset and
        // is cropped on both sides.
        int left = MultiDpiUtil.getAlignWidth((width - src.getWidth()) / BITMAP_CUSTOM_BG_SCALE);
        int top = MultiDpiUtil.getAlignWidth((height - src.getHeight()) / BITMAP_CUSTOM_BG_SCALE);
        canvas.drawBitmap(src, left, top, null);
        return new BitmapDrawable(viewBitmap);
    }

    /**
     * 当前是否是藏文
     * @param text 需要判断的字符串
     * @return 是否藏文是藏文
     */
    public static boolean isTibetan(String text) {
        // Null or empty text is never Tibetan.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char[] chars = text.toCharArray();
        // One character in the inclusive Tibetan code range is enough to return true.
        for (char aChar : chars) {
            if (isTibetan(aChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断输入的字符是否是藏文
     * @param c 需要判断的字符
     * @return 是否是藏文是藏文
     */
    private static boolean isTibetan(char c) {
        // 根据藏文Unicode编码范围判断
        return c >= CODE_START_TIBETAN && c <= CODE_END_TIBETAN;
    }
}
