/*
 * Shows the decoration image placed between the art-signature text and image, chosen by theme type
 * through DecorateCreator. All instances share one weakly held reference view whose Boolean tag
 * marks the AOD case. updateContent combines that reference view, the status-bar flag and the AP
 * display flag into the flag it passes when requesting the bitmap. onMeasure forces the layout
 * width to the maximum image width.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.aod.artsignatures.DecorateCreator;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.utils.HwLog;

import java.lang.ref.WeakReference;

/**
 * 艺术签文字和图片之间的装饰图片
 *
 */

public class DecorateView extends ImageView implements ICustomWidget {
    private static final String TAG = "DecorateView";

    /**
     * Static and weak: shared by every instance, and it does not keep the reference view alive.
     */
    private static WeakReference<View> viewWeakReference = new WeakReference<>(null);

    private boolean mIsForApDisplay;

    public DecorateView(Context context) {
        super(context);
        ArtSignatureImageUtils.setRadius(this);
    }

    public DecorateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArtSignatureImageUtils.setRadius(this);
    }

    public DecorateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ArtSignatureImageUtils.setRadius(this);
    }

    public DecorateView(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ArtSignatureImageUtils.setRadius(this);
    }

    /**
     * 设置参考View
     *
     * @param referenceView 参考View
     */
    public static synchronized void setReferenceView(View referenceView) {
        viewWeakReference = new WeakReference<>(referenceView);
    }

    @Override
    public void setApDisplayFlag(boolean isForApDisplay) {
        mIsForApDisplay = isForApDisplay;
    }

    @Override
    public boolean updateContent(HwThemeInfo hwThemeInfo, boolean needBlur, boolean forStatusBar,
        boolean isDrawable, boolean lockEnabled) {
        View view = viewWeakReference.get();
        // Cases: no reference view gives true; a view with a non-Boolean tag gives false;
        // otherwise the Boolean tag decides.
        boolean isAOD = false;
        if (view != null && (view.getTag() instanceof Boolean)) {
            isAOD = (boolean) view.getTag();
        }
        boolean onlyShowTransiton = true;
        if (view != null && !isAOD) {
            onlyShowTransiton = false;
        }
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "hwThemeInfo is null");
            return false;
        }
        int type = hwThemeInfo.getType();
        // The flag is false only when a reference view exists whose tag is not true, and
        // forStatusBar and mIsForApDisplay are both false; every other combination passes true.
        Bitmap bitmap =
            DecorateCreator.getDecorateBitmap(type, forStatusBar || onlyShowTransiton || mIsForApDisplay);
        setImageBitmap(bitmap);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateWidth();
    }

    private void updateWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The width is reset after each measure, overriding whatever width the layout params held.
        layoutParams.width = ArtSignatureImageUtils.getMaxImageWidth();
        setLayoutParams(layoutParams);
    }
}
