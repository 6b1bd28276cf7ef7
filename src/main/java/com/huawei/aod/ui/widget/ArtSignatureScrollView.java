/*
 * Scroll view for the signature editor that keeps a title header in step with the section headers
 * scrolled past. When scrolling settles, the inherited debounce calls callListenerScrollChanged,
 * which here updates the title instead of notifying a listener. updateTitle can also be called
 * directly. The title copies the text and colour of the last visible header above the scroll line,
 * or falls back to a default title.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.aod.R;
import com.huawei.aod.utils.GlobalContext;

/*
 * 用于签名编辑的顶部提示滚动控件 ArtSignatureScrollView
 *
 */
public class ArtSignatureScrollView extends ArtScrollView {
    // 表明基准位置的TextView的数组成员
    private int[] mChildIds = new int[] {
            R.id.editor_introduction_text, R.id.color_introduction_text,
            R.id.alignment_introduction, R.id.size_introduction,
            R.id.bold_introduction, R.id.decorate_introduction
    };

    // 顶部显示标题的TEXT控件
    private CustomHwSubHeader mTitleTextView;

    /**
     * Filled lazily by initParam in mChildIds order. getTextView's early exit relies on that order
     * running from top to bottom.
     */
    private CustomHwSubHeader[] mTextViews = null;

    public ArtSignatureScrollView(Context context) {
        super(context);
    }

    public ArtSignatureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtSignatureScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleTextView(CustomHwSubHeader mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void callListenerScrollChanged() {
        // This replaces the listener notification, so a listener set through the base class is not
        // called.
        updateTitle((int) (float) getScrollY());
    }

    public void updateTitle() {
        updateTitle(getScrollY());
    }

    private void updateTitle(int scrollY) {
        // Nothing changes until setTitleTextView has supplied a target.
        if (mTitleTextView != null) {
            initParam();
            CustomHwSubHeader view = getTextView(scrollY);
            // Nothing has been scrolled past yet, for example at the very top, so the default
            // title and action-bar colour are shown.
            if (view == null) {
                mTitleTextView.setText(R.string.preview_item_title_style);
                int color = ContextCompat.getColor(GlobalContext.getContext(), R.color.action_bar_text_color);
                mTitleTextView.setTextColor(color);
            } else {
                mTitleTextView.setText(view.getText());
                mTitleTextView.setTextColor(view.getTextColors());
            }
        }
    }

    private void initParam() {
        // The lookup runs once. A header missing from the tree stays null and is skipped later.
        if (mTextViews == null) {
            mTextViews = new CustomHwSubHeader[mChildIds.length];
            for (int i = 0; i < mChildIds.length; i++) {
                mTextViews[i] = findViewById(mChildIds[i]);
            }
        }
    }

    private CustomHwSubHeader getTextView(int scrollY) {
        CustomHwSubHeader keep = null;
        // 微调下实体标题位置,使界面更自然
        int padding = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.padding_m);
        // Example with padding 16 and header bottoms 300 and 700. At scrollY 290 the line is 306,
        // so the first header is kept and the loop stops at 700. At scrollY 200 the result is
        // null.
        for (CustomHwSubHeader view : mTextViews) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            // A zero bottom ends the search because that header has not been laid out yet.
            if (view.getBottom() == 0) { // bottom = 0 时未初始化直接不处理认为view不显示
                break;
            }
            if (scrollY + padding >= view.getBottom()) {
                keep = view;
            } else { // 后续标题都在更下方, 退出循环
                break;
            }
        }
        return keep;
    }
}
