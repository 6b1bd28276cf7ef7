/*
 * A switch preference that, on each bind, swallows touches outside its switch's widget frame and
 * applies the feature manager's styling. It also sets safe-inset padding in portrait, except for
 * the date and notification rows, and drops the title padding when no summary text is shown. The
 * bound row and switch view are stored, so later card type changes can re-run the manager's
 * binding on that row. They also let requestSwitchWidgetFocus target the switch.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.TouchUtils;

public class HwSwitchPreference extends SwitchPreference implements ICardTypeChangeListener {
    private static final String KEY_DATE_PREF = "show_date_preference";

    private static final String KEY_NOTI_PREF = "show_notification_preference";

    private View mRootView;

    private View mSwitchWidget;

    /**
     * Set up in every constructor; the one-argument form passes null attributes and zero styles.
     */
    private PreferenceFeatureManager mFeatureManager = new PreferenceFeatureManager();

    public HwSwitchPreference(Context context) {
        super(context, null);
        mFeatureManager.init(context, null, 0, 0);
    }

    public HwSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFeatureManager.init(context, attrs, 0, 0);

    }

    public HwSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mFeatureManager.init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initForSideDistance(View view) {
        if (DisplayUtil.isLandScreen(getContext())) {
            return;
        }

        // The date and notification rows keep their layout padding.
        if (KEY_DATE_PREF.equals(getKey()) || KEY_NOTI_PREF.equals(getKey())) {
            return;
        }

        Rect rect = DisplayUtil.getDisplaySafeInsets();
        if (view != null) {
            view.setPadding(MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.left), view.getPaddingTop(),
                MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.right), view.getPaddingBottom());
        }
    }

    @Override
    protected void onBindView(View view) {
        if (view == null) {
            return;
        }
        super.onBindView(view);
        // consume touches outside the switch widget area
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == null || event == null) {
                    return false;
                }
                boolean isClickSwitch = TouchUtils.isTouchInView(event, v.findViewById(android.R.id.widget_frame));
                // Returning true consumes the touch so the row's own click handling never sees it.
                // Touches on the widget frame return false and proceed normally.
                return !isClickSwitch;
            }
        });
        mRootView = view;
        mFeatureManager.onBindView(this, view);
        initForSideDistance(view);
        adjustTitlePadding(view);
        // Stays null before the first bind, so requestSwitchWidgetFocus does nothing until then.
        mSwitchWidget = view.findViewById(android.R.id.switch_widget);
    }

    private void adjustTitlePadding(View view) {
        TextView titleText = view.findViewById(android.R.id.title);
        TextView summaryText = view.findViewById(android.R.id.summary);
        if (titleText == null) {
            return;
        }

        // For example, a missing, INVISIBLE or empty summary zeroes the title padding. A GONE
        // summary that still has text leaves the padding as it is.
        if (summaryText == null || summaryText.getVisibility() == View.INVISIBLE || TextUtils.isEmpty(summaryText
            .getText())) {
            titleText.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void notifyCardTypeChange(int type) {
        if (mFeatureManager != null) {
            mFeatureManager.onCardTypeChange(type);
            // mRootView may still be null here if the row was never bound.
            mFeatureManager.onBindView(this, mRootView);
        }
    }

    public void requestSwitchWidgetFocus() {
        if (mSwitchWidget != null) {
            // A focused accessibility event lets accessibility services move their focus to the
            // switch itself.
            mSwitchWidget.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
