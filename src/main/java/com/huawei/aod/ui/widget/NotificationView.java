/*
 * Holds one ImageView and draws a single notification drawable into it with rounded corners;
 * NotificationGroupView inflates it and calls updateView. The ImageView is bound in
 * onFinishInflate, or again inside updateView if it is still null. updateView resizes the image to
 * capsule dimensions when needed. It then draws the drawable into a bitmap at its own intrinsic
 * size and wraps the bitmap in a RoundImageDrawable whose corner bound is scaled to that size.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;

public class NotificationView extends FrameLayout {
    private static final String TAG = "NotificationView";

    private ImageView mNotificationIcon;

    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        mNotificationIcon = findViewById(R.id.notification_id);
    }

    /**
     * to update view
     *
     * @param context Context
     * @param notificationIcon notification icon
     * @param isCapsule whether the icon is shown as a capsule
     */
    public void updateView(Context context, Drawable notificationIcon, boolean isCapsule) {
        if (context == null || notificationIcon == null) {
            return;
        }
        if (mNotificationIcon == null) {
            initViews();
        }
        if (mNotificationIcon == null) {
            return;
        }
        int intrinsicWidth = notificationIcon.getIntrinsicWidth();
        int intrinsicHeight = notificationIcon.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return;
        }

        // Only logs whether the drawable is wider than tall; sizing follows the isCapsule
        // argument, not this ratio.
        HwLog.info(TAG, "is capsule: " + (intrinsicWidth > intrinsicHeight));
        if (isCapsule) {
            ViewGroup.LayoutParams params = mNotificationIcon.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(
                        R.dimen.capsule_notification_width);
            params.height = context.getResources().getDimensionPixelSize(
                        R.dimen.capsule_notification_height);
            mNotificationIcon.setLayoutParams(params);
        }

        final Bitmap bitmap = CommonUtils.drawableToBitmap(notificationIcon, intrinsicWidth,
            intrinsicHeight);
        final RoundImageDrawable drawable = new RoundImageDrawable(bitmap);
        // Scales the radius dimension from the reference size to bitmap pixels: with width 96,
        // radius 12 and reference 48, the bound is 96 * 12 / 48 = 24. Capsules use the capsule
        // height as the reference, and integer division truncates the result.
        drawable.setBound(intrinsicWidth * context.getResources()
            .getDimensionPixelSize(R.dimen.notification_header_icon_radius)
            / (!isCapsule ? context.getResources().getDimensionPixelSize(
                R.dimen.notification_size)
                : context.getResources().getDimensionPixelSize(
                    R.dimen.capsule_notification_height)));
        mNotificationIcon.setImageDrawable(drawable);
    }
}
