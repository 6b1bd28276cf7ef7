/*
 * A scrollbar view that, once attached to a window, finds a scroll view by an id taken from its
 * XML attributes and binds itself to it through HwScrollbarHelper. It then widens its own end
 * margin by the display's right safe inset. The id is read once in the constructor, while the
 * binding and the margin work run on every attach. The end margin from before the first adjustment
 * is kept in fields so that later attaches recompute from it.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.huawei.aod.R;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import huawei.android.widget.ScrollView;

/**
 * customized scrollbar view
 */
public class CustomHwScrollbarView extends HwScrollbarView {

    private static final String TAG = "CustomHwScrollbarView";

    private int mScrollViewId = 0;

    private boolean mIsBaseMarginEndSaved = false;

    private int mBaseMarginEnd = 0;

    /**
     * 构造方法，构造方法中的类型要和xml定义的一致
     *
     * @param context 当前上下文
     * @param attrs 属性
     * @param defStyle 缺省value
     */
    public CustomHwScrollbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomHwScrollbarView);
        // Index 0 of the CustomHwScrollbarView styleable; 0 means no id was given, and
        // onAttachedToWindow then does nothing beyond the superclass.
        mScrollViewId = ta.getResourceId(0, 0);
        ta.recycle();
    }

    /**
     * 构造方法，构造方法中的类型要和xml定义的一致
     *
     * @param context 当前上下文
     */
    public CustomHwScrollbarView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法，构造方法中的类型要和xml定义的一致
     *
     * @param context 当前上下文
     * @param attrs 属性
     */
    public CustomHwScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrollViewId == 0) {
            HwLog.warn(TAG, "onAttachedToWindow mScrollViewId is null");
            return;
        }

        ViewParent parent = getParent();
        // The lookup searches the parent's subtree, so the scroll view must sit under the same
        // parent as this scrollbar.
        if (parent != null && parent instanceof View) {
            View view = ((View) parent).findViewById(mScrollViewId);
            bindScrollView(view);
        }

        setScrollbarLayoutParmas();
    }

    private void bindScrollView(View view) {
        // A null view only logs here and still falls through to the type check, which logs the
        // bind failure as well.
        if (view == null) {
            HwLog.info(TAG, "bindScrollView is null");
        }

        if (view instanceof ScrollView) {
            HwScrollbarHelper.bindScrollView((ScrollView) view, this);
        } else {
            HwLog.warn(TAG, "bind view failed");
        }
    }

    /**
     * 存在左侧安全区域时，按右侧安全区域增加scrollbar的end边距
     */
    private void setScrollbarLayoutParmas() {
        Rect safePadding = DisplayUtil.getDisplaySafeInsets();
        // Only a positive left inset triggers the change, and the right inset is what gets added.
        // It is added to the end margin the view had before the first change, so re-attaching does not stack it.
        if (safePadding.left <= 0) {
            return;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only FrameLayout parameters are adjusted; with any other layout type the margin stays as
        // the XML set it.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            if (!mIsBaseMarginEndSaved) {
                mBaseMarginEnd = flp.getMarginEnd();
                mIsBaseMarginEndSaved = true;
            }
            flp.setMarginEnd(mBaseMarginEnd + safePadding.right);
            setLayoutParams(flp);
        }
    }
}
