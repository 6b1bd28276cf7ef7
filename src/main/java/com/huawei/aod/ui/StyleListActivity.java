/*
 * Shows a style picker made of seven horizontal RecyclerViews, each with its own StyleBaseAdapter
 * over one DataManager category (1, 2, 3, 4, 5, 7 and 8), plus bottom buttons that open other
 * style screens and report the click. onCreate starts a HandlerThread whose looper backs one
 * Handler shared by all adapters, then setupViews finds views, builds adapters, loads data and
 * binds in that order; onDestroy quits the thread. onResume recreates the activity if the
 * dual-clock state changed since creation, otherwise prunes the online theme section, recomputes
 * per-item display flags, refreshes every list and registers a ThemeDataMonitor callback whose
 * time changes refresh the lists again.
 */
package com.huawei.aod.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.NluApiServiceManager;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwAnimationReflection;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import huawei.android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * Style list activity
 */
public class StyleListActivity extends Activity {
    private static final String TAG = "StyleListActivity";
    /**
     * Hw flag value passed to IntentExEx.addHwFlags on the launching intent when the screen is
     * foldable.
     */
    private static final int FLAG_HW_CANCEL_SPLIT = 8;
    /**
     * Parameter key for the click report; moreStyleClick sends "3" and downloadStyleClick sends
     * "2".
     */
    private static final String ENTER_VIEW = "EnterView";
    /**
     * Started in onCreate and quit in onDestroy; its looper backs the Handler given to every
     * adapter, so work posted to that handler runs on this thread instead of the main thread.
     */
    private final HandlerThread mPreviewLoader = new HandlerThread("Preview Loader");

    private RecyclerView mArtStyleList;
    private RecyclerView mArtSignatureList;
    private RecyclerView mAnalogClockList;
    private RecyclerView mDigitClockList;
    private RecyclerView mPersonalityPictureList;
    private RecyclerView mOnlineThemeList;
    private RecyclerView mFestivalThemeList;

    private StyleBaseAdapter mArtStyleListAdapter;
    private StyleBaseAdapter mArtSignatureListAdapter;
    private StyleBaseAdapter mAnalogClockListAdapter;
    private StyleBaseAdapter mDigitClockListAdapter;
    private StyleBaseAdapter mPersonalityPictureListAdapter;
    private StyleBaseAdapter mOnlineThemeListAdapter;
    private StyleBaseAdapter mFestivalThemeListAdapter;

    private DataManager mDataManager;

    private CustomHwSubHeader mArtStyleTitle;
    private CustomHwSubHeader mArtSignatureTitle;
    private CustomHwSubHeader mAnalogTitle;
    private CustomHwSubHeader mDigitTitle;
    private CustomHwSubHeader mPersonalityTitle;
    private CustomHwSubHeader mOnlineThemeTitle;
    private CustomHwSubHeader mFestivalThemeTitle;
    /**
     * Snapshot taken in onCreate; onResume compares it with the current value and recreates the
     * activity when they differ.
     */
    private boolean mIsDualClock = false;

    /**
     * Only time changes act, by refreshing all lists; charge and weather changes are ignored.
     * Registered in onResume and unregistered in onDestroy.
     */
    private ThemeDataMonitor.Callback mCallback = new ThemeDataMonitor.Callback() {
        @Override
        public void onTimeChange() {
            refreshLists();
        }

        @Override
        public void onChargeChanged() {

        }

        @Override
        public void onWeatherInfoChange(LocationInfo locationInfo) {
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        // The foldable main-screen state can change with the configuration, so the requested
        // orientation is worked out again.
        initOrientation();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag must be on the intent before super.onCreate runs.
        if (ScreenParaUtils.isFoldableScreen()) {
            Intent intent = getIntent();
            if (intent != null) {
                IntentExEx.addHwFlags(intent, FLAG_HW_CANCEL_SPLIT);
            }
        }
        super.onCreate(savedInstanceState);
        // The dual-clock state is read once here and later compared in onResume.
        mIsDualClock = LocationManager.getInstance(this).isDualClock();
        // Must start before setupViews, because initAdapter takes this thread's looper and
        // getLooper returns null for a thread that was never started.
        mPreviewLoader.start();
        setContentView(R.layout.activity_style_list);
        // Side mode is applied right after the content view is set; landscape screens skip it.
        initSideMode();

        ActionBar actionBar = getActionBar();
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.aod_settings_title_new);
        mDataManager = DataManager.getInstance(this);
        setupViews();

        NluApiServiceManager.getInstance().init();
        // The listener holds only a weak reference, so it does not by itself keep the activity
        // alive; a collected or destroyed activity is skipped and only the art signature list is
        // refreshed.
        final WeakReference<StyleListActivity> activityRef = new WeakReference<>(this);
        NluApiServiceManager.getInstance().addListener(() -> {
            StyleListActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && activity.mArtSignatureListAdapter != null) {
                activity.mArtSignatureListAdapter.notifyDataSetChanged();
            }
        });

        // setupViews already set this scroll view to OVER_SCROLL_NEVER in initViews; this later
        // call replaces that with OVER_SCROLL_ALWAYS.
        ScrollView scrollView = findViewById(R.id.style_list_scroll_view);
        if (scrollView != null) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
        initOrientation();
    }

    private void initOrientation() {
        // Only when rotation is supported for a full fold: the foldable main screen is locked to
        // portrait, any other screen leaves orientation unspecified.
        if (CommonUtils.isSupportRotationForFullFold()) {
            setRequestedOrientation(
                ScreenParaUtils.isFoldableMainScreen()
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HwLog.info(TAG, "onResume");
        // Location data is refreshed before the dual-clock state is read, so the comparison uses
        // current values.
        LocationManager.getInstance(this).refresh();
        if (mIsDualClock != LocationManager.getInstance(this).isDualClock()) {
            // Returning right after recreate keeps this instance from refreshing lists and
            // registering the callback; the new instance does that itself.
            recreate();
            return;
        }
        // Order matters: the online item is pruned and theme info flags recomputed before the
        // adapters are told to redraw.
        checkOnlineThemeItem();
        clearHwThemeInfo();
        refreshLists();

        ThemeDataMonitor.getInstance(this).registerCallback(mCallback);
        ThemeDataMonitor.getInstance(this).onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed and the preview thread stopped only here, so pending preview
        // work is dropped when the activity is destroyed.
        ThemeDataMonitor.getInstance(this).unRegisterCallback(mCallback);
        mPreviewLoader.quit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only finishes the activity; the item still goes to the superclass, whose result is
        // returned.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkOnlineThemeItem() {
        // When the chosen style is anything other than "onlineClock", the online apply item is
        // removed and the online section hidden; nothing in this class shows that section again.
        if (!"onlineClock".equals(ThemeParserUtils.getStyleNameChosen(this))) {
            mDataManager.removeOnlineApplyItem();
            mOnlineThemeTitle.setVisibility(View.GONE);
            mOnlineThemeList.setVisibility(View.GONE);
        }
    }

    /**
     * A null list leaves everything as it is; otherwise the saved theme info is deserialized again
     * and each item's show-date and show-battery flags are recomputed from its theme info by
     * UiUtils.
     */
    private void clearHwThemeInfo() {
        List<AdapterItemInfo> list = mDataManager.getAllDatas();
        if (list == null) {
            return;
        }
        //clear saved hwThemeInfo, reget showdate and showbattery
        SerializeUtil.deSerialize(false, true);
        for (AdapterItemInfo item : list) {
            HwThemeInfo themeInfo = item.getHwThemeInfo();
            themeInfo.setShowDate(UiUtils.isShowDateAndTime(themeInfo));
            themeInfo.setShowBattery(UiUtils.isShowBatteryAndNotification(themeInfo));
        }
    }

    /**
     * Refreshes location data, then tells all seven adapters to rebind; it needs the adapters
     * built in onCreate, which comes before both onResume and the time callback.
     */
    private void refreshLists() {
        LocationManager.getInstance(this).refresh();
        mArtStyleListAdapter.notifyDataSetChanged();
        mArtSignatureListAdapter.notifyDataSetChanged();
        mAnalogClockListAdapter.notifyDataSetChanged();
        mDigitClockListAdapter.notifyDataSetChanged();
        mPersonalityPictureListAdapter.notifyDataSetChanged();
        mOnlineThemeListAdapter.notifyDataSetChanged();
        mFestivalThemeListAdapter.notifyDataSetChanged();
    }

    /**
     * Adapters must exist before initData calls setDatas on them and before bindAdapter attaches
     * them; button visibility is settled last.
     */
    private void setupViews() {
        initViews();
        initAdapter();
        initData();
        bindAdapter();

        boolean isSupportOnlineAod = CommonUtils.isSupportOnlineAod(this);
        boolean isThemeUninstalled = CommonUtils.isThemeUninstalled(getApplicationContext());
        hideBtnIfNeed(R.id.user_download_style_dark, isSupportOnlineAod, isThemeUninstalled);
        hideBtnIfNeed(R.id.user_download_style_light, isSupportOnlineAod, isThemeUninstalled);

        boolean isSupportLocalAod = CommonUtils.isSupportLocalAod(this);
        hideBtnIfNeed(R.id.more_style_dark, isSupportLocalAod, isThemeUninstalled);
        hideBtnIfNeed(R.id.more_style_light, isSupportLocalAod, isThemeUninstalled);
    }

    /**
     * Worked cases: supported gives visible with insets; unsupported with the theme uninstalled
     * also gives visible with insets; only unsupported with the theme installed hides the button.
     */
    private void hideBtnIfNeed(int resId, boolean isSupport, boolean isThemeUninstalled) {
        final View userDownloadStyleBtn = findViewById(resId);
        if (!isSupport) {
            if (isThemeUninstalled) {
                userDownloadStyleBtn.setVisibility(View.VISIBLE);
                setSafeInsectsAll(userDownloadStyleBtn);
            } else {
                userDownloadStyleBtn.setVisibility(View.GONE);
            }
            return;
        }
        userDownloadStyleBtn.setVisibility(View.VISIBLE);
        setSafeInsectsAll(userDownloadStyleBtn);
    }

    private void bindAdapter() {
        mArtStyleList.setAdapter(mArtStyleListAdapter);
        mArtSignatureList.setAdapter(mArtSignatureListAdapter);
        mAnalogClockList.setAdapter(mAnalogClockListAdapter);
        mDigitClockList.setAdapter(mDigitClockListAdapter);
        mPersonalityPictureList.setAdapter(mPersonalityPictureListAdapter);
        mOnlineThemeList.setAdapter(mOnlineThemeListAdapter);
        mFestivalThemeList.setAdapter(mFestivalThemeListAdapter);
    }

    private void initSideMode() {
        // Landscape screens keep the default layout; side mode is set for the action bar and the
        // display only otherwise.
        if (DisplayUtil.isLandScreen(this)) {
            return;
        }
        DisplayUtil.setActionSideMode(this);
        DisplayUtil.setDisplaySideMode(this);
    }

    private void initData() {
        // Loads all data before the per-category queries below read from it.
        mDataManager.initDatas(true);

        initArtStyleDatas();
        initArtSignatureDatas();
        initAnalogClockDatas();
        initDigitClockDatas();
        initPersonalityPictureDatas();
        initOnlineThemeDatas();
        initFestivalThemeDatas();
    }

    /**
     * Category 1 fills the art style list; an empty result hides both its header and its list, and
     * the sibling methods below do the same for categories 2, 3, 4, 5, 7 and 8.
     */
    private void initArtStyleDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(1);
        mArtStyleListAdapter.setDatas(list, 1);
        if (list.isEmpty()) {
            mArtStyleTitle.setVisibility(View.GONE);
            mArtStyleList.setVisibility(View.GONE);
        }
    }

    private void initArtSignatureDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(2);
        mArtSignatureListAdapter.setDatas(list, 2);
        if (list.isEmpty()) {
            mArtSignatureTitle.setVisibility(View.GONE);
            mArtSignatureList.setVisibility(View.GONE);
        }
    }

    private void initAnalogClockDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(3);
        mAnalogClockListAdapter.setDatas(list, 3);
        if (list.isEmpty()) {
            mAnalogTitle.setVisibility(View.GONE);
            mAnalogClockList.setVisibility(View.GONE);
        }
    }

    private void initDigitClockDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(4);
        mDigitClockListAdapter.setDatas(list, 4);
        if (list.isEmpty()) {
            mDigitTitle.setVisibility(View.GONE);
            mDigitClockList.setVisibility(View.GONE);
        }
    }

    private void initPersonalityPictureDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(5);
        mPersonalityPictureListAdapter.setDatas(list, 5);
        if (list.isEmpty()) {
            mPersonalityTitle.setVisibility(View.GONE);
            mPersonalityPictureList.setVisibility(View.GONE);
        }
    }

    private void initOnlineThemeDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(7);
        mOnlineThemeListAdapter.setDatas(list, 7);
        if (list.isEmpty()) {
            mOnlineThemeTitle.setVisibility(View.GONE);
            mOnlineThemeList.setVisibility(View.GONE);
        }
    }

    private void initFestivalThemeDatas() {
        List<AdapterItemInfo> list = mDataManager.getDatasByCategory(8);
        mFestivalThemeListAdapter.setDatas(list, 8);
        if (list.isEmpty()) {
            mFestivalThemeTitle.setVisibility(View.GONE);
            mFestivalThemeList.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // One Handler on the preview thread is shared by all seven adapters, so their posted work
        // runs one at a time on that thread.
        Handler previewLoadHandler = new Handler(mPreviewLoader.getLooper());
        mArtStyleListAdapter = new StyleBaseAdapter(this, previewLoadHandler);
        mArtSignatureListAdapter = new StyleBaseAdapter(this, previewLoadHandler);
        mAnalogClockListAdapter = new StyleBaseAdapter(this, previewLoadHandler);
        mDigitClockListAdapter = new StyleBaseAdapter(this, previewLoadHandler);
        mPersonalityPictureListAdapter = new StyleBaseAdapter(this, previewLoadHandler);
        mOnlineThemeListAdapter = new StyleBaseAdapter(this, previewLoadHandler);
        mFestivalThemeListAdapter = new StyleBaseAdapter(this, previewLoadHandler);

        // RecyclerView rejects a change to stable ids once an adapter has observers, so this is
        // done here before bindAdapter attaches the adapters.
        mArtStyleListAdapter.setHasStableIds(true);
        mArtSignatureListAdapter.setHasStableIds(true);
        mAnalogClockListAdapter.setHasStableIds(true);
        mDigitClockListAdapter.setHasStableIds(true);
        mPersonalityPictureListAdapter.setHasStableIds(true);
        mOnlineThemeListAdapter.setHasStableIds(true);
        mFestivalThemeListAdapter.setHasStableIds(true);
    }

    /**
     * Finds the seven lists and their headers, makes each list horizontal and shifts each header
     * by the display's safe inset, then prepares the bottom buttons.
     */
    private void initViews() {
        mArtStyleList = findViewById(R.id.recycler_view_art_style);
        mArtSignatureList = findViewById(R.id.recycler_view_art_signature);
        mAnalogClockList = findViewById(R.id.recycler_view_analog_clock);
        mDigitClockList = findViewById(R.id.recycler_view_digit_clock);
        mPersonalityPictureList = findViewById(R.id.recycler_view_personality_picture);
        mOnlineThemeList = findViewById(R.id.recycler_view_online_theme);
        mFestivalThemeList = findViewById(R.id.recycler_view_festival_theme);

        mArtStyleTitle = findViewById(R.id.style_list_art_style_title);
        mArtSignatureTitle = findViewById(R.id.style_list_art_signature_title);
        mAnalogTitle = findViewById(R.id.style_list_analog_title);
        mDigitTitle = findViewById(R.id.style_list_digit_title);
        mPersonalityTitle = findViewById(R.id.style_list_personality_title);
        mOnlineThemeTitle = findViewById(R.id.style_list_online_theme_title);
        mFestivalThemeTitle = findViewById(R.id.style_list_festival_theme_title);

        setAttrs(mArtStyleList);
        setAttrs(mArtSignatureList);
        setAttrs(mAnalogClockList);
        setAttrs(mDigitClockList);
        setAttrs(mPersonalityPictureList);
        setAttrs(mOnlineThemeList);
        setAttrs(mFestivalThemeList);

        setSafeInsects(mArtStyleTitle);
        setSafeInsects(mArtSignatureTitle);
        setSafeInsects(mAnalogTitle);
        setSafeInsects(mDigitTitle);
        setSafeInsects(mPersonalityTitle);
        setSafeInsects(mOnlineThemeTitle);
        setSafeInsects(mFestivalThemeTitle);

        // This sets OVER_SCROLL_NEVER, but onCreate later switches the same view to
        // OVER_SCROLL_ALWAYS.
        ScrollView scrollView = findViewById(R.id.style_list_scroll_view); //hw scroll view.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        initBottomBtns();
        setBottomBtnsListeners();
    }

    /**
     * The dark and light button bars are chosen from the dark-mode flag, so when both exist
     * exactly one of them is shown.
     */
    private void initBottomBtns() {
        final View moreStyleBtnDark = findViewById(R.id.aod_bottom_btns_dark);
        if (Objects.nonNull(moreStyleBtnDark)) {
            moreStyleBtnDark.setVisibility(CommonUtils.isDarkModeAodEnable() ? View.VISIBLE : View.GONE);
        }

        final View moreStyleBtnLight = findViewById(R.id.aod_bottom_btns_light);
        if (Objects.nonNull(moreStyleBtnLight)) {
            moreStyleBtnLight.setVisibility(CommonUtils.isDarkModeAodEnable() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Both the dark and light button variants get listeners whichever bar is visible.
     */
    private void setBottomBtnsListeners() {
        setMoreStyleClick(R.id.more_style_dark);
        setMoreStyleClick(R.id.more_style_light);
        setDownloadStyleClick(R.id.user_download_style_dark);
        setDownloadStyleClick(R.id.user_download_style_light);
    }

    private void setDownloadStyleClick(int id) {
        final HwButton userDownloadStyleBtn = findViewById(id);
        userDownloadStyleBtn.setOnClickListener(view -> downloadStyleClick());
        // With high text contrast on, the button text is forced to white.
        if (DisplayUtil.isHighTextContrast(this)) {
            userDownloadStyleBtn.setTextColor(Color.WHITE);
        }
    }

    private void setMoreStyleClick(int id) {
        final HwButton moreStyleBtn = findViewById(id);
        moreStyleBtn.setOnClickListener(view -> moreStyleClick());
        if (DisplayUtil.isHighTextContrast(this)) {
            moreStyleBtn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Opens the theme selection screen with the open transition, then reports event 212 with
     * EnterView "3".
     */
    private void moreStyleClick() {
        CommonUtils.startThemeAodSelectionActivity(this);
        ActivityEx.overrideTransition(this, HwAnimationReflection.TRANSIT_ACTIVITY_OPEN);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(ENTER_VIEW, "3");
        BigDataReporter.report(getApplicationContext(), 212, params);
    }

    /**
     * Opens the local style screen with the open transition, then reports event 212 with EnterView
     * "2".
     */
    private void downloadStyleClick() {
        CommonUtils.startLocalAodActivity(this);
        ActivityEx.overrideTransition(this, HwAnimationReflection.TRANSIT_ACTIVITY_OPEN);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(ENTER_VIEW, "2");
        BigDataReporter.report(getApplicationContext(), 212, params);
    }

    /**
     * Adds the left safe inset, converted to actual pixels, to the start margin; only LinearLayout
     * params are changed. If the start margin is 16 and the conversion gives 20, the margin
     * becomes 36, and because it adds, each further call shifts the view again.
     */
    private void setSafeInsects(View iView) {
        if (iView == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParamsOld = iView.getLayoutParams();
        if (!(layoutParamsOld instanceof LinearLayout.LayoutParams)) {
            return;
        }
        final Rect safeInsets = DisplayUtil.getDisplaySafeInsets();
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) layoutParamsOld;
        layoutParams.setMarginStart(layoutParams.getMarginStart()
                + MultiDpiUtil.productStandardPxToActualPx(this, safeInsets.left));
        iView.setLayoutParams(layoutParams);
    }

    /**
     * Like setSafeInsects, but also adds the converted right inset to the end margin; it is used
     * for the bottom buttons that are left visible.
     */
    private void setSafeInsectsAll(View iView) {
        if (iView == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParamsOld = iView.getLayoutParams();
        if (!(layoutParamsOld instanceof LinearLayout.LayoutParams)) {
            return;
        }
        final Rect safeInsets = DisplayUtil.getDisplaySafeInsets();
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) layoutParamsOld;
        layoutParams.setMarginStart(layoutParams.getMarginStart()
                + MultiDpiUtil.productStandardPxToActualPx(this, safeInsets.left));
        layoutParams.setMarginEnd(layoutParams.getMarginEnd()
                + MultiDpiUtil.productStandardPxToActualPx(this, safeInsets.right));
        iView.setLayoutParams(layoutParams);
    }

    /**
     * Each list scrolls horizontally with no overscroll effect; nested scrolling is off, so its
     * scrolls are not dispatched as nested scrolls to the enclosing scroll view, and fixed size
     * lets RecyclerView skip remeasuring itself on content changes.
     */
    private void setAttrs(RecyclerView view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(true);

        // set horizontal layout manager for recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
    }
}
