/*
 * Sizes and decorates the background container of a theme list item. updateListItemShape checks
 * its inputs, then either hands off to resetListItemShape or resizes the container itself. Both
 * take the size from getDashBoardWidth and getDashBoardHeight, and both choose between no
 * foreground and the dashed-border drawable from getDashBoarder. The size lookup picks one
 * dimension resource in a fixed order: the diy3 size for unselected items on a rotation screen,
 * then the long-take size, then the default. The class keeps no state, so its calls can come in
 * any order.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.theme.HwThemeInfo;

public class ShapeUtils
{
    private static final String TAG = "ShapeUtils";

    private ShapeUtils()
    {
    }

    /**
     * Resolves the drawable by name at run time; with no context it falls back to a plain black
     * drawable, so callers still get a foreground to set.
     */
    public static Drawable getDashBoarder(Context context)
    {
        if (context == null)
        {
            HwLog.warn(TAG, "getDashBoarder get default as null context");
            return new ColorDrawable(Color.BLACK);
        }
        int id = context.getResources().getIdentifier(
                "pic_diy_previewbox_dash_boarder_oval_selector", "drawable",
                "com.huawei.aod");
        return context.getResources().getDrawable(id);
    }

    /**
     * With no context it returns a 1×1 RGB_565 bitmap instead of null; otherwise it decodes the
     * feathered resource looked up by name.
     */
    public static Bitmap getBoarderShader(Context context)
    {
        if (context == null)
        {
            HwLog.warn(TAG, "getBoarderShader context is null");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
        int id = context.getResources().getIdentifier(
                "pic_diy_previewbox_feather4", "drawable",
                "com.huawei.aod");
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * Returns pixels, or 0 when the context is null. The unselected diy3 check runs before the
     * long-take check, so an unselected item that matches both gets the diy3 height.
     */
    public static int getDashBoardHeight(Context context, HwThemeInfo info, boolean isSelected)
    {
        if (context == null)
        {
            return 0;
        }

        if (!isSelected && isDiySub3(info))
        {
            return context.getResources().getDimensionPixelOffset(R.dimen.setting_style_personality_bg_height_diy3);
        }

        if (LongTakeUtils.isLongTakeTheme(info))
        {
            return context.getResources().getDimensionPixelOffset(R.dimen.long_take_container_size);
        }
        else
        {
            return context.getResources().getDimensionPixelOffset(R.dimen.setting_style_personality_bg_height);
        }
    }

    /**
     * Mirrors getDashBoardHeight with the width resources; the long-take case uses the same
     * container size for both sides, so that box is square.
     */
    public static int getDashBoardWidth(Context context, HwThemeInfo info, boolean isSelected)
    {
        if (context == null)
        {
            return 0;
        }

        if (!isSelected && isDiySub3(info))
        {
            return context.getResources().getDimensionPixelOffset(R.dimen.setting_style_personality_bg_width_diy3);
        }

        if (LongTakeUtils.isLongTakeTheme(info))
        {
            return context.getResources().getDimensionPixelOffset(R.dimen.long_take_container_size);
        }
        else
        {
            return context.getResources().getDimensionPixelOffset(R.dimen.setting_style_personality_bg_width);
        }
    }

    /**
     * True only on a rotation screen and only for a non-null info whose type is 153 or 173; on
     * other screens those types fall through to the long-take and default sizes.
     */
    private static boolean isDiySub3(HwThemeInfo info)
    {
        if (!ScreenParaUtils.isRotationScreen())
        {
            return false;
        }

        return info != null && (info.getType() == 153 || info.getType() == 173);
    }

    public static void updateListItemShape(Context context, View view, HwThemeInfo info)
    {
        updateListItemShape(context, view, info, false);
    }

    public static void updateListItemShape(Context context, View view, HwThemeInfo info, boolean isSelected)
    {
        if (context == null || view == null || info == null)
        {
            HwLog.warn(TAG, "updateListItemShape illegal params");
            return;
        }
        ThemeInfoExtra infoExtra = info.getInfoExtra();
        if (infoExtra == null)
        {
            HwLog.warn(TAG, "updateListItemShape infoExtra null");
            return;
        }
        View backgroundView = view.findViewById(R.id.background_container);
        if (backgroundView == null)
        {
            HwLog.warn(TAG, "updateListItemShape illegal view");
            return;
        }

        // Any image type other than 2 goes through resetListItemShape, which keeps the border for
        // unselected long-take items; only type 2 reaches the long-take rule below.
        if (infoExtra.getImageType() != 2)
        {
            resetListItemShape(context, view, isSelected, info);
            HwLog.warn(TAG, "updateListItemShape reset to default for dynamic pic");
            return;
        }
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        // The size is only written when the container's params are RelativeLayout params;
        // otherwise the size is kept, but the foreground below is still updated.
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            layoutParams.height = getDashBoardHeight(context, info, isSelected);
            layoutParams.width = getDashBoardWidth(context, info, isSelected);
            backgroundView.setLayoutParams(layoutParams);
        }
        // Selected items and long-take themes get no border; all others get the dashed border.
        if (isSelected || LongTakeUtils.isLongTakeTheme(info))
        {
            backgroundView.setForeground(null);
        }
        else
        {
            backgroundView.setForeground(getDashBoarder(context));
        }
    }

    /**
     * Unlike updateListItemShape, this does not check info or its extra data; info is passed
     * straight to the size lookups.
     */
    public static void resetListItemShape(Context context, View view, boolean isSelected, HwThemeInfo info)
    {
        if (context == null || view == null)
        {
            HwLog.warn(TAG, "resetListItemShape illegal params");
            return;
        }
        View backgroundView = view.findViewById(R.id.background_container);
        if (backgroundView == null)
        {
            HwLog.warn(TAG, "resetListItemShape illegal view");
            return;
        }
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            layoutParams.height = getDashBoardHeight(context, info, isSelected);
            layoutParams.width = getDashBoardWidth(context, info, isSelected);
            backgroundView.setLayoutParams(layoutParams);
        }
        // Only the selection decides the border here, so an unselected long-take item still gets
        // it.
        if (isSelected)
        {
            backgroundView.setForeground(null);
        }
        else
        {
            backgroundView.setForeground(getDashBoarder(context));
        }
    }
}
