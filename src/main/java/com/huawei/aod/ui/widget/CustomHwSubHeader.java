/*
 * A sub-header widget that shows a single title row through an inner RecyclerView found by id in
 * the superclass layout. The constructor reads the title text from XML and picks a default color:
 * a fixed light color in dark-mode AOD, otherwise the theme's primary text color. It then installs
 * a non-scrolling linear layout manager and the anonymous adapter. The adapter reports one item
 * and binds it from the shared fields mTitleText, mTitleColor and mTitleColorStateList. The text
 * setters trigger a rebind, while the color setters only change the fields, so a new color appears
 * at the next bind.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;

/**
 * customized hwsubheader
 */
public class CustomHwSubHeader extends HwSubHeader {

    private static final String TAG = "CustomHwSubHeader";

    /**
     * Stored in mTitleColor when a ColorStateList is set; binding ignores mTitleColor while the
     * list is non-null.
     */
    private static final int INVALID_COLOR = -1;

    private int mTitleColor;

    /**
     * Used both as the dark-mode title color and as the fallback when the theme has no primary
     * text color.
     */
    private int mTitleDarkMode = 0xe6ffffff;
    private String mTitleText;
    private ColorStateList mTitleColorStateList;

    private RecyclerView mRecyclerView;

    /**
     * 构造方法，构造方法中的类型要和xml定义的一致
     *
     * @param context 当前上下文
     * @param attrs 属性
     * @param defStyle 缺省value
     */
    public CustomHwSubHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomHwSubHeader);
        // Index 1 of the CustomHwSubHeader styleable holds the title; it stays null when the
        // attribute is absent.
        mTitleText = ta.getString(1);
        if (CommonUtils.isDarkModeAodEnable()) {
            mTitleColor = mTitleDarkMode;
        } else {
            TypedArray primary = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            mTitleColor = primary.getColor(0, mTitleDarkMode);
            primary.recycle();
        }
        ta.recycle();

        // The recycler view comes from the layout the superclass already inflated; if the id is
        // missing or is not a RecyclerView, no adapter is installed and no title row shows.
        View view = findViewById(R.id.hwsubheader_recyclerview);
        if (view instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) view;
            // Both scroll directions are disabled so the single header row stays fixed.
            mRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext())
                {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                }
            );
            // mAdapter has a field initializer, which Java runs as soon as super() returns, so it
            // is already set here even though it is declared further down.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 构造方法，构造方法中的类型要和xml定义的一致
     *
     * @param context 当前上下文
     */
    public CustomHwSubHeader(Context context) {
        this(context, null);
    }

    /**
     * 构造方法，构造方法中的类型要和xml定义的一致
     *
     * @param context 当前上下文
     * @param attrs 属性
     */
    public CustomHwSubHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置标题字体
     *
     * @param text string
     *
     */
    public void setText(String text) {
        // Null or empty text is ignored, so this setter cannot clear the title.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTitleText = text;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置标题字体
     *
     * @param stringId id
     *
     */
    public void setText(int stringId) {
        // Ids of zero or below are treated as no resource and ignored.
        if (stringId <= 0) {
            return;
        }
        mTitleText = getResources().getString(stringId);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取标题字体
     *
     * @return 标题文本
     */
    public String getText() {
        return mTitleText;
    }

    /**
     * 设置标题字体颜色
     *
     * @param color 颜色值
     */
    public void setTextColor(int color) {
        // Clearing the list makes binding use this plain color instead.
        mTitleColor = color;
        mTitleColorStateList = null;
    }

    /**
     * 设置标题字体颜色
     *
     * @param colorStateList 颜色列表
     */
    public void setTextColor(ColorStateList colorStateList) {
        // A null list is ignored; the int overload is the way back to a plain color.
        if (colorStateList == null) {
            return;
        }
        mTitleColorStateList = colorStateList;
        mTitleColor = INVALID_COLOR;
    }

    /**
     * 获取标题颜色
     *
     * @return 标题颜色值
     */
    public int getTextColor() {
        return mTitleColor;
    }

    /**
     * 获取标题颜色
     *
     * @return 标题颜色列表
     */
    public ColorStateList getTextColors() {
        return mTitleColorStateList;
    }

    private SubHeaderRecyclerAdapter mAdapter = new SubHeaderRecyclerAdapter() {
        /**
         * 创建视图
         *
         * @param pos 位置
         * @param context context
         * @return 标题视图
         */
        public View getHeaderViewAsPos(int pos, Context context) {
            HwLog.info(TAG, "getHeaderViewAsPos " + pos);
            // The view is inflated without a parent, so the root layout params from the XML are
            // not applied; the background literal has no alpha byte, which Android treats as fully
            // transparent.
            View headerView = LayoutInflater.from(context).inflate(R.layout.hwsubheader_title_single, null, false);
            headerView.setBackgroundColor(0x1a1a1a);
            HeaderHolder holder = new HeaderHolder(headerView);
            // Binds at once so the returned standalone view already shows the current title and
            // color.
            onBindViewHolder(holder, pos);
            return headerView;
        }

        /**
         * inflate
         *
         * @param headerViewGroup header view group
         * @param headerViewType header view type
         * @return holder
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup headerViewGroup, int headerViewType) {
            HwLog.info(TAG, "onCreateViewHolder " + headerViewType);
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.hwsubheader_title_single,
                    null, false);
            headerView.setBackgroundColor(0x1a1a1a);
            return new HeaderHolder(headerView);
        }

        /**
         * 绑定
         *
         * @param topHeaderHolder holder
         * @param pos 位置
         */
        public void onBindViewHolder(RecyclerView.ViewHolder topHeaderHolder, int pos) {
            HwLog.info(TAG, "onBindViewHolder " + pos + ", holder " + topHeaderHolder);

            // Holders of any other type are left untouched.
            if (!(topHeaderHolder instanceof HeaderHolder)) {
                return;
            }

            HeaderHolder holder = (HeaderHolder) (topHeaderHolder);
            TextView topTitleView = holder.mTitleView;
            topTitleView.setText(mTitleText);

            if (mTitleColorStateList == null) {
                topTitleView.setTextColor(mTitleColor);
            } else {
                topTitleView.setTextColor(mTitleColorStateList);
            }
        }

        /**
         * 获取holder item总个数
         *
         *
         * @return item数量
         */
        public int getItemCount() {
            return 1;
        }

        /**
         * 获取item类型
         *
         * @param paramInt 位置
         * @return item类型
         */
        public int getItemType(int paramInt) {
            return 1;
        }
    };

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView mTitleView;

        /**
         * HeaderHolder
         *
         * @param itemView 当前视图
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            // The title layout must contain a TextView with this id; a view of another type here
            // throws ClassCastException.
            mTitleView = (TextView) itemView.findViewById(R.id.hwsubheader_title_left);
        }
    }

}
