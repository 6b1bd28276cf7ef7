/*
 * Shows notification icons or capsules on the always-on display, and reports this view's on-screen
 * rectangle. updateContent sets gravity from the selected signature alignment and binds the inner
 * container on first use. It then calls updateNtfView, which decides visibility from theme flags
 * and the crop or preview mode, then reads the list from AODNotificationClient.
 * setNtfDrawableListView turns that list into drawables through getNtfDrawableList and picks
 * capsules, icons or, when folded, one icon. setNtfView inflates one NotificationView per
 * drawable. Most helpers use mNotificationContainer without a null check, so they depend on
 * updateContent having bound it first. onLayout hands the on-screen rectangle to a ConfigManager
 * kept as this view's tag.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.aod.AODNotificationClient;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.ongoing.OngoingNtfController;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.service.HwSystemUiAodBeans;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AnalogClockUtil;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class NotificationGroupView extends LinearLayout implements ICustomWidget {
    private static final String TAG = NotificationGroupView.class.getSimpleName();

    // default max notifications displayed in AOD
    public static final int MAX_NOTIFICATION_TOTAL_NUM = 7;

    /**
     * Capsules may fill at most two of the seven slots.
     */
    private static final int MAX_NOTIFICATION_CAPSULE_NUM = 2;

    /**
     * 7 - 2 = 5 plain icons at most per update.
     */
    private static final int MAX_NOTIFICATION_ICON_NUM =
        MAX_NOTIFICATION_TOTAL_NUM - MAX_NOTIFICATION_CAPSULE_NUM;

    /**
     * Fills the point array before getLocationOnScreen writes the real coordinates into it.
     */
    private static final int INVALID_CLOCK_VALUE = -100;

    private static final int DEFAULT_WHITE_COLOR = Color.WHITE;

    private static final int CAPSULE_PADDING_ADJUST = 15;

    private static final int ICON_PADDING_ADJUST = 19;

    /**
     * Alignment keys compared in updateContent; only this one gives right-aligned gravity, and the
     * other four give left.
     */
    private static final String LANDSCAPE_RIGHT = "ic_landscape_aglin_right";

    private static final String LANDSCAPE_LEFT = "ic_landscape_aglin_left";

    private static final String VERTICAL_RIGHT = "ic_portrait_aglin_right";

    private static final String VERTICAL_LEFT = "ic_portrait_aglin_left";

    private static final String VERTICAL_MIDDLE = "ic_portrait_aglin_middle";

    // notification container
    private LinearLayout mNotificationContainer;

    public NotificationGroupView(Context context) {
        super(context);
    }

    public NotificationGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationGroupView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs on every layout pass, so the ConfigManager always gets the latest on-screen rectangle,
     * not only the rectangle from the first layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final Object tag = getTag();
        if (tag instanceof ConfigManager) {
            final Rect notificationRect = calcNotificationTrimRect();
            if (HwLog.isDebuggable()) {
                HwLog.info(TAG, "onLayout() " + "isChanged: " + changed + ", " + "left: " + left
                    + ", " + "top: " + top + ", " + "right: " + right + ", " + "bottom: " + bottom
                    + "notificationRect:" + notificationRect);
            }
            ConfigManager configManager = (ConfigManager) tag;
            configManager.setNotificationTrimRect(notificationRect);
        }
    }

    /**
     * Returns false only for a null theme and true otherwise. For non-signature themes alignInfo
     * matches none of the five keys, so the switch falls to CENTER gravity.
     */
    @Override
    public boolean updateContent(HwThemeInfo themeInfo, boolean isForPreView, boolean isForCrop,
        boolean isForAllAppView, boolean isLanguageChanged) {
        if (themeInfo == null) {
            return false;
        }
        String alignInfo = "";
        if (AodThemeConst.isAodSignature(themeInfo.getType())) {
            ArtSignatureManager asMgr = ArtSignatureManager.getInstance();
            alignInfo = asMgr.getSelectedAlignment(themeInfo.getType(), isForPreView);
        }
        // follow the alignment of the selected signature
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            switch (alignInfo.intern()) {
                case LANDSCAPE_RIGHT:
                    ((LinearLayout.LayoutParams) params).gravity = Gravity.RIGHT
                        | Gravity.CENTER_VERTICAL;
                    break;
                case LANDSCAPE_LEFT:
                case VERTICAL_LEFT:
                case VERTICAL_MIDDLE:
                case VERTICAL_RIGHT:
                    ((LinearLayout.LayoutParams) params).gravity = Gravity.LEFT
                        | Gravity.CENTER_VERTICAL;
                    break;
                default:
                    ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
                    break;
            }
            // Reassigning the params asks the parent to lay this view out again, so the new
            // gravity takes effect.
            this.setLayoutParams(params);
        }
        // The container is looked up once; later updates reuse the same instance.
        if (!isViewInitialized()) {
            initView();
        }
        updateNtfView(getContext(), themeInfo, isForCrop, isForPreView);
        return true;
    }

    /**
     * Set notification view visible
     *
     * @param visible false means gone
     */
    public void setNotificationViewVisible(boolean visible) {
        if (mNotificationContainer == null) {
            return;
        }
        int childCount = mNotificationContainer.getChildCount();
        if (visible && childCount > 0) {
            mNotificationContainer.setVisibility(View.VISIBLE);
        } else {
            mNotificationContainer.setVisibility(View.GONE);
        }
    }

    public boolean hasNotification() {
        return mNotificationContainer != null && mNotificationContainer.getChildCount() > 0;
    }

    private boolean isViewInitialized() {
        return mNotificationContainer != null;
    }

    private void initView() {
        mNotificationContainer = findViewById(R.id.notification_container);
    }

    /**
     * Uses the battery flag in preview and the InfoExtra flag otherwise, and stays true if
     * InfoExtra is null. Crop mode returns before any notification is read. In preview without the
     * AP solution only the container is hidden, and this view stays VISIBLE.
     */
    private void updateNtfView(Context context, HwThemeInfo themeInfo, boolean isForCrop,
        boolean isForPreView) {
        boolean isShowNtf = true;
        if (isForPreView) {
            isShowNtf = themeInfo.isShowBattery();
        } else if (themeInfo.getInfoExtra() != null) {
            isShowNtf = themeInfo.getInfoExtra().isShowBatteryAndNotification();
        }
        HwLog.info(TAG, "updateNtfView isShowNtf:" + isShowNtf + ", isForPreView:" + isForPreView
            + ", isForCrop: " + isForCrop);
        if (!isShowNtf) {
            setVisibility(View.GONE);
            return;
        }
        if (isForCrop) {
            // For signature themes INVISIBLE keeps the view's space in the layout, while GONE
            // collapses it for other themes.
            setVisibility(AodThemeConst.isAodSignature(themeInfo.getType()) ? View.INVISIBLE
                : View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        boolean isSupportApSolution = ApSolutionUtil.isSupportApSolution();
        if (isForPreView && !isSupportApSolution) {
            mNotificationContainer.setVisibility(View.GONE);
            return;
        }
        AODNotificationClient notificationClient = AODNotificationClient.getInstance(context);
        List<HwSystemUiAodBeans> notificationList = notificationClient.getNotificationList();
        OngoingNtfController ongoingNtfController = OngoingNtfController.getInstance(context);
        // The ongoing controller gets the same list under the same condition that addIconCntFlag
        // later uses to read the controller's capsule list.
        if (ApFoldUtil.isExternalScreenAndSensorHub() && ongoingNtfController != null
            && !CommonUtils.isPSDProduct()) {
            HwLog.info(TAG, "update notification");
            ongoingNtfController.setNtfPackageByList(notificationList);
        }
        HwLog.info(TAG, "updateNtfView() notificationList.size "
            + (notificationList == null ? 0 : notificationList.size()));
        // A null or empty list clears any icons left from the previous update.
        if (notificationList == null || notificationList.size() == 0) {
            mNotificationContainer.removeAllViews();
            mNotificationContainer.setVisibility(View.GONE);
        } else {
            setNtfDrawableListView(context, notificationList, isSupportApSolution, isForPreView,
                themeInfo);
        }
    }

    private void removeNotifications() {
        mNotificationContainer.removeAllViews();
        mNotificationContainer.setVisibility(View.GONE);
    }

    /**
     * When folded, only plain icons count and capsules are ignored. Otherwise any capsule replaces
     * the whole icon list: for example, 2 capsules and 5 icons show only the 2 capsules. With the
     * AP solution the container is made visible and then hidden again at the end, but its children
     * stay, so hasNotification can still report true.
     */
    private void setNtfDrawableListView(Context context, List<HwSystemUiAodBeans> notificationList,
        boolean isSupportApSolution, boolean isForPreView, HwThemeInfo hwThemeInfo) {
        List<Drawable> notificationIcons = new ArrayList<>();
        List<Drawable> notificationCapsules = new ArrayList<>();
        getNtfDrawableList(context, notificationList, notificationIcons, notificationCapsules);
        // Clearing first stops repeated updates from adding views on top of the old ones.
        mNotificationContainer.removeAllViews();
        boolean isFoldState = ApFoldUtil.isBalFoldState();
        if (isFoldState) {
            if (notificationIcons.size() == 0) {
                HwLog.info(TAG, "bal fold update ntf interrupt");
                removeNotifications();
                return;
            }
            HwLog.info(TAG, "updateNtfView() icons size " + notificationIcons.size());
            setNtfView(context, notificationIcons, true, false);
        } else {
            boolean isCapsuleList = false;
            if (notificationCapsules.size() > 0) {
                isCapsuleList = true;
                notificationIcons = notificationCapsules;
            }
            HwLog.debug(TAG, "isCapsule: " + isCapsuleList);
            if (notificationIcons.size() == 0) {
                HwLog.info(TAG, "update ntf interrupt");
                removeNotifications();
                return;
            }
            adjustPadding(isCapsuleList);
            setNtfView(context, notificationIcons, false, isCapsuleList);
        }
        mNotificationContainer.setVisibility(View.VISIBLE);
        if (isSupportApSolution) {
            setNotificationViewVisible(false);
        }
    }

    /**
     * Each view is inflated with a null root, so the root layout_ attributes in the XML are not
     * applied and addView gives the view default params.
     */
    private void setNtfView(Context context, List<Drawable> ntfDrawableList, boolean isFold,
        boolean isCapsule) {
        View view;
        int notificationWidgetLayoutId = isFold
            ? R.layout.bal_outer_notification_view_widget
            : R.layout.notification_view_widget;
        int ntfIconTotalNum = ntfDrawableList.size();
        if (isFold) {
            // folded state shows only the last notification
            view = LayoutInflater.from(context).inflate(notificationWidgetLayoutId, null);
            // If the inflated root is not a NotificationView, nothing is added and the container
            // stays empty.
            if (view instanceof NotificationView && ntfDrawableList.size() > 0) {
                NotificationView notificationIcon = (NotificationView) view;
                notificationIcon.updateView(context,
                    ntfDrawableList.get(ntfDrawableList.size() - 1), false);
                mNotificationContainer.addView(notificationIcon);
            }
            return;
        }
        // Every view except the last gets end padding, on the right in LTR and on the left in RTL.
        // So three icons get two gaps and nothing trails the last one.
        for (int i = 0; i < ntfIconTotalNum; i++) {
            view = LayoutInflater.from(context).inflate(notificationWidgetLayoutId, null);
            Drawable notificationIcon = ntfDrawableList.get(i);
            if (view instanceof NotificationView) {
                // single notification's horizontal interval
                if (i < ntfIconTotalNum - 1) {
                    // mirror the interval for RTL layouts
                    boolean isRtl = UiUtils.isRTL(context);
                    int marginHorizontal = context.getResources()
                        .getDimensionPixelSize(R.dimen.notification_marge_horizontal);
                    view.setPadding(isRtl ? marginHorizontal : 0, 0, isRtl ? 0 : marginHorizontal,
                        0);
                }
                ((NotificationView) view).updateView(context, notificationIcon, isCapsule);
                mNotificationContainer.addView(view);
            }
        }
    }

    /**
     * Only capsule lists set the top padding. Icon lists reset the container padding to zero.
     */
    private void adjustPadding(boolean isCapsuleList) {
        // The container lasts across updates, so this reset removes capsule padding left by an
        // earlier update when icons are shown.
        if (!isCapsuleList) {
            mNotificationContainer.setPadding(0, 0, 0, 0);
            return;
        }
        int topPadding = getResources().getDimensionPixelSize(
            R.dimen.notification_capsule_padding_top);
        mNotificationContainer.setPadding(0, topPadding, 0, 0);
    }

    /**
     * Only the first seven entries are examined, even if later entries would fit. A capsule beyond
     * the second is dropped, not shown as an icon, because the icon branch needs a non-capsule.
     * Null entries are skipped, and entries whose drawable cannot be built are still logged. For
     * example, with nine entries where indices 0, 2 and 4 are capsules, indices 0 and 2 become
     * capsules, 4 is dropped, and the rest are icons if addIconCntFlag allows.
     */
    private void getNtfDrawableList(Context context, List<HwSystemUiAodBeans> notificationList,
        List<Drawable> notificationIcons, List<Drawable> capsuleList) {
        int notificationLen = notificationList.size();

        if (notificationLen > MAX_NOTIFICATION_TOTAL_NUM) {
            notificationLen = MAX_NOTIFICATION_TOTAL_NUM;
        }

        StringBuilder ntfInfo = new StringBuilder(200);
        int count = 0;
        int capsuleCnt = 0;
        // The tint color is worked out once and shared by every icon in this batch.
        int ntfColor = getColorValue(context);

        for (int index = 0; index < notificationLen; index++) {
            final HwSystemUiAodBeans hwSystemUiAodBeans = notificationList.get(index);
            if (hwSystemUiAodBeans != null) {
                final Optional<Drawable> drawableOptional =
                    BitmapUtils.getDrawableFromIcon(context, hwSystemUiAodBeans.getIcon(),
                        hwSystemUiAodBeans.getColorFlag(), hwSystemUiAodBeans.getPackageName(),
                        ntfColor);
                if (drawableOptional.isPresent()) {
                    if (hwSystemUiAodBeans.isCapsule()
                        && capsuleCnt < MAX_NOTIFICATION_CAPSULE_NUM) {
                        capsuleList.add(drawableOptional.get());
                        capsuleCnt++;
                    } else if (!hwSystemUiAodBeans.isCapsule()
                        && count < MAX_NOTIFICATION_ICON_NUM
                        && addIconCntFlag(hwSystemUiAodBeans, context)) {
                        drawableOptional.ifPresent(notificationIcons::add);
                        count++;
                    }
                }
                buildLogMsg(ntfInfo, hwSystemUiAodBeans);
            }
        }
        HwLog.debug(TAG, "icon num: " + count + ", capsule cnt: " + capsuleCnt);
        HwLog.info(TAG, ntfInfo.toString());
    }

    // icons of packages already shown as capsules are not counted on the external screen
    private boolean addIconCntFlag(HwSystemUiAodBeans hwSystemUiAodBeans, Context context) {
        if (hwSystemUiAodBeans == null || context == null) {
            HwLog.info(TAG, "hwSystemUiAodBeans is null or context is null");
            return false;
        }
        if (ApFoldUtil.isExternalScreenAndSensorHub() && !CommonUtils.isPSDProduct()) {
            OngoingNtfController ongoingNtfController = OngoingNtfController.getInstance(context);
            List<String> capsuleList = new ArrayList<>();
            if (ongoingNtfController != null) {
                capsuleList = ongoingNtfController.getCapsuleList();
            }
            return !capsuleList.contains(hwSystemUiAodBeans.getPackageName());
        }
        return true;
    }

    /**
     * Checked in order: fold outer style color, white when color AOD is off, theme font color,
     * then the clock color array. Color.parseColor throws IllegalArgumentException if the outer
     * style string cannot be parsed.
     */
    private int getColorValue(Context context) {
        if (ApFoldUtil.isBalFoldState()) {
            return Color.parseColor(ApFoldUtil.getBalOuterStyleColor(context));
        }
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            return DEFAULT_WHITE_COLOR;
        }
        if (CommonUtils.isSupportOnlineThemeStyle(context)) {
            // multi theme support
            return ApFoldUtil.isBalFoldState()
                ? ThemeParserUtils.getDualDisplayOuterThemeInfo().getFontColor()
                : AodThemeManager.getInstance(context).getThemeFontColor();
        } else if (AnalogClockUtil.getExtendClockType(context) == 2) {
            // default bold big clock
            LocationInfo locationInfo = LocationManager.getInstance(context).getLocationInfo();
            int[] colorArray = com.huawei.aod.features.time.TimeUtils.getSingleColorArray();
            int position = locationInfo.getCurrentColorFlag();
            // fall back to the first color when the flag is out of range
            position = position < 0 || position >= colorArray.length ? 0 : position;
            return colorArray[position];
        } else {
            HwLog.debug(TAG, "no thing");
        }
        return DEFAULT_WHITE_COLOR;
    }

    /**
     * Adds one segment per non-null entry to the shared builder, which is logged once after the
     * loop.
     */
    private void buildLogMsg(StringBuilder ntfInfo, HwSystemUiAodBeans hwSystemUiAodBeans) {
        String pkgName = hwSystemUiAodBeans.getPackageName();
        Icon icon = hwSystemUiAodBeans.getIcon();
        ntfInfo.append("icon:")
            .append(icon)
            .append(" flag:")
            .append(hwSystemUiAodBeans.getColorFlag())
            .append(" pkgName:")
            .append(pkgName)
            .append(";");
    }

    /**
     * Calculates the notification area on screen
     *
     * @return Rect
     */
    private Rect calcNotificationTrimRect() {
        int[] point = {INVALID_CLOCK_VALUE, INVALID_CLOCK_VALUE};
        // the coordinate values of the upper left corner of the current view relative to the screen
        this.getLocationOnScreen(point);
        int right = point[0] + getWidth();
        int bottom = point[1] + getHeight();
        return new Rect(point[0], point[1], right, bottom);
    }
}
