/*
 * Shows a battery icon with a percentage label on the always-on display, driven by a theme object
 * and the current battery status. A host calls updateContent, or setReverseThemeColor, which wraps
 * it; updateViews then decides visibility and top margin from the theme flags. Next it draws the
 * icon either as a level gauge or as a non-certified mark. Finally it tints the icon: on products
 * without color it uses white or a composed bitmap, and otherwise a color taken from the theme.
 * Child views are looked up lazily from the inflated layout, so every update path first makes sure
 * they are bound.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.aod.AODNotificationClient;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.monitor.BatteryController.BatteryStatus;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.service.HwSystemUiAodBeans;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.UiUtils;

import java.text.NumberFormat;
import java.util.List;

public class BatteryView extends LinearLayout implements ICustomWidget {
    private static final String TAG = BatteryView.class.getSimpleName();

    /**
     * Top margin in raw pixels, because it is written straight into
     * LinearLayout.LayoutParams.topMargin for art-style themes that hide the date.
     */
    private static final int BATTERY_MARGIN_TOP = 24;

    /**
     * Used as a battery-level threshold: unplugged levels of 20 or below keep the fill drawable's
     * own color instead of the theme tint.
     */
    private static final int DEFAULT_STYLE = 20;

    private static final int INVALID_VALUE = -1;

    /**
     * Density at which both battery drawables are loaded and the composed canvas is tagged, so the
     * two bitmaps share one scale.
     */
    private static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    /**
     * Text size in pixels for the percentage label, read from the first BatteryView styleable
     * attribute or else the battery_percent_size dimension.
     */
    private float mPercentSize;

    /**
     * True only while setReverseThemeColor's update runs; it forces setThemeColorFilter to apply
     * the color even when the theme yields INVALID_VALUE.
     */
    private boolean mIsResetColor;

    /**
     * Top margin captured the first time the forest-clock adjustment runs; later updates add the
     * translation to this cached value, so the offset never accumulates.
     */
    private int mForestBaseTopMargin = INVALID_VALUE;

    /**
     * Child views bound by initViews; they stay null until the layout is inflated or an update
     * binds them.
     */
    private TextView mOutsidePercentView;

    private ImageView mInsideChargeTypeView;

    private ImageView mBatteryBorderView;

    private ImageView mBatteryLevelFillView;

    private ImageView mInsideNonCertifiedView;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        HwLog.debug(TAG, "onFinishInflate() begin.");
        super.onFinishInflate();
        // Children exist only after inflation, so binding them here lets later updates skip the
        // lookup.
        initViews();
    }

    @Override
    public boolean updateContent(HwThemeInfo info, boolean isForPreView, boolean isHideMode,
            boolean isPlained, boolean handleContrast) {
        // mOutsidePercentView serves as the marker that all children were bound; an update that
        // arrives before onFinishInflate binds them here.
        if (!isViewInitialized()) {
            initViews();
        }

        updateViews(getContext(), info, isHideMode, isForPreView);

        // Always returns true, whether the battery ended up shown or hidden.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        HwLog.debug(TAG, "onAttachedToWindow() begin.");
        super.onAttachedToWindow();
    }

    private void initViews() {
        mOutsidePercentView = findViewById(R.id.outside_percent);
        // Turning off horizontal scrolling lets the percent text wrap instead of scrolling on a
        // single line.
        setViewHorizontallyScroll(mOutsidePercentView);

        mInsideChargeTypeView = findViewById(R.id.charge_in_type);
        mBatteryBorderView = findViewById(R.id.battery_border);
        mBatteryLevelFillView = findViewById(R.id.battery_level_fill);
        mInsideNonCertifiedView = findViewById(R.id.battery_non_certified);
    }

    private boolean isViewInitialized() {
        return mOutsidePercentView != null;
    }

    private void setViewHorizontallyScroll(TextView view) {
        if (view != null) {
            view.setHorizontallyScrolling(false);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        // The TypedArray must be recycled once it has been read; index 0 is the first attribute of
        // the BatteryView styleable.
        mPercentSize = ta.getDimension(0, getDefaultPercentSize(context));
        ta.recycle();
    }

    private float getDefaultPercentSize(Context context) {
        return context.getResources().getDimension(R.dimen.battery_percent_size);
    }

    /**
     * Can be called before inflation has finished: it tries to bind the children first and does
     * nothing if the label still cannot be found.
     */
    public void setPercentViewVisibility(boolean visibility) {
        if (mOutsidePercentView == null) {
            initViews();
        }

        if (mOutsidePercentView != null) {
            mOutsidePercentView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In preview, the theme's own battery flag is used and the layout is left alone. On the live
     * display, the battery and date flags come from the theme extra, both defaulting to shown when
     * it is absent, and the top margin is adjusted before visibility is decided.
     */
    private void updateViews(Context context, HwThemeInfo info, boolean isHideMode, boolean isForPreView) {
        boolean isShowBattery;
        if (isForPreView) {
            isShowBattery = info.isShowBattery();
        } else {
            boolean isShowDate;
            ThemeInfoExtra infoExt = info.getInfoExtra();
            if (infoExt != null) {
                isShowBattery = infoExt.isShowBatteryAndNotification();
                isShowDate = infoExt.isShowDateAndTime();
            } else {
                isShowDate = true;
                isShowBattery = true;
            }

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // When the forest clock hides the date, the margin is the original margin plus the
            // base translation.
            if (AodThemeConst.isForestClock(info) && !isShowDate
                    && layoutParams instanceof LinearLayout.LayoutParams) {
                int bottomLength = HorizontalStyle4Utils.getBaseTranslationPx();
                // The original margin is cached only once; for example, an original 40 px plus a
                // 10 px translation gives 50 on every update, rather than 50 and then 60.
                if (mForestBaseTopMargin == INVALID_VALUE) {
                    mForestBaseTopMargin = ((LinearLayout.LayoutParams) layoutParams).topMargin;
                }
                ((LinearLayout.LayoutParams) layoutParams).topMargin = mForestBaseTopMargin + bottomLength;
                setLayoutParams(layoutParams);
            }

            // This runs after the forest branch, so when both match, the fixed BATTERY_MARGIN_TOP
            // replaces the forest margin; tablets, and contexts where MultiDpiUtil.isDual is true,
            // keep their layout margin.
            if (!TabletUtils.isTabletProduct()
                     && AodThemeConst.isAodArtStyle(info.getType()) && !isShowDate
                     && !MultiDpiUtil.isDual(context)
                     && layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = BATTERY_MARGIN_TOP;
                setLayoutParams(layoutParams);
            }
        }

        HwLog.info(TAG, "updateViews showBattery:" + isShowBattery
                + ", isForPreView" + isForPreView);

        // Hollow-out styles use INVISIBLE so the view still reserves its space; other styles use
        // GONE so the layout closes the gap.
        if (!isShowBattery) {
            if (HollowOutUtils.isHollowOutStyle(info)) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.GONE);
            }
            return;
        }

        // Hide mode returns before any battery reading or tinting; signature themes keep the slot
        // as INVISIBLE while all others collapse it.
        if (isHideMode) {
            setVisibility(AodThemeConst.isAodSignature(info.getType())
                    ? View.INVISIBLE : View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // Devices with the bottom layout drop the percentage label unless CommonUtils.isPSDProduct
        // is true.
        if (CommonUtils.isUseBottomLayout(context) && !CommonUtils.isPSDProduct()) {
            mOutsidePercentView.setVisibility(View.GONE);
        }

        BatteryStatus batteryStatus = BatteryController.getInstance(context).getBatteryStatus();
        HwLog.debug(TAG, "updateViews mIsBatterCertified:" + batteryStatus.getBattertCertifiedStatus());
        // Certification chooses the drawing path: a level gauge with a percentage, or a
        // non-certified mark that hides both the percentage and the fill.
        if (batteryStatus.getBattertCertifiedStatus()) {
            setBatteryLevel(context, batteryStatus);
        } else {
            setBatteryNonCertified(context, batteryStatus);
        }

        // Tinting must follow the drawing step, because it recolors the drawables that step just
        // installed.
        if (ApSolutionUtil.isApNoColorProduct()) {
            setThemeColorWhiteBlackFilter(context, batteryStatus);
        } else {
            setThemeColorFilter(context, info, isForPreView, batteryStatus);
        }
    }

    /**
     * While plugged in, the charge icon replaces the non-certified mark; when unplugged, the mark
     * shows instead, so exactly one of the two inner icons is visible.
     */
    private void setBatteryNonCertified(Context context, BatteryStatus batteryStatus) {
        mBatteryBorderView.setImageDrawable(context.getResources().getDrawable(
                R.drawable.ic_battery_border));
        UiUtils.setDrawableAutoMirror(mBatteryBorderView);

        mOutsidePercentView.setVisibility(View.GONE);
        mBatteryLevelFillView.setVisibility(View.GONE);

        boolean isCharging = batteryStatus.isPluggedIn();
        mInsideChargeTypeView.setVisibility(isCharging ? View.VISIBLE : View.GONE);
        if (mInsideChargeTypeView.getVisibility() == View.VISIBLE) {
            mInsideChargeTypeView.setImageResource(getChargeIcon());
            UiUtils.setDrawableAutoMirror(mInsideChargeTypeView);
        }
        mInsideNonCertifiedView.setVisibility(isCharging ? View.GONE : View.VISIBLE);
        if (!isCharging) {
            mInsideNonCertifiedView.setImageResource(R.drawable.ic_battery_non_certified);
            UiUtils.setDrawableAutoMirror(mInsideNonCertifiedView);
        }
    }

    /**
     * The label uses the locale's percent format, so level 85 becomes 0.85 and renders as 85% in
     * English; the fill image is chosen by drawable level from the same 0 to 100 value.
     */
    private void setBatteryLevel(Context context, BatteryStatus batteryStatus) {
        mBatteryBorderView.setImageDrawable(context.getResources().getDrawable(
                R.drawable.ic_battery_border));
        UiUtils.setDrawableAutoMirror(mBatteryBorderView);

        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        int level = batteryStatus.getBatteryLevel();
        // COMPLEX_UNIT_PX is used because getDimension already resolved mPercentSize to pixels.
        mOutsidePercentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPercentSize);
        mOutsidePercentView.setText(percentFormat.format((double) level / 100));

        boolean isCharging = batteryStatus.isPluggedIn();
        mInsideChargeTypeView.setVisibility(isCharging ? View.VISIBLE : View.GONE);
        if (mInsideChargeTypeView.getVisibility() == View.VISIBLE) {
            mInsideChargeTypeView.setImageResource(getChargeIcon());
            UiUtils.setDrawableAutoMirror(mInsideChargeTypeView);
        }

        mInsideNonCertifiedView.setVisibility(View.GONE);
        mBatteryLevelFillView.setVisibility(View.VISIBLE);
        // ImageView keeps this level and applies it to the drawable set by setImageResource below,
        // so setting the level first still takes effect.
        mBatteryLevelFillView.setImageLevel(level);
        // Charging swaps in a separate level drawable, which setThemeColorFilter then tints green.
        mBatteryLevelFillView.setImageResource(isCharging
                ? R.drawable.battery_level_array_charge : R.drawable.battery_level_array);
        UiUtils.setDrawableAutoMirror(mBatteryLevelFillView);
    }

    /**
     * When charging, the fill is replaced by a composed bitmap and the separate charge icon is
     * hidden, since the composition already carries the charge drawable; otherwise the existing
     * fill is tinted white.
     */
    private void setThemeColorWhiteBlackFilter(Context context, BatteryStatus batteryStatus) {
        int level = batteryStatus.getBatteryLevel();
        boolean isCharging = batteryStatus.isPluggedIn();
        if (isCharging) {
            Bitmap levelBmp = drawGrayBattery(context, level);
            mBatteryLevelFillView.setImageBitmap(levelBmp);
            mInsideChargeTypeView.setVisibility(View.GONE);
        } else {
            mBatteryLevelFillView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Signature themes take their color from ArtSignatureManager, and all others from the current
     * location and theme. Tinting is skipped when that color is INVALID_VALUE, unless the style is
     * the personality picture clock or a reverse-color update forced it.
     */
    private void setThemeColorFilter(Context context, HwThemeInfo info,
                                     boolean isForPreView, BatteryStatus batteryStatus) {
        LocationInfo locationInfo = LocationManager.getInstance(context).getLocationInfo();
        int curColor;
        if (AodThemeConst.isAodSignature(info.getType())) {
            curColor = ArtSignatureManager.getInstance().getNotificationColor(
                    info.getType(), isForPreView);
        } else {
            curColor = UiUtils.getCurrentColorValue(locationInfo, info);
        }
        boolean isPictureClock = "personalityPictureClock".equals(info.getStyleName());

        // When INVALID_VALUE still passes through here, -1 read as an ARGB int is opaque white, so
        // the label and the tint become white.
        boolean isResetColor = curColor != INVALID_VALUE || isPictureClock || mIsResetColor;
        if (!isResetColor) {
            return;
        }
        // The label color is set before the null check, so it changes even when a drawable is
        // missing and the icon keeps its earlier tint.
        mOutsidePercentView.setTextColor(curColor);
        Drawable battery = mBatteryBorderView.getDrawable();
        Drawable batteryLevel = mBatteryLevelFillView.getDrawable();
        if (battery == null || batteryLevel == null) {
            return;
        }
        battery.setColorFilter(curColor, PorterDuff.Mode.SRC_ATOP);
        mBatteryBorderView.setImageDrawable(battery);

        int batteryLevelAssets = batteryStatus.getBatteryLevel();
        boolean isCharging = batteryStatus.isPluggedIn();
        if (!isCharging) {
            // For example, unplugged at level 15 the fill keeps its drawable's color, while at 21
            // it takes curColor; while charging, the fill is tinted green at any level.
            if (batteryLevelAssets > DEFAULT_STYLE) {
                batteryLevel.setColorFilter(curColor, PorterDuff.Mode.SRC_ATOP);
                mBatteryLevelFillView.setImageDrawable(batteryLevel);
            }
        } else {
            batteryLevel.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
            mBatteryLevelFillView.setImageDrawable(batteryLevel);
        }
    }

    /**
     * Chooses the icon from the wireless flag and the charge-mode string: wireless modes "5" and
     * "6" and wired modes "3" and "2" each have their own icon, and any other value, including
     * null, falls back to the standard icon for that path.
     */
    private int getChargeIcon() {
        String chargeMode = CommonUtils.getChargeMode();
        int icon;
        if (CommonUtils.isWirelessCharging()) {
            if ("5".equals(chargeMode)) {
                icon = R.drawable.ic_charge_quick_wireless;
            } else if ("6".equals(chargeMode)) {
                icon = R.drawable.ic_aod_charge_super_wireless;
            } else {
                icon = R.drawable.ic_charge_standard_wireless;
            }
        } else {
            if ("3".equals(chargeMode)) {
                icon = R.drawable.ic_statusbar_battery_supercharge;
            } else if ("2".equals(chargeMode)) {
                icon = R.drawable.ic_battery_quick_charge_inside;
            } else {
                icon = R.drawable.ic_battery_charge_inside;
            }
        }
        return icon;
    }

    /**
     * True only when the AP solution is supported and at least one notification is pending.
     */
    private boolean shouldNotShowPercentView() {
        return ApSolutionUtil.isSupportApSolution() && hasNotification();
    }

    private boolean hasNotification() {
        AODNotificationClient client = AODNotificationClient.getInstance(getContext());
        List<HwSystemUiAodBeans> notificationList = client.getNotificationList();
        // A null list counts as having no notifications.
        return notificationList != null && notificationList.size() > 0;
    }

    /**
     * The level is drawn first with a white SRC_IN filter, which keeps its alpha but makes every
     * opaque pixel white. The battery is then drawn with XOR under the same white filter, so
     * pixels where both are opaque become transparent and pixels where only one is opaque stay
     * white. Both bitmaps are drawn at the origin, so they must match the given width and height.
     */
    private static Bitmap getMixedBatteryBitmap(int width, int height,
            Bitmap batteryBitmap, Bitmap levelBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDensity(DESIRED_DPI);

        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(levelBitmap, 0, 0, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawBitmap(batteryBitmap, 0, 0, paint);

        return bitmap;
    }

    /**
     * Both drawables are loaded at DESIRED_DPI, and both bitmaps take the charge-mode drawable's
     * intrinsic size, converted to dip and then through MultiDpiUtil.getFixedLength, so the level
     * lines up with the battery when they are combined.
     */
    private Bitmap drawGrayBattery(Context context, int level) {
        Drawable battery = context.getResources().getDrawableForDensity(
                CommonUtils.getChargeModeDrawable(), DESIRED_DPI, null);
        int bWidth = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context,
                battery.getIntrinsicWidth()));
        int bHeight = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context,
                battery.getIntrinsicHeight()));
        Bitmap batteryBitmap = CommonUtils.drawableToBitmap(battery, bWidth, bHeight);
        Drawable levelDrawable = context.getResources().getDrawableForDensity(
                R.drawable.battery_level_array_charge, DESIRED_DPI, null);
        // The level is set before conversion, so the level bitmap shows the current battery level.
        levelDrawable.setLevel(level);
        Bitmap levelBitmap = CommonUtils.drawableToBitmap(levelDrawable, bWidth, bHeight);

        return getMixedBatteryBitmap(bWidth, bHeight, batteryBitmap, levelBitmap);
    }

    /**
     * Runs a live update, neither preview nor hide mode, with mIsResetColor set to the inverse of
     * isReset; so when isReset is false, the color is applied even if it resolves to
     * INVALID_VALUE. The flag is cleared afterwards so that ordinary updates are unaffected.
     */
    @Override
    public void setReverseThemeColor(HwThemeInfo info, boolean isReset) {
        mIsResetColor = !isReset;
        HwLog.info(TAG, "setReverseThemeColor isReverse: " + isReset);
        updateContent(info, false, false, false, false);
        mIsResetColor = false;
    }
}
