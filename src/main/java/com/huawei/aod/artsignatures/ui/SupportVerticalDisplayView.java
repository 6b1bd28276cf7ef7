/*
 * Lays out art signature text in horizontal or vertical form, together with a time and battery
 * view and a decorate view, all as children of this frame. On the first update that finds them,
 * the time and decorate views are taken out of the grandparent's tree and re-added here next to a
 * VerticalTextView. Each updateContent then reads the art signature param for the theme type. It
 * styles the text, sets line or width limits, rotates the time view and sets gravity from the
 * alignment key. onLayout then moves the text and time views, stacking them vertically for
 * landscape keys or placing the time view as a rotated column beside the text for portrait keys.
 * The gap between them comes from the stored theme.
 */
package com.huawei.aod.artsignatures.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.ArtSignatureParam;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.UiUtils;

import java.util.Optional;

/**
 * Support multi direction view.
 *
 */

public class SupportVerticalDisplayView extends FrameLayout implements ICustomWidget {
    private static final String TAG = "SupportVerticalDisplayView";

    private static final String VERTICAL_LEFT = "ic_portrait_aglin_left";

    private static final String VERTICAL_MIDDLE = "ic_portrait_aglin_middle";

    private static final String LANDSCAPE_MIDDLE = "ic_landscape_aglin_middle";

    private static final String LANDSCAPE_LEFT = "ic_landscape_aglin_left";

    private static final String LANDSCAPE_RIGHT = "ic_landscape_aglin_right";

    private static final String VERTICAL_RIGHT = "ic_portrait_aglin_right";

    /**
     * Rotation given to the time and battery view for portrait keys, turning it into a column
     * beside the text.
     */
    private static final float VERTICAL_ROTATION = 90.0f;

    private static final int PADDING_TOP = 12;

    private static final int DIMEN_HALF = 2;

    private static final int LEFT_RIGHT_SIDE = 2;

    /**
     * Used with LEFT_RIGHT_SIDE as the divisor, so the line height is scaled by 3/2 for Tibetan
     * text.
     */
    private static final int TIBETAN_TEXT_SCALE = 3;

    private static final int DECREASE_FOR_IMAGE = 5;

    private static final int SHIFT_FOR_IMAGE = 4;

    /**
     * 12 dp in pixels; the same top offset is used for vertical text padding and for the rotated
     * time view.
     */
    private static final int PADDING_TOP_IN_PIXEL = MultiDpiUtil.dp2Px(PADDING_TOP);

    private static final int EDITOR_BOARDER_WIDTH_DP = 3;

    /**
     * Border width in pixels, fixed at class load from the global context; it is subtracted when
     * the horizontal stack is centered.
     */
    private static final int EDITOR_BOARDER_WIDTH = MultiDpiUtil
            .dp2ActualPx(GlobalContext.getContext(), EDITOR_BOARDER_WIDTH_DP);

    /**
     * Room kept beside vertical text: its max width is the max image width minus 32 dp.
     */
    private static final int CONTENT_MARGIN_TIME = 32;

    private static final int MARGIN_SIDE = 4;

    /**
     * Found in the grandparent's tree and moved under this view during setup.
     */
    private RelativeLayout timeAndBatteryParentView = null;

    /**
     * Alignment key from the last update, read by onLayout. It stays empty until a param is
     * present, and an empty key counts as vertical.
     */
    private String alignmentFlag = "";

    private VerticalTextView contentView = null;

    private DecorateView decorateView = null;

    /**
     * Set only once the decorate and time views were both found and added; until then, every
     * update retries setup.
     */
    private boolean isInit = false;

    /**
     * Theme from the latest update, used by onLayout to compute the gap.
     */
    private HwThemeInfo info;

    public SupportVerticalDisplayView(Context context) {
        super(context);
    }

    public SupportVerticalDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportVerticalDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupportVerticalDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (timeAndBatteryParentView != null && contentView != null) {
            int margin = (int) ArtSignatureImageUtils.getDistance(info);
            if (isHorizontalShown(alignmentFlag)) {
                layoutInHorizontal(margin);
            } else {
                layoutInVertical(margin);
            }
        }
    }

    /**
     * The time view is laid out unrotated and then shown turned 90° about its center, which is the
     * default pivot. Its visible box is therefore h wide and w tall, offset by (w−h)/2 from its
     * layout box, and the formulas undo that offset. Example: width 200, height 40, margin 10 and
     * text left 100 give a layout left of 100 − 10 − 120 = −30. The visible left is −30 + 80 = 50
     * and the visible right is 90, which is the margin's distance from the text.
     */
    private void layoutInVertical(int margin) {
        // timeView view start coordinate x
        // content view left - distance - half of (times view height + width)
        int timeViewLeft = contentView.getLeft()
                - margin - (timeAndBatteryParentView.getMeasuredHeight() + timeAndBatteryParentView.getMeasuredWidth())
                / DIMEN_HALF;

        // timeView view start coordinate y
        // content view top + padding top + half of (times view width - height)
        int timeViewTop = contentView.getTop()
                + PADDING_TOP_IN_PIXEL
                + (timeAndBatteryParentView.getMeasuredWidth() - timeAndBatteryParentView.getMeasuredHeight())
                / DIMEN_HALF;
        // Left alignment shifts the text right by the margin plus the column width, so the column
        // fits to its left; the time view moves by the same amount.
        if (isVerticalLeft(alignmentFlag)) {
            // In vertical left style, content view start coordinate
            // content view left + distance + timeView height
            int contentViewLeft = contentView.getLeft() + margin + timeAndBatteryParentView.getMeasuredHeight();
            contentView.layout(contentViewLeft, contentView.getTop(),
                    contentViewLeft + contentView.getMeasuredWidth(), contentView.getBottom());
            timeViewLeft = timeViewLeft + timeAndBatteryParentView.getMeasuredHeight() + margin;
        } else if (isVerticalMiddle(alignmentFlag)) {
            // In vertical middle style, shift by half of (distance + timeView height)
            int contentViewLeft = contentView.getLeft()
                    + (margin + timeAndBatteryParentView.getMeasuredHeight()) / DIMEN_HALF;
            // Example: margin 10 and column height 40 shift both views right by 25 px, half of
            // what left alignment uses.
            contentView.layout(
                    contentViewLeft,
                    contentView.getTop(),
                    contentViewLeft + contentView.getMeasuredWidth(),
                    contentView.getBottom());
            timeViewLeft = timeViewLeft
                    + (margin + timeAndBatteryParentView.getMeasuredHeight()) / DIMEN_HALF;
        } else {
            // vertical right style keeps the content view position
            HwLog.debug(TAG, "it is vertical right style");
        }
        timeAndBatteryParentView.layout(timeViewLeft, timeViewTop,
                timeViewLeft + timeAndBatteryParentView.getMeasuredWidth(),
                timeViewTop + timeAndBatteryParentView.getMeasuredHeight());
    }

    /**
     * Centers the text, gap, time view and border as one vertical stack. It keeps the text's
     * horizontal position from FrameLayout and centers the time view under it. Example: height
     * 600, text 200, time 50, margin 20 and border 6 put the text top at (600−200−50−20−6)/2 = 162
     * and the time top at 382.
     */
    private void layoutInHorizontal(int margin) {
        int contentViewTop = (getMeasuredHeight() - contentView.getMeasuredHeight()
                - timeAndBatteryParentView.getMeasuredHeight() - margin - EDITOR_BOARDER_WIDTH) / DIMEN_HALF;
        contentView.layout(contentView.getLeft(), contentViewTop, contentView.getRight(),
                contentViewTop + contentView.getMeasuredHeight());
        int timeViewTop = contentView.getBottom() + margin;
        int timeViewLeft = (getMeasuredWidth() - timeAndBatteryParentView.getMeasuredWidth()) / DIMEN_HALF;
        timeAndBatteryParentView.layout(timeViewLeft, timeViewTop,
                timeViewLeft + timeAndBatteryParentView.getMeasuredWidth(),
                timeViewTop + timeAndBatteryParentView.getMeasuredHeight());
    }

    /**
     * Stores the theme, runs setup until it succeeds, then applies the current param. Setup
     * creates the text view before adding it and detaches the other two views from the grandparent
     * before re-adding them here. If the manager has no param for the theme type, nothing is
     * restyled, but true is still returned.
     */
    @Override
    public boolean updateContent(HwThemeInfo themeInfo, boolean isAod, boolean isAnimation,
            boolean isKeyguardGoingAway, boolean isWallpaperCrown) {
        if (themeInfo == null) {
            HwLog.error(TAG, "update content but theme info is null");
            return false;
        }
        this.info = themeInfo;
        if (!isInit) {
            try {
                initTextContentView();
                initDecorateView();
                initTimeAndBatteryView();
                if (decorateView != null && timeAndBatteryParentView != null) {
                    // The text view can already be attached from an earlier setup that did not
                    // finish, so it is added only when it has no parent.
                    if (contentView.getParent() == null) {
                        this.addView(contentView);
                    }
                    this.addView(decorateView);
                    this.addView(timeAndBatteryParentView);
                    isInit = true;
                }
            } catch (IllegalStateException e) {
                // addView throws if a child still has a parent
                HwLog.error(TAG, "updateContent IllegalStateException");
            }
        }
        int type = themeInfo.getType();
        // Styling comes before measuring because setMaxLineNumber reads the paint's font metrics,
        // which must reflect the selected size.
        ArtSignatureManager.getInstance().getArtSignatureShowParam(type).ifPresent(
                artSignatureParam -> {
                // 当前对齐方式
                    alignmentFlag = artSignatureParam.getSelectedAlignment(isAod);
                // 设置字号，字重，颜色信息
                    setTextFontStyle(contentView, artSignatureParam);

                // 布局
                    measureAndLayoutChildViews(themeInfo, isAod, artSignatureParam, contentView);

                // 设置文本
                    contentView.setText(artSignatureParam.getInputText());
                    // New wrap-content params on every update, so gravity from an earlier
                    // alignment does not carry over.
                    showTextContent(artSignatureParam, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT), isAod);
                });
        return true;
    }

    /**
     * A null paint leaves the text unstyled. The weight is written as a font variation setting, so
     * a weight of 500 becomes 'wght'500.
     */
    private void setTextFontStyle(VerticalTextView artSignatureTextView, ArtSignatureParam artSignatureParam) {
        TextPaint paint = artSignatureTextView.getPaint();
        if (paint == null) {
            return;
        }
        // 设置字号
        paint.setTextSize(artSignatureParam.getSelectedFrontSize());
        // 设置字重
        paint.setFontVariationSettings("'wght'" + artSignatureParam.getSelectedFrontWeight());
        // 设置颜色
        int[] colors = getColors(getContext(), artSignatureParam.getColorResourceId());
        // Null only when resources are missing, in which case the previous gradient stays.
        if (colors != null) {
            artSignatureTextView.setGradientColors(colors);
        }
    }

    /**
     * Landscape keys limit lines by height and clear the time view's rotation. Portrait keys limit
     * width, pad the top and rotate the time view 90°, re-adding it when it has no parent.
     */
    private void measureAndLayoutChildViews(
            HwThemeInfo themeInfo, boolean isAod,
            ArtSignatureParam artSignatureParam, VerticalTextView artSignatureTextView) {
        // 当前对齐方式
        String currentAlignment = artSignatureParam.getSelectedAlignment(isAod);
        if (isHorizontalShown(currentAlignment)) {
            setMaxLineNumber(themeInfo, artSignatureTextView, artSignatureParam);
            artSignatureTextView.setShouldShowVertical(false);
            if (timeAndBatteryParentView != null) {
                timeAndBatteryParentView.setRotation(0.0f);
            }
        } else {
            artSignatureTextView.setShouldShowVertical(true);
            artSignatureTextView.setMaxWidth(ArtSignatureImageUtils
                    .getMaxImageWidth(themeInfo) - MultiDpiUtil.dp2Px(CONTENT_MARGIN_TIME));
            HwLog.info("VerticalTextView", "set max width is "
                    + (ArtSignatureImageUtils
                    .getMaxImageWidth(themeInfo) - MultiDpiUtil.dp2Px(CONTENT_MARGIN_TIME)));
            artSignatureTextView.setPaddingTopInVertical(MultiDpiUtil.dp2Px(PADDING_TOP));
            if (timeAndBatteryParentView != null) {
                timeAndBatteryParentView.setRotation(VERTICAL_ROTATION);
                if (timeAndBatteryParentView.getParent() == null) {
                    this.addView(timeAndBatteryParentView);
                }
            }
        }
    }

    /**
     * Fits as many lines as the max image height allows, at least one, and truncates the rest with
     * an ellipsis at the end. Example: bottom − top of 40 and an image height of 300 allow 7
     * lines; for Tibetan the height becomes 40·3/2 = 60, allowing 5.
     */
    private void setMaxLineNumber(HwThemeInfo themeInfo, VerticalTextView
            artSignatureTextView, ArtSignatureParam artSignatureParam) {
        TextPaint paint = artSignatureTextView.getPaint();
        if (paint == null) {
            HwLog.error(TAG, "text paint is null, it is not normal");
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = fm.bottom - fm.top;
        int imageHeight = ArtSignatureImageUtils.getMaxImageHeight(themeInfo);
        if (ArtSignatureImageUtils.isTibetan(artSignatureParam.getInputText())) {
            height = height * TIBETAN_TEXT_SCALE / LEFT_RIGHT_SIDE;
            HwLog.info(TAG, "isTibetan height = " + height);
        }
        artSignatureTextView.setMaxLines(Math.max(imageHeight / height, 1));
        artSignatureTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Created once; later calls keep the same instance and id.
     */
    private void initTextContentView() {
        if (contentView == null) {
            contentView = new VerticalTextView(getContext());
            contentView.setId(R.id.art_signature_text_view);
            // not important for accessibility
            contentView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Only the three landscape keys count as horizontal; any other value, including the empty
     * default, selects vertical layout.
     */
    private boolean isHorizontalShown(String currentAlignment) {
        switch (currentAlignment) {
            case LANDSCAPE_LEFT:
                // fall-through
            case LANDSCAPE_RIGHT:
                // fall-through
            case LANDSCAPE_MIDDLE:
                return true;
            default:
                return false;
        }
    }

    private boolean isHorizontalRightAlign(String currentAlignment) {
        return LANDSCAPE_RIGHT.equals(currentAlignment);
    }

    private boolean isHorizontalLeftAlign(String currentAlignment) {
        return LANDSCAPE_LEFT.equals(currentAlignment);
    }

    private boolean isVerticalLeft(String currentAlignment) {
        return VERTICAL_LEFT.equals(currentAlignment);
    }

    private boolean isVerticalMiddle(String currentAlignment) {
        return VERTICAL_MIDDLE.equals(currentAlignment);
    }

    /**
     * Maps the alignment key to the text view's gravity in this frame. Landscape keys also set
     * text alignment, while portrait keys leave it as it was. An unknown key keeps the params'
     * default gravity. Both sides get a 4 dp margin.
     */
    private void showTextContent(ArtSignatureParam artSignatureParam,
                                 FrameLayout.LayoutParams layoutParams, boolean isAod) {
        HwLog.info(TAG, "show horizontal text size : " + artSignatureParam.getSelectedFrontSize()
                + ", text align: " + artSignatureParam.getSelectedAlignment(isAod));
        // get ui type
        boolean isRtl = UiUtils.isRTL(getContext());
        switch (artSignatureParam.getSelectedAlignment(isAod)) {
            case LANDSCAPE_LEFT:
                // view start and end are swapped when UI is RTL
                contentView.setTextAlignment(isRtl ? TEXT_ALIGNMENT_VIEW_END : TEXT_ALIGNMENT_VIEW_START);
                layoutParams.gravity = Gravity.LEFT;
                break;
            case LANDSCAPE_RIGHT:
                // view start and end are swapped when UI is RTL
                contentView.setTextAlignment(isRtl ? TEXT_ALIGNMENT_VIEW_START : TEXT_ALIGNMENT_VIEW_END);
                layoutParams.gravity = Gravity.RIGHT;
                break;
            case VERTICAL_LEFT:
                layoutParams.gravity = Gravity.LEFT;
                break;
            case VERTICAL_RIGHT:
                HwLog.info(TAG, "text alignment is vertical right.");
                layoutParams.gravity = Gravity.RIGHT;
                break;
            case LANDSCAPE_MIDDLE:
                contentView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case VERTICAL_MIDDLE:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            default: break;
        }

        // set side margins
        int marginSize = MultiDpiUtil.dp2ActualPx(getContext(), MARGIN_SIDE);
        layoutParams.leftMargin = marginSize;
        layoutParams.rightMargin = marginSize;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Reads a typed array resource and returns the colors of entries 1 through length−5, skipping
     * the first entry and the last four. Example: 8 entries give 3 colors, taken from indexes 1, 2
     * and 3. In high text contrast mode every color becomes white. The array is recycled even when
     * a lookup throws.
     */
    private int[] getColors(Context context, int property) {
        Resources resources = context.getResources();
        if (resources == null) {
            HwLog.warn(TAG, "resources is null");
            return null;
        }
        TypedArray array = null;
        int[] colors;
        try {
            array = resources.obtainTypedArray(property);
            int size = array.length() - 5;
            colors = new int[size];
            for (int i = 1; i < array.length() - 4; i++) {
                colors[i - 1] = ContextCompat.getColor(context, array.getResourceId(i, 0));
                if (DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
                    colors[i - 1] = Color.WHITE;
                }
            }
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        return colors;
    }

    /**
     * Finds the view with id decorate_view through the grandparent and removes it there so it can
     * be added to this frame. Without a grandparent it returns early, leaving decorateView
     * unchanged and setup pending.
     */
    private void initDecorateView() {
        ViewGroup parentView = getCommonParentView();
        if (parentView == null) {
            return;
        }
        // On a repeat call, the reference is looked up again rather than kept.
        if (decorateView != null) {
            decorateView = (DecorateView) parentView.findViewById(R.id.decorate_view);
            parentView.removeView(decorateView);
            HwLog.info(TAG, "initDecorateView: decorateView != null");
            return;
        }
        decorateView = (DecorateView) parentView.findViewById(R.id.decorate_view);
        parentView.removeView(decorateView);
        HwLog.info(TAG, "get parent view :" + parentView + ", get decorate view: " + decorateView);
    }

    /**
     * Same as initDecorateView for base_view_area, except that a repeat call keeps the existing
     * reference and only repeats the removal.
     */
    private void initTimeAndBatteryView() {
        ViewGroup parentView = getCommonParentView();
        if (parentView == null) {
            return;
        }
        if (timeAndBatteryParentView != null) {
            parentView.removeView(timeAndBatteryParentView);
            return;
        }
        timeAndBatteryParentView = (RelativeLayout) parentView.findViewById(R.id.base_view_area);
        parentView.removeView(timeAndBatteryParentView);
        HwLog.info(TAG, "get parent view :" + parentView + ", get time view: " + timeAndBatteryParentView);
    }

    /**
     * Returns the parent's parent when that is a ViewGroup, otherwise null, which also covers the
     * case where this view has no parent yet.
     */
    private ViewGroup getCommonParentView() {
        ViewParent parentView = getParent();
        if (parentView == null) {
            return null;
        }
        ViewParent grandParentView = parentView.getParent();
        if (grandParentView instanceof ViewGroup) {
            return (ViewGroup) grandParentView;
        } else {
            return null;
        }
    }

    /**
     * Support vertical view get bitmap of show view
     *
     * @param activity activity object
     * @return bitmap object
     */
    public Optional<Bitmap> toBitmap(Activity activity) {
        // Empty until the first update has created the text view.
        if (contentView != null) {
            return contentView.toBitmap(activity);
        }
        return Optional.empty();
    }
}
