/*
 * Derives sizes, margins, movement range and step, animation resource directory and base layout
 * for the special outer-screen clock. Nearly all of these values come from the "watch_face_config"
 * preferences, mainly clock_alignment (one of the ALIGN_ constants) and style_res (a FONT_STYLE
 * index from 0 to 6). Most methods read these preferences again on every call, so their results
 * follow the latest saved configuration. adjustClockSize writes three static sizes that the
 * matching getters read later, so callers must run it first or they will see zero or stale values.
 * isPsdTopLayout also feeds getPsdStep, where it flips the horizontal direction.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.service.WatchFaceResService;
import com.huawei.aod.ui.widget.DigitClockView;

public class PsdProductUtils {
    public static final String TAG = "PsdProductUtils";
    public static final int NUM_80 = 80;
    public static final int NUM_76 = 76;
    public static final int NUM_70 = 70;
    public static final int NUM_68 = 68;
    public static final int NUM_64 = 64;
    public static final int NUM_62 = 62;
    public static final int NUM_61 = 61;
    public static final int NUM_58 = 58;
    public static final int NUM_56 = 56;
    public static final int NUM_52 = 52;
    public static final int NUM_51 = 51;
    public static final int NUM_50 = 50;
    public static final int NUM_49 = 49;
    public static final int NUM_44 = 44;
    public static final int NUM_43 = 43;
    public static final int NUM_42 = 42;
    public static final int NUM_40 = 40;
    public static final int NUM_36 = 36;
    public static final int NUM_24 = 24;
    public static final int NUM_19 = 19;
    public static final int NUM_14 = 14;
    public static final int NUM_11 = 11;
    public static final int NUM_5 = 5;
    public static final int NUM_2 = 2;

    public static final int FONT_STYLE1 = 0;
    public static final int FONT_STYLE2 = 1;
    public static final int FONT_STYLE3 = 2;
    public static final int FONT_STYLE4 = 3;
    public static final int FONT_STYLE5 = 4;
    public static final int FONT_STYLE6 = 5;
    public static final int FONT_STYLE7 = 6;

    public static final int MARGIN_TOP_MIN = 340;

    /**
     * Each of the three margin tables is indexed by the FONT_STYLE value (0–6), and every entry is
     * doubled before use. A style_res outside that range makes the array lookup throw.
     */
    private static final int[] NUM4_ALIGN_TOP_MARGIN_LEFT = {
            0, 0, 0, 3, 0, 4, 12
    };

    private static final int[] NUM4_ALIGN_LEFT_MARGIN_TOP = {
            7, 7, 9, 13, 14, 13, 8
    };

    private static final int[] NUM4_ALIGN_LEFT_MARGIN_RIGHT = {
            -1, -1, 0, 1, 0, 0, 8
    };

    /**
     * Shared process-wide state, set only through setPsdClockSize. These fields hold 0 until
     * adjustClockSize first matches both an alignment and a style.
     */
    private static int mClockNumWidth;
    private static int mClockNumHeight;
    private static int mColonWidth;

    public static final int ALIGN_ERROR = -1;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_CENTER = 5;

    /**
     * 获取PSD最大移动范围
     *
     * @param rect 当前内容绘制区域
     * @return psd最大移动范围
     */
    public static Point getPsdMaxRange(Rect rect) {
        Point point = new Point(0, 0);
        int maxWidth = ScreenParaUtils.getDualDisplaySubScreenWidth();
        SharedPreferences config = GlobalContext.getContext().getSharedPreferences("watch_face_config",
                Context.MODE_PRIVATE);
        // A missing key yields ALIGN_ERROR. For that value and for top or bottom alignment,
        // neither branch runs and the result stays (0, 0).
        int alignType = config.getInt("clock_alignment", ALIGN_ERROR);
        if (alignType == ALIGN_LEFT || alignType == ALIGN_RIGHT) {
            point.y = maxWidth - rect.height();
        }
        if (alignType == ALIGN_CENTER) {
            // Center alignment uses the rect width for both axes. For example, a sub-screen width
            // of 400 and a rect 120 wide give (280, 280). Left or right alignment with a rect 100
            // high gives (0, 300).
            point.y = maxWidth - rect.width();
            point.x = point.y;
        }
        return point;
    }

    /**
     * PSD产品横竖向移动
     *
     * @return PSD产品横向移动返回true，否则返回false
     */
    public static boolean isPsdHorizontalMove() {
        boolean horizontalMove = false;
        if (CommonUtils.isOuterScreenSpecialAod()) {
            SharedPreferences config = GlobalContext.getContext()
                    .getSharedPreferences("watch_face_config", Context.MODE_PRIVATE);
            int alignType = config.getInt("clock_alignment", ALIGN_ERROR);
            // Top and bottom alignment count as non-horizontal and fall through to the
            // rotation-based step in getPsdStep.
            horizontalMove = (alignType == ALIGN_LEFT) || (alignType == ALIGN_RIGHT) || (alignType == ALIGN_CENTER);
        }
        return horizontalMove;
    }

    /**
     * 获取PSD移动步长
     *
     * @return PSD移动步长
     */
    public static Point getPsdStep() {
        // A true result here already implies isOuterScreenSpecialAod, so the inner check below
        // passes whenever this branch runs. The step then depends only on alignment: left gives
        // (0, 5), right gives (0, -5) and center gives (-5, -5).
        if (isPsdHorizontalMove()) {
            int step = NUM_5;
            if (CommonUtils.isOuterScreenSpecialAod()) {
                SharedPreferences config = GlobalContext.getContext().getSharedPreferences(
                        "watch_face_config", Context.MODE_PRIVATE);
                if (config.getInt("clock_alignment", ALIGN_ERROR) == ALIGN_RIGHT) {
                    step = -step;
                }
                if (config.getInt("clock_alignment", ALIGN_ERROR) == ALIGN_CENTER) {
                    // step is still +5 here, because right and center alignment are exclusive, so
                    // both axes move by -5.
                    return new Point(-step, -step);
                }
            }
            return new Point(0, step);
        } else {
            Point point = new Point();
            int rotation = RotationControl.getRotation();
            // At 90° or 270° the 5-pixel step goes on y; at 0° or 180° it goes on x.
            if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
                point.y = NUM_5;
            } else {
                point.x = NUM_5;
            }
            if (CommonUtils.isUseBottomLayout(GlobalContext.getContext()) ||
                    RotationControl.isReverseMoveFullScreenAod(rotation)) {
                // The bottom-layout and reverse-move negations are applied before the top-layout
                // flip of x. So at rotation 0, with a top layout and neither condition above, the
                // result is (-5, 0).
                point.x *= -1;
                point.y *= -1;
            }
            if (isPsdTopLayout()) {
                point.x *= -1;
            }
            return point;
        }
    }

    /**
     * 根据风格和对齐方式更新时钟数字边距
     *
     * @param clockNum1Way 风格
     * @param clockNum4    风格
     * @param clockNum7    风格
     * @param clockColon   风格
     */
    public static void updatePsdClockNumMargin(ImageView clockNum1Way,
                                               ImageView clockNum4,
                                               ImageView clockNum7,
                                               ImageView clockColon) {
        SharedPreferences configPreferences = GlobalContext.getContext()
                .getSharedPreferences("watch_face_config", Context.MODE_PRIVATE);
        int selectStyle = configPreferences.getInt("style_res", 0);
        int clockAlign = configPreferences.getInt("clock_alignment", -1);
        // Style 7 with top alignment uses the left-alignment tables. Index 6 gives a top margin of
        // 8×2 = 16 and a side margin of 8×2 = 16. The first digit gets the side margin as its left
        // margin and the top value as its bottom margin; the third gets them mirrored on top and
        // right. clockNum4 and the colon are untouched.
        if (selectStyle == FONT_STYLE7 && (clockAlign == ALIGN_TOP)) {
            int topMargin = NUM4_ALIGN_LEFT_MARGIN_TOP[selectStyle] * NUM_2;
            int leftMargin = NUM4_ALIGN_LEFT_MARGIN_RIGHT[selectStyle] * NUM_2;
            setViewMargins(clockNum1Way, leftMargin, 0, 0, topMargin);
            setViewMargins(clockNum7, 0, topMargin, leftMargin, 0);

        } else if (selectStyle == FONT_STYLE7 && (clockAlign == ALIGN_CENTER)) {
            // Style 7 with center alignment takes both values from the top-margin-left table: 12×2
            // = 24.
            int topMargin = NUM4_ALIGN_TOP_MARGIN_LEFT[selectStyle] * NUM_2;
            int leftMargin = NUM4_ALIGN_TOP_MARGIN_LEFT[selectStyle] * NUM_2;
            setViewMargins(clockNum1Way, leftMargin, 0, 0, topMargin);
            setViewMargins(clockNum7, 0, topMargin, leftMargin, 0);
        } else {
            HwLog.info(TAG, "updateViewsMargin");
            if (clockAlign == ALIGN_LEFT || clockAlign == ALIGN_RIGHT) {
                // Example for style 4 (index 3) with left alignment: the top margin is 13×2 = 26
                // and the side margin is 1×2 = 2. For styles 1 and 2 the side entry is -1, so it
                // becomes a negative margin of -2.
                int topMargin = NUM4_ALIGN_LEFT_MARGIN_TOP[selectStyle] * NUM_2;
                int leftMargin = NUM4_ALIGN_LEFT_MARGIN_RIGHT[selectStyle] * NUM_2;
                setViewMargins(clockNum1Way, leftMargin, 0, 0, topMargin);
                setViewMargins(clockNum7, 0, topMargin, leftMargin, 0);
            } else if (clockAlign == ALIGN_TOP || clockAlign == ALIGN_BOTTOM) {
                // Top and bottom alignment set only a left margin, the same for all four views.
                // For example, style 6 (index 5) gives 4×2 = 8.
                int margin = NUM4_ALIGN_TOP_MARGIN_LEFT[selectStyle] * NUM_2;
                setViewMargins(clockNum1Way, margin, 0, 0, 0);
                setViewMargins(clockNum4, margin, 0, 0, 0);
                setViewMargins(clockNum7, margin, 0, 0, 0);
                setViewMargins(clockColon, margin, 0, 0, 0);
            } else if (clockAlign == ALIGN_CENTER) {
                int topMargin = NUM4_ALIGN_LEFT_MARGIN_TOP[selectStyle] * NUM_2;
                int leftMargin = NUM4_ALIGN_LEFT_MARGIN_RIGHT[selectStyle] * NUM_2;
                setViewMargins(clockNum1Way, leftMargin, 0, 0, topMargin);
                setViewMargins(clockNum7, 0, topMargin, leftMargin, 0);
            } else {
                // Any other alignment, including a missing key (-1), leaves every margin
                // unchanged.
                HwLog.warn(TAG, "updateViewsMargin default");
            }
        }
    }

    public static void adjustClockSize() {
        // Outside the special outer-screen mode the static sizes are left as they are.
        if (!CommonUtils.isOuterScreenSpecialAod()) {
            return;
        }
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("watch_face_config",
                Context.MODE_PRIVATE);
        int selectStyle = preferences.getInt("style_res", 0);
        int clockAlign = preferences.getInt("clock_alignment", -1);
        // An alignment or style that matches no case leaves the stored sizes unchanged from the
        // previous call.
        if (clockAlign == ALIGN_LEFT || clockAlign == ALIGN_RIGHT) {
            adjustVerticalClockSize(selectStyle);
        } else if (clockAlign == ALIGN_TOP || clockAlign == ALIGN_BOTTOM) {
            adjustHorizontalClockSize(selectStyle);
        } else if (clockAlign == ALIGN_CENTER) {
            adjustCenterClockSize(selectStyle);
        }
    }

    public static int getClockNumWidth() {
        return mClockNumWidth;
    }

    public static int getClockNumHeight() {
        return mClockNumHeight;
    }

    public static int getColonWidth() {
        return mColonWidth;
    }

    private static void setClockNumWidth(int clockNumWidth) {
        PsdProductUtils.mClockNumWidth = clockNumWidth;
    }

    private static void setClockNumHeight(int clockNumHeight) {
        PsdProductUtils.mClockNumHeight = clockNumHeight;
    }

    private static void setColonWidth(int colonWidth) {
        PsdProductUtils.mColonWidth = colonWidth;
    }

    private static void adjustHorizontalClockSize(int selectStyle) {
        switch (selectStyle) {
            case FONT_STYLE1:
            case FONT_STYLE2:
                // Arguments are digit width, digit height and colon width before doubling. For
                // example, 44, 51 and 24 are stored as 88, 102 and 48.
                setPsdClockSize(NUM_44, NUM_51, NUM_24);
                break;
            case FONT_STYLE3:
                setPsdClockSize(NUM_44, NUM_43, NUM_14);
                break;
            case FONT_STYLE4:
                setPsdClockSize(NUM_36, NUM_51, NUM_19);
                break;
            case FONT_STYLE5:
                setPsdClockSize(NUM_42, NUM_49, NUM_24);
                break;
            case FONT_STYLE6:
                setPsdClockSize(NUM_43, NUM_43, NUM_11);
                break;
            case FONT_STYLE7:
                setPsdClockSize(NUM_76, NUM_76, 0);
                break;
            default:
                break;
        }
    }

    private static void adjustVerticalClockSize(int selectStyle) {
        switch (selectStyle) {
            case FONT_STYLE1:
            case FONT_STYLE2:
                // Every vertical case passes a colon width of 0, so the colon width set by an
                // earlier horizontal call is kept.
                setPsdClockSize(NUM_52, NUM_61, 0);
                break;
            case FONT_STYLE3:
                setPsdClockSize(NUM_52, NUM_50, 0);
                break;
            case FONT_STYLE4:
                setPsdClockSize(NUM_40, NUM_56, 0);
                break;
            case FONT_STYLE5:
                setPsdClockSize(NUM_49, NUM_58, 0);
                break;
            case FONT_STYLE6:
                setPsdClockSize(NUM_52, NUM_52, 0);
                break;
            case FONT_STYLE7:
                setPsdClockSize(NUM_76, NUM_76, 0);
                break;
            default:
                break;
        }
    }

    private static void adjustCenterClockSize(int selectStyle) {
        switch (selectStyle) {
            case FONT_STYLE1:
            case FONT_STYLE2:
                setPsdClockSize(NUM_58, NUM_68, 0);
                break;
            // FONT_STYLE5 uses the same sizes as styles 1 and 2 in the center layout.
            case FONT_STYLE5:
                setPsdClockSize(NUM_58, NUM_68, 0);
                break;
            case FONT_STYLE3:
                setPsdClockSize(NUM_64, NUM_62, 0);
                break;
            case FONT_STYLE4:
                setPsdClockSize(NUM_50, NUM_70, 0);
                break;
            case FONT_STYLE6:
                setPsdClockSize(NUM_64, NUM_64, 0);
                break;
            case FONT_STYLE7:
                setPsdClockSize(NUM_80, NUM_80, 0);
                break;
            default:
                break;
        }
    }

    private static void setPsdClockSize(int mClockNumWidth, int mClockNumHeight, int mColonWidth) {
        setClockNumWidth(mClockNumWidth * NUM_2);
        setClockNumHeight(mClockNumHeight * NUM_2);
        // A zero colon width means "keep the current colon width", not "set it to zero".
        if (mColonWidth != 0) {
            setColonWidth(mColonWidth * NUM_2);
        }
    }

    /**
     * Views without margin-capable layout params get a new MarginLayoutParams copied from the old
     * params. This lets the margins apply to any view.
     */
    private static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        }
        mlp.setMargins(left, top, right, bottom);
        view.setLayoutParams(mlp);
    }

    /**
     * 根据艺术字型获取动画路径
     *
     * @return 动画路径
     */
    public static String getAnimPathForPSD(int screenType, String festival) {
        // Later checks override earlier ones: a festival directory or the default theme directory
        // is chosen first, then the sensor-hub outer-screen directory, and finally the special-AOD
        // digit path takes priority over both.
        String path;
        if (TextUtils.isEmpty(festival)) {
            // 非节日
            path = "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/";
        } else {
            path = FestivalUtils.getFestivalResDir(festival);
        }
        if (ApFoldUtil.isOuterScreenAodType(screenType) && CommonUtils.getSupportSensorHub()) {
            // 支持sensorHub时，外屏动画使用表盘资源目录
            path = "/data/user_de/0/com.huawei.aod/watch_face_resource/";
        }

        // PSD产品采用数字贴膜艺术字资源时，使用数字资源路径
        if (CommonUtils.isOuterScreenSpecialAod()) {
            path = WatchFaceResService.WATCH_FACE_THEME_NUM_PATH;
        }

        return path;
    }

    /**
     * 更新时钟位置边距
     *
     * @param clockView psd时钟view
     */
    public static void updateClockTopMargin(DigitClockView clockView) {
        boolean isPsdProduct = CommonUtils.isPSDProduct();
        if (isPsdProduct && ApFoldUtil.isExternalScreenAndSensorHub()) {
            // MODE_MULTI_PROCESS is used so that a value written by another process is picked up
            // when the preferences are read.
            SharedPreferences preference = GlobalContext.getContext()
                    .getSharedPreferences("watch_face_config", Context.MODE_MULTI_PROCESS);
            String marginTop = preference.getString("clock_position_margin_top", "");
            if (TextUtils.isEmpty(marginTop)) {
                return;
            }
            int height = LangUtils.parseInt(marginTop, 0);
            // Only heights below 70 are applied. A larger value, or layout params that are not
            // margin params, leaves the view's position unchanged. An empty string returns early
            // above.
            if (height < NUM_70) {
                ViewGroup.LayoutParams lp = clockView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                    params.topMargin = height;
                    clockView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 获取布局文件
     *
     * @return 基准布局文件
     */
    public static int getPsdOuterCommonLayout(Context context) {
        int layout = R.layout.psd_outer_clock_style1;
        if (context == null) {
            return layout;
        }
        SharedPreferences preference = context
                .getSharedPreferences("watch_face_config", Context.MODE_MULTI_PROCESS);
        String marginTopValue = preference.getString("clock_position_margin_top", "");
        if (TextUtils.isEmpty(marginTopValue)) {
            return layout;
        }
        int height = LangUtils.parseInt(marginTopValue, 0);
        // The thresholds match updateClockTopMargin. A value below 70 picks the top base layout, a
        // value above 340 picks the bottom base layout, and anything between, such as 200, keeps
        // style 1. A null context or an empty value also keeps style 1.
        if (height < NUM_70) {
            layout = R.layout.psd_outer_clock_base_top;
        } else if (height > MARGIN_TOP_MIN) {
            layout = R.layout.psd_outer_clock_base_bottom;
        }
        return layout;
    }

    /**
     * psd数字贴膜艺术字为底部对齐时，用底部布局
     *
     * @return true底部布局，false默认布局
     */
    public static boolean isPsdBottomLayout() {
        // Both checks must hold. When the special mode is off, the preference is not read at all.
        return CommonUtils.isOuterScreenSpecialAod() &&
                GlobalContext.getContext().getSharedPreferences("watch_face_config",
                        Context.MODE_PRIVATE).getInt("clock_alignment", -1) == ALIGN_BOTTOM;
    }

    /**
     * 切换为顶部对齐使用顶部靠上布局
     *
     * @return true顶部布局，false默认布局
     */
    public static boolean isPsdTopLayout() {
        // Besides choosing the layout, this result flips the x step in getPsdStep.
        return CommonUtils.isOuterScreenSpecialAod() &&
                GlobalContext.getContext().getSharedPreferences("watch_face_config",
                        Context.MODE_PRIVATE).getInt("clock_alignment", -1) == ALIGN_TOP;
    }


}
