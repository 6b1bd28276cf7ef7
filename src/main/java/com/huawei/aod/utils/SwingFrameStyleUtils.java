/*
 * Holds frame-animation indices for a theme in static fields and computes frame positions from the
 * theme's comma-separated name and count lists. initSwingFrameParam fills the shared fields for a
 * single animation (one name, one count) or a dual one (two of each), and the getters just return
 * those fields. It must therefore run before they are read; until then they return false, 0 or
 * null. The getFrameAnimation methods instead parse the count list on each call and use no stored
 * state. isSwingFrameStyle tests the theme type, by default for the chosen theme.
 */
package com.huawei.aod.utils;

import com.huawei.aod.theme.HwThemeInfo;

/**
 * 帧动画工具类
 */
public class SwingFrameStyleUtils
{
    private static final int HALF_DIVIDER = 2;

    /**
     * 双动画的动画段数
     */
    private static final int ANIMATION_COUNT_TWO = 2;

    /**
     * 帧动画间隔时间，默认35ms
     */
    public static final int SWING_FRAME_DURATION = 35;

    /**
     * 变量是否为单动画
     */
    private static boolean mIsSingleAnim = false;

    /**
     * 变量是否是双动画
     */
    private static boolean mIsDualAnim = false;

    /**
     * 中间位置图片索引
     */
    private static int mSwingAnimMiddleIndex = 0;

    /**
     * 单动画 右侧图片索引
     */
    private static int mSwingAnimRightIndex = 0;

    /**
     * 一半动画数
     */
    private static int mSwingAnimHalfCount = 0;

    /**
     * 双动画 前一段动画数
     */
    private static int mDualAnimFirstNum = 0;

    /**
     * 左侧图片的索引
     */
    private static int mSwingAnimLeftIndex = 0;

    private static String mSingleAnimNamePrefix;

    /**
     * 双动图， 动画分段的前一画图片名称前缀
     */
    private static String mDualAnimFirstNamePrefix;

    /**
     * 双动图， 动画分段的后一动画名称前缀
     */
    private static String mDualAnimSecondNamePrefix;

    private SwingFrameStyleUtils()
    {

    }

    /**
     * 帧动画初始化，帧动画包含了
     * 单动画，单动画图片索引从0开始
     * 一个动画的数量
     * 双动画，双动画 前面动画图片从0开始，后一段动画图片从前一段动画结束逐一开始排列
     *
     */
    public static void initSwingFrameParam(HwThemeInfo info)
    {
        if (info == null)
        {
            return;
        }
        if (info.getAnimationRes() == null || info.getAnimationNum() == null)
        {
            return;
        }
        // Names and counts are split separately; any list shape other than one-and-one or
        // two-and-two changes nothing, so fields from an earlier call stay.
        String[] nameArr = info.getAnimationRes().split(",");
        String[] numArr = info.getAnimationNum().split(",");
        if (nameArr.length == 1 && numArr.length == 1)
        {
            mIsSingleAnim = true;
            mIsDualAnim = false;
            int animNum = LangUtils.parseInt(numArr[0], 0);
            mSwingAnimMiddleIndex = animNum / HALF_DIVIDER;
            mSwingAnimRightIndex = animNum + animNum / HALF_DIVIDER - 1;
            mSwingAnimHalfCount = animNum / HALF_DIVIDER;
            mSingleAnimNamePrefix = nameArr[0];
        }
        if (nameArr.length == ANIMATION_COUNT_TWO && numArr.length == ANIMATION_COUNT_TWO)
        {
            mIsDualAnim = true;
            mIsSingleAnim = false;
            mDualAnimFirstNum = LangUtils.parseInt(numArr[0], 0);
            int animNum = LangUtils.parseInt(numArr[1], 0);
            mSwingAnimMiddleIndex = mDualAnimFirstNum + animNum / HALF_DIVIDER;
            mSwingAnimLeftIndex = mSwingAnimMiddleIndex + animNum;
            mDualAnimFirstNamePrefix = nameArr[0];
            mDualAnimSecondNamePrefix = nameArr[1];
            mSwingAnimHalfCount = animNum / HALF_DIVIDER;
        }
    }

    public static boolean isSingleAnim()
    {
        return mIsSingleAnim;
    }

    public static boolean isDualAnim()
    {
        return mIsDualAnim;
    }

    public static int getSwingAnimMiddleIndex()
    {
        return mSwingAnimMiddleIndex;
    }

    public static int getSwingAnimRightIndex()
    {
        return mSwingAnimRightIndex;
    }

    public static int getSwingAnimLeftIndex()
    {
        return mSwingAnimLeftIndex;
    }

    public static String getSingleAnimNamePrefix()
    {
        return mSingleAnimNamePrefix;
    }

    public static int getDualAnimFirstNum()
    {
        return mDualAnimFirstNum;
    }

    public static String getDualAnimFirstNamePrefix()
    {
        return mDualAnimFirstNamePrefix;
    }

    public static String getDualAnimSecondNamePrefix()
    {
        return mDualAnimSecondNamePrefix;
    }

    public static int getSwingAnimHalfCount()
    {
        return mSwingAnimHalfCount;
    }

    /**
     * 判断是否走帧动画模式
     *
     * @return 是否走帧动画
     */
    public static boolean isSwingFrameStyle()
    {
        // Looks up the currently chosen theme through the app-wide context on every call.
        return isSwingFrameStyle(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()));
    }

    public static boolean isSwingFrameStyle(HwThemeInfo info)
    {
        if (info == null)
        {
            return false;
        }
        // Only theme type 23 counts as frame style.
        return 23 == info.getType();
    }

    /**
     * 获取帧动画的起始位置
     */
    public static int getFrameAnimationStartIndex(HwThemeInfo info)
    {
        // Only a two-count list moves the start: "8,10" gives 8, while a single count or a missing
        // list gives 0.
        int result = 0;
        if (info != null && info.getAnimationNum() != null)
        {
            String[] animationNumArr = info.getAnimationNum().split(",");
            {
                if (animationNumArr.length == 2)
                {
                    result = LangUtils.parseInt(animationNumArr[0], 0);
                }
            }
        }
        return result;
    }

    /**
     * 获取帧动画的中间位置
     */
    public static int getFrameAnimationMiddleIndex(HwThemeInfo info)
    {
        if (info != null && info.getAnimationNum() != null)
        {
            String[] animationNumArr = info.getAnimationNum().split(",");
            if (animationNumArr.length == 2)
            {
                // Division binds before addition, so "8,10" gives 8 + 10 / 2 = 13, the same middle
                // index that initSwingFrameParam stores; "10" gives 5.
                return LangUtils.parseInt(animationNumArr[0], 0) + LangUtils.parseInt(animationNumArr[1], 0)
                        / 2;
            }
            if (animationNumArr.length == 1)
            {
                return LangUtils.parseInt(animationNumArr[0], 0) / 2;
            }
        }
        return 0;
    }

    /**
     * 获取帧动画的结束位置
     */
    public static int getFrameAnimationEndIndex(HwThemeInfo info)
    {
        if (info != null && info.getAnimationNum() != null)
        {
            String[] animationNumArr = info.getAnimationNum().split(",");
            if (animationNumArr.length == 2)
            {
                // The last frame index: "8,10" gives 8 + 10 - 1 = 17 and "10" gives 9; any other
                // shape or a missing list gives 0.
                return LangUtils.parseInt(animationNumArr[0], 0) + LangUtils.parseInt(animationNumArr[1], 0) - 1;
            }
            if (animationNumArr.length == 1)
            {
                return LangUtils.parseInt(animationNumArr[0], 0) - 1;
            }
        }
        return 0;
    }
}
