/*
 * Shows a tips TextView for a menu item, at a fixed margin from its parent's start edge. The
 * caller bundles the item value, menu item, tips view, item view, position and count into a
 * MenuTipsInfo through its Builder, and every entry point checks it with checkParamValid.
 * showTipsAtNumberPick picks the text from the item's identifier, and for colour temperature also
 * from the value. showTipsLayout uses the item's own tip text when the item allows tips. Both end
 * in showAtPosition, which sets the text and then places the view and makes it visible on the next
 * pre-draw. hideTipsLayout hides the view with GONE.
 */
package com.huawei.aod.testutils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu tips util.
 */
public class MenuTipsUtil {
    private static final String TAG = "MenuTipsUtil";
    private static final int LINES_TWO = 2;
    private static final int HALF = 2;
    /**
     * Turned into pixels at draw time, so with a display density of 3.0 this becomes a 72 px start
     * margin.
     */
    private static final int MARGIN_LEFT_DP = 24;
    private static final int D93_VALUE = 9300;
    private static final int K6500_VALUE = 6500;
    private static final int K7000_VALUE = 7000;

    /**
     * Filled once by the static block and shared by every call. Only the keys 6500, 9300 and 7000
     * give a tip.
     */
    private static Map<Integer, Integer> sMcctValueMap;

    static {
        sMcctValueMap = new HashMap<>();
        sMcctValueMap.put(K6500_VALUE, R.string.open);
        sMcctValueMap.put(D93_VALUE, R.string.cancel);
        sMcctValueMap.put(K7000_VALUE, R.string.delete);
    }

    private MenuTipsUtil() {}

    /**
     * Show menu tips at number pick.
     *
     * @param menuTipsInfo MenuTipsInfo.
     */
    public static void showTipsAtNumberPick(MenuTipsInfo menuTipsInfo) {
        if (!checkParamValid(menuTipsInfo)) {
            return;
        }
        // Hiding first means every branch starts from GONE, and only the branches that call
        // showTipsAtSamePosition make the view visible again.
        hideTipsLayout(menuTipsInfo.getTipsTextView());
        int value = menuTipsInfo.getItemValue();
        TvMenuItem menuItem = menuTipsInfo.getMenuItem();
        if (TextUtils.equals(menuItem.getIdentify(), "IDENTIFY.COLOR_TEMP_VALUE")) {
            HwLog.info(TAG, "tv menu item name is ColorTempValue");
            if (!sMcctValueMap.containsKey(value)) {
                HwLog.info(TAG, "value map do not contains key: %d, hide tips layout" + value);
                hideTipsLayout(menuTipsInfo.getTipsTextView());
                return;
            }
            // Unboxing cannot fail here because containsKey was checked just above.
            int tipsStringResId = sMcctValueMap.get(value);
            showTipsAtSamePosition(GlobalContext.getContext().getString(tipsStringResId), menuTipsInfo);
        } else if (TextUtils.equals(menuItem.getIdentify(), "IDENTIFY.DARK_DETAIL_ADJUST")) {
            HwLog.info(TAG, "tv menu item name is DarkDetailAdjust");
            showTipsAtSamePosition(GlobalContext.getContext().getString(R.string.open), menuTipsInfo);
        } else if (TextUtils.equals(menuItem.getIdentify(), "IDENTIFY.BRIGHT_DETAIL_ADJUST")) {
            HwLog.info(TAG, "tv menu item name is BrightDetailAdjust");
            showTipsAtSamePosition(GlobalContext.getContext().getString(R.string.open), menuTipsInfo);
        } else if (TextUtils.equals(menuItem.getIdentify(), "IDENTIFY.COLOR_TEMP_ADJUST")) {
            HwLog.info(TAG, "tv menu item name is ColorTempAdjust");
            hideTipsLayout(menuTipsInfo.getTipsTextView());
        } else {
            HwLog.info(TAG, "tv menu item not match.");
            hideTipsLayout(menuTipsInfo.getTipsTextView());
        }
    }

    /**
     * Show menu tips layout.
     *
     * @param menuTipsInfo MenuTipsInfo.
     */
    public static void showTipsLayout(MenuTipsInfo menuTipsInfo) {
        if (!checkParamValid(menuTipsInfo)) {
            HwLog.warn(TAG, "showTipsLayout invalid params");
            return;
        }
        TextView tipsText = menuTipsInfo.getTipsTextView();
        // The view is hidden before the show-tips check, so a previous tip disappears even when
        // this item shows none.
        tipsText.setVisibility(View.GONE);
        TvMenuItem menuItem = menuTipsInfo.getMenuItem();
        String tipsInfoText = menuItem.getTipsText();
        if (!menuItem.isShowTips()) {
            HwLog.info(TAG, "item is not show tips, set tips text invisible");
            return;
        }
        // There is no empty-text check here, unlike showTipsAtSamePosition, so the view is placed
        // and shown with whatever text the item returns.
        showAtPosition(tipsInfoText, tipsText);
    }

    /**
     * Hide tips layout.
     *
     * @param tipsTextView The tips text view should be hide.
     */
    public static void hideTipsLayout(TextView tipsTextView) {
        HwLog.info(TAG, "hideTipsLayout");
        // A null view makes the call a no-op.
        if (tipsTextView == null) {
            return;
        }
        tipsTextView.setVisibility(View.GONE);
    }

    private static void showTipsAtSamePosition(String tips, MenuTipsInfo menuTipsInfo) {
        if (!checkParamValid(menuTipsInfo)) {
            HwLog.warn(TAG, "showTipsAtSamePosition invalid params");
            return;
        }
        TextView tipsTextView = menuTipsInfo.getTipsTextView();
        // An empty or null tip hides the view rather than showing an empty bubble.
        if (TextUtils.isEmpty(tips)) {
            tipsTextView.setVisibility(View.GONE);
            return;
        }
        showAtPosition(tips, tipsTextView);
    }

    /**
     * Requires a non-null info, menu item, tips view and item view, and 0 <= position < count.
     * With a count of 5, positions 0 to 4 pass. The Builder leaves count at 0 when it is not set,
     * so such an info is always rejected.
     */
    private static boolean checkParamValid(MenuTipsInfo menuTipsInfo) {
        if (menuTipsInfo == null || menuTipsInfo.getMenuItem() == null) {
            return false;
        }
        if (menuTipsInfo.getTipsTextView() == null) {
            return false;
        }
        if (menuTipsInfo.getItemView() == null) {
            return false;
        }
        return menuTipsInfo.getItemPosition() >= 0 && menuTipsInfo.getItemPosition() < menuTipsInfo.getItemCount();
    }

    /**
     * The text is set right away. The pre-draw listener removes itself on its first call, so it
     * runs only once. It places the view and lets that frame draw.
     */
    private static void showAtPosition(String tips, TextView tipsTextView) {
        tipsTextView.setText(tips);
        // INVISIBLE rather than GONE keeps the view in layout, so it is measured and laid out
        // before the pre-draw pass, but is not drawn until it has been placed.
        tipsTextView.setVisibility(View.INVISIBLE);
        tipsTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tipsTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_LEFT_DP,
                        tipsTextView.getResources().getDisplayMetrics());
                ViewGroup.LayoutParams params = tipsTextView.getLayoutParams();
                // The top margin already in the layout keeps its value, and is 0 when the params
                // carry no margins.
                int marginTop = params instanceof ViewGroup.MarginLayoutParams
                        ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
                setTipsViewLocation(tipsTextView, marginLeft, marginTop);
                return true;
            }
        });
    }

    /**
     * centerX becomes the start margin (the right margin in RTL) and centerY the top margin.
     * Neither is used as a centre.
     */
    private static void setTipsViewLocation(TextView view, int centerX, int centerY) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With any other params type nothing is moved and the view stays INVISIBLE.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            // In right-to-left layouts the margin goes on the right, so the tip mirrors to the
            // start side.
            if (UiUtils.isRTL(GlobalContext.getContext())) {
                relativeParams.setMargins(0, centerY, centerX, 0);
            } else {
                relativeParams.setMargins(centerX, centerY, 0, 0);
            }
            // Setting the params again makes the view lay out with the new margins.
            view.setLayoutParams(relativeParams);
            HwLog.info(TAG, "set tips text view visible");
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Provides the identifier, tip text and show flag that the util methods branch on.
     */
    private static class TvMenuItem {
        public boolean isShowTips() {
            return false;
        }

        public String getIdentify() {
            return " ";
        }

        public String getTipsText() {
            return " ";
        }
    }

    /**
     * MenuTipsInfo.
     */
    public static final class MenuTipsInfo {
        private int itemValue;
        private TvMenuItem menuItem;
        private TextView tipsTextView;
        private int itemPosition;
        private View itemView;
        private int itemCount;

        /**
         * Only Builder.build calls this constructor. It copies each builder field once, and the
         * resulting info has no setters.
         */
        private MenuTipsInfo(Builder builder) {
            this.itemValue = builder.itemValue;
            this.menuItem = builder.menuItem;
            this.tipsTextView = builder.tipsTextView;
            this.itemView = builder.itemView;
            this.itemPosition = builder.itemPosition;
            this.itemCount = builder.itemCount;
        }

        public int getItemValue() {
            return itemValue;
        }

        public TvMenuItem getMenuItem() {
            return menuItem;
        }

        public TextView getTipsTextView() {
            return tipsTextView;
        }

        public int getItemPosition() {
            return itemPosition;
        }

        public View getItemView() {
            return itemView;
        }

        public int getItemCount() {
            return itemCount;
        }

        /**
         * Builder.
         */
        public static class Builder {
            /**
             * Any field left unset stays at 0 or null, which checkParamValid rejects for the menu
             * item, views and count.
             */
            private int itemValue;
            private TvMenuItem menuItem;
            private TextView tipsTextView;
            private int itemPosition;
            private View itemView;
            private int itemCount;

            /**
             * Set itemValue.
             *
             * @param itemValue The value of item.
             * @return Builder.
             */
            public Builder setItemValue(int itemValue) {
                this.itemValue = itemValue;
                return this;
            }

            /**
             * Set TV menu item.
             *
             * @param menuItem The menu item.
             * @return Builder.
             */
            public Builder setMenuItem(TvMenuItem menuItem) {
                this.menuItem = menuItem;
                return this;
            }

            /**
             * Set the tips text view.
             *
             * @param tipsTextView The tips text view.
             * @return Builder.
             */
            public Builder setTipsTextView(TextView tipsTextView) {
                this.tipsTextView = tipsTextView;
                return this;
            }

            /**
             * Set the position of current item.
             *
             * @param itemPosition The position of current item.
             * @return Builder.
             */
            public Builder setItemPosition(int itemPosition) {
                this.itemPosition = itemPosition;
                return this;
            }

            /**
             * Set the view of current item.
             *
             * @param itemView The view of current item.
             * @return Builder.
             */
            public Builder setItemView(View itemView) {
                this.itemView = itemView;
                return this;
            }

            /**
             * Set the count of item.
             *
             * @param itemCount The count of item.
             * @return Builder.
             */
            public Builder setItemCount(int itemCount) {
                this.itemCount = itemCount;
                return this;
            }

            /**
             * Build the MenuTipsInfo.
             *
             * @return the MenuTipsInfo.
             */
            public MenuTipsInfo build() {
                // No validation happens at build time; checkParamValid does it each time the info
                // is used.
                return new MenuTipsInfo(this);
            }
        }
    }

}
