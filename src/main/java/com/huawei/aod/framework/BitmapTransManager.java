/*
 * Renders the chosen AOD theme layout off-screen inside windows added through the window manager,
 * snapshots it as a bitmap, and hands that bitmap on. In the main path, addTransViewToWindow
 * inflates the theme into mContainer and waits for the first global layout. onViewLayoutFinished
 * then snapshots and rotates the view, removes it, and passes the bitmap to a ConfigManager with
 * an enter or refresh message. In the second path, generateFakeAodAsync posts to a worker thread.
 * That thread lays out the theme below a spacer in mFakeContentLayout, saves the snapshot and
 * notifies system UI. The static helpers choose layout ids and push theme data into widgets, and
 * callers outside this singleton use them too. The singleton, the static skip set and the window
 * title counter are state shared across calls.
 */
package com.huawei.aod.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.databean.AvatarAodBean;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.superwallpaper.SuperWallpaperUtils;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.doze.util.CustomTimeTicker;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.hollowout.HollowOutLayoutManager;
import com.huawei.aod.monitor.AodUpdateMonitor;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.DateView;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.ui.widget.LocationView;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.AvatarSharepreferenceUtils;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CapsuleAdjustmentUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HalfFoldUtil;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LayoutUtils;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.PatternClockUtil;
import com.huawei.aod.utils.PsdProductUtils;
import com.huawei.aod.utils.RotationUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.aod.utils.ZipUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;

/**
 * To convert a View into a Bitmap object.The View must be a child of no view..
 * Scenario: Pre-generate the Center Screen Locking and Lock Screen Animation
 * base bitmap.
 *
 */
public class BitmapTransManager {
    /**
     * log tag name.
     */
    private static final String TAG = "BitmapTransManager";

    private static final boolean DEBUG = false;
    /**
     * Window type given to every LayoutParams that getLayoutParamsWithHeight builds, so the
     * container window and the fake layout window share it.
     */
    private static final int TYPE_COVER_SCREEN = 2100;

    /**
     * Title prefix of the added windows.
     */
    private static final String AOD_WINDOW_NAME = "AodScreen";

    /**
     * Use for window name.
     */
    private static final String WINDOW_NAME_SPLIT = "_";
    /**
     * Fallback rotation in snapActivity for fold states when neither half-fold rotation case
     * applies and rotation support is off.
     */
    public static final int FOLD_ROTATED_DEGREE = -90;
    private static final int CONST_NUMBER_2 = 2;
    private static final int CONST_NUMBER_3 = 3;

    /**
     * Incremented by every getLayoutParamsWithHeight call so each added window gets a distinct
     * title. The constructor builds the container params before posting the fake-layout init, so
     * the container normally gets suffix 0 and the fake window suffix 1.
     */
    private int mWindowIndex = 0;
    /**
     * Widgets that updateViews visits in this order. Each one found that is an ICustomWidget gets
     * the ConfigManager as its tag and an updateContent call. The order also decides which two
     * LocationViews are paired for text-size syncing.
     */
    private static final int[] WIDGET_RES_IDS = new int[]{
            R.id.current_digital_clock,
            R.id.home_digital_clock,
            R.id.current_analog_clock,
            R.id.home_analog_clock,
            R.id.current_date_view,
            R.id.current_lunar_date_view,
            R.id.home_date_view,
            R.id.current_location_view,
            R.id.home_location_view,
            R.id.local_date_view,
            R.id.battery_view,
            R.id.battery_view_container,
            R.id.notification_line,
            R.id.dual_location_view,
            R.id.current_art_signature,
            R.id.decorate_view,
            R.id.fold_home_location_view,
            R.id.fold_current_location_view
    };
    /**
     * Used only by updateReverseColorViews: TextViews here take the font color directly, and
     * ICustomWidgets here get setReverseThemeColor.
     */
    private static final int[] REVERSE_WIDGET_RES_IDS = new int[]{
            R.id.current_date_view,
            R.id.current_lunar_date_view,
            R.id.home_date_view,
            R.id.current_location_view,
            R.id.home_location_view,
            R.id.battery_view,
            R.id.battery_view_container
    };

    /**
     * Clock widgets that updateReverseColorViews fully re-renders with a time refresh, rather than
     * only recoloring.
     */
    private static final int[] REVERSE_CLOCK_WIDGETS = new int[]{
            R.id.current_analog_clock,
            R.id.home_analog_clock,
            R.id.current_digital_clock,
            R.id.home_digital_clock
    };

    /**
     * Resolved once when the class loads, from the global context's resources, so that context
     * must already be set by then; later configuration changes do not update it.
     */
    private static final int BATTERY_MARGIN_START = GlobalContext.getContext().getResources().
            getDimensionPixelOffset(R.dimen.battery_margin_start);
    /**
     * Start margin used when the battery is shown without the local date beside it.
     */
    private static final int BATTERY_MARGIN_ZERO = 0;
    /**
     * Static and shared by every caller of updateViews: while an id is in here, the widget loop
     * skips it. Being a set, adding the same ids twice has no extra effect.
     */
    private static HashSet<Integer> mSkipLayoutTime = new HashSet<>();

    /**
     * Window root added in the constructor with the fixed display area height; one content view at
     * a time is swapped into it for snapshotting.
     */
    private ViewGroup mContainer;
    /**
     * Stays null when no virtual context exists or the service is not a WindowManager, and every
     * window operation here checks it first.
     */
    private WindowManager mWindowManager;
    /**
     * Content currently waiting in mContainer to be snapshotted. onPostSnapView nulls it only
     * after the removal succeeds, so a non-null value at the start of addTransViewToWindow means a
     * leftover view that is removed first.
     */
    private ViewGroup mContentView;
    /**
     * Vertical window root for the fake AOD, created on the worker thread; it stays null until the
     * init message is handled, and generateFakeAodInner bails out while it is null.
     */
    private LinearLayout mFakeContentLayout;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BitmapTransManager sInstance;
    private CustomTimeTicker mTimeTicker;
    /**
     * Handler on the dedicated worker thread; it stays null if the constructor returned early,
     * which generateFakeAodAsync checks.
     */
    private Handler mWorkerHandler;
    /**
     * Width the container window was created with, used as the default width when resizing; a
     * value of 0 or less makes changeAodContainerSize bail out.
     */
    private int mAodContainerWidth = 0;
    /**
     * Width the fake window was created with; it is written on the worker thread and used as the
     * default by changeFakeContentWidth.
     */
    private int mFakeAodContainerWidth = 0;

    /**
     * job in work thread.
     */
    private static final int INIT_FAKE_LAYOUT_MSG = 100;
    private static final int GENERATE_FAKE_AOD_MSG = 101;
    /**
     * Name of the file in the app's files directory that is passed to system UI after a successful
     * save and cleared by clearEnterAodFile.
     */
    private static final String ENTER_AOD_FILE_NAME = "baseEnterAod.png";

    /**
     * Needs a virtual context from the display manager. Without one it returns at once, leaving
     * the window manager, container and handler null, so later public calls fall into their null
     * checks and do nothing. The order matters: the worker thread must exist before
     * initFakeContentLayoutAsync posts to it, and the container params are built before the fake
     * ones.
     */
    @SuppressLint("WrongConstant")
    private BitmapTransManager() {
        HwLog.info(TAG, "BitmapTransManager construct start");
        Optional<Context> optional =
                AodDisplayManager.getInstance(GlobalContext.getContext()).getVirtualContext();
        Context context = optional.orElse(null);
        if (context == null) {
            HwLog.warn(TAG, "construct error, context is null");
            return;
        }
        // Started before any message is posted, since initFakeContentLayoutAsync sends to
        // mWorkerHandler right away.
        initWorkerThread();
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            mWindowManager = (WindowManager) service;
        }

        // The container's height is the fixed display area height, and the same value is
        // re-applied in changeAodContainerSize.
        WindowManager.LayoutParams layoutParams = getLayoutParamsWithHeight(
                SensorHubAodControl.getFixDisplayAreaHeight(), false);
        mContainer = new FrameLayout(context);
        mAodContainerWidth = layoutParams.width;
        try {
            if (mWindowManager != null) {
                // If the display is missing, the failure is only logged and construction goes on
                // with an unattached container.
                mWindowManager.addView(mContainer, layoutParams);
            }
        } catch (WindowManager.InvalidDisplayException e) {
            HwLog.warn(TAG, "add container view error, the specified display can not be found");
        }

        // The fake window is added from the worker thread, so its views are created and laid out
        // on that thread's looper. generateFakeAodInner runs there too, and because one handler
        // handles both messages in order, a generation posted after init sees mFakeContentLayout
        // set.
        initFakeContentLayoutAsync(context);
        HwLog.info(TAG, "BitmapTransManager construct finished");
    }

    private void initWorkerThread() {
        // The second argument is the thread priority passed to HandlerThread.
        HandlerThread workThread = new HandlerThread(
                "Bitmap_Trans_Thread", -16);
        workThread.start();
        mWorkerHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Both jobs run one after another on this one thread, in the order their messages
                // were sent.
                switch (msg.what) {
                    case INIT_FAKE_LAYOUT_MSG:
                        initFakeContentLayoutInner((Context) msg.obj);
                        break;
                    case GENERATE_FAKE_AOD_MSG:
                        generateFakeAodInner();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initFakeContentLayoutAsync(Context context) {
        // When keyguard animation support is on, no fake window is built, and generateFakeAodAsync
        // checks the same condition, so generation is skipped as well.
        if (BigBoldUtil.isSupportKeyguardAnimation()) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = INIT_FAKE_LAYOUT_MSG;
        // The context travels to the worker thread in msg.obj and is cast back in handleMessage.
        msg.obj = context;
        mWorkerHandler.sendMessage(msg);
    }

    private void initFakeContentLayoutInner(Context context) {
        // Vertical orientation lets the Space that initContentLayout puts at index 0 push the
        // theme content down by exactly the base top.
        LinearLayout fakeAodLayout = new LinearLayout(context);
        fakeAodLayout.setOrientation(LinearLayout.VERTICAL);
        // A height of -1 is MATCH_PARENT; on tablets with a super wallpaper,
        // getLayoutParamsWithHeight replaces it with the real screen height for the fake window.
        WindowManager.LayoutParams layoutParams = getLayoutParamsWithHeight(-1, true);
        mFakeAodContainerWidth = layoutParams.width;
        // Assigned before addView, so the field is set even if adding the window fails.
        mFakeContentLayout = fakeAodLayout;
        try {
            if (mWindowManager != null) {
                mWindowManager.addView(fakeAodLayout, layoutParams);
            }
        } catch (WindowManager.InvalidDisplayException e) {
            HwLog.warn(TAG, "add fake view error, the specified display can not be found");
        }

        HwLog.info(TAG, "initFakeContentLayoutInner finished, mFakeAodContainerWidth:"
                + mFakeAodContainerWidth);
    }

    /**
     * mark all widget ids to be skipped on relayout.
     */
    public static void addmSkipLayoutTime() {
        // After this call the widget loop in updateViews skips every id in WIDGET_RES_IDS until
        // clearSkipLayoutTime runs, though the other steps of updateViews still run.
        for (int i = 0; i < WIDGET_RES_IDS.length; i++) {
            mSkipLayoutTime.add(WIDGET_RES_IDS[i]);
        }
    }

    /**
     * judge should do relayout or not.
     * @param id layout id
     * @return whether the id is skipped
     */
    public static boolean shouldSkip(int id) {
        // Plain membership test against the static set filled by addmSkipLayoutTime.
        if (mSkipLayoutTime.contains(id)) {
            return true;
        }
        return false;
    }

    /**
     * Empties the shared skip set, so updateViews goes back to updating every widget id.
     */
    public static void clearSkipLayoutTime() {
        mSkipLayoutTime.clear();
    }

    /**
     * Builds the window params for either root. The real container gets the base align width and
     * the given height; the fake one gets the real screen width. Full-foldable or fold-rotation
     * products replace the width with the default width and pin to the left-top corner. Every call
     * increments mWindowIndex, so each call should be for a distinct window.
     */
    private WindowManager.LayoutParams getLayoutParamsWithHeight(int height, boolean isFake) {
        WindowManager.LayoutParams layoutParams =
                new WindowManager.LayoutParams(TYPE_COVER_SCREEN);
        // Only tablets with a super wallpaper override the height, and only for the fake window,
        // which takes the real screen height; the non-fake height is passed through unchanged.
        if (TabletUtils.isTabletProduct() && CommonUtils.isSuperWallPaper(GlobalContext.getContext())) {
            layoutParams.height = isFake ? ScreenParaUtils.getRealScreenHeight()
                    : height;
        } else {
            layoutParams.height = height;
        }

        layoutParams.width = isFake ? ScreenParaUtils.getRealScreenWidth()
                : ScreenParaUtils.getBaseAlignWidth();
        layoutParams.gravity = Gravity.TOP;
        // This replaces the width chosen just above for both fake and real windows, so fold
        // products ignore the real-screen and base-align widths.
        if (ScreenParaUtils.isFullFoldableScreen() || CommonUtils.isFoldRotationProduct()) {
            layoutParams.width = ScreenParaUtils.getTheDefaultWidth();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }

        // Dual-display products pin to left-top even when they are not fold products, overriding
        // the plain TOP gravity.
        if (CommonUtils.isDualDisplayProduct()) {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }

        layoutParams.setTitle(AOD_WINDOW_NAME + WINDOW_NAME_SPLIT + mWindowIndex++);

        // ORs a fixed mask into the default flags rather than replacing them.
        layoutParams.flags |= 0x4020b18;

        // Locked to portrait, and allowed to draw into the cutout on the short edges so the
        // snapshot covers the full panel.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        return layoutParams;
    }

    /**
     * Get this BitmapTransManager instance.
     *
     * @return The BitmapTransManager instance.
     */
    public static BitmapTransManager getInstance() {
        // The first check skips the lock once the instance exists. The instance is cached even if
        // the constructor could not get a virtual context, so later calls reuse that inert
        // instance and construction is not retried.
        if (sInstance == null) {
            synchronized (BitmapTransManager.class) {
                if (sInstance == null) {
                    sInstance = new BitmapTransManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * add view when generate base bitmap.
     *
     * @param context     The context.
     * @param isEnterAod  Whether aod status.
     * @param isForceFresh Whether force refresh.
     * @param isRefreshTime Whether refresh time.
     */
    public void addTransViewToWindow(Context context, boolean isEnterAod,
                                     boolean isForceFresh, boolean isRefreshTime) {
        // Entry point for the real snapshot. It refreshes the ticker and animation resources,
        // fills a new ConfigManager, inflates the theme into mContainer, then requests a relayout.
        // The snapshot itself happens later, in onViewLayoutFinished, once the first global layout
        // completes.
        HwLog.info(TAG, "addTransViewToWindow begin. isEnterAod:" + isEnterAod);

        // Returns without doing anything if there is no context, or if construction left the
        // window manager or container unset.
        if (context == null || mWindowManager == null || mContainer == null) {
            HwLog.warn(TAG, "addTransViewToWindow fail when context is null.");
            return;
        }
        startTimeTicker(context, isEnterAod);
        // Runs before the view is built because the weather refresh can store a new chosen theme
        // info, and getContentView reads the chosen theme.
        updateAodAnimationRes(context, isEnterAod);
        // A view still present here means an earlier snapshot never ran its layout callback, so it
        // is taken out before the new one goes in.
        if (mContentView != null) {
            HwLog.info(TAG, "addTransViewToWindow remove view first.");
            onPostSnapView();
        }

        // One ConfigManager per call: it collects the rects and switches now and later carries the
        // snapshot bitmap to onConfigReady.
        ConfigManager configManager = new ConfigManager(context);
        setBaseViewRect(context, configManager);
        setPrefSwitchState(context, configManager);

        // First-boot case: on entering a preset full-screen theme whose serialized background file
        // is not there yet, the long-take background is created first.
        if (isEnterAod && FullScreenUtil.isFullScreenForPreset(ThemeParserUtils.getChosenThemeInfoType(context))
                && !new File(SerializeUtil.getFullScreenBgFileName(context)).exists()) {
            HwLog.info(TAG, "first boot, init full screen longtake bg");
            FullScreenUtil.initWallpaperBackground(context);
        }
        // For the hollow-out style, the background and number bitmaps are prepared for the sensor
        // hub only when entering.
        if (isEnterAod && HollowOutUtils.isHollowOutStyle()) {
            BitmapUtils.copyHollowOutBgBitmapForSensorHub(GlobalContext.getContext());
            BitmapUtils.saveHollowNumBgBitmapForSensorHub(GlobalContext.getContext());
        }
        // The false flag means the real container is resized and the content width comes from the
        // base bitmap crop align width.
        mContentView = getContentView(context, configManager, false);
        mContentView.setPadding(0, CapsuleAdjustmentUtils.adjustForSingleNoDate(), 0, 0);
        // Clearing guarantees that the container holds only the newly built content when the
        // snapshot is taken.
        mContainer.removeAllViews();
        mContainer.addView(mContentView);

        ViewTreeObserver treeObserver = mContainer.getViewTreeObserver();
        // One-shot listener: it removes itself after the first callback, so each call snapshots
        // once.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The caller's flags and the ConfigManager are captured here and decide whether
                // the result becomes an enter or a refresh message.
                onViewLayoutFinished(context, isEnterAod, isForceFresh, isRefreshTime, configManager);
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        try {
            // Requesting a relayout of the window is what makes the global layout fire; failures
            // are logged, not rethrown.
            mWindowManager.updateViewLayout(mContainer, mContainer.getLayoutParams());
        } catch (IllegalArgumentException exception) {
            HwLog.error(TAG, "updateViewLayout occur fail for IllegalArgumentException");
        } catch (Exception exception) {
            HwLog.error(TAG, "updateViewLayout occur fail for Exception");
        }
    }

    /**
     * The fake window and the real container are resized by different rules, chosen by the flag.
     */
    private void changeContainerSize(HwThemeInfo info, boolean isFake) {
        if (isFake) {
            changeFakeContentWidth(info);
        } else {
            changeAodContainerSize(info);
        }
    }

    /**
     * The width comes from full-screen adaptation or the original window width, and the balanced
     * fold state overrides it with the sub display base width. The height is re-read from the
     * fixed display area height each time. The window is updated only when either value changes,
     * which avoids a needless relayout.
     */
    private void changeAodContainerSize(HwThemeInfo info) {
        if (mAodContainerWidth <= 0 || mWindowManager == null || mContainer == null) {
            HwLog.error(TAG, "changeAodContainerSize failed, mAodContainerWidth: "
                    + mAodContainerWidth);
            return;
        }
        ViewGroup.LayoutParams containerLayout = mContainer.getLayoutParams();
        if (containerLayout == null) {
            HwLog.error(TAG, "changeAodContainerSize layout params is null");
            return;
        }

        // For example, with an original width of 1080 and a theme that is not adapted for the
        // unfolded full screen, the width stays 1080.
        int width = getFullScreenContainerWidth(info, mAodContainerWidth);

        if (ApFoldUtil.isBalFoldState()) {
            width = ScreenParaUtils.getDualDisplaySubBaseWidth();
        }
        int height = SensorHubAodControl.getFixDisplayAreaHeight();
        if (containerLayout.width != width || containerLayout.height != height) {
            containerLayout.width = width;
            containerLayout.height = height;
            mContainer.setLayoutParams(containerLayout);
            mWindowManager.updateViewLayout(mContainer, mContainer.getLayoutParams());
        }
        HwLog.info(TAG, "changeAodContainerSize width:" + containerLayout.width
                + ", height:" + containerLayout.height);
    }

    private void changeFakeContentWidth(HwThemeInfo info) {
        // Bails out if the fake window was never built or has no width yet.
        if (mFakeAodContainerWidth <= 0 || mWindowManager == null || mFakeContentLayout == null) {
            HwLog.error(TAG, "changeFakeContentWidth failed, mFakeAodContainerWidth: "
                    + mFakeAodContainerWidth);
            return;
        }
        ViewGroup.LayoutParams containerLayout = mFakeContentLayout.getLayoutParams();
        if (containerLayout == null) {
            HwLog.error(TAG, "changeFakeContentWidth layout params is null");
            return;
        }
        // Tablets with a super wallpaper take both dimensions from TabletUtils, crossed when
        // portrait, so in portrait the width gets the tablet's screen height; this branch updates
        // the window without comparing first.
        if (TabletUtils.isTabletProduct() && CommonUtils.isSuperWallPaper(GlobalContext.getContext())) {
            if (RotationUtils.isCurrentPortrait()) {
                containerLayout.width = TabletUtils.getScreenHeight();
                containerLayout.height = TabletUtils.getScreenWidth();
            } else {
                containerLayout.width = TabletUtils.getScreenWidth();
                containerLayout.height = TabletUtils.getScreenHeight();
            }
            mFakeContentLayout.setLayoutParams(containerLayout);
            mWindowManager.updateViewLayout(mFakeContentLayout, mFakeContentLayout.getLayoutParams());
            return;
        }
        // Other products change only the width, keep the height, and update the window only when
        // the width differs.
        int width = getFullScreenContainerWidth(info, mFakeAodContainerWidth);
        if (containerLayout.width != width) {
            containerLayout.width = width;
            mFakeContentLayout.setLayoutParams(containerLayout);
            mWindowManager.updateViewLayout(mFakeContentLayout, mFakeContentLayout.getLayoutParams());
        }
        HwLog.info(TAG, "changeFakeContentWidth width:" + containerLayout.width
                + ", height:" + containerLayout.height);
    }

    private int getFullScreenContainerWidth(HwThemeInfo info, int defaultWidth) {
        // Without unfolded full-screen adaptation, the caller's default width is returned as is.
        if (!FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(info)) {
            return defaultWidth;
        }

        boolean isABCProduct = CommonUtils.isABCProduct();
        int rotation = RotationControl.getRotation();
        // At 90 or 270 degrees the height helper gives the width, and at 0 or 180 the width helper
        // does; ABC products use their own helpers.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            return isABCProduct ?
                    ABCProductUtils.getScreenHeight() : ScreenParaUtils.getPalauFullScreenHeight();
        }
        return isABCProduct ?
                ABCProductUtils.getScreenWidth() : ScreenParaUtils.getPalauFullScreenWidth();
    }

    /**
     * check style status update.
     *
     * @param context  The context.
     * @param isEnterAod   Whether is aod.
     */
    public static void updateAodAnimationRes(Context context, boolean isEnterAod) {
        // Runs only on entering AOD. Weather themes go to refreshWeatherAod. Avatar themes with
        // four actions compare the stored action, default 0, with the current one. If they differ
        // and the current action's resource path exists, the preferences are rewritten, AOD is
        // re-entered and the new action stored, so the next call matches and does not re-enter
        // again.
        if (!isEnterAod) {
            return;
        }
        // check style status update
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
        HwLog.info(TAG, "updateAodAnimationRes styleName: " + info.getStyleName());
        if (info.isWeatherAod()) {
            refreshWeatherAod(info, context);
        } else if (info.getIsAvatar() && AvatarHelper.isNewAvatarFourAction(info.getStyleName())) {
            int avatarAction = (int) AvatarSharepreferenceUtils.getValueFromSp(
                    "choosen_aod_avatar_action", 0);
            int currentAvatarAction = AvatarHelper.getCurrentAvatarAction();
            HwLog.info(TAG, "addTransViewToWindow is avatar "
                    + "avatarAction:" + avatarAction + " currentAvatarAction:" + currentAvatarAction);
            AvatarAodBean aodLockPath = AvatarHelper.getAodDir(info.getStyleName());
            String currentAvartarResPath = AvatarHelper.getCurrentAvatarResPath(aodLockPath, currentAvatarAction);

            if (avatarAction != currentAvatarAction && FileUtils.isPathExisted(currentAvartarResPath)) {
                HwLog.info(TAG, "avatar action not match, update animation resource");
                AodPreferenceManager.getInstance(context).setSharePreferences(info, context, false);
                AodUpdateMonitor aodUpdateMonitor = new AodUpdateMonitor(context);
                aodUpdateMonitor.reEnterAod();
                AvatarSharepreferenceUtils.put("choosen_aod_avatar_action", currentAvatarAction);
            }
        }
    }

    private static void refreshWeatherAod(HwThemeInfo info, Context context) {
        // Type 141 and every other type use separate secure-setting keys and persist the new
        // animation differently.
        if (info.getType() != 141) {
            String animRes = info.getAnimationRes();
            String queryRes = AnimationUtils.getAnimResByWeather(info, context, true, null);
            String savedAnim = Settings.Secure.getString(context.getContentResolver(), "weather_anim");
            HwLog.info(TAG, "addTransViewToWindow animRes=" + animRes + ",queryRes=" + queryRes + ",savedAnim=" + savedAnim);

            // The saved value is null until something is written, so equals returns false and the
            // first run always writes; queryRes itself must be non-null.
            if (queryRes.equals(savedAnim)) {
                HwLog.info(TAG, "addTransViewToWindow is same anim");
                return;
            }

            // Besides the settings key, this branch updates the chosen theme info, the preferences
            // and the settings entry image before re-entering AOD.
            info.setAnimationRes(queryRes);
            Settings.Secure.putString(context.getContentResolver(), "weather_anim", queryRes);
            ThemeParserUtils.setChosenThemeInfo(info);
            AodPreferenceManager.getInstance(context).setSharePreferences(info, context, false);
            BitmapUtils.setSettingsEntryImage(context, info);
            AodUpdateMonitor aodUpdateMonitor = new AodUpdateMonitor(context);
            aodUpdateMonitor.reEnterAod();
        } else {
            String animRes = info.getAnimationRes();
            String queryRes = AnimationUtils.getAnimResByWeather(info, context, true, null);
            String savedAnim = Settings.Secure.getString(context.getContentResolver(), "lem_weather_anim");
            HwLog.info(TAG, "addTransViewToWindow animRes=" + animRes + ",queryRes=" + queryRes + ",savedAnim=" + savedAnim);

            if (queryRes.equals(savedAnim)) {
                HwLog.info(TAG, "addTransViewToWindow is same anim");
                return;
            }

            // This branch persists through AnimationUtils.saveAnimationRes instead of the theme
            // info and preferences.
            info.setAnimationRes(queryRes);
            Settings.Secure.putString(context.getContentResolver(), "lem_weather_anim", queryRes);
            AnimationUtils.saveAnimationRes(info, context);
            AodUpdateMonitor aodUpdateMonitor = new AodUpdateMonitor(context);
            aodUpdateMonitor.reEnterAod();
        }
    }

    /**
     * Only weather AOD themes get a ticker, and only on entering. It is created once per entry;
     * cancelCustomTimeTicker drops the reference, so a later entry sets up and schedules a new one.
     */
    private void startTimeTicker(Context context, boolean isEnterAod) {
        if (!ThemeParserUtils.getChosenThemeInfo(context).isWeatherAod()) {
            return;
        }

        if (isEnterAod) {
            // Repeated entries while a ticker already exists keep the existing one rather than
            // stacking tickers.
            if (mTimeTicker != null) {
                return;
            }

            mTimeTicker = new CustomTimeTicker(context);
            mTimeTicker.setup();
            mTimeTicker.scheduleTimeTicker();
        }
    }

    /**
     * cancel time ticker.
     */
    public void cancelCustomTimeTicker() {
        // Calling it again after a cancel does nothing, and dropping the reference lets
        // startTimeTicker create a new ticker later.
        if (mTimeTicker != null) {
            mTimeTicker.cancelTimeTicker();
            mTimeTicker = null;
        }
    }

    /**
     * Generate base bitmap in background.
     */
    public void generateFakeAodAsync() {
        // Skipped under the same keyguard-animation condition that skipped building the fake
        // window.
        if (BigBoldUtil.isSupportKeyguardAnimation()) {
            return;
        }

        if (mWorkerHandler != null) {
            // Removing pending requests first coalesces bursts: several calls before the worker
            // picks one up leave a single generation pending.
            mWorkerHandler.removeMessages(GENERATE_FAKE_AOD_MSG);
            mWorkerHandler.sendEmptyMessage(GENERATE_FAKE_AOD_MSG);
        }
    }

    /**
     * Runs on the worker thread. It refreshes battery status and charge mode first so battery
     * widgets render current values, then fills mFakeContentLayout and waits for the layout pass
     * that adding views schedules.
     */
    private void generateFakeAodInner() {
        Optional<Context> optional = AodDisplayManager.getInstance(GlobalContext.getContext())
                .getVirtualContext();
        Context context = optional.orElse(null);
        // A missing virtual context or a missing fake window both end here, since neither allows a
        // snapshot.
        if (context == null || mFakeContentLayout == null) {
            // this is a unexpected problem, print as error.
            HwLog.error(TAG, "generateFakeAodInner, virtual context is null");
            return;
        }

        HwLog.info(TAG, "generateFakeAodInner begin.");

        BatteryController batteryController = BatteryController.getInstance(context);
        batteryController.updateBatteryStatus(false);
        batteryController.updateBatteryChargeMode();

        initContentLayout(context, mFakeContentLayout);

        ViewTreeObserver treeObserver = mFakeContentLayout.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onGlobalLayoutFinished(context);
                // The listener removes itself and then clears the children, because
                // initContentLayout appends a new spacer and content on each run, which would
                // otherwise pile up.
                mFakeContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mFakeContentLayout.removeAllViews();
            }
        });
    }

    /**
     * Hollow-out themes are filled black behind the view and the others transparent. The bitmap is
     * saved through the content provider, and system UI is notified only if that save succeeds.
     * The debug dump and the bundle extras are prepared either way.
     */
    private void onGlobalLayoutFinished(Context context) {
        HwLog.info(TAG, "generateFakeAodInner onGlobalLayout finished.");
        Bitmap.Config config = SensorHubAodControl.getBitmapConfig(context);
        int fillColor = HollowOutUtils.isHollowOutStyle() ? Color.BLACK : Color.TRANSPARENT;
        Bitmap bitmap = UiUtils.createBitmapFromView(null, mFakeContentLayout, fillColor, config);
        if (bitmap == null) {
            HwLog.warn(TAG, "generateFakeAodInner createBitmapFromView get NULL bitmap.");
            return;
        }

        // On TAH products, widen the bitmap to 1148 px and center the original in it.
        if (CommonUtils.isTahProduct()) {
            // For a 1080-pixel-wide bitmap, the horizontal offset is (1148 - 1080) / 2 = 34, using
            // integer division.
            Bitmap largerBitmap = Bitmap.createBitmap(1148,
                    bitmap.getHeight(), config);
            Canvas bitmapCanvas = new Canvas(largerBitmap);
            bitmapCanvas.drawColor(Color.TRANSPARENT);
            bitmapCanvas.drawBitmap(bitmap,
                    (1148 - bitmap.getWidth()) / 2, 0, null);
            bitmap = Bitmap.createBitmap(largerBitmap);
        }

        HwLog.info(TAG, "generateFakeAodInner start save bitmap.");

        boolean isSucceed = BitmapUtils.saveByteToFileWithContentProvider(bitmap);

        HwLog.info(TAG, "generateFakeAodInner end save bitmap.");

        Bundle extra = new Bundle();
        // The bitmap width is sent only for unfolded full-screen adapted themes or dual-display
        // products; setExtraForTablet may add it again along with the height.
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(ThemeParserUtils.getChosenThemeInfo(context))
                || CommonUtils.isDualDisplayProduct()) {
            extra.putInt("bitmapWidth", bitmap.getWidth());
        }
        BitmapUtils.dumpBitmapToSdcard(context, bitmap, "bitmap/temp",
                "fake_aod_base.png");

        setExtraForTablet(extra, context, bitmap);

        if (isSucceed) {
            File bitmapFile =
                    new File(GlobalContext.getContext().getFilesDir(), ENTER_AOD_FILE_NAME);

            // When no display metrics are available, a density of 0 is sent.
            DisplayMetrics metrics = UiUtils.getDisplayRealMetrics(context);
            SuperWallpaperUtils.notifySystemUIFakeAodReady(
                    context,
                    bitmapFile,
                    metrics != null ? metrics.densityDpi : 0,
                    extra);
        }
    }

    /**
     * Clear last turn screen on base plate file when enter aod again.
     */
    public static void clearEnterAodFile() {
        // Only an existing file is handed to ZipUtil.clearFile; if it does not exist, nothing
        // happens.
        File enterAodfile = new File(GlobalContext.getContext().getFilesDir(), ENTER_AOD_FILE_NAME);
        if (enterAodfile.exists()) {
            ZipUtil.clearFile(enterAodfile);
        }
    }

    /**
     * Builds the fake AOD content: the theme view is added first, and then a Space as tall as the
     * base top is inserted at index 0. The result is spacer then content, which places the base at
     * the same vertical offset as on the real screen.
     */
    private void initContentLayout(Context context, LinearLayout layout) {
        HwLog.info(TAG, "initContentLayout begin.");

        ConfigManager configManager = new ConfigManager(context);
        // The return value is not used; only the call itself matters here.
        AodThemeManager.getInstance(context);
        //for get base view top
        setBaseViewRect(context, configManager);
        setPrefSwitchState(context, configManager);
        // The true flag makes getContentView resize the fake window and use the real screen width,
        // or the hollow-out builder for hollow-out themes.
        layout.addView(getContentView(context, configManager, true));

        Space space = new Space(context);
        int baseTop = getBaseTop(context, configManager);
        layout.addView(space, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, baseTop));

        HwLog.info(TAG, "initContentLayout end. base view top:" + baseTop);
    }

    // Calculation and Layout of the Central Base Position
    private int getBaseTop(Context context, ConfigManager configManager) {
        // The checks run in order and the first match wins, so types 11 and 16 are resolved before
        // long-take, full-screen, magazine, hollow-out or ADream handling; hollow-out returns 0,
        // which puts the content at the very top.
        HwThemeInfo baseInfo = ThemeParserUtils.getChosenThemeInfo(context);
        if (baseInfo.getType() == 11) {
            return PatternClockUtil.getPattern1BaseTop(MultiDpiUtil.isDual(context), configManager);
        }
        if (baseInfo.getType() == 16) {
            return configManager.getHorizontalStyle4Utils().getInitBaseTop();
        } else if (LongTakeUtils.isLongTakeTheme(baseInfo)) {
            return PatternClockUtil.getLongTakeInitBaseTop(
                    context, configManager, baseInfo.getType());
        } else if (FullScreenUtil.isFullScreenAod(baseInfo)) {
            return FullScreenUtil.getFullScreenBaseTop(GlobalContext.getContext(), baseInfo);
        } else if (MagazineThemeUtil.isHalfScreenMagazineAodType(baseInfo.getType())) {
            return PatternClockUtil.getHalfScreenFashionBaseTop();
        } else if (HollowOutUtils.isHollowOutStyle()) {
            return 0;
        } else if (ADreamUtils.isADreamStyle(baseInfo)) {
            return FullScreenUtil.getADreamBaseTop(context);
        } else {
            return PatternClockUtil.getGeneralInitBaseTop(context, configManager);
        }
    }

    /**
     * Hollow-out themes on the fake path get their own view and skip container resizing. Otherwise
     * the container is resized, and the layout is chosen with the preview, static background and
     * AP display flags all false. The view is inflated detached and then sized. It is filled
     * through updateViews without a time refresh and scaled for big bold text.
     */
    @SuppressLint("InflateParams")
    private ViewGroup getContentView(Context context,
                                     ConfigManager configManager, boolean isFakeAod) {
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);

        if (HollowOutUtils.isHollowOutStyle(info) && isFakeAod) {
            HwLog.info(TAG, "is hollowOut && isFakeAod");
            return getHollowOutContentView(context, info, configManager);
        }

        changeContainerSize(info, isFakeAod);
        int layout = getThemeLayout(context, info, false, false, false);

        HwLog.info(TAG, "getContentView layout name: " + UiUtils.getLayoutName(layout)
                + ", theme type " + info.getType());

        final LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup contentView = (ViewGroup) inflater.inflate(layout, null);
        CapsuleAdjustmentUtils.revertBaseViewLayoutForOnlineTheme(context, info, contentView);
        updateAltDecorate(context, contentView);

        // The fake path uses the real screen width and the real path uses the crop align width;
        // foldables replace both with the default width, and full-screen adaptation may replace
        // that in turn.
        int width = isFakeAod ? ScreenParaUtils.getRealScreenWidth() :
                ScreenParaUtils.getBaseBitmapCropAlignWidth();
        int widthParams = getFullScreenContainerWidth(info, ScreenParaUtils.isFoldableScreen() ?
                ScreenParaUtils.getTheDefaultWidth() : width);
        if (ScreenParaUtils.isFoldableScreen()) {
            HwLog.info(TAG, "getContentView() foldable widthParams: " + widthParams);
        }

        if (TabletUtils.isTabletProduct()) {
            // For example, a tablet base width of 1600 gives a shift of -200; super-wallpaper
            // tablets let TabletUtils adjust this value for online digital themes.
            int translationX = -(TabletUtils.TABLET_BASE_WIDTH - 1200) / CONST_NUMBER_2;
            if (!CommonUtils.isSuperWallPaper(context)) {
                contentView.setTranslationX(translationX);
            } else {
                int onLineTranslationX = TabletUtils.getOnlineDigitalTranslation(info, context, translationX);
                contentView.setTranslationX(onLineTranslationX);
            }
        }

        // -1 is MATCH_PARENT; only the balanced fold state sets both dimensions explicitly to the
        // sub display's base size.
        int heightParams = -1;
        if (ApFoldUtil.isBalFoldState()) {
            widthParams = ScreenParaUtils.getDualDisplaySubBaseWidth();
            heightParams = ScreenParaUtils.getDualDisplaySubBaseHeight();
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(widthParams, heightParams));

        // The tag is set before updateViews runs, so the digital clock already carries it while
        // its content updates.
        setHollowClockViewTag(info, contentView);

        // The private overload with its isRefreshTime argument false fills the widgets through the
        // caller's ConfigManager, which setBaseViewRect and setPrefSwitchState have already
        // filled.
        updateViews(context, contentView, info, false, false, false, false, configManager);

        BigBoldUtil.scaleBaseView(context, contentView.findViewById(R.id.base_view_area),
                configManager, isFakeAod);

        contentView.invalidate();

        return contentView;
    }

    private void setHollowClockViewTag(HwThemeInfo info, ViewGroup contentView) {
        // Only the digital clock inside base_view_area is tagged, and if either view is absent
        // nothing is tagged.
        if (!HollowOutUtils.isHollowOutStyle(info)) {
            return;
        }
        HwLog.info(TAG, "setHollowClockViewTag");
        View baseView = contentView.findViewById(R.id.base_view_area);
        View digitalClock = null;
        if (baseView != null) {
            digitalClock = baseView.findViewById(R.id.current_digital_clock);
        }
        if (digitalClock != null) {
            digitalClock.setTag(R.id.is_for_sensor_hub, true);
        }
    }

    private ViewGroup getHollowOutContentView(
            Context context, HwThemeInfo info, ConfigManager configManager) {
        // Builds the theme view through UiUtils with all boolean flags false, then updates only
        // the clock, the battery container and the notification line.
        ViewGroup contentView = UiUtils.createThemeView(context, null, false, info, false, false, false, false);

        View[] views = {
                contentView.findViewById(R.id.current_digital_clock),
                contentView.findViewById(R.id.battery_view_container),
                contentView.findViewById(R.id.notification_line)
        };

        for (View view : views) {
            if (view instanceof ICustomWidget) {
                ICustomWidget customWidget = (ICustomWidget) view;
                customWidget.updateContent(info, false, false, false, false);
            }
        }

        ImageView backgroundImage = contentView.findViewById(R.id.background_theme_image);
        Bitmap coverBitmap = BitmapUtils.getHollowBitmapFromPath(
                HollowOutUtils.getCoverPicName(info), context);
        // The background image is sized to the cover bitmap's pixel dimensions; if no bitmap
        // loads, the failure is logged and the image is left untouched.
        if (coverBitmap != null) {
            ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
            params.height = coverBitmap.getHeight();
            params.width = coverBitmap.getWidth();
            backgroundImage.setLayoutParams(params);
            backgroundImage.setImageBitmap(coverBitmap);
        } else {
            HwLog.error(TAG, "getCoverBitmapFailed");
        }

        // The layout is restored and the battery and notification alpha adjusted only after the
        // widgets and background are set.
        HollowOutLayoutManager.restoreHollowOutLayout(contentView);
        HollowOutLayoutManager.handleBatteryNotificationAlpha(contentView);

        return contentView;
    }

    /**
     * refresh half fold of personality.
     *
     * @param context The context.
     * @param contentView  The content View.
     */
    public static void updateAltDecorate(Context context, ViewGroup contentView) {
        // Does nothing on devices without half-fold support; both the signature and the decorate
        // view take the same half-fold height, truncated to whole pixels.
        if (!CommonUtils.isSupportHalfFold()) {
            return;
        }
        View altSignature = contentView.findViewById(R.id.current_art_signature);
        if (altSignature != null) {
            ViewGroup.LayoutParams params = altSignature.getLayoutParams();
            params.height = (int) context.getResources()
                    .getDimension(R.dimen.art2_single_half_fold_height);
            altSignature.setLayoutParams(params);
        }
        View decorateView = contentView.findViewById(R.id.decorate_view);
        if (decorateView != null) {
            ViewGroup.LayoutParams params = decorateView.getLayoutParams();
            params.height = (int) context.getResources()
                    .getDimension(R.dimen.art2_single_half_fold_height);
            decorateView.setLayoutParams(params);
            updateDecorateParent(context, decorateView, params);
        }
    }

    private static void updateDecorateParent(Context context, View decorateView,
                                      ViewGroup.LayoutParams decorateParams) {
        // Continues only when the parent is a FrameLayout whose own params are FrameLayout params.
        // Re-setting the parent's params makes the parent lay out again with the decorate view's
        // new height.
        ViewParent parentView = decorateView.getParent();
        if (parentView == null || !(parentView instanceof FrameLayout)) {
            return;
        }
        FrameLayout parentLayout = (FrameLayout)parentView;
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams)params;
        decorateParams.height = (int) context.getResources()
                .getDimension(R.dimen.art2_single_half_fold_height);
        parentLayout.setLayoutParams(parentParams);
    }

    /**
     * Called once from the global layout listener. It scales the clock number rect now that the
     * base view is laid out, then snapshots and removes the content. A null bitmap stops here;
     * otherwise the bitmap and the ConfigManager go out in an enter or refresh message.
     */
    private void onViewLayoutFinished(Context context, boolean isEnterAod,
                                      boolean isForceFresh, boolean isRefreshTime, ConfigManager configManager) {
        HwLog.info(TAG, "onViewLayoutFinished() invoke.");

        if (mContentView == null) {
            HwLog.error(TAG, "current contentView is null, skip");
            return;
        }
        //base view finish onlayout, leave a place to handle it
        BigBoldUtil.scaleClockNumRect(configManager);

        Bitmap bitmap = snapActivity(context);
        // Removal happens before the null check, so even a failed snapshot does not leave content
        // in the container.
        onPostSnapView();

        if (bitmap == null) {
            HwLog.warn(TAG, "snapActivity() failed, stop enter or refresh aod.");
            return;
        }
        // The enter flag picks the enter message, and the refresh message also carries the
        // force-refresh and refresh-time flags.
        Message msg = isEnterAod ? AodMessage.buildEnterAodMsg(4)
                : AodMessage.buildRefreshAodMsg(
                        2, isForceFresh, isRefreshTime);
        if (configManager != null) {
            configManager.setBaseBitmap(bitmap);
            msg.obj = configManager;
            HwLog.info(TAG, "onViewLayoutFinished() msg.what: " + msg.what);
            configManager.onConfigReady(msg);
        }
    }

    /**
     * Renders mContentView into a bitmap using the sensor hub's bitmap config, then rotates it for
     * fold and tablet states. A full-foldable or balanced-fold device in half fold at rotation 270
     * turns it 180 degrees, and at rotation 90 it passes 0. Otherwise it uses RotationControl's
     * degree when rotation is supported, and -90 when not. The tablet rotation is applied on top
     * of that separately.
     */
    private Bitmap snapActivity(Context context) {
        HwLog.info(TAG, "snapActivity() begin.");

        if (mContentView == null) {
            HwLog.warn(TAG, "snapActivity() failed. get null content view.");
            return null;
        }

        long start = SystemClock.elapsedRealtime();
        Bitmap.Config config = SensorHubAodControl.getBitmapConfig(context);
        Bitmap bitmap = UiUtils.createBitmapFromView(context, mContentView, Color.TRANSPARENT, config);

        HwLog.info(TAG, "snapActivity() gen base view consume "
                + (SystemClock.elapsedRealtime() - start) + " ms.");

        if (bitmap == null) {
            HwLog.warn(TAG, "snapActivity() get NULL bitmap.");
            return null;
        }

        if (ScreenParaUtils.isFullFoldableScreen() || ApFoldUtil.isBalFoldState()) {
            if (HalfFoldUtil.isHalfFoldState() && HalfFoldControl
                    .getHalfRotation() == Surface.ROTATION_270) {
                bitmap = BitmapUtils.getTheRotatedBitmap(bitmap, 180);
            } else if (HalfFoldUtil.isHalfFoldState() && HalfFoldControl
                    .getHalfRotation() == Surface.ROTATION_90) {
                bitmap = BitmapUtils.getTheRotatedBitmap(bitmap, 0);
            } else if (RotationControl.isSupportRotation()) {
                bitmap = BitmapUtils.getTheRotatedBitmap(bitmap,
                        RotationControl.getBitmapRotationDegree());
            } else {
                bitmap = BitmapUtils.getTheRotatedBitmap(bitmap, FOLD_ROTATED_DEGREE);
            }
        }

        if (TabletUtils.isTabletProduct()) {
            bitmap = BitmapUtils.getTheRotatedBitmap(bitmap, TabletUtils.getBitmapRotationDegree());
        }

        // A debug copy is dumped whether or not any rotation was applied.
        BitmapUtils.dumpBitmapToSdcard(context, bitmap,
                "bitmap/temp", "ture_aod_base.png");
        return bitmap;
    }

    /**
     * Removes the snapshotted content and relayouts the container. mContentView is nulled only
     * after both steps succeed, so after an exception it stays set and the next
     * addTransViewToWindow tries the removal again.
     */
    private void onPostSnapView() {
        try {
            if (mWindowManager == null || mContainer == null || mContentView == null) {
                return;
            }
            HwLog.info(TAG, "onPostSnapView begin, remove mContentView");
            mContainer.removeView(mContentView);
            mWindowManager.updateViewLayout(mContainer, mContainer.getLayoutParams());
            mContentView = null;

        } catch (IllegalArgumentException exception) {
            HwLog.error(TAG, "removeViewImmediate occur fail for IllegalArgumentException");
        } catch (Exception exception) {
            HwLog.error(TAG, "removeViewImmediate occur fail for Exception");
        }
    }

    /**
     * When there are types that contain multiple DPI resources, you need to
     * obtain the type in Settings to obtain the corresponding ID.
     * After a layout is created, change the layout here and dpi.
     *
     * @param context The context.
     * @param info    The info of theme.
     * @param isPreview   Whether is theme preview.
     * @param isShowStaticBg  Whether the ap display has static bg.
     * @param isForApDisplay  Whether is ap display.
     * @return Returns the layout ID.
     */
    public static int getThemeLayout(Context context, HwThemeInfo info,
                                     boolean isPreview, boolean isShowStaticBg, boolean isForApDisplay) {
        // Returns -1 for a null context or theme info. Checks run in order and the first match
        // wins. The balanced fold state with the sensor hub, outside preview and AP display, uses
        // the small-fold outer layouts. Any other balanced fold uses a style chosen by type. After
        // that come the half-fold horizontal layouts, then DIY picture layouts for AP display,
        // then the generic lookup.
        if (context == null || info == null) {
            return -1;
        }

        HwLog.info(TAG, "getThemeLayout styleName:" + info.getStyleName()
                + ", type:" + info.getType());

        if (ApFoldUtil.isBalFoldState() && CommonUtils.getSupportSensorHub() &&
                !isPreview && !isForApDisplay) {
            return getSmallFoldOuterLayout(context, info);
        }

        if (ApFoldUtil.isBalFoldState()) {
            int type = info.getType();
            HwLog.info(TAG, "getThemeLayout bali outer screen");
            // In the balanced fold state, types 142 and 143 get their own styles and every other
            // type gets style 1.
            if (type == 142) {
                return R.layout.bal_outer_clock_style2;
            }
            if (type == 143) {
                return R.layout.bal_outer_clock_style3;
            }
            return R.layout.bal_outer_clock_style1;
        }

        boolean isDual = isUseDualClockLayout(context, info);

        boolean isShowDateAndTime =
                info.getInfoExtra() != null && info.getInfoExtra().isShowDateAndTime();
        // Fold views are offered only for an AP display without a static background, and only for
        // the types listed in isSupportFoldView.
        boolean isSupportFoldView = isSupportFoldView(info) && !isShowStaticBg && isForApDisplay;
        if (ApFoldUtil.isHalfFoldState() && isShowDateAndTime && isSupportFoldView) {
            return isDual ? R.layout.setting_style_dual_horizontal_fold :
                    R.layout.setting_style_single_horizontal_fold;
        }

        if (DiyUtils.isDiyStyle(info.getType()) && isForApDisplay) {
            ThemeInfoExtra infoExtra = info.getInfoExtra();
            // DIY themes on an AP display use the personality picture layout unless the image type
            // is 2, which falls through to the generic lookup.
            if (infoExtra != null && infoExtra.getImageType() != 2) {
                boolean isChinese = MultiDpiUtil.isChinese(context);
                return UiUtils.getApPersonalityPictureLayout(isDual, info.getType(), isChinese);
            }
        }

        boolean isChinese = MultiDpiUtil.isChinese(context);

        // UiUtils reads the flags by these exact key names.
        Map<String, Object> flags = new HashMap<>();
        flags.put("isPreview", isPreview);
        flags.put("isShowStaticBg", isShowStaticBg);
        flags.put("isForApDisplay", isForApDisplay);

        return UiUtils.getLayoutByThemeInfo(isDual, isChinese, info, flags);
    }

    /**
     * Special outer-screen AOD reads the watch face preferences: clock_alignment 1 to 5 selects
     * left, right, top, bottom or center. A missing or unknown alignment falls back to top, and on
     * the top alignment a style_res of 6 selects the font7 variant. Other products choose the
     * analog layout for type 143, then the PSD helper, then the bottom or style 1 layout.
     */
    private static int getSmallFoldOuterLayout(Context context, HwThemeInfo info) {
        if (CommonUtils.isOuterScreenSpecialAod()) {
            SharedPreferences pref = context.getSharedPreferences(
                    "watch_face_config", Context.MODE_PRIVATE);
            int themeId = pref.getInt("style_res", -1);
            int clockAlignment = pref.getInt("clock_alignment", 3);
            switch (clockAlignment) {
                case 1:
                    return R.layout.psd_outer_clock_style_left;
                case 2:
                    return R.layout.psd_outer_clock_style_right;
                case 3:
                    return themeId == 6
                            ? R.layout.psd_outer_clock_style_top_font7
                            : R.layout.psd_outer_clock_style_top;
                case 4:
                    return R.layout.psd_outer_clock_style_bottom;
                case 5:
                    return R.layout.psd_outer_clock_style_center;
                default:
                    return R.layout.psd_outer_clock_style_top;
            }
        }

        if (info.getType() == 143) {
            return R.layout.outer_screen_analog_clock;
        }
        if (CommonUtils.isPSDProduct()) {
            return PsdProductUtils.getPsdOuterCommonLayout(context);
        }
        return CommonUtils.isUseBottomLayout(context) ? R.layout.lem_outer_clock_bottom :
                R.layout.bal_outer_clock_style1;
    }

    private static boolean isUseDualClockLayout (Context context, HwThemeInfo info) {
        // Magazine themes never use the dual layout, even when the location manager reports dual
        // clock.
        boolean isDual = LocationManager.getInstance(context).isDualClock()
                && !MagazineThemeUtil.isMagazineAod(info.getType());
        // The && binds before ?:, so the onlineClock style with special clock numbers is forced to
        // a single clock and every other case keeps isDual.
        return CommonUtils.isUseSpecialClockNum() && "onlineClock".equals(info.getStyleName()) ?
                false : isDual;
    }

    public static boolean isSupportFoldView(HwThemeInfo info) {
        // A fixed set of theme type codes; any other type returns false.
        return info.getType() == 13 ||
                info.getType() == 14 ||
                info.getType() == 15 ||
                info.getType() == 16 ||
                info.getType() == 18 ||
                info.getType() == 23 ||
                info.getType() == 152 ||
                info.getType() == 153 ||
                info.getType() == 201 ||
                info.getType() == 191 ||
                info.getType() == 192 ||
                info.getType() == 193 ||
                info.getType() == 21;
    }

    public static boolean isTimeAlwaysShow(HwThemeInfo themeInfo) {
        // Every type in this list also appears in isSupportFoldView.
        return themeInfo.getType() == 13 ||
                themeInfo.getType() == 152 ||
                themeInfo.getType() == 153 ||
                themeInfo.getType() == 192 ||
                themeInfo.getType() == 193 ||
                themeInfo.getType() == 21;
    }

    /**
     * Public form with a fresh ConfigManager; the time is always refreshed, and the cover-screen
     * flag is passed through to the widgets.
     */
    public static ConfigManager updateViews(
            Context context, ViewGroup contentView, HwThemeInfo info, boolean isUpdateAll,
            boolean isStaticBg, boolean isLockScreen, boolean isCoverScreen) {
        ConfigManager configManager = new ConfigManager(context);
        return updateViews(context, contentView, info, true, isUpdateAll,
                isStaticBg, isLockScreen, configManager, isCoverScreen);
    }

    /**
     * Same as the overload above, but the cover-screen flag is fixed to false.
     */
    public static ConfigManager updateViews(Context context, ViewGroup contentView,
                                            HwThemeInfo info, boolean isUpdateAll,
                                            boolean isStaticBg, boolean isLockScreen) {
        ConfigManager configManager = new ConfigManager(context);
        return updateViews(context, contentView, info, true, isUpdateAll, isStaticBg,
                isLockScreen, configManager, false);
    }

    /**
     * Lets internal callers supply a ConfigManager and choose whether to refresh the time; the
     * cover-screen flag is false.
     */
    private static ConfigManager updateViews(Context context, ViewGroup contentView,
                                             HwThemeInfo info, boolean isRefreshTime, boolean isUpdateAll,
                                             boolean isStaticBg, boolean isLockScreen,
                                             ConfigManager configManager) {
        return updateViews(context, contentView, info, isRefreshTime, isUpdateAll, isStaticBg,
                isLockScreen, configManager, false);
    }

    /**
     * Update view information.
     *
     * @param context       The context.
     * @param contentView        The layout control group.
     * @param info        Information about the selected subject.
     * @param isRefreshTime  Whether to update the time.
     * @param isUpdateAll Whether to update all views.
     * @param isStaticBg  Whether the ap display has static bg.
     * @param isLockScreen    Whether the lock screen update.
     * @param configManager The config manager.
     * @param isCoverScreen The out screen type.
     * @return the config manager
     */
    private static ConfigManager updateViews(Context context, ViewGroup contentView,
                                             HwThemeInfo info, boolean isRefreshTime, boolean
                                                     isUpdateAll, boolean isStaticBg, boolean isLockScreen,
                                             ConfigManager configManager, boolean isCoverScreen) {
        // Null inputs return the given manager untouched, without changing any view.
        if (contentView == null || context == null || info == null) {
            return configManager;
        }
        // The onlineEntry style returns before any hollow-out or widget handling.
        if ("onlineEntry".equals(info.getStyleName()))  // online entry do not updateView
        {
            return configManager;
        }

        // Hollow-out layout and full-screen battery and notification alpha are applied before the
        // widgets update.
        HollowOutLayoutManager.handleHollowOutLayout(info, contentView, isRefreshTime);
        FullScreenUtil.handleBatteryNotificationAlpha(contentView, info);

        // Obtains the clock view and time text view from the layout.
        HwLog.info(TAG, "updateViews style name " + info.getStyleName() + " start");

        LocationView loc1 = null;
        LocationView loc2 = null;
        // Each id not in the skip set is looked up. ICustomWidgets get the ConfigManager as their
        // tag, the AP display flag and updateContent. LocationViews are collected separately: the
        // first one found fills loc1 and each later one overwrites loc2.
        for (int i = 0; i < WIDGET_RES_IDS.length; ++i) {
            int widgetId = WIDGET_RES_IDS[i];
            if (shouldSkip(widgetId)) {
                continue;
            }
            View child = contentView.findViewById(widgetId);
            if (child instanceof ICustomWidget) {
                child.setTag(configManager);
                ICustomWidget widget = (ICustomWidget) child;
                widget.setApDisplayFlag(isCoverScreen);
                widget.updateContent(info, isRefreshTime, isUpdateAll, isStaticBg, isLockScreen);
            }
            if (child instanceof LocationView) {
                if (loc1 == null) {
                    loc1 = (LocationView) child;
                } else {
                    loc2 = (LocationView) child;
                }
            }
        }

        // Runs after every widget has updated, so both city text sizes reflect their final
        // content.
        syncLocationTextSize(loc1, loc2);
        DisplayUtil.setInitializedToFalse();

        // Later steps depend on visibility that the widget updates have just set, such as the
        // battery and local date visibility read by the margin adjustment.
        adjustBatterMarginStart(context, contentView, info);
        UiUtils.setSignatureText(contentView, context, info);
        UiUtils.adjustViewForBigBold(context, contentView, info);
        updateDefaultFullScreenLayout(context, contentView, info, isStaticBg);
        updateMagazineThemeLayout(context, contentView, info);
        updateDualForestClockLayout(context, contentView);

        HwLog.info(TAG, "updateViews style name " + info.getStyleName() + " finished");
        return configManager;
    }

    private static void updateDualForestClockLayout(Context context, ViewGroup contentView) {
        // Applies only to sensor hub big fold products in 12-hour format; the start and end
        // margins get the same dimension.
        if (CommonUtils.isSensorHubBigFoldProduct() && !DateUtil.is24HourFormat(context)) {
            HwLog.info(TAG, "updateDualForestClockLayout");
            View forestLocationAndDateLayout =
                    contentView.findViewById(R.id.forest_dual_location_and_date_layout);
            if (forestLocationAndDateLayout == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = forestLocationAndDateLayout.getLayoutParams();
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            int margin = context.getResources().getDimensionPixelSize(
                    R.dimen.forest_dual_location_and_date_layout_margin);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams)layoutParams;
            marginLayoutParams.setMarginStart(margin);
            marginLayoutParams.setMarginEnd(margin);
            forestLocationAndDateLayout.setLayoutParams(layoutParams);
        }
    }

    private static void adjustBatterMarginStart(Context context,
                                                ViewGroup contentView, HwThemeInfo info) {
        // Also returns early on dual DPI, which leaves the battery margin as the layout defines
        // it.
        if (context == null || contentView == null || info == null) {
            HwLog.warn(TAG, "adjustBatterMarginStart context null");
            return;
        }
        if (MultiDpiUtil.isDual(context)) {
            HwLog.warn(TAG, "adjustBatterMarginStart dual");
            return;
        }

        View batteryViewContainer = contentView.findViewById(R.id.battery_view_container);
        View localDateView = contentView.findViewById(R.id.local_date_view);
        if (batteryViewContainer == null || localDateView == null) {
            HwLog.debug(TAG, "adjustBatterMarginStart view null");
            return;
        }
        // For example, a visible battery with a hidden local date gets margin 0; every other
        // combination, including a hidden battery, gets the default start margin.
        if (batteryViewContainer.getVisibility() == View.VISIBLE
                && localDateView.getVisibility() != View.VISIBLE) {
            setBatteryMarginStart(batteryViewContainer, BATTERY_MARGIN_ZERO);
        } else {
            setBatteryMarginStart(batteryViewContainer, BATTERY_MARGIN_START);
        }
    }

    private static void setBatteryMarginStart(View batteryViewContainer, int marginStart) {
        ViewGroup.LayoutParams layoutParams = batteryViewContainer.getLayoutParams();
        // Only LinearLayout params carry the margin here; under any other parent the call does
        // nothing.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)layoutParams).setMarginStart(marginStart);
            batteryViewContainer.setLayoutParams(layoutParams);
        }
    }

    private static void syncLocationTextSize(LocationView loc1, LocationView loc2) {
        // Both views must exist. For example, sizes 40 and 36 become 36 for both, and equal sizes
        // return without change.
        if (loc1 == null || loc2 == null) {
            return;
        }

        int loc1Size = loc1.getCityTextSize();
        int loc2Size = loc2.getCityTextSize();
        if (loc1Size == loc2Size) {
            return; // exactly same, return.
        }

        HwLog.info(TAG, "two city size different need syncLocationTextSize");
        int targetSize = Math.min(loc1Size, loc2Size);
        loc1.syncCityTextSize(targetSize);
        loc2.syncCityTextSize(targetSize);
    }

    private static void updateDefaultFullScreenLayout(Context context, ViewGroup contentView,
                                                      HwThemeInfo info, boolean isStaticBg) {
        // Continues only for dual DPI without special clock numbers, and then only for full-screen
        // themes without a digit background.
        if (!(MultiDpiUtil.isDual(context) && !CommonUtils.isUseSpecialClockNum())) {
            return;
        }

        if (!FullScreenUtil.isFullScreenWithoutDigitBg(info)) {
            return;
        }

        updateDefaultFullScreenBaseViewArea(info, contentView, isStaticBg);
        // Unfolded full-screen themes resize the location icons and clock containers; the others
        // only set top margins for the two clocks and the two date parents.
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(info)) {
            updateLocationIcon(contentView);
            refreshClockView(context, contentView, R.id.current_clock_container, false, isStaticBg);
            refreshClockView(context, contentView, R.id.home_clock_container, true, isStaticBg);
        } else {
            updateDefaultFullScreenViewMarginTop(context, contentView,
                    R.id.home_digital_clock, R.dimen.deafult_full_screen_dual_digit_margin,
                    R.dimen.full_screen_dual_digit_margin);
            updateDefaultFullScreenViewMarginTop(context, contentView,
                    R.id.current_digital_clock, R.dimen.deafult_full_screen_dual_digit_margin,
                    R.dimen.full_screen_dual_digit_margin);
            updateDefaultFullScreenViewMarginTop(context, contentView,
                    R.id.home_date_parent, R.dimen.deafult_full_screen_dual_date_margin,
                    R.dimen.full_screen_dual_date_margin);
            updateDefaultFullScreenViewMarginTop(context, contentView,
                    R.id.current_date_parent, R.dimen.deafult_full_screen_dual_date_margin,
                    R.dimen.full_screen_dual_date_margin);
        }
    }

    private static void updateLocationIcon(ViewGroup contentView) {
        // The icon inside each location view becomes square, with size and start margin from the
        // portrait or landscape dimensions; views whose params are not margin params are skipped.
        ViewGroup homeLocationView = contentView.findViewById(R.id.home_location_view);
        ImageView homeLocationIcon = null;
        if (homeLocationView != null) {
            homeLocationIcon = homeLocationView.findViewById(R.id.location_icon);
        }
        ViewGroup.LayoutParams layoutParameter = null;
        if (homeLocationIcon != null) {
            layoutParameter = homeLocationIcon.getLayoutParams();
        }
        boolean isPortrait = RotationUtils.isCurrentPortrait();
        if (layoutParameter instanceof ViewGroup.MarginLayoutParams) {
            layoutParameter.width = (int) contentView.getResources().getDimension(isPortrait ?
                    R.dimen.port_location_icon_size : R.dimen.land_location_icon_size);
            layoutParameter.height = layoutParameter.width;
            ((ViewGroup.MarginLayoutParams) layoutParameter).setMarginStart(
                    (int) contentView.getResources().getDimension(isPortrait ?
                            R.dimen.port_location_icon_margin : R.dimen.land_location_icon_margin));
            homeLocationIcon.setLayoutParams(layoutParameter);
        }

        ViewGroup currentLocationView = contentView.findViewById(R.id.current_location_view);
        ImageView currentLocationIcon = null;
        if (currentLocationView != null) {
            currentLocationIcon = currentLocationView.findViewById(R.id.location_icon);
        }
        ViewGroup.LayoutParams clayoutParameter = null;
        if (currentLocationIcon != null) {
            clayoutParameter = currentLocationIcon.getLayoutParams();
        }
        if (clayoutParameter instanceof ViewGroup.MarginLayoutParams) {
            clayoutParameter.width = (int) contentView.getResources().getDimension(isPortrait ?
                    R.dimen.port_location_icon_size : R.dimen.land_location_icon_size);
            clayoutParameter.height = clayoutParameter.width;
            ((ViewGroup.MarginLayoutParams) clayoutParameter).setMarginStart(
                    (int) contentView.getResources().getDimension(isPortrait ?
                            R.dimen.port_location_icon_margin : R.dimen.land_location_icon_margin));
            currentLocationIcon.setLayoutParams(clayoutParameter);
        }
    }

    private static void updateDefaultFullScreenBaseViewArea(
            HwThemeInfo info,
            ViewGroup contentView,
            boolean isStaticBg) {
        View viewById = null;
        // The search starts from the root view, so middle_space can sit outside contentView.
        View rootView = contentView.getRootView();
        if (rootView != null) {
            viewById = rootView.findViewById(R.id.middle_space);
        }
        if (viewById == null) {
            return;
        }
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(info)) {
            // The middle space is shown only in landscape without a static background, and only
            // for unfolded full-screen themes.
            viewById.setVisibility(isStaticBg || RotationUtils.isCurrentPortrait()
                    ? View.GONE : View.VISIBLE);
        }
    }

    private static void updateDefaultFullScreenViewMarginTop(Context context,
                                                             ViewGroup contentView, int id, int res, int dualRes) {
        View view = contentView.findViewById(id);
        ViewGroup.LayoutParams layoutParams = null;
        if (view != null) {
            layoutParams = view.getLayoutParams();
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Dual-display products take the second dimension, all others the first.
            int resId = CommonUtils.isDualDisplayProduct() ? dualRes : res;
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin =
                    (int) context.getResources().getDimension(resId);
            view.setLayoutParams(layoutParams);
        }
    }

    private static void refreshClockView(Context context, ViewGroup contentView,
                                         int id, boolean isEndToStart, boolean isStaticBg) {
        // Sizes one clock half of the column grid. For example, a column width of 100.0 and a
        // gutter of 24 give (int)(250.0 + 48) = 298. The container on the end-to-start side gets
        // half a gutter of start margin and left padding; the other side gets end margin and right
        // padding.
        ViewGroup clockViewContainer = contentView.findViewById(id);
        HwColumnSystem columnSystem = new HwColumnSystem(GlobalContext.getContext());
        int columnGutter = columnSystem.getGutter();
        float columnNumWidth = columnSystem.getSingleColumnWidth();
        ViewGroup.LayoutParams layoutParameter = null;
        if (clockViewContainer != null) {
            layoutParameter = clockViewContainer.getLayoutParams();
        }
        if (layoutParameter instanceof ViewGroup.MarginLayoutParams) {
            boolean isPortrait = RotationUtils.isCurrentPortrait();
            // The portrait margin applies only in portrait without a static background; every
            // other case uses the landscape margin.
            int paddingEffectiveArea = (int) context.getResources().getDimension(
                    isPortrait && !isStaticBg ? R.dimen.dual_fold_digit_port_margin :
                            R.dimen.dual_fold_digit_land_margin);
            // left and right Effective Area of combined numbers.
            int clockLayoutWidth = (int) (columnNumWidth * 2.5 + columnGutter * CONST_NUMBER_2);
            layoutParameter.width = clockLayoutWidth;
            if (isEndToStart) {
                ((ViewGroup.MarginLayoutParams) layoutParameter)
                        .setMarginStart(columnGutter / CONST_NUMBER_2);
                clockViewContainer.setPadding(paddingEffectiveArea, 0, 0, 0);
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParameter)
                        .setMarginEnd(columnGutter / CONST_NUMBER_2);
                clockViewContainer.setPadding(0, 0, paddingEffectiveArea, 0);
            }
            clockViewContainer.setLayoutParams(layoutParameter);
        }
    }

    /**
     * Magazine theme supports refresh layout items
     *
     * @param context  the context
     * @param contentView the content view
     * @param info   the theme info
     */
    private static void updateMagazineThemeLayout(
            Context context, ViewGroup contentView, HwThemeInfo info) {
        // Only full-screen magazine themes continue, and only when both the date view and the
        // battery container exist; the fashion and picture album variants are then handled
        // separately.
        if (!MagazineThemeUtil.isFullScreenMagazineAod(info.getType())) {
            return;
        }
        DateView dateView = contentView.findViewById(R.id.current_date_view);
        View batteryViewContainer = contentView.findViewById(R.id.battery_view_container);
        if (dateView == null || batteryViewContainer == null) {
            return;
        }
        if (MagazineThemeUtil.isFullScreenFashionAod(info)) {
            updateFashionThemeLayout(context, contentView, dateView, batteryViewContainer, info);
        } else if (MagazineThemeUtil.isFullScreenPicAlbumAod(info)) {
            updatePicAlbumThemeLayout(context, contentView, dateView, batteryViewContainer, info);
        }
    }

    private static void updateFashionThemeLayout(Context context, ViewGroup contentView,
                                                 DateView dateView, View batteryViewContainer, HwThemeInfo info) {
        // A visible battery aligns the date to start with a separator line and end padding;
        // without the battery the date is centered with no background and no end padding.
        boolean isBatteryVisible = batteryViewContainer.getVisibility() == View.VISIBLE;
        Resources res = context.getResources();
        dateView.setGravity(isBatteryVisible ? Gravity.CENTER_VERTICAL | Gravity.START :
                Gravity.CENTER);
        float dateViewMargin = res.getDimension(R.dimen.fashion_date_view_margin_end);
        dateView.setBackgroundResource(isBatteryVisible ? R.drawable.fashion_date_view_line : 0);
        // controlled the size of space below by margin end.
        dateView.setPadding(dateView.getPaddingLeft(), dateView.getPaddingTop(),
                isBatteryVisible ? (int) dateViewMargin : 0, dateView.getPaddingBottom());
        View clockImage1 = contentView.findViewById(R.id.clock_image_1);
        boolean showImage1 = clockImage1 != null && clockImage1.getVisibility() == View.VISIBLE;
        TextPaint paint = dateView.getPaint();
        // Without a paint the text width counts as 0, so only the battery and space widths decide
        // the fit.
        float dateTextWidth = paint != null ? paint.measureText(dateView.getDate(false, info)) : 0;
        float batteryImageWidth = isBatteryVisible ?
                res.getDimension(R.dimen.battery_widiget_common_width) : 0;
        // spaceWidth controlled the size of space to the left of the line.
        float spaceWidth = res.getDimension(R.dimen.date_view_space_width);
        int totalWidth = (int) (dateTextWidth + batteryImageWidth + spaceWidth);
        int screenWidth = UiUtils.getScreenRealSize(context).x;
        // If the row is too wide, the date is capped at the screen width minus the battery and
        // space widths. Otherwise its minimum width matches the clock. For example, a digit width
        // of 100, a colon of 40 and clock_image_1 visible give 440; minus a battery width of 60,
        // that is 380.
        if (totalWidth > screenWidth) {
            dateView.setMaxWidth((int) (screenWidth - batteryImageWidth - spaceWidth));
        } else {
            int singleClockWidth = LayoutUtils.getMagazineThemeClockSize(context, info).getWidth();
            int clockNumCount = 3;
            if (showImage1) {
                clockNumCount = 4;
            }
            // clockViewWidth = clockNumTotalWidth + colon
            float clockViewWidth = singleClockWidth * clockNumCount +
                    LayoutUtils.getMagazineThemeColonSize(context, info).getWidth();
            // clock width is kept equal to the date text view width
            dateView.setMinWidth((int) (clockViewWidth - batteryImageWidth));
        }
    }

    /**
     * Measures the date on one line at a fixed 14dp, plus the battery width, the left offset in
     * pixels and the space width. If the total is strictly narrower than the screen, the battery
     * moves next to the date; otherwise it moves under the notifications. The same result controls
     * the middle line, and the date-time block takes its margins from the offset rect in dp.
     */
    private static void updatePicAlbumThemeLayout(Context context, ViewGroup contentView,
                                                  DateView dateView, View batteryViewContainer, HwThemeInfo info) {
        View rootView = contentView.getRootView();
        View dateTimeLayout = null;
        if (rootView != null) {
            dateTimeLayout = rootView.findViewById(R.id.date_time_layout);
        }
        if (dateTimeLayout == null) {
            return;
        }
        TextPaint tempPaint = new TextPaint(dateView.getPaint());
        tempPaint.setTextSize(DisplayUtil.dp2px(context, 14)); // date text size 14dp
        float oneLineDateWidth = tempPaint.measureText(dateView.getDate(false, info));
        float batteryViewWidth = context.getResources()
                .getDimension(R.dimen.battery_widiget_common_width);
        Rect layoutOffset = MagazineThemeUtil.getPicAlbumLayoutOffset(context, info);
        float picLayoutWidth =
                oneLineDateWidth + batteryViewWidth + DisplayUtil.dp2px(context, layoutOffset.left) +
                        context.getResources().getDimension(R.dimen.pic_album_space_width);
        int inLine = (int) picLayoutWidth;
        boolean fitsInDate = inLine < UiUtils.getScreenRealSize(context).x;
        FrameLayout dateBatteryViewContainer =
                rootView.findViewById(R.id.date_view_battery_container);
        FrameLayout notificationViewContainer =
                rootView.findViewById(R.id.notification_battery_container);
        changeBatteryViewPosition(context, batteryViewContainer,
                dateBatteryViewContainer, notificationViewContainer, fitsInDate);

        View middleLine = rootView.findViewById(R.id.middle_line);
        if (middleLine != null) {
            middleLine.setVisibility(
                    fitsInDate && batteryViewContainer.getVisibility() == View.VISIBLE ?
                            View.VISIBLE : View.GONE);
            // A font color of -1 leaves the line's background color unchanged.
            int color = info.getFontColor();
            if (color != -1) {
                middleLine.setBackgroundColor(color);
            }
        }
        View notificationContainer = rootView.findViewById(R.id.notification_container);
        // The top padding is zeroed while the other three sides are kept.
        if (notificationContainer != null) {
            notificationContainer.setPadding(notificationContainer.getPaddingLeft(),
                    0,
                    notificationContainer.getPaddingRight(),
                    notificationContainer.getPaddingBottom());
        }

        ViewGroup.LayoutParams layoutParams = dateTimeLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMarginStart(DisplayUtil.dp2px(context, layoutOffset.left));
            marginLayoutParams.setMarginEnd(DisplayUtil.dp2px(context, layoutOffset.right));
            marginLayoutParams.topMargin = DisplayUtil.dp2px(context, layoutOffset.top);
            marginLayoutParams.bottomMargin = DisplayUtil.dp2px(context, layoutOffset.bottom);
            dateTimeLayout.setLayoutParams(marginLayoutParams);
        }
        LinearLayout bodyLayout = contentView.findViewById(R.id.time_body);
        if (bodyLayout != null) {
            // The time body is aligned to start in this variant.
            bodyLayout.setGravity(Gravity.START);
        }
    }

    private static void changeBatteryViewPosition(Context context, View batteryViewContainer,
                                                  FrameLayout dateBatteryViewContainer,
                                                  FrameLayout notificationViewContainer, boolean inDate) {
        // Returns early when the battery already sits in the container the fit result calls for,
        // which avoids a needless remove and add.
        if ((batteryViewContainer.getParent() == dateBatteryViewContainer && inDate)
                || (batteryViewContainer.getParent() == notificationViewContainer && !inDate)) {
            return;
        }
        FrameLayout targetFrame = inDate ? dateBatteryViewContainer : notificationViewContainer;
        // this will remove view from original layout.
        ViewParent parent = batteryViewContainer.getParent();
        // A view can have only one parent, so it has to be detached before addView, which
        // otherwise throws.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(batteryViewContainer);
        }
        targetFrame.addView(batteryViewContainer);

        ViewGroup.LayoutParams layoutParams = batteryViewContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            // The start margin depends on the destination: one dimension inside the date row and
            // another inside the notification row.
            marginLayoutParams.setMarginStart((int) (inDate ?
                    context.getResources().getDimension(R.dimen.battery_in_date_view_margin_size) :
                    context.getResources().getDimension(R.dimen.battery_in_notification_margin_size)));
            batteryViewContainer.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * get display area and background area.
     *
     * @param context The context.
     * @param configManager The config manager.
     */
    private void setBaseViewRect(Context context, ConfigManager configManager) {
        ThemeInfoExtra themeExtra =
                ThemeParserUtils.getChosenThemeInfo(context).getInfoExtra();
        // Without theme extras neither rect is set. Each location array is read as left, top,
        // right, bottom, so it must hold at least four entries.
        if (themeExtra == null) {
            return;
        }
        int[] baseViewLocation = themeExtra.getBaseViewLocation();
        int[] bgViewLocation = themeExtra.getBgViewLocation();
        Rect baseViewRect = new Rect(baseViewLocation[0], baseViewLocation[1],
                baseViewLocation[2], baseViewLocation[3]);
        configManager.setBaseViewRect(baseViewRect);
        Rect bgViewRect = new Rect(bgViewLocation[0], bgViewLocation[1],
                bgViewLocation[2], bgViewLocation[3]);
        configManager.setBgViewRect(bgViewRect);
        HwLog.debug(TAG, "setBaseViewRect base " + baseViewRect + ", bg " + bgViewRect);
    }

    /**
     * get switchs.
     *
     * @param context       The context.
     * @param configManager The config manager.
     */
    private void setPrefSwitchState(Context context, ConfigManager configManager) {
        ThemeInfoExtra themeExtra =
                ThemeParserUtils.getChosenThemeInfo(context).getInfoExtra();
        // Without theme extras, the ConfigManager keeps its own defaults for both switches.
        if (themeExtra == null) {
            return;
        }
        configManager.setShowDate(themeExtra.isShowDateAndTime());
        configManager.setShowNtf(themeExtra.isShowBatteryAndNotification());
    }

    private void setExtraForTablet(Bundle bundle, Context context, Bitmap bitmap) {
        // Only tablets with a super wallpaper send both dimensions; any bitmapWidth set earlier is
        // overwritten with the same value.
        if (TabletUtils.isTabletProduct() && CommonUtils.isSuperWallPaper(context)) {
            bundle.putInt("bitmapWidth", bitmap.getWidth());
            bundle.putInt("bitmapHeight", bitmap.getHeight());
        }
    }

    /**
     * update theme color immediately.
     *
     * @param context The context.
     * @param contentView The content View.
     * @param info The HwThemeInfo.
     * @param update Whether the colors are reversed.
     * @return ConfigManager
     */
    public static ConfigManager updateReverseColorViews(Context context,
                                                        ViewGroup contentView, HwThemeInfo info, boolean update) {
        // Returns a fresh ConfigManager even when the view or context is null. The clock widgets
        // each get their own new ConfigManager as tag and a full update with a time refresh. The
        // other listed views are recolored: TextViews take the font color and ICustomWidgets get
        // the reverse flag, and a view that is both gets both treatments.
        ConfigManager configManager = new ConfigManager(context);
        if (contentView == null || context == null) {
            return configManager;
        }
        HwLog.info(TAG, "updateReverseColorViews isReverse: " + update + ", color: "
                + Integer.toHexString(info.getFontColor()));
        // Obtains the clock view and time text view from the layout.
        for (int i = 0; i < REVERSE_CLOCK_WIDGETS.length; ++i) {
            View viewById = contentView.findViewById(REVERSE_CLOCK_WIDGETS[i]);
            if (viewById instanceof ICustomWidget) {
                viewById.setTag(new ConfigManager(context));
                ((ICustomWidget)viewById).updateContent(info, true, false, false, false);
            }
        }
        for (int i = 0; i < REVERSE_WIDGET_RES_IDS.length; ++i) {
            View viewById = contentView.findViewById(REVERSE_WIDGET_RES_IDS[i]);
            if (viewById instanceof TextView) {
                viewById.setTag(configManager);
                ((TextView)viewById).setTextColor(info.getFontColor());
            }
            if (viewById instanceof ICustomWidget) {
                viewById.setTag(configManager);
                ((ICustomWidget)viewById).setReverseThemeColor(info, update);
            }
        }

        HwLog.info(TAG, "updateReverseColorViews finished");
        return configManager;
    }
}
