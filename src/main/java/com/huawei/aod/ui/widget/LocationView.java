/*
 * Shows a city name for either the home or the current location, with an optional location icon.
 * XML attributes fix the location type, coloring and icon visibility at construction. Each
 * updateContent call takes the latest LocationInfo from the LocationManager singleton, caches a
 * copy, and rebuilds the label and icon from it. The label's text size is lowered one step at a
 * time until the name fits a fixed width, and callers can read or lower that size. After each
 * layout the view reports its on-screen rectangle to a ConfigManager held in its tag.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;

/**
 * home and current location view
 */
public class LocationView extends LinearLayout implements ICustomWidget {
    private static final String TAG = "LocationView";
    private static final int LOCATION_TYPE_HOME = 0;
    private static final int LOCATION_TYPE_CURRENT = 1;
    /**
     * Width limits for the city label in dp, converted to pixels before they are compared with the
     * measured text width; 108 applies on tablet products.
     */
    private static final int MAX_CITY_LENGTH = 135;
    private static final int MAX_CITY_LENGTH_TABLET = 108;
    /**
     * Lower bound for the shrink loop: fitting stops at 5 dp even if the name is still wider than
     * the limit.
     */
    private static final int MIN_CITY_TEXT_SIZE = 5;
    private static final int DEFALUT_CITY_TEXT_SIZE = 14;
    private static final int LARGE_FOLD_CITY_TEXT_SIZE = 16;
    private static final int DEFAULT_LOCATION_TYPE = LOCATION_TYPE_CURRENT;
    /**
     * Sentinel placed in the location array before getLocationOnScreen fills it in.
     */
    private static final int INVALID_CLOCK_VALUE = -100;
    private ImageView mLocationIcon;
    protected TextView mLocationLabel;
    protected LocationInfo mLocationInfo;
    protected int mLocationType = DEFAULT_LOCATION_TYPE;
    protected boolean mIsColorFull = false;
    private boolean mIsShowIcon = true;
    private int mCityTextSize = DEFALUT_CITY_TEXT_SIZE;
    private boolean mIsPreview;
    private int mBaseTopMargin;
    private boolean mIsBaseTopMarginSaved;

    /**
     * This constructor skips initAttrs, so the defaults apply: current-location type, no theme
     * coloring, icon shown.
     */
    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttrs(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        super.onLayout(isChanged, left, top, right, bottom);
        Object tag = getTag();
        // Only a view whose tag holds a ConfigManager reports its bounds. The boolean tells the
        // manager whether the rectangle belongs to the home or the current location view.
        if (tag instanceof ConfigManager) {
            Rect locationRect = calcLocationTrimRect();

            if(HwLog.isDebuggable()) {
                HwLog.info(TAG, "onLayout() isChanged: " + isChanged + ", left: " + left + ", top: " + top
                        + ", right: " + right + ", bottom: " + bottom + "locationRect:" + locationRect);
            }
            ((ConfigManager) tag).setLocationTrimRect(locationRect, mLocationType == LOCATION_TYPE_HOME);
        }
    }
    /**
     * Child views are looked up lazily, on the first content update, rather than in the
     * constructor. isViewInitialized checks only the label.
     */
    private void initView() {
        mLocationLabel = findViewById(R.id.location_name);
        mLocationLabel.setHorizontallyScrolling(false);
        mLocationIcon = findViewById(R.id.location_icon);
    }

    private boolean isViewInitialized() {
        return mLocationLabel != null;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocationView);
        // Indexes 1, 0 and 2 of the LocationView styleable array give the location type, the
        // color-full flag and icon visibility; missing attributes keep the defaults.
        mLocationType = typedArray.getInt(1, DEFAULT_LOCATION_TYPE);
        mIsColorFull = typedArray.getBoolean(0, false);
        mIsShowIcon = typedArray.getBoolean(2, true);
        if(HwLog.isDebuggable()) {
            HwLog.info(TAG, "initAttrs() locationType: " + mLocationType + ", is color full: "+ mIsColorFull
                    +", show icon: " + mIsShowIcon);    
        }
        // The TypedArray must be recycled once all values are read; nothing may be read from it
        // afterwards.
        typedArray.recycle();
    }

    @Override
    public boolean updateContent(HwThemeInfo themeInfo, boolean isSubScreen, boolean isDateStyle,
            boolean isTemperatureHidden, boolean isShowLocationByWhole) {
        mIsPreview = isSubScreen;
        if (!isViewInitialized()) {
            initView();
        }
        LocationManager locationManager = LocationManager.getInstance(getContext());
        LocationInfo locationInfo = locationManager.getLocationInfo();
        updateViews(getContext(), locationInfo, themeInfo);

        // The margin is added to the original topMargin each time this branch runs.
        if (!isSubScreen && DiyUtils.isDiyMediumDigit(themeInfo)) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                boolean isUserCustomNewBgHeight = DiyUtils.isDiySizeUpdated(getContext());
                // topMargin is captured only on the first pass. Later passes therefore start from
                // the unshifted value instead of stacking the dp offset onto an already shifted
                // margin.
                if (!mIsBaseTopMarginSaved) {
                    mBaseTopMargin = layoutParams.topMargin;
                    mIsBaseTopMarginSaved = true;
                }
                // The extra offset depends on whether the user has set a new custom background
                // height.
                layoutParams.topMargin = mBaseTopMargin + MultiDpiUtil.dp2ActualPx(getContext(), isUserCustomNewBgHeight ?
                        HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW :
                        HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
                setLayoutParams(layoutParams);
            }
        }

        return true;
    }

    private void updateViews(Context context, LocationInfo locationInfo, HwThemeInfo themeInfo) {
        if (context == null) {
            return;
        }

        // The cache is refreshed before the label and icon are drawn, because both read
        // mLocationInfo rather than the locationInfo argument.
        updateLocationCache(locationInfo);

        if (!isViewInitialized()) {
            initView();
        }
        updateLocationLabel(context, themeInfo);
        updateLocationIcon(context, themeInfo);
    }

    protected void updateLocationLabel(Context context, HwThemeInfo themeInfo) {
        // Theme coloring needs cached location data; with a null cache the label keeps its current
        // color.
        if (mIsColorFull && mLocationInfo != null) {
            TimeUtils.setTextViewColor(context, mLocationLabel, mLocationInfo, themeInfo);
        }
        // Large foldable full-screen AOD resets the size to 16. Elsewhere it resets to the default
        // size before fitting.
        if (ScreenParaUtils.isLargeFoldableScreen() && FullScreenUtil.isFullScreenAod(themeInfo)) {
            // The fit loop below only ever lowers mCityTextSize. Without this reset, a long name
            // would leave later, shorter names stuck at the small size.
            mCityTextSize = LARGE_FOLD_CITY_TEXT_SIZE;
        } else {
            mCityTextSize = DEFALUT_CITY_TEXT_SIZE;
        }
        String locationLabel = getLocationLabel(context);
        updateCityTextSize(context, locationLabel);
        // The size is applied only after fitting, so the TextView is never laid out at an
        // oversized intermediate value.
        mLocationLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCityTextSize);
        mLocationLabel.setText(locationLabel);
        if (ScreenParaUtils.isLargeFoldableScreen() && FullScreenUtil.isFullScreenAod(themeInfo)) {
            // On large foldable full-screen layouts the font weight is set through a variation
            // axis. Elsewhere the regular typeface helper is used.
            mLocationLabel.getPaint().setFontVariationSettings("'wght' 500");
        } else {
            CommonUtils.setHarmonyOsTtf(context, mLocationLabel,
                    "sans-serif-regular");
        }
    }
/**
 * Measures the label with a Paint set to the same typeface and the current size, and drops the
 * size 1 dp at a time while the width exceeds the limit. From 14 dp there are at most nine steps
 * down to 5, and from 16 at most eleven. A name still too wide at 5 dp is left at 5.
 */
private void updateCityTextSize(Context context, String locationLabel) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CommonUtils.setHarmonyOsTtf(context, paint, "sans-serif-regular");
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(MultiDpiUtil.dp2Px(mCityTextSize));

    int maxCityLength = MultiDpiUtil.dp2Px(MAX_CITY_LENGTH);
    if (TabletUtils.isTabletProduct()) {
        maxCityLength = MultiDpiUtil.dp2Px(MAX_CITY_LENGTH_TABLET);
    }
    float cityNameWidth = paint.measureText(locationLabel);
    while (cityNameWidth > maxCityLength) {
        if (mCityTextSize > MIN_CITY_TEXT_SIZE) {
            mCityTextSize = mCityTextSize - 1;
            paint.setTextSize(MultiDpiUtil.dp2Px(mCityTextSize));
        } else {
            break;
        }
        cityNameWidth = paint.measureText(locationLabel);
    }
}

    private void updateLocationIcon(Context context, HwThemeInfo themeInfo) {
        // A hidden icon uses GONE, so it takes up no space in the row and the label shifts over.
        int visibility = mIsShowIcon ? View.VISIBLE : View.GONE;
        mLocationIcon.setVisibility(visibility);
        if (!mIsShowIcon) {
            return;
        }

        int drawableId = mLocationType == LOCATION_TYPE_HOME ? R.drawable.ic_home_location :
                R.drawable.ic_current_location;
        // The drawable is loaded at MultiDpiUtil.SRC_DENSITY with no theme, so its size follows
        // that density rather than the device's.
        Drawable drawableForDensity = context.getResources()
                .getDrawableForDensity(drawableId, MultiDpiUtil.SRC_DENSITY, null);
        mLocationIcon.setImageDrawable(drawableForDensity);
        if (mIsColorFull && mLocationInfo != null) {
            TimeUtils.tintImageViewColor(context, mLocationIcon, mLocationInfo, themeInfo);
        }
    }

    /**
     * Holds locationInfo.copy() instead of the caller's reference. Null clears the cache, which
     * turns off tinting and makes the label fall back to its placeholder string.
     */
    private void updateLocationCache(LocationInfo locationInfo) {
        if (locationInfo != null) {
            mLocationInfo = locationInfo.copy();
        } else {
            mLocationInfo = null;
        }
    }

    protected String getLocationLabel(Context context) {
        if (context == null) {
            return "";
        }
        String city = "";
        // A real city name is used only in dual-clock mode with cached data. Any type other than
        // current, including home, reads the home location.
        if (mLocationInfo != null && LocationManager.getInstance(context).isDualClock()) {
            if (mLocationType == LOCATION_TYPE_CURRENT) {
                city = mLocationInfo.getCurrentLocation();
            } else {
                city = mLocationInfo.getHomeLocation();
            }
        }

        // TextUtils.isEmpty treats null as empty, so a null city from LocationInfo also falls back
        // to the localized placeholder.
        if (TextUtils.isEmpty(city)) {
            city = context.getString(mLocationType == LOCATION_TYPE_CURRENT ? R.string.current_location :
                    R.string.home_location);
        }

        return city;
    }

    private Rect calcLocationTrimRect() {
        // get the location on screen
        int location[] = {INVALID_CLOCK_VALUE, INVALID_CLOCK_VALUE};
        getLocationOnScreen(location);
        int width = getWidth();
        int height = getHeight();
        // Example: if the view sits at screen (40, 200) and is 100×30 px, the result is Rect(40,
        // 200, 140, 230).
        return new Rect(location[0], location[1], location[0] + width, location[1] + height);
    }

    public int getCityTextSize() {
        return mCityTextSize;
    }

    /**
     * Only lowers the size. For example, with 14 and an argument of 12 the result is 12, while an
     * argument of 16 leaves 14. mLocationLabel is dereferenced directly, so this must follow the
     * first updateContent call.
     */
    public void syncCityTextSize(int cityTextSize) {
        if (mCityTextSize > cityTextSize) {
            mCityTextSize = cityTextSize;
            mLocationLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cityTextSize);
        }
    }

    @Override
    public void setReverseThemeColor(HwThemeInfo themeInfo, boolean isPreview) {
        // Null checks allow this to run before the child views have been looked up.
        if (mLocationLabel != null) {
            mLocationLabel.setTextColor(themeInfo.getFontColor());
        }

        if (mLocationIcon != null) {
            // SRC_ATOP tints only the icon's opaque pixels with the font color and keeps its
            // shape.
            mLocationIcon.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
