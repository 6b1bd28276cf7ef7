/*
 * Lays out an art signature as a vertical stack: the signature image on top, then a gap, then the
 * time-and-battery block, centered as a group in this frame. updateContent stores the theme info,
 * refreshes the image bitmap and takes the decorate view and the time-and-battery view out of this
 * view's grandparent. initView then adopts them as children of this frame once. After each
 * framework layout, onLayout re-places the image and time block through initLayout, so it depends
 * on updateContent having run first.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ThemeParserUtils;

/**
 * 艺术签主界面播控
 *
 */
public class ArtSignatureView extends FrameLayout implements ICustomWidget {
    private static final String TAG = "ArtSignatureView";

    /**
     * Minimum measured height, in pixels, below which the image height is replaced for the dynamic
     * type.
     */
    private static final int THE_MIN_IMAGE_HEIGHT = 50;

    // 动态图片艺术签的主题类型
    private static final int DYNAMIC_ART_SIGNATURE_TYPE = 110;

    private HwThemeInfo themeInfo = null;

    private ImageView imageView = null;

    private DecorateView decorateView = null;

    private View timeAndBatteryParentView = null;

    /**
     * Set after the first initView, so children are added only once; later updates only refresh
     * the bitmap and re-detach the borrowed views.
     */
    private boolean isInit = false;

    public ArtSignatureView(Context context) {
        super(context);
    }

    public ArtSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArtSignatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
        int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positioning runs only after updateContent has supplied the theme info and both views;
        // before that, the plain FrameLayout layout stands.
        if (themeInfo != null && imageView != null && timeAndBatteryParentView != null) {
            initLayout(themeInfo);
        }
    }

    @Override
    public boolean updateContent(HwThemeInfo info, boolean needBlur, boolean forStatusBar,
        boolean isDrawable, boolean lockEnabled) {
        if (info == null) {
            return false;
        }
        themeInfo = info;
        // Order matters: the image view must exist and the two borrowed views must be detached
        // from the grandparent before initView adds all three here.
        initImageView(getContext(), info);
        initDecorateView();
        initTimeAndBatteryView();
        initView();
        return true;
    }

    private void initImageView(Context context, HwThemeInfo info) {
        // The image view is created on the first call only; its bitmap is replaced on every call.
        if (imageView == null) {
            imageView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setId(R.id.art_signature_text_view);
        }

        Bitmap bitmap = ArtSignatureManager.getInstance().getBitmap(info);
        if (bitmap != null) {
            // Shows a mutable ARGB_8888 copy rather than the manager's bitmap. The copy's density
            // is set to MultiDpiUtil.SRC_DENSITY, so the framework scales it from that density.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            copy.setDensity(MultiDpiUtil.SRC_DENSITY);
            imageView.setImageBitmap(copy);
        } else {
            // A missing bitmap clears the image instead of leaving the previous signature on
            // screen.
            imageView.setImageBitmap(null);
        }
    }

    private void initDecorateView() {
        ViewGroup parentView = getCommonParentView();
        if (parentView == null) {
            return;
        }
        // After the first call, the cached view is only removed from the grandparent again,
        // without another lookup.
        if (decorateView != null) {
            parentView.removeView(decorateView);
            return;
        }
        // Looked up by id in the grandparent and removed from it, because a view that still has a
        // parent cannot be added to this frame.
        decorateView = parentView.findViewById(R.id.decorate_view);
        parentView.removeView(decorateView);
    }

    private void initTimeAndBatteryView() {
        ViewGroup parentView = getCommonParentView();
        if (parentView == null) {
            return;
        }
        if (timeAndBatteryParentView != null) {
            parentView.removeView(timeAndBatteryParentView);
            return;
        }
        timeAndBatteryParentView = parentView.findViewById(R.id.base_view_area);
        parentView.removeView(timeAndBatteryParentView);
        HwLog.info(TAG, "get parent view :" + parentView + ", get time view: "
            + timeAndBatteryParentView);
    }

    /**
     * Returns the parent's parent, or null when there is no parent or the grandparent is not a
     * ViewGroup.
     */
    private ViewGroup getCommonParentView() {
        ViewParent parent = getParent();
        if (parent == null) {
            return null;
        }
        parent = parent.getParent();
        if (parent instanceof ViewGroup) {
            return (ViewGroup) parent;
        }
        return null;
    }

    private void initView() {
        if (isInit) {
            return;
        }
        // Clears any existing children so the frame holds the image, decorate and time-and-battery
        // views in that order. An IllegalStateException from a view that still has a parent is
        // logged, and isInit is set anyway.
        removeAllViews();
        try {
            addView(imageView);
            addView(decorateView);
            addView(timeAndBatteryParentView);
        } catch (IllegalStateException e) {
            HwLog.error(TAG, "initView IllegalStateException");
        }
        isInit = true;
    }

    private void initLayout(HwThemeInfo info) {
        // Worked example: height 1000, image 200, distance 40 and time block 160 make a 400-tall
        // group, so the image spans 300–500 and the time block 540–700. The decorate view is not
        // placed here and keeps its position from super.onLayout.
        int displayWidth = getMeasuredWidth();
        int displayHeight = getMeasuredHeight();
        // 艺术签图片安全区 图片最小高度限制。
        int imageHeight = correctImageHeight(imageView.getMeasuredHeight(), info.getType());
        int distance = (int) ArtSignatureImageUtils.getDistance(info);
        int timeContentHeight = timeAndBatteryParentView.getMeasuredHeight();

        // Horizontal centering uses each view's current width, not its measured width.
        int imageLayoutLeft = (displayWidth - imageView.getWidth()) / 2;
        int imageLayoutTop = (displayHeight - (imageHeight + distance + timeContentHeight)) / 2;
        int imageLayoutRight = imageLayoutLeft + imageView.getWidth();
        int imageLayoutBottom = imageLayoutTop + imageHeight;
        imageView.layout(imageLayoutLeft, imageLayoutTop, imageLayoutRight, imageLayoutBottom);

        int timeContentLeft = (displayWidth - timeAndBatteryParentView.getWidth()) / 2;
        int timeContentTop = imageLayoutBottom + distance;
        int timeContentRight = timeContentLeft + timeAndBatteryParentView.getWidth();
        int timeContentBottom = timeContentTop + timeContentHeight;
        timeAndBatteryParentView.layout(timeContentLeft, timeContentTop,
            timeContentRight, timeContentBottom);
    }

    private int correctImageHeight(int imageHeight, int type) {
        // Applies only on AP-solution devices and only to the dynamic-picture type. A measured
        // height under 50 is replaced by the dynamic picture height when that exceeds 50: 0 with
        // 300 becomes 300, while 0 with 40 stays 0.
        if (ApSolutionUtil.isSupportApSolution() && type == DYNAMIC_ART_SIGNATURE_TYPE) {
            int contentHeight = ThemeParserUtils.getDynamicPicHeight();
            if (imageHeight < THE_MIN_IMAGE_HEIGHT
                && contentHeight > THE_MIN_IMAGE_HEIGHT) {
                imageHeight = contentHeight;
            }
        }
        return imageHeight;
    }
}
