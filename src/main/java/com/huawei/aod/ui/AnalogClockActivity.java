/*
 * Lets the user pick one of eight dial colors for the "fluidFireAnalogClock" style on the
 * style-switching screen inherited from SwitchTimeStyleActivity, and applies the chosen style.
 * onCreate inflates a bottom color strip and wires a horizontal list backed by
 * AnalogClockColorAdapter. initColorIndex fills that list from the preview's theme and marks the
 * entry whose analog color matches. A tap comes back through onColorChanged, which writes the
 * matching analog and font colors into the preview theme and redraws it. The apply button runs
 * applyTheme, which persists the style under a resource lock and then finishes the activity.
 */
package com.huawei.aod.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.AodResLockManager;
import com.huawei.aod.R;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

/**
 * analog clock adjust color
 *
 */
public class AnalogClockActivity extends SwitchTimeStyleActivity
    implements AnalogClockColorAdapter.ColorChangeListener {
    private static final String TAG = AnalogClockActivity.class.getSimpleName();
    /**
     * Sentinel meaning the starting analog color has not been captured yet; updateItemInfo
     * replaces it once with the theme's value.
     */
    private static final int DEFAULT_ANALOG_COLOR = -1;

    /**
     * Position used when the theme's analog color matches no value in mDatas; its font color also
     * replaces a rejected one.
     */
    private static final int DEFAULT_ANALOG_COLOR_INDEX = 2;

    /**
     * Font color that isFluidFireAnalogFontColorIllegal rejects for the fluid fire style.
     */
    private static final String FLUID_FIRE_ANALOG_DEFAULT_FONT_COLOR = "#E1BB9F";

    private RecyclerView mColorList;

    private CustomHwSubHeader mColorIntroduction;

    private AnalogClockColorAdapter mAdapter;

    private ViewGroup mContainer;

    /**
     * Analog color values written to the theme, indexed by list position; mColorRes and
     * mFontColors are parallel arrays of the same length, so position i picks element i from all
     * three.
     */
    private int[] mDatas = {-50, -20, 0, 15, 70, 137, 180, -135};

    private int[] mColorRes = {R.drawable.ic_pic_color1, R.drawable.ic_pic_color2, R.drawable.ic_pic_color3,
        R.drawable.ic_pic_color4, R.drawable.ic_pic_color5, R.drawable.ic_pic_color6, R.drawable.ic_pic_color7,
        R.drawable.ic_pic_color8};

    private int[] mFontColors = {R.color.analog_clock_color1, R.color.analog_clock_color2,
        R.color.analog_clock_color3, R.color.analog_clock_color4, R.color.analog_clock_color5,
        R.color.analog_clock_color6, R.color.analog_clock_color7, R.color.analog_clock_color8};

    /**
     * Reused for every refill, and after resetData the adapter holds this same list object.
     */
    private List<AnalogClockColorAdapter.Entry> mListData = new ArrayList<>(mColorRes.length);

    /**
     * Analog color the style had when the screen first showed it; setChosenThemeInfo compares
     * against it to decide whether an apply with the same style must still be persisted.
     */
    private int mAnalogColor = DEFAULT_ANALOG_COLOR;

    private HwButton mApplyButton;

    /**
     * True only between onCreate and the first onResume, and only on devices where ApSolutionUtil
     * reports support; that first resume then skips rebuilding the preview.
     */
    private boolean mIsFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPreviewHolder is set up by the superclass's onCreate, so it is read only after
        // super.onCreate returns.
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        initView();
        initData(hwThemeInfo);
    }

    /**
     * Adds the color strip into the bottom container; if either view is missing, the activity
     * finishes instead of continuing with null fields.
     */
    private void initView() {
        mContainer = findViewById(R.id.bottom_container);
        View root = LayoutInflater.from(this).inflate(R.layout.analog_clock_bottom, null, false);
        if (mContainer == null || root == null) {
            HwLog.warn(TAG, "initView mContainer or root is null for droid fuzz");
            finish();
            return;
        }
        mContainer.addView(root);
        mColorList = root.findViewById(R.id.art_color_list);
        mColorIntroduction = root.findViewById(R.id.color_introduction_text);
        mApplyButton = findViewById(R.id.apply_style);
        mApplyButton.setOnClickListener(mConfirmImageOnClickListener);
    }

    /**
     * Returns the list position whose mDatas value equals the theme's analog color, e.g. 70 gives
     * 4; any other value, or any other style, gives the default 2.
     */
    private int getColorSlectIndex(HwThemeInfo info) {
        int color;
        int index = DEFAULT_ANALOG_COLOR_INDEX;
        if ("fluidFireAnalogClock".equals(info.getStyleName())) {
            color = info.getAnalogColor();
            for (int i = 0; i < mDatas.length; i++) {
                if (color == mDatas[i]) {
                    index = i;
                    break;
                }
            }
        }
        HwLog.info(TAG, "index = info " + index);
        return index;
    }

    /**
     * Only the container visibility is set here; the entries themselves are filled later by
     * initColorIndex from onResume or update.
     */
    private void initData(HwThemeInfo info) {
        mAdapter = new AnalogClockColorAdapter(this);
        mAdapter.setOnColorChangeListener(this);
        updateItemInfo(info);
        if (mColorList != null) {
            mColorList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mColorList.setNestedScrollingEnabled(false);
            mColorList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mColorList.setLayoutManager(layoutManager);
            mColorList.setAdapter(mAdapter);
        }
        setViewMargin();
        if ("fluidFireAnalogClock".equals(info.getStyleName())) {
            // Marks the preview animation as running, which onResume reads to decide whether the
            // dial must be rebuilt.
            setAnimationRunning(true);
            if (ApSolutionUtil.isSupportApSolution()) {
                mIsFirst = true;
            }
        }
    }

    /**
     * Rebuilds all eight entries with exactly one selected, then hands the shared list to the
     * adapter; any other style leaves the list untouched.
     */
    private void initColorIndex(HwThemeInfo info) {
        if (!"fluidFireAnalogClock".equals(info.getStyleName())) {
            return;
        }
        mListData.clear();
        int index = getColorSlectIndex(info);
        for (int i = 0; i < mColorRes.length; i++) {
            AnalogClockColorAdapter.Entry entry = new AnalogClockColorAdapter.Entry();
            entry.setColorRes(mColorRes[i]);
            entry.setIsSelected(i == index);
            mListData.add(entry);
        }
        mAdapter.resetData(mListData);
    }

    /**
     * onColorChanged 每当点击好一个颜色 刷新一次视图
     *
     * @param entry clock enity
     * @param position position
     */
    @Override
    public void onColorChanged(AnalogClockColorAdapter.Entry entry, int position) {
        // mPreviewHolder and mRootLayout come from the superclass, so a tap that arrives before
        // they exist is ignored.
        if (entry == null || mPreviewHolder == null || mRootLayout == null) {
            HwLog.info(TAG, "entry is null");
            return;
        }
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        HwLog.info(TAG, "onColorChanged position = " + position);
        // position indexes mDatas and mFontColors alike; position 5 sets analog color 137 and font
        // color analog_clock_color6.
        hwThemeInfo.setAnalogColor(mDatas[position]);
        hwThemeInfo.setFontColor(getResources().getColor(mFontColors[position]));
        // Clearing the running flag makes a later onResume rebuild the plate with the chosen
        // color.
        setAnimationRunning(false);
        resetPreview(hwThemeInfo);
        // Asks the superclass's style list to rebind its item at position 0.
        mRecycleViewAdpter.notifyItemChanged(0);
    }

    @Override
    public void update(AdapterItemInfo auditionInfo) {
        // Runs after the superclass handles the new item; a null item leaves the color strip as it
        // was.
        super.update(auditionInfo);
        if (auditionInfo == null) {
            return;
        }
        HwThemeInfo hwThemeInfo = auditionInfo.getHwThemeInfo();
        updateItemInfo(hwThemeInfo);
        initColorIndex(hwThemeInfo);
    }

    /**
     * The color strip is shown only for the fluid fire style and hidden for every other style.
     */
    private void updateItemInfo(HwThemeInfo info) {
        if (info == null || mContainer == null) {
            return;
        }
        if ("fluidFireAnalogClock".equals(info.getStyleName())) {
            mContainer.setVisibility(View.VISIBLE);
            // Captured only once, so switching away and back keeps the color the screen started
            // with.
            if (mAnalogColor == DEFAULT_ANALOG_COLOR) {
                mAnalogColor = info.getAnalogColor();
            }
            // A rejected font color is replaced by the default entry's font color,
            // analog_clock_color3.
            if (isFluidFireAnalogFontColorIllegal(info)) {
                info.setFontColor(getResources().getColor(mFontColors[DEFAULT_ANALOG_COLOR_INDEX]));
            }
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rejects the style's stock font color and also -1, which as an ARGB int is opaque white.
     */
    private boolean isFluidFireAnalogFontColorIllegal(HwThemeInfo info) {
        int fontColor = info.getFontColor();
        return fontColor == Color.parseColor(FLUID_FIRE_ANALOG_DEFAULT_FONT_COLOR) || fontColor == -1;
    }

    /**
     * Pads the introduction text by the display's left and right safe insets, converted through
     * MultiDpiUtil; top and bottom padding stay as they are.
     */
    private void setViewMargin() {
        if (mColorIntroduction != null) {
            Rect rect = DisplayUtil.getDisplaySafeInsets();
            mColorIntroduction.setPadding(MultiDpiUtil.productStandardPxToActualPx(this, rect.left),
                mColorIntroduction.getPaddingTop(),
                MultiDpiUtil.productStandardPxToActualPx(this, rect.right),
                mColorIntroduction.getPaddingBottom());
        }
    }

    /**
     * Marks the items equal to the selected item as confirmed and clears the flag on the others.
     * For a confirmed item it reports event 210 with the old and new style and the date and
     * battery switches, then persists the choice.
     */
    private void setMainChosenThemeInfo() {
        AdapterItemInfo curInfo = mRecycleViewAdpter.getSelectedAdapterItemInfo();
        List<AdapterItemInfo> itemInfoList = mRecycleViewAdpter.getItemInfoList();
        for (AdapterItemInfo auditionInfo : itemInfoList) {
            if (auditionInfo.equals(curInfo)) {
                auditionInfo.setIsConfirmed(true);
                if (auditionInfo.getHwThemeInfo() != null) {
                    String styleName = auditionInfo.getHwThemeInfo().getStyleName();
                    boolean isShowDate = auditionInfo.getHwThemeInfo().isShowDate();
                    boolean isShowBattery = auditionInfo.getHwThemeInfo().isShowBattery();
                    ArrayMap<String, String> para = new ArrayMap<>();
                    putArrayMap(isShowDate, isShowBattery, styleName, para);
                    BigDataReporter.report(getApplicationContext(), 210, para);
                    setChosenThemeInfo(styleName, curInfo);
                }
            } else {
                auditionInfo.setIsConfirmed(false);
            }
        }
    }

    private void setChosenThemeInfo(String styleName, AdapterItemInfo info) {
        if (info == null) {
            return;
        }
        // sItemStyleName is the superclass's current style; nothing is persisted when it is null.
        if (sItemStyleName == null) {
            return;
        }
        // Persists when the style changed, or when it is still fluid fire but its analog color
        // differs from mAnalogColor; since && binds tighter than ||, the same style with an
        // unchanged color writes nothing.
        if (!sItemStyleName.equals(styleName) ||
            "fluidFireAnalogClock".equals(sItemStyleName) &&
            info.getHwThemeInfo().getAnalogColor() != mAnalogColor) {
            FestivalUtils.recordApplyOtherStyle(this);
            ThemeParserUtils.setChosenThemeInfo(info.getHwThemeInfo());
            AodPreferenceManager.getInstance(this).setSharePreferences(info.getHwThemeInfo(), this, false);
            BitmapUtils.setSettingsEntryImage(this, info.getHwThemeInfo());
        }
    }

    private void putArrayMap(boolean isShowDate, boolean isShowBattery, String styleName,
        ArrayMap<String, String> para) {
        // Flags are sent as "1" or "0".
        if (para == null) {
            return;
        }
        para.put("OldStyleType", sItemStyleName);
        para.put("NewStyleType", styleName);
        para.put("ShowDate", isShowDate ? "1" : "0");
        para.put("ShowBattery", isShowBattery ? "1" : "0");
    }

    private void applyTheme() {
        // Applying is skipped while the screen is off, and the button stays active for another
        // try.
        if (ScreenUtil.getScreenState() == Display.STATE_OFF) {
            HwLog.warn(TAG, "handleApplyTheme not effect as screen is off");
            return;
        }
        // Detaching the listener keeps a second tap from applying again before finish.
        mApplyButton.setOnClickListener(null);
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        HwLog.info(TAG, "applyTheme getStyleName:" + hwThemeInfo.getStyleName() + ", isShowDate:"
            + hwThemeInfo.isShowDate() + "isShowBattery:" + hwThemeInfo.isShowBattery() + ", font color "
            + Integer.toHexString(hwThemeInfo.getFontColor()) + ", hue "
            + Integer.toHexString(hwThemeInfo.getAnalogColor()));
        HwLog.info(TAG, "setMainChosenThemeInfo lock all res");
        AodResLockManager resLockManager = AodResLockManager.getInstance(this);
        // The secure setting, extra info and persisted theme are written while resources are
        // locked; finally releases the lock even when a step throws.
        resLockManager.lockRes();
        try {
            OsUtils.putSecureString(this, "style_name", hwThemeInfo.getStyleName());
            serializeExtraInfo(hwThemeInfo, true);
            setMainChosenThemeInfo();
            mRecycleViewAdpter.notifyDataSetChanged();
        } finally {
            HwLog.info(TAG, "setMainChosenThemeInfo res lock released");
            resLockManager.releaseRes();
        }
        // Not reached if a step in the try throws, since the exception propagates after the lock
        // is released.
        finish();
    }

    private View.OnClickListener mConfirmImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            applyTheme();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        initColorIndex(hwThemeInfo);
        HwLog.info(TAG, "isAnimationRunning is " + isAnimationRunning());
        if (!"fluidFireAnalogClock".equals(hwThemeInfo.getStyleName())) {
            return;
        }
        // On supporting devices the first resume after onCreate is skipped because the animated
        // preview is still current. Later resumes, or any resume once a color tap has stopped the
        // animation, rebuild the plate.
        if ((ApSolutionUtil.isSupportApSolution() && !mIsFirst) || !isAnimationRunning()) {
            updateAnalogPlateColor(hwThemeInfo);
        }
        // Cleared after that first check, so every later resume rebuilds.
        if (ApSolutionUtil.isSupportApSolution() && mIsFirst) {
            mIsFirst = false;
        }
    }

    /**
     * Replaces the preview view with one built from info. Adding it at index 0 keeps it drawn
     * behind the root's other children, and the new holder makes later getHwThemeInfo calls return
     * info.
     */
    private void updateAnalogPlateColor(HwThemeInfo info) {
        mRootLayout.removeView(mPreviewHolder.getView());
        final ViewGroup view = UiUtils.createThemeView(this, mRootLayout, false, info, false, false, false, false);
        BitmapTransManager.updateViews(this, view, info, false, false, true);
        mRootLayout.addView(view, 0);
        mPreviewHolder = new SwitchTimeStyleAdapter.ThemePreview(view, info);
    }
}
