/*
 * Previews always-on-display clock styles for one style category, lets the user pick one from a
 * horizontal list, toggle the date and battery switches, and apply the choice. onCreate reads the
 * launch extras, picks a layout and builds the item list through setDatas and
 * reDirectAdapterItemInfo. setupViews then inflates a preview view into mRootLayout at index 0 and
 * keeps it in mPreviewHolder, mPreview and mThemeInfo, which the other methods read and replace.
 * Picking an item calls update, which fades the preview out through a PreViewSwitchTask, rebuilds
 * it in the task's runnable and fades it back in. Tapping the preview toggles a full-screen state
 * that animates the content panel, toolbar and tool icons. The apply button serializes the
 * previewed style's extras, writes the style name to secure settings, marks the item confirmed and
 * either finishes or shows a display-mode tip.
 */
package com.huawei.aod.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.AodAvatarService;
import com.huawei.aod.AodResLockManager;
import com.huawei.aod.AodSpecialStyleTipsController;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.AodOnlineThemeUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.DateView;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.ui.widget.TimeUtils;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.BrandPresetThemeUtils;
import com.huawei.aod.utils.CloudStyleDeleteTask;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.CoverCfg;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.FrameAnimation;
import com.huawei.aod.utils.FrameAnimationListener;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwColumnSystemUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.InteractiveStyleUtils;
import com.huawei.aod.utils.LayoutUtils;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.RotationUtils;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.SwingConfig;
import com.huawei.aod.utils.SwingFrameStyleUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import huawei.android.widget.HwToolbar;
import huawei.android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the preview, list, switches and window state for the style picker; the empty protected
 * methods below (onDateOrNotificationChanged, preHandleInfoChangeAnimation, getAvatarInfo,
 * afterAnimation, beforeAnimation, runUserCustomBgAnimation, serializeMatrixInfo, animationStart
 * and the fading hooks) are no-ops here, so subclasses add behavior by overriding them while this
 * class fixes when they are called.
 */
public class SwitchTimeStyleActivity extends PreferenceActivity implements View.OnClickListener,
        CloudStyleDeleteTask.DeleteStyleListener, FullScreenUtil.WallpaperChangeCallback {
    public static final int TYPE_NUMBER_RANGE = 100;

    /**
     * Highest style type that isOnlineStyleItem still treats as built in; it is 12 or 11 depending
     * on a CoverCfg product check made once at class load.
     */
    public static final int TYPE_COUNT = CoverCfg.isPorscheOrUdProduct() ? 12 : 11;

    public static final int NUMBER_11 = 11;

    public static final int NUMBER_12 = 12;

    /**
     * Image type for which updateBackgroundMaskView hides the preview's background mask instead of
     * showing it.
     */
    public static final int DEFAULT_STYLE = 20;

    public static final String ONLINE_CLOCK = "onlineEntry";

    /**
     * Duration in milliseconds of the preview fade-out set and of the logo show or hide in
     * onClick.
     */
    public static final int FADING_OUT_DURATION = 200;

    static final boolean DEBUG = true;

    /**
     * Window alpha used to dim the activity while the global-switch dialog is up; the dialog's
     * open button restores it to FLOAT_INDEX.
     */
    protected static final float LAYOUT_ALPHA_HALF = 0.4f;

    protected static final float LAYOUT_ALPHA_ALL = 1f;

    protected static final float LIVE_PHOTO_ALPHA = 0.3f;

    /**
     * Duration in milliseconds shared by every full-screen toggle animation: toolbar, tips icon,
     * delete icon and content panel.
     */
    protected static final long FULLSCREEN_ANIM_DURATION = 500L;

    /**
     * Value reported under DIALOG_BUTTON when the cloud delete dialog's delete button is pressed;
     * CLICK_CANCEL is reported for the cancel button.
     */
    private static final String CLICK_DELETE = "1";

    private static final String DIALOG_BUTTON = "DialogButton";

    private static final float ANIMATION_FACTOR = 1.0f;

    private static final String TAG = "SwitchTimeStyleActivity";

    /**
     * Duration in milliseconds of the preview fade-in set, longer than the 200 ms fade-out.
     */
    private static final int FADING_IN_DURATION = 350;

    private static final String PROPERTY_ALPHA = "alpha";

    /**
     * analog second hand update frequary
     */
    private static final int ANALOG_SECOND_HAND_UPDATE = 1000;

    /**
     * Shape index written into every ThemeInfoExtra by serializeExtraInfo, whatever the style.
     */
    private static final int SHAPE_INDEX = 3;

    private static final String SHOW_ENABLE = "1";

    private static final String SHOW_DISABLE = "0";

    /**
     * Multiplier of 1 used to restore window alpha and to force float arithmetic in fitScreen.
     */
    private static final float FLOAT_INDEX = 1f;

    private static final String CLICK_CANCEL = "0";

    private static final String STYLE_NAME = "StyleName";

    /**
     * Font scale at or above which a full-screen style uses the taller back board so large text
     * still fits.
     */
    private static final float SUPER_BIG_FONT_SCALE = 3.0f;

    /**
     * Bottom margin in raw pixels given to the back board under gesture navigation while the
     * gesture indicator is visible.
     */
    private static final int GESTURE_INDICATOR_MIN_HEIGHT = 36;

    /**
     * Number of item slots used to compute the offset that scrollSelectToFirst scrolls the
     * selected item by.
     */
    private static final int VISIBLE_ITEMS = 3;

    /**
     * End-margin offset in dp, converted by MultiDpiUtil.dp2Px in initToolArea.
     */
    private static final int OFF_SET_X = 4;

    /**
     * Sentinel for "no index" in notifyListItemRefresh and for an unset layout id in mLayoutResId.
     */
    private static final int INT_INVALID = -1;

    private static final int NUMBER_2 = 2;

    /**
     * Message code that makes mHandler redraw the preview; the per-second timer sends it.
     */
    private static final int BITMAP_UPDATE_VIEW = 1;

    /**
     * Keys of the two switch preferences declared in R.xml.switch_time_style_fragment;
     * initPreference looks them up by these keys.
     */
    private static final String KEY_SHOW_DATE_PREFERENCE = "show_date_preference";

    private static final String KEY_SHOW_NOTIFICATION_PREFERENCE = "show_notification_preference";

    /**
     * index for forrest animations
     */
    private static final int FORREST_ANIM_TWO = 2;

    private static final int FORREST_ANIM_THREE = 3;

    /**
     * Modulus for setAnimIndex, 2 or 3 depending on a CommonUtils product check made once at class
     * load.
     */
    private static final int FORREST_ANIM_INDEX = CommonUtils.isKirin980Product() ? FORREST_ANIM_TWO
            : FORREST_ANIM_THREE;

    /****** animator *********/
    private static int sAnimIndex = 0;

    /**
     * Volatile because it is read and written through static accessors that other classes may call
     * from other threads; updateAnimationBg skips starting an animation while it is true.
     */
    private static volatile boolean sIsAnimationRunning = false;

    /** default value for style */
    static String sItemStyleName = "digitclock";

    /**
     * Style Category
     */
    protected int mStyleCategory = 5;

    /**
     * Clock type from the launch extras; full-screen and ADream type checks on it choose the
     * layout, title, cutout mode and back-board sizing before any theme info exists.
     */
    protected int mClockType = 0;

    /**
     * Mirrors of the two switches, set by the switch listeners and by setSwitchStatus;
     * initDateViewScreenReader reads them to decide what to speak.
     */
    protected boolean mIsShowDate = false;

    protected boolean mIsShowNotification = false;

    /**
     * False while a date or battery change animation is running and set back to true when it ends
     * or is skipped.
     */
    protected boolean mIsBaseViewSteady = true;

    /**
     * True when the launch intent carries an image uri (see isThirdPartyLaunch); onResume then
     * leaves the switches untouched.
     */
    protected boolean mIsFromThird = false;

    /**
     * True when launched with the avatar action; it hides the edit-avatar container and stops
     * onResume from resetting the switches.
     */
    protected boolean mIsFromThirdAvatar = false;

    /**
     * True when the extras say the launch came from the theme flow, which reloads data and checks
     * the global switch in onCreate.
     */
    protected boolean mIsFromTheme = false;

    /**** widgets ****/
    protected ViewGroup mPreview;

    protected RecyclerView mRecyclerView;

    /**
     * Pairs the current preview view with the theme info it shows; it is replaced every time the
     * preview view is rebuilt or re-added, so read it fresh rather than caching its view.
     */
    protected SwitchTimeStyleAdapter.ThemePreview mPreviewHolder;

    protected RelativeLayout mContentView;

    protected ViewGroup mChangeImgContainer;

    protected ViewGroup mEditAvatarContainer;

    protected RelativeLayout mPreviewContainer;

    protected CustomHwSubHeader mStyleTitle;

    protected SwitchTimeStyleAdapter mRecycleViewAdpter;

    /**
     * The most recent preview switch; executePreViewSwitchTask skips its animations when a new
     * switch starts before it finishes.
     */
    protected PreViewSwitchTask mPreviewSwitchTask;

    /**
     * Style name of the applied item, set by updateInfoConfirmed when a list item matches the
     * chosen theme.
     */
    protected String mConfirmedStyleName;

    protected SwitchPreference mShowDatePreference;

    protected SwitchPreference mShowNotificationPreference;

    HwButton mApplyButton;

    /**
     * Runs the overlay animation that plays when the date or battery switch changes; created from
     * the decor view in onCreate and may stay null if the decor view is not a ViewGroup.
     */
    protected InfoChangeAnimationHelper mInfoChangeAnimHelper;

    protected ImageView mTipImageView;

    protected View mLayoutRoot;

    protected AodSpecialStyleTipsController mAodSpecialStyleTipsController;

    /**
     * True while the preview is shown full screen; set at the start of contentViewFadingAnim so a
     * second tap reverses it even before the animation ends.
     */
    protected boolean mIsFullScreenState = false;

    protected FrameLayout mRootLayout;

    protected AODPreferenceManager mAODPreferenceManager;

    private ImageView mPorscheLogo;

    private ContentObserver mNaviBarStatusObserver;

    private HwToolbar mToolbar;

    /**
     * setting pref style name
     */
    private String mStyleName = "personalityPictureClock";

    /**
     * From the launch extras; reDirectAdapterItemInfo selects a DIY entrance item only when this
     * is true and a non-DIY item only when it is false.
     */
    private boolean mIsDiyEntrance = false;

    /**
     * Item last passed to update or chosen in setupViews; the cloud delete dialog and tool icons
     * read it.
     */
    private AdapterItemInfo mAdapterItemInfo;

    /** current HwThemeInfo */
    private HwThemeInfo mThemeInfo;

    /**
     * Items of the current category that are shown; cloud styles not yet downloaded are left out
     * by setDatas.
     */
    private List<AdapterItemInfo> mDatas = new ArrayList<>();

    /**
     * Dual-clock state captured in onCreate; onResume recreates the activity when it has changed.
     */
    private boolean mIsDualClock = false;

    /**
     * Vertical big-bold state of the theme when setupViews ran; onResume rebuilds the preview when
     * it differs.
     */
    private boolean mIsVerticalBigBold = false;

    /**** animator ****/
    private FrameAnimation.IAnimationListener mAnimationListener = new FrameAnimationListener();

    /**
     * Delete icon for downloaded cloud styles, shown only when isShowCloudDeleteView holds and the
     * preview is not full screen.
     */
    private ImageView mCloudDeleteView;

    private View mCustomActionBar;

    private RelativeLayout mToolArea;

    private View mBackgroundMask;

    private ViewGroup mGlobalClickLayer;

    /**
     * Drives the second hand of styles that show seconds; updateTimer replaces it on each preview
     * rebuild and destroyTimer cancels it.
     */
    private Timer mTimer;

    /**
     * Kept so createCloudDeleteDialog can refuse to open a second dialog while one is showing.
     */
    private AlertDialog mCloudDeleteDialog = null;

    private AlertDialog mOnlySupportIntelligentTipsDialog = null;

    /**
     * Count of running fade animators per view; a hide animation sets its view invisible or gone
     * only when its end brings the count to zero, so a show started during a hide is not
     * overridden by the hide's end.
     */
    private int mToolBarRunningAnimCount = 0;

    private int mTipsImageViewRunningAnimCount = 0;

    private int mCloudDeleteViewRunningAnimCount = 0;

    private int mContentRunningAnimCount = 0;

    private TextView mTipView;

    /**
     * Layout chosen in onCreate, kept for adaptCardViewWidthToColumnSys, which runs again on
     * configuration changes.
     */
    private int mLayoutResId = INT_INVALID;

    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that constructs
     * the activity; the timer's background thread sends it BITMAP_UPDATE_VIEW so the redraw
     * happens there and not on the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BITMAP_UPDATE_VIEW:
                    // Redraws mPreview with mThemeInfo; both fields are replaced by update, so the
                    // tick always draws the latest preview.
                    BitmapTransManager.updateViews(getApplicationContext(), mPreview, mThemeInfo, false, false, false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rotation and fold display mode recorded in onResume; onConfigurationChanged compares against
     * them to decide whether a full-screen style must close.
     */
    private int mLastOrientation;

    private int mLastDisplayMode;

    /**
     * Handles the date switch: it stores the new value on the previewed theme and its
     * ThemeInfoExtra, animates the change, redraws the preview and refreshes the matching list
     * item.
     */
    private Preference.OnPreferenceChangeListener mOnDatePreferenceChangeListener
            = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object obj) {
            // Returning false rejects a non-Boolean value, so the preference does not take it.
            if (!(obj instanceof Boolean)) {
                return false;
            }
            // Marks the preview unsteady until the change animation finishes or is known not to
            // run.
            mIsBaseViewSteady = false;
            boolean result = (boolean) obj;
            mIsShowDate = result;
            // Works on the theme info of the preview, not of the list selection, so the toggle
            // applies to what is on screen.
            HwThemeInfo themeInfo = mPreviewHolder.getHwThemeInfo();
            String styleName = themeInfo.getStyleName();
            HwLog.info(TAG, "mOnDatePreferenceChangeListener: styleName:" + styleName + " " + result);
            // The extra is created lazily and attached to the theme, so later reads through
            // getInfoExtra see the same object.
            ThemeInfoExtra themeInfoExtra = themeInfo.getInfoExtra();
            if (themeInfoExtra == null) {
                themeInfoExtra = new ThemeInfoExtra(themeInfo);
                themeInfo.setInfoExtra(themeInfoExtra);
            }

            themeInfoExtra.setStyleName(styleName);
            themeInfoExtra.setShowDateAndTime(result);

            // Both branches pass result through unchanged; true shows the date and false hides it.
            if (result) {
                themeInfo.setShowDate(true);
            } else {
                themeInfo.setShowDate(false);
            }

            // style not animation, first deal with
            if ("chinaFishClock".equals(themeInfo.getStyleName())
                    || "chinaButterflyClock".equals(themeInfo.getStyleName())) {
                mIsBaseViewSteady = true;
            } else {
                // The flag argument true tells the animation helper a date change is being
                // animated rather than a battery one.
                startInfoChangeAnimation(themeInfo, true);
            }
            // Redraws the preview with the new flag after the animation was set up, so the
            // animation overlay and the redrawn view line up.
            BitmapTransManager.updateViews(SwitchTimeStyleActivity.this, mPreviewHolder.getView(),
                    themeInfo, false, false, false);
            // Refreshes only the selected list item, passing the reason as the adapter payload.
            notifyListItemRefresh("notify_pref_changed");
            onDateOrNotificationChanged();
            // Gives the switch widget accessibility focus back and rebuilds the spoken description
            // of the date area to match the new setting.
            if (preference instanceof HwSwitchPreference) {
                ((HwSwitchPreference) preference).requestSwitchWidgetFocus();
                initDateViewScreenReader();
            }
            return true;
        }
    };

    /**
     * Hook called after either switch changes; empty here.
     */
    protected void onDateOrNotificationChanged() {
    }

    /**
     * Hides the edit-avatar container, prepares the overlay, then waits for the animation view's
     * next layout pass before starting, so the animation measures laid-out views.
     */
    protected void startInfoChangeAnimation(HwThemeInfo hwThemeInfo, boolean isChangeTime) {
        if (hwThemeInfo == null || mInfoChangeAnimHelper == null) {
            HwLog.info(TAG, "startInfoChangeAnimation hwThemeInfo is null or mInfoChangeAnimHelper is null.");
            return;
        }
        // The edit-avatar container is hidden only for avatar styles not launched from the avatar
        // action; the delayed runnable below shows it again.
        updateEditAvatarShown(hwThemeInfo, View.GONE);
        mInfoChangeAnimHelper.setHwThemeInfo(hwThemeInfo);
        mInfoChangeAnimHelper.startPrepareAnimation();

        // Picks the animation from whether the date or the battery changed and from the new
        // show-date and show-battery flags.
        InfoChangeAnimationHelper.AnimationType animationType = InfoChangeAnimationHelper.getAnimationType(
                isChangeTime, hwThemeInfo.isShowDate(), hwThemeInfo.isShowBattery());
        // Overlay setup runs only when no animation is in progress, so a quick second toggle
        // reuses the running overlay.
        if (!mInfoChangeAnimHelper.isAnimating()) {
            mInfoChangeAnimHelper.updateAnimMask(mToolbar, mContentView);
            mInfoChangeAnimHelper.prepareOverlay(true);
            mInfoChangeAnimHelper.setStyleName(mStyleName);
        }
        // A null view means this combination has nothing to animate; mIsBaseViewSteady then stays
        // false until the next resume or switch.
        final View animationView = mInfoChangeAnimHelper.getMainAnimationView(animationType);
        if (animationView == null) {
            return;
        }
        // The listener removes itself after its first call, so each toggle starts the animation
        // exactly once.
        animationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After the helper's animation duration the preview is marked steady again and the
                // avatar edit container is restored.
                animationView.postDelayed(() -> {
                    mIsBaseViewSteady = true;
                    updateEditAvatarShown(hwThemeInfo, View.VISIBLE);
                }, mInfoChangeAnimHelper.getAnimationDuration());
                preHandleInfoChangeAnimation();
                mInfoChangeAnimHelper.startAnimation(hwThemeInfo);
                animationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hook called just before the info change animation starts; empty here.
     */
    protected void preHandleInfoChangeAnimation() {
    }

    private void updateEditAvatarShown(HwThemeInfo hwThemeInfo, int visibility) {
        if (hwThemeInfo.getIsAvatar() && mEditAvatarContainer != null && !mIsFromThirdAvatar) {
            mEditAvatarContainer.setVisibility(visibility);
        }
    }

    /**
     * Finds the one list item that needs rebinding for the given reason and notifies it with the
     * reason as payload; an unknown reason or no match leaves the index at -1 and does nothing.
     */
    protected void notifyListItemRefresh(String params) {
        List<AdapterItemInfo> infos = mRecycleViewAdpter.getItemInfoList();
        int index = INT_INVALID;
        // For a switch change the selected item is rebound.
        if ("notify_pref_changed".equals(params)) {
            index = infos.indexOf(mRecycleViewAdpter.getSelectedAdapterItemInfo());
        }
        // For a custom background change the first item of the same kind as the preview is
        // rebound: both DIY entrances, both non-DIY with the preview not long-take, or both
        // long-take.
        if ("notify_user_custom_bg".equals(params)) {
            for (AdapterItemInfo info : infos) {
                HwThemeInfo itemHwThemeInfo = info.getHwThemeInfo();
                HwThemeInfo selectHwThemeInfo = mPreviewHolder.getHwThemeInfo();
                boolean isDiyItem = DiyUtils.isDiyEntrance(itemHwThemeInfo.getType())
                        && DiyUtils.isDiyEntrance(selectHwThemeInfo.getType());
                boolean isDiyselectItem = !DiyUtils.isDiyEntrance(itemHwThemeInfo.getType())
                        && !DiyUtils.isDiyEntrance(selectHwThemeInfo.getType()) && !isLongTake(selectHwThemeInfo);
                boolean isLongTakeItem = isLongTake(itemHwThemeInfo) && isLongTake(selectHwThemeInfo);
                if (isDiyItem || isDiyselectItem || isLongTakeItem) {
                    index = infos.indexOf(info);
                    HwLog.info(TAG, "notifyListItemRefresh index " + index);
                    break;
                }
            }
        }
        // indexOf also returns -1 when the selected item is not in the list, which lands here.
        if (index < 0) {
            HwLog.info(TAG, "notifyListItemRefresh invalid index " + index);
            return;
        }
        HwLog.info(TAG, "notifyListItemRefresh index " + index + ", refreshType " + params);
        mRecycleViewAdpter.notifyItemChanged(index, params);
    }

    /**
     * Variant for art styles: rebinds the first list item whose style name equals the given
     * theme's, and only for the art-style custom background reason.
     */
    protected void notifyListItemRefresh(String params, HwThemeInfo hwThemeInfo) {
        String targetStyleName;
        if (hwThemeInfo == null) {
            return;
        }
        int index = INT_INVALID;
        List<AdapterItemInfo> infos = mRecycleViewAdpter.getItemInfoList();
        targetStyleName = hwThemeInfo.getStyleName();
        if ("art_style_notify_user_custom_bg".equals(params)) {
            for (AdapterItemInfo info : infos) {
                HwThemeInfo hwThemeInfoItem = info.getHwThemeInfo();
                HwLog.info(TAG, "notifyListItemRefresh hwThemeInfo.getStyleName() " + hwThemeInfo.getStyleName());
                if (targetStyleName.equals(hwThemeInfoItem.getStyleName())) {
                    index = infos.indexOf(info);
                    break;
                }
            }
        }
        if (index < 0) {
            HwLog.info(TAG, "notifyListItemRefresh two param invalid index " + index);
            return;
        }
        HwLog.info(TAG, "notifyListItemRefresh two param index " + index + ", refreshType " + params);
        mRecycleViewAdpter.notifyItemChanged(index, params);
    }

    /**
     * Persists adapterItemInfo as the chosen theme, but only when item's style name differs from
     * the remembered sItemStyleName; reapplying the same style name writes nothing.
     */
    protected void setChosenThemeInfo(AdapterItemInfo item, AdapterItemInfo adapterItemInfo) {
        if (item == null || adapterItemInfo == null || item.getHwThemeInfo() == null) {
            return;
        }
        String styleName = item.getHwThemeInfo().getStyleName();
        // Saving records that another style was applied, stores the theme as chosen, writes it to
        // shared preferences and refreshes the settings entry image.
        if (sItemStyleName != null && !sItemStyleName.equals(styleName)) {
            FestivalUtils.recordApplyOtherStyle(this);
            ThemeParserUtils.setChosenThemeInfo(adapterItemInfo.getHwThemeInfo());
            AodPreferenceManager.getInstance(this).setSharePreferences(adapterItemInfo.getHwThemeInfo(), this, false);
            BitmapUtils.setSettingsEntryImage(this, adapterItemInfo.getHwThemeInfo());
        }
    }

    /**
     * Reports the old and new style names with the date and battery flags as "1" or "0"; does
     * nothing when the item has no theme info.
     */
    private void doBigDataReport(AdapterItemInfo adapterItemInfo) {
        if (adapterItemInfo.getHwThemeInfo() != null) {
            boolean iSshowDate = adapterItemInfo.getHwThemeInfo().isShowDate();
            boolean isShowbattry = adapterItemInfo.getHwThemeInfo().isShowBattery();
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("OldStyleType", sItemStyleName);
            map.put("NewStyleType", adapterItemInfo.getHwThemeInfo().getStyleName());
            if (iSshowDate) {
                map.put("ShowDate", "1");
            } else {
                map.put("ShowDate", "0");
            }
            if (isShowbattry) {
                map.put("ShowBattery", "1");
            } else {
                map.put("ShowBattery", "0");
            }
            // 210 is the event id for a style change.
            BigDataReporter.report(getApplicationContext(), 210, map);
        }
    }

    /**
     * Marks exactly the items equal to adapterItemInfo as confirmed and clears the rest,
     * persisting the choice through setChosenThemeInfo for the match.
     */
    private void setMainChosenThemeInfo(AdapterItemInfo adapterItemInfo) {
        for (AdapterItemInfo item : mRecycleViewAdpter.getItemInfoList()) {
            if (item.equals(adapterItemInfo)) {
                item.setIsConfirmed(true);
                setChosenThemeInfo(item, adapterItemInfo);
            } else {
                item.setIsConfirmed(false);
            }
        }
    }

    /**
     * Handles the battery and notification switch the same way as the date switch, but some styles
     * skip the animation and hollow-out styles do not refresh their list item.
     */
    private Preference.OnPreferenceChangeListener mOnNotificationPreferenceChangeListener
            = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object obj) {
            if (!(obj instanceof Boolean)) {
                return false;
            }
            mIsBaseViewSteady = false;
            boolean result = (boolean) obj;
            mIsShowNotification = result;
            HwThemeInfo themeInfo = mPreviewHolder.getHwThemeInfo();
            String styleName = themeInfo.getStyleName();
            HwLog.info(TAG, "mOnNotificationPreferenceChangeListener: styleName:" + styleName + " " + result);
            ThemeInfoExtra themeInfoExtra = themeInfo.getInfoExtra();
            if (themeInfoExtra == null) {
                themeInfoExtra = new ThemeInfoExtra(themeInfo);
                themeInfo.setInfoExtra(themeInfoExtra);
            }
            themeInfoExtra.setStyleName(styleName);
            // One switch controls both the battery and the notification flags of the extra.
            themeInfoExtra.setShowBatteryAndNotification(result);
            themeInfo.setShowBattery(result);

            // Styles rejected by judgeStartInfoChangeAnimation are marked steady at once because
            // no animation will reset the flag.
            if (judgeStartInfoChangeAnimation(themeInfo)) {
                startInfoChangeAnimation(themeInfo, false);
            } else {
                mIsBaseViewSteady = true;
            }
            BitmapTransManager.updateViews(SwitchTimeStyleActivity.this, mPreviewHolder.getView(),
                    themeInfo, false, false, false);
            // Hollow-out styles do not rebind their list item on this switch.
            if (!HollowOutUtils.isHollowOutStyle(themeInfo)) {
                notifyListItemRefresh("notify_pref_changed");
            }
            onDateOrNotificationChanged();
            if (preference instanceof HwSwitchPreference) {
                ((HwSwitchPreference) preference).requestSwitchWidgetFocus();
                initDateViewScreenReader();
            }
            return true;
        }
    };

    /**
     * Receives time, charge and weather changes from ThemeDataMonitor; every event redraws the
     * preview and the whole list through onDataChanged.
     */
    private ThemeDataMonitor.Callback mCallback = new ThemeDataMonitor.Callback() {
        @Override
        public void onTimeChange() {
            onDataChanged();
        }

        @Override
        public void onChargeChanged() {
            onDataChanged();
        }

        @Override
        public void onWeatherInfoChange(LocationInfo locationInfo) {
            onDataChanged();
        }
    };

    /**
     * Types on the brand preset list are never online; others are online when above TYPE_COUNT,
     * for example with TYPE_COUNT 11, type 12 is online and type 11 is not.
     */
    public static boolean isOnlineStyleItem(int type) {
        if (BrandPresetThemeUtils.getNotOnlineStyles().contains(type)) {
            return false;
        }
        return type > TYPE_COUNT;
    }

    /**
     * This method passes TimeStand parameters, start to switch some Style
     */
    public void update(AdapterItemInfo info) {
        // A null item is ignored; otherwise the fields are updated at once while the preview
        // rebuild waits for the fade-out to finish.
        if (info == null) {
            return;
        }
        HwThemeInfo themeInfo = info.getHwThemeInfo();
        HwLog.warn(TAG, "update type " + themeInfo.getType());
        // Set before the switch starts so the tips, delete icon and dialogs read the new item even
        // while the old preview is still fading out.
        mAdapterItemInfo = info;
        mThemeInfo = themeInfo;
        // Runs once the exit fade ends; it replaces the preview view, restarts the second-hand
        // timer and refreshes the views that depend on the new theme.
        Runnable task = () -> {
            // Restarts the animation cycle so the new style begins from its first animation.
            setAnimIndex(0);
            // Removes the old preview before adding the new one at index 0, keeping the preview
            // behind the other children of mRootLayout.
            mRootLayout.removeView(mPreviewHolder.getView());
            mPreview = UiUtils.createThemeView(SwitchTimeStyleActivity.this, mRootLayout, false,
                    themeInfo, false, false, true, false);
            BitmapTransManager.updateViews(SwitchTimeStyleActivity.this, mPreview, themeInfo, false, true, true);
            // A fresh timer is made for every rebuild, so the previous style's ticks stop.
            updateTimer();
            // Only styles that show seconds get the tick, scheduled with no delay and repeating
            // every ANALOG_SECOND_HAND_UPDATE ms.
            if (themeInfo.getShowSecond()) {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(BITMAP_UPDATE_VIEW);
                    }
                }, 0, ANALOG_SECOND_HAND_UPDATE);
            }
            mRootLayout.addView(mPreview, 0);
            // Replaced after the new view exists so later readers of mPreviewHolder get the
            // rebuilt view.
            mPreviewHolder = new SwitchTimeStyleAdapter.ThemePreview(mPreview, themeInfo);
            updateBackgroundMaskView(info.getHwThemeInfo().getType());
            updateTipView(themeInfo);
            afterAnimation(themeInfo);
            initScreenReader();
        };
        // The before hook runs immediately while afterAnimation runs inside the task, after the
        // new preview is in place.
        beforeAnimation(themeInfo);
        executePreViewSwitchTask(task);
        // The switches, tips icon and delete icon update now, ahead of the preview rebuild.
        updateSwitchPreferenceState(themeInfo);
        updateTipsImageView(themeInfo);
        updateCloudDeleteView(info);
    }

    /**
     * Dismisses any open tip popup, picks the tip title by style kind, then shows or hides the
     * tips icon; the popup reopens on its own unless the theme's decor is 1901 and the long-take
     * first animation has not played.
     */
    protected void updateTipsImageView(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null || mTipImageView == null) {
            return;
        }
        // An earlier style's popup must not stay open over the new style.
        mAodSpecialStyleTipsController.dismissPopupWindow();
        // Title choice goes in order: avatar, then types 18 and 23, then full-screen or ADream,
        // then hollow-out, otherwise the default title.
        if (hwThemeInfo.getIsAvatar()) {
            mAodSpecialStyleTipsController.setAvatarTipsTitle();
        } else if (hwThemeInfo.getType() == 18 || hwThemeInfo.getType() == 23) {
            mAodSpecialStyleTipsController.setSwingAodTipsTitle(hwThemeInfo);
        } else if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
            mAodSpecialStyleTipsController.setFullScreenAodTipsTitle(hwThemeInfo);
        } else if (HollowOutUtils.isHollowOutStyle(mThemeInfo)) {
            mAodSpecialStyleTipsController.setHollowOutAodTipsTitle(mThemeInfo);
        } else {
            mAodSpecialStyleTipsController.setShowTipsTitle(hwThemeInfo);
        }
        // The icon stays hidden in full-screen state even for styles that have tips.
        if (isShowTipsImageView(hwThemeInfo) && !mIsFullScreenState) {
            mTipImageView.setVisibility(View.VISIBLE);
            mAodSpecialStyleTipsController.setClickDismiss(false);
            if (hwThemeInfo.getDecor() != 1901 ||
                    LongTakeUtils.isFirstAnimationPlayed(this)) {
                mAodSpecialStyleTipsController.showPupupWindow();
            }
        } else {
            mTipImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the delete icon only for a downloaded, unconfirmed cloud item outside full-screen
     * state; null item or view leaves it unchanged.
     */
    private void updateCloudDeleteView(AdapterItemInfo adapterItemInfo) {
        if (adapterItemInfo != null && mCloudDeleteView != null) {
            if (isShowCloudDeleteView(adapterItemInfo) && !mIsFullScreenState) {
                mCloudDeleteView.setVisibility(View.VISIBLE);
            } else {
                mCloudDeleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides per style whether it has a tips icon; the checks run in order and the first match
     * wins, so an avatar with the new four-action set shows tips before any other rule is looked
     * at.
     */
    private boolean isShowTipsImageView(HwThemeInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getIsAvatar() && AvatarHelper.isNewAvatarFourAction(info.getStyleName())) {
            return true;
        }
        // With only nudge supported, moonlightForestClock has no tips even though a later rule
        // would allow it on non-tablets.
        if (CommonUtils.isOnlySupportNudge() && TextUtils.equals("moonlightForestClock",
                info.getStyleName())) {
            return false;
        }
        // Every style in category 1 has tips.
        if (mStyleCategory == 1 ||
                TextUtils.equals("colorDigitalClock", info.getStyleName()) ||
                TextUtils.equals("dynamicSignature", info.getStyleName())) {
            return true;
        }
        if (TextUtils.equals("moonlightForestClock", info.getStyleName()) &&
                !TabletUtils.isTabletProduct()) {
            return true;
        }
        // Type 18 has tips except the generic onlineClock, which has tips only with a festival
        // name.
        if (info.getType() == 18 &&
                !TextUtils.equals("onlineClock", info.getStyleName())) {
            return true;
        }
        if (TextUtils.equals("onlineClock", info.getStyleName()) &&
                !TextUtils.isEmpty(info.getFestivalName())) {
            return true;
        }
        if (TextUtils.equals("personalityPictureClock", info.getStyleName())) {
            return true;
        }
        if (TextUtils.equals("weather", info.getStyleName())) {
            return true;
        }
        if (TextUtils.equals("longTakeClock", info.getStyleName())) {
            return true;
        }
        if (FullScreenUtil.isFullScreenAod(info)) {
            return true;
        }
        // Falls through to the hollow-out and swing-frame checks; a style matching none of them
        // has no tips icon.
        return isShowTipsImageViewOtherConditions(info);
    }

    private boolean isShowTipsImageViewOtherConditions(HwThemeInfo info) {
        if (HollowOutUtils.isHollowOutStyle(info)) {
            return true;
        }
        return SwingFrameStyleUtils.isSwingFrameStyle(info)
                && !TextUtils.equals("onlineClock", info.getStyleName());
    }

    /**
     * True only for a cloud style that is downloaded and not the applied one, since the applied
     * style cannot be deleted.
     */
    private boolean isShowCloudDeleteView(AdapterItemInfo adapterItemInfo) {
        if (adapterItemInfo == null || adapterItemInfo.getHwThemeInfo() == null) {
            return false;
        }
        HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
        return hwThemeInfo.getIsPreOnCloud() && hwThemeInfo.getIsDownloaded() && !adapterItemInfo.getIsConfirmed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        // Full-screen and ADream styles do not relayout: they close when rotation or fold display
        // mode has changed since onResume, and otherwise keep the current layout.
        if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
            int newOrientation = RotationUtils.getCurrentRotation();
            int newDisplayMode = HwFoldScreenManagerEx.getDisplayMode();
            HwLog.info(TAG, "mLastOrientation: " + mLastOrientation
                    + ", newOrientation: " + newOrientation
                    + ", mLastDisplayMode: " + mLastDisplayMode
                    + ", newDisplayMode: " + newDisplayMode);
            if (newOrientation != mLastOrientation || newDisplayMode != mLastDisplayMode) {
                finish();
            }
            return;
        }
        // Reapplies the cutout mode because the rotation may have changed whether short edges
        // apply.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setShotEdgesWhenNotchInTop(attrs);
        getWindow().setAttributes(attrs);
        // Rebuilds the preview for the selected item when dual-clock or full-screen styles are on
        // a foldable screen, and on any tablet; if nothing is selected it falls back to the
        // redirected item and gives up when that is null too.
        if ((mIsDualClock || FullScreenUtil.isFullScreenAod(mThemeInfo))
                && ScreenParaUtils.isFoldableScreen() || TabletUtils.isTabletProduct()) {
            AdapterItemInfo adapterItemInfo = mRecycleViewAdpter.getSelectedAdapterItemInfo();
            if (adapterItemInfo == null) {
                adapterItemInfo = reDirectAdapterItemInfo();
                if (adapterItemInfo == null) {
                    HwLog.info(TAG, "adapterItemInfo is null");
                    return;
                }
            }
            HwLog.info(TAG, "onConfigurationChanged. update getStyleName="
                    + adapterItemInfo.getHwThemeInfo().getStyleName());
            // update runs the full fade-out and fade-in switch, not a plain redraw.
            update(adapterItemInfo);
            if (TabletUtils.isTabletProduct()) {
                updateTabletViewsAndPanel();
            }
        }
        // On products that rotate when fully unfolded, the activity is pinned to portrait on the
        // main screen and free otherwise, then panel heights and the avatar layout are redone.
        if (CommonUtils.isSupportRotationForFullFold()) {
            setRequestedOrientation(ScreenParaUtils.isFoldableMainScreen()
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            updatePalauPanelHeight();
            avatarAdapterLandscape();
        }
        updateBackBoardMargin();
        adaptCardViewWidthToColumnSys();
    }

    /**
     * For avatar styles, places the content panel below the switch container on the foldable main
     * screen and below the edit-avatar container elsewhere.
     */
    private void avatarAdapterLandscape() {
        if (mPreviewHolder != null && mPreviewHolder.getHwThemeInfo() != null
                && mPreviewHolder.getHwThemeInfo().getIsAvatar()) {
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.removeRule(RelativeLayout.BELOW);
                lp.addRule(RelativeLayout.BELOW, ScreenParaUtils.isFoldableMainScreen()
                    ? R.id.switch_layout_container : R.id.edit_avatar_container);
                mContentView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Drops the PreferenceActivity fragment extra from the launch intent; a bad parcel while
     * reading extras is logged and the intent is left as it is.
     */
    private void filterOutDangerousExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                intent.removeExtra(EXTRA_SHOW_FRAGMENT);
            } catch (BadParcelableException e) {
                HwLog.error(TAG, "removeExtra BadParcelableException");
            } catch (IllegalArgumentException e) {
                HwLog.error(TAG, "removeExtra IllegalArgumentException");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because PreferenceActivity reads the fragment extra while it
        // is created.
        filterOutDangerousExtras();
        super.onCreate(savedInstanceState);
        int layoutResId;
        mAodSpecialStyleTipsController = new AodSpecialStyleTipsController(this);
        mAODPreferenceManager = new AODPreferenceManager(getApplicationContext());
        mIsDualClock = LocationManager.getInstance(this).isDualClock();
        // isThirdPartyLaunch reads the intent, so the intent must still hold its extras here.
        mIsFromThird = isThirdPartyLaunch();
        initSideMode();
        Intent intent = getIntent();
        // Extras override the defaults: category 5, clock type 0, style personalityPictureClock
        // and no DIY entrance.
        if (intent != null) {
            Bundle bundle = SafeIntentUtil.getExtras(intent);
            if (bundle != null) {
                mStyleCategory = bundle.getInt("Style_Category", 5);
                mClockType = bundle.getInt("clock_type", 0);
                mStyleName = bundle.getString("style_name", "personalityPictureClock");
                mIsDiyEntrance = bundle.getBoolean("is_diy_entrance", false);
                mIsFromTheme = bundle.getBoolean("is_from_theme", false);
                // Theme launches reload the style data and then either prompt to enable the global
                // switch or load the avatar info.
                if (mIsFromTheme) {
                    DataManager.getInstance(this).initDatas(true);
                    checkAodSwitchState();
                }
            }
            // The avatar action overrides the style name, category and DIY flag read above.
            if ("com.huawei.aod.action.ENTER_AVATAR_AOD".equals(intent.getAction())) {
                jumpFromAvatar();
            } else {
                mIsFromThirdAvatar = false;
            }
        }
        // Set before the content view; getTitleByCategory later changes this colour for most
        // categories.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.switch_time_style_background));
        layoutResId = getLayoutResId();
        this.mLayoutResId = layoutResId;
        // The layout must be set before the preferences are added, since they attach to the
        // layout's list.
        setContentView(layoutResId);
        addPreferencesFromResource(R.xml.switch_time_style_fragment);
        // The animation helper needs the decor view and must exist before setupViews, whose
        // preview rebuilds can start info change animations.
        initInfoChangeAnimHelper();
        // setupViews sets mThemeInfo, which the action bar, window flags and wallpaper
        // registration below read.
        setupViews();
        updateChosenStyleName();
        // Reads the toolbar and sets the title after setupViews chose the theme, because
        // full-screen styles get a transparent toolbar.
        initActionBar();
        adjustBackBoardHeight();
        // Applies the back-board bottom margin once with the current navigation bar state; the
        // navigation bar observer repeats it later.
        adjustBackBoardMargin(CommonUtils.isNavigationBarHide());
        // mIsFullScreenState is still false here, so this applies the normal window flags.
        initWindowFlags();
        if (RotationUtils.isActivitySupportRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            avatarAdapterLandscape();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Needs mThemeInfo, so it runs after setupViews.
        registerWallpaperChange();
        adaptCardViewWidthToColumnSys();
    }

    /**
     * In full-screen state only the toolbar is made transparent; otherwise the normal window flags
     * are applied.
     */
    private void initWindowFlags() {
        if (mIsFullScreenState && mToolbar != null) {
            mToolbar.setAlpha(0.0f);
        } else {
            initWindowFlags(false);
        }
    }

    /**
     * Watches the navigation bar minimise setting so the back-board margin follows it; skipped
     * under gesture navigation or when already registered, so it never registers twice.
     */
    private void registerNaviBarStatusObserver() {
        if (CommonUtils.isGestureNavigation(this) || mNaviBarStatusObserver != null) {
            return;
        }
        // The observer's handler uses the main looper, so the margin change runs on the UI thread.
        mNaviBarStatusObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                HwLog.info(TAG, "naviBar status onChange");
                adjustBackBoardMargin(CommonUtils.isNavigationBarHide());
            }
        };
        // true notifies on changes to descendant uris of the setting as well.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"),
                true, mNaviBarStatusObserver);
    }

    /**
     * Safe to call repeatedly: the field is cleared after unregistering, so a second call returns
     * early.
     */
    private void unregisterNaviBarStatusObserver() {
        if (mNaviBarStatusObserver == null) {
            return;
        }
        getContentResolver().unregisterContentObserver(mNaviBarStatusObserver);
        mNaviBarStatusObserver = null;
    }

    /**
     * Listens for wallpaper changes only when full-screen AOD is supported and the current theme
     * is full screen.
     */
    private void registerWallpaperChange() {
        if (!CommonUtils.isSupportFullScreenAod()) {
            return;
        }
        if (FullScreenUtil.isFullScreenAod(mThemeInfo)) {
            FullScreenUtil.registerWallpaperChange(this);
        }
    }

    /**
     * Swaps the background image for a freshly cropped dark bitmap; the update is posted to the
     * view's queue and dropped if the activity is closing by then.
     */
    @Override
    public void onWallpaperChanged() {
        HwLog.info(TAG, "receive full screen wallpaper changed");
        final ImageView iconView = findViewById(R.id.background_theme_image);
        if (iconView == null) {
            return;
        }
        iconView.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            iconView.setImageBitmap(FullScreenUtil.getCropPressDarkBitmap(false));
        });
    }

    /**
     * Sets up an avatar launch: forces style avatar0 in category 5, clears the two avatar secure
     * settings, clears the parsed theme cache and reloads all style data.
     */
    private void jumpFromAvatar() {
        HwLog.info(TAG, "jumpFromAvatar");
        mIsFromThirdAvatar = true;
        mStyleName = "avatar0";
        mStyleCategory = 5;
        mIsDiyEntrance = false;
        Settings.Secure.putInt(getContentResolver(), "is_support_avatar_settings", 0);
        Settings.Secure.putInt(getContentResolver(), "is_support_avatar_last_settings", 0);
        ThemeParserUtils.clear();
        DataManager.getInstance(this).initDatas(true);
    }

    /**
     * With the global switch off, asks the user to turn it on; with it on, an avatar launch loads
     * the avatar info directly.
     */
    protected void checkAodSwitchState() {
        if (mAODPreferenceManager.getGlobalSwitchState() == 0) {
            createGlobalSwitchOpenDialog();
        } else {
            Intent intent = getIntent();
            if (intent != null && "com.huawei.aod.action.ENTER_AVATAR_AOD".equals(intent.getAction())) {
                dealAvatarInfo();
            }
        }
    }

    /**
     * Dims the window and shows a non-cancelable dialog; open turns the global switch on, restores
     * full alpha and loads avatar info for avatar launches, while cancel finishes the activity.
     */
    private void createGlobalSwitchOpenDialog() {
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = LAYOUT_ALPHA_HALF;
        getWindow().setAttributes(layoutParams);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAODPreferenceManager.setGlobalSwitchState(1);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = FLOAT_INDEX;
                getWindow().setAttributes(params);

                Intent intent = getIntent();
                if (intent != null && "com.huawei.aod.action.ENTER_AVATAR_AOD".equals(intent.getAction())) {
                    dealAvatarInfo();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        View content = LayoutInflater.from(this).inflate(R.layout.aod_detail_tips_dialog_layout, null);
        builder.setTitle(R.string.dialog_title);
        builder.setView(content);
        AlertDialog dialog = builder.create();
        // Neither outside touches nor back dismiss it, so the user must choose open or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stops the avatar service first, then reads the current avatar action and loads its info on
     * the shared executor thread, off the UI thread.
     */
    private void dealAvatarInfo() {
        stopAvatarService();
        // get avatar info
        GlobalContext.getExecutorService().execute(() -> getAvatarInfo(AvatarHelper.getCurrentAvatarAction()));
    }

    /**
     * Called on a background thread from dealAvatarInfo; the base version only logs.
     */
    protected void getAvatarInfo(int currentAvatarAction) {
        HwLog.info(TAG, "enter getAvatarInfo");
    }

    /**
     * Stops the avatar service only when it is running.
     */
    protected void stopAvatarService() {
        if (AvatarHelper.isServiceRunning(getApplicationContext(), "com.huawei.aod.AodAvatarService")) {
            Intent intentauth = new Intent(getApplicationContext(), AodAvatarService.class);
            stopService(intentauth);
        }
    }

    /**
     * Shows the delete confirmation unless one is already showing or the current item cannot be
     * deleted; list clicks stay disabled until the dialog is dismissed.
     */
    private void createCloudDeleteDialog() {
        if (mCloudDeleteDialog != null && mCloudDeleteDialog.isShowing()) {
            HwLog.warn(TAG, "createCloudDeleteDialog dialog is showing");
            return;
        }
        if (!isShowCloudDeleteView(mAdapterItemInfo)) {
            HwLog.warn(TAG, "createCloudDeleteDialog is not show cloud delete view");
            return;
        }
        // Disabling item clicks stops the selection from changing while the dialog refers to
        // mThemeInfo.
        setAdapterItemClickState(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(UiUtils.getSpannableString(getString(R.string.delete),
                Color.RED), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleCloudDeletePositiveClick();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleCloudDeleteNegativeClick();
            }
        });
        builder.setMessage(R.string.cloud_delete_dialog_content);
        mCloudDeleteDialog = builder.create();
        mCloudDeleteDialog.setCanceledOnTouchOutside(false);
        mCloudDeleteDialog.setCancelable(false);
        mCloudDeleteDialog.show();
        // Dismiss fires for both buttons, so clicks come back whichever is chosen.
        mCloudDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setAdapterItemClickState(true);
            }
        });
        // Read after show because AlertDialog creates its buttons when shown; before that
        // getButton returns null.
        Button positiveButton = mCloudDeleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(getResources().getColor(R.color.delete_text_color));
        }
    }

    /**
     * No-op until the adapter exists.
     */
    protected void setAdapterItemClickState(boolean isEnable) {
        if (mRecycleViewAdpter == null) {
            return;
        }
        mRecycleViewAdpter.setItemClickEnable(isEnable);
    }

    /**
     * Deletes the previewed cloud style in the background and reports it; refuses when there is no
     * theme or the item is confirmed, and disables apply so the style being removed cannot be
     * applied.
     */
    private void handleCloudDeletePositiveClick() {
        if (mThemeInfo == null) {
            HwLog.warn(TAG, "cloudDeleteDialog delete button click, mThemeInfo is null");
            return;
        }
        if (mAdapterItemInfo != null && mAdapterItemInfo.getIsConfirmed()) {
            HwLog.warn(TAG, "cloudDeleteDialog confirmed item cannot be deleted");
            return;
        }
        HwLog.info(TAG, "cloudDeleteDialog delete button click, styleName:" + mThemeInfo.getStyleName());
        if (mApplyButton != null) {
            mApplyButton.setEnabled(false);
        }
        // The task calls back deleteStyleFinish when done, which closes the activity.
        CloudStyleDeleteTask task = new CloudStyleDeleteTask(this, mThemeInfo.getStyleName());
        task.setDeleteStyleListener(this);
        task.execute();

        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put(DIALOG_BUTTON, CLICK_DELETE);
        map.put(STYLE_NAME, mThemeInfo.getStyleName());
        // 226 is the event id for a dialog button press, shared with the cancel path.
        BigDataReporter.report(getApplicationContext(), 226, map);
    }

    /**
     * Reports the cancel press only when a theme is known.
     */
    private void handleCloudDeleteNegativeClick() {
        HwLog.info(TAG, "cloudDeleteDialog cancel button click");
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        if (mThemeInfo != null) {
            map.put(DIALOG_BUTTON, CLICK_CANCEL);
            map.put(STYLE_NAME, mThemeInfo.getStyleName());
            BigDataReporter.report(getApplicationContext(), 226, map);
        }
    }

    /**
     * Closes the activity once the cloud style is deleted, since the previewed style no longer
     * exists.
     */
    @Override
    public void deleteStyleFinish() {
        finish();
    }

    /**
     * Any touch down closes an open tip popup and records that it was closed by a click; the event
     * is still dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mAodSpecialStyleTipsController.getPopShowing()) {
                mAodSpecialStyleTipsController.setClickDismiss(true);
                mAodSpecialStyleTipsController.dismissPopupWindow();
            } else {
                mAodSpecialStyleTipsController.setClickDismiss(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces the stored intent and recreates the activity so onCreate reads the new extras; a
     * null intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        setIntent(intent);
        super.onNewIntent(intent);
        HwLog.info(TAG, "onNewIntent");
        recreate();
    }

    /**
     * Clearing the preview makes the next updateWithoutAnim inflate a new theme view instead of
     * reusing the current one.
     */
    protected void setPreViewToNull() {
        mPreview = null;
    }

    /**
     * Remembers the applied style name, which setChosenThemeInfo compares against before saving.
     */
    private void updateChosenStyleName() {
        sItemStyleName = ThemeParserUtils.getChosenThemeInfo(this).getStyleName();
    }

    /**
     * Maps a category to its title and, for most categories, also sets the navigation bar colour
     * as a side effect; unknown categories get the art style title.
     */
    private int getTitleByCategory(int category, int clockType) {
        int styleTitle = R.string.aod_full_screen_switch_title;
        switch (category) {
            case 1:
                styleTitle = R.string.list_title_art_style;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;
            case 4:
                styleTitle = R.string.list_title_digit_clock;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;
            case 5:
                styleTitle = R.string.list_title_personality_picture;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;
            case 3:
                styleTitle = R.string.list_title_analog_clock;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;
            case 2:
                styleTitle = R.string.list_title_art_signature;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;
            // Category 6 keeps the navigation bar colour set in onCreate.
            case 6:
                styleTitle = R.string.list_title_synchronous_watch_dial;
                break;
            case 7:
                // Category 7 keeps the initial full-screen title when the clock type is
                // full-screen online or ADream, and uses the online title otherwise.
                if (FullScreenUtil.isFullScreenOnlineAod(clockType) || ADreamUtils.isADreamType(clockType)) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                } else {
                    styleTitle = R.string.online_style_title;
                }
                break;
            case 8:
                styleTitle = R.string.aod_festival_switch_title;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;
            case 9:
                styleTitle = R.string.aod_full_screen_switch_title;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;

            case 10:
                styleTitle = R.string.aod_follow_up_expression_title;
                getWindow().setNavigationBarColor(getResources().getColor(R.color.content_bg_color));
                break;

            default:
                styleTitle = R.string.list_title_art_style;
                break;
        }

        return styleTitle;
    }

    /**
     * Side display mode is applied only when the screen is not landscape.
     */
    private void initSideMode() {
        if (DisplayUtil.isLandScreen(this)) {
            return;
        }
        DisplayUtil.setActionSideMode(this);
        DisplayUtil.setDisplaySideMode(this);
    }

    /**
     * Sets the back-board height by category and navigation mode; tablets are skipped and their
     * height comes from updateTabletViewsAndPanel.
     */
    private void adjustBackBoardHeight() {
        if (TabletUtils.isTabletProduct()) {
            return;
        }
        View backBoard = findViewById(R.id.back_board);
        if (backBoard == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = backBoard.getLayoutParams();
        // Categories 5 and 10 use a shorter back board with gesture navigation and a taller one
        // under the virtual key bar.
        if (mStyleCategory == 5 || mStyleCategory == 10) {
            boolean isGesture = CommonUtils.isGestureNavigation(this);
            layoutParams.height = isGesture ? getResources().getDimensionPixelSize(R.dimen.back_board_height) :
                    getResources().getDimensionPixelSize(R.dimen.back_board_height_under_virtual_key_navi);
            backBoard.setLayoutParams(layoutParams);
        } else if (FullScreenUtil.isFullScreenAodType(mClockType) || ADreamUtils.isADreamType(mClockType)) {
            Configuration configuration = getResources().getConfiguration();
            float fontSize = configuration != null ? configuration.fontScale : 1.0f;
            // Full-screen and ADream clock types switch to the big-font height at font scale 3.0
            // or more, for example 3.2 takes the big height and 2.0 the normal one.
            if (fontSize >= SUPER_BIG_FONT_SCALE) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.full_screen_big_font_back_board_height);
            } else {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.full_screen_back_board_height);
            }
            backBoard.setLayoutParams(layoutParams);
        } else {
            HwLog.info(TAG, "no need to adjust back board height");
        }
        updateBackBoardMargin();
    }

    /**
     * On big foldables with an unfolded full-screen style, keeps the back board clear of the
     * status bar: rotation 180 puts the status bar height on the start margin, 270 on the end
     * margin, and other rotations clear both.
     */
    private void updateBackBoardMargin() {
        ViewGroup.LayoutParams layoutParams = null;
        View backView = findViewById(R.id.back_board);
        if (backView != null) {
            layoutParams = backView.getLayoutParams();
        }
        // The instanceof check also fails when the view is missing, since layoutParams is then
        // null.
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(mThemeInfo)
                && CommonUtils.isSensorHubBigFoldProduct() && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int status = UiUtils.getStatusBarHeight(GlobalContext.getContext());
            int currentRotation = RotationUtils.getCurrentRotation();
            if (currentRotation == Surface.ROTATION_180) {
                ((ViewGroup.MarginLayoutParams)layoutParams).setMarginStart(status);
                ((ViewGroup.MarginLayoutParams)layoutParams).setMarginEnd(0);
            } else if (currentRotation == Surface.ROTATION_270) {
                ((ViewGroup.MarginLayoutParams)layoutParams).setMarginEnd(status);
                ((ViewGroup.MarginLayoutParams)layoutParams).setMarginStart(0);
            } else {
                ((ViewGroup.MarginLayoutParams)layoutParams).setMarginEnd(0);
                ((ViewGroup.MarginLayoutParams)layoutParams).setMarginStart(0);
            }
            backView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Centres the card view and sizes it to three columns of the column system, only on products
     * where isABCProduct holds.
     */
    private void adaptCardViewWidthToColumnSys() {
        if (!CommonUtils.isABCProduct()) {
            return;
        }
        // Art style, art signature and digit clock layouts use the content view as the card;
        // others use the back board.
        View view = findViewById(getCardViewIdByLayoutRes(mLayoutResId));
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                HwColumnSystemUtils.adaptColumnSystemWidth(GlobalContext.getContext(), view, 3);
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Sets the tablet panel height from the previewed style: art styles use the scroll container,
     * type 1000 the analog height, others the default back-board height; onlineClock is left
     * alone.
     */
    protected void updateTabletViewsAndPanel() {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!"onlineClock".equals(hwThemeInfo.getStyleName())) {
            int imageType = hwThemeInfo.getType();
            if (AodThemeConst.isAodArtStyle(imageType)) {
                updatePanelHeight(R.id.art_list_scroll_view_container, R.dimen.art_style_scroll_common_height);
            } else if (imageType == 1000) {
                updatePanelHeight(R.id.back_board, R.dimen.back_board_height_analog);
            } else {
                updatePanelHeight(R.id.back_board, R.dimen.back_board_height);
            }
        }
    }

    /**
     * Sets the height of view backBoardId to dimension dimenBackBoard; a missing view is ignored.
     */
    protected void updatePanelHeight(int backBoardId, int dimenBackBoard) {
        View backBoard = findViewById(backBoardId);
        if (backBoard != null) {
            ViewGroup.LayoutParams layoutParams = backBoard.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(dimenBackBoard);
            backBoard.setLayoutParams(layoutParams);
        }
    }

    /**
     * On notch devices, content may extend into the cutout only at rotation 0; full-screen and
     * ADream clock types always use short edges, overriding the rotation rule.
     */
    private void setShotEdgesWhenNotchInTop(WindowManager.LayoutParams attrs) {
        if (UiUtils.IS_NOTCH_PROP) {
            RotationControl.initRotation();
            if (RotationControl.getRotation() == Surface.ROTATION_0) {
                attrs.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                attrs.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
        }

        if (FullScreenUtil.isFullScreenAodType(mClockType) || ADreamUtils.isADreamType(mClockType)) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * The assignment inside the condition stores the toolbar; without one the action bar setup is
     * skipped.
     */
    private void initActionBar() {
        if ((mToolbar = findViewById(R.id.hw_toolbar)) == null) {
            return;
        }
        int title = getTitleByCategory(mStyleCategory, mClockType);
        mToolbar.setTitle(title);
        setTitle(title);
        mToolbar.setNavigationIcon(R.drawable.ic_public_back);
        if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
            mToolbar.setBackgroundResource(R.color.color_transparent);
        }
        // The toolbar must be installed as the action bar before getActionBar can return it.
        setActionBar(mToolbar);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Switches the window to immersive full screen for the full-screen preview, then fades out the
     * toolbar and tool icons.
     */
    private void initFullWindowFlag() {
        View decorView;
        // Immersive flags are used only on API 27 or later on notch devices; otherwise the decor
        // view is padded and the window flags alone hide the status bar.
        if (27 <= Build.VERSION.SDK_INT && UiUtils.IS_NOTCH_PROP) {
            decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility( // 5382
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            setShotEdgesWhenNotchInTop(attrs);
            // Fully unfolded rotating products and half-fold products off the main screen keep the
            // status bar area by clearing FLAG_FULLSCREEN; other devices set it.
            if ((CommonUtils.isFoldRotationProduct() && ScreenParaUtils.isFullFoldableScreen())
                    || (CommonUtils.isApHalfFoldProduct() && !ScreenParaUtils.isFoldableMainScreen())) {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            } else {
                attrs.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN | attrs.flags;
            }
            getWindow().setAttributes(attrs);
        } else {
            // Without notch support the status bar space is reserved by padding the decor top by
            // its height; initNormalWindowFlags sets it back to 0.
            decorView = getWindow().getDecorView();
            if (decorView != null && !UiUtils.IS_NOTCH_PROP) {
                decorView.setPadding(decorView.getPaddingLeft(), ScreenUtil.getStatusBarHeight(this),
                        decorView.getPaddingRight(), decorView.getPaddingBottom());
            }
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN | attrs.flags;
            getWindow().setAttributes(attrs);
        }
        // Transparent so the preview shows through where the status bar is drawn.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        hideActionBar();
        hideToolView();
    }

    /**
     * Applies full-screen or normal window flags and then updates the back-board bottom margin for
     * the new state.
     */
    private void initWindowFlags(boolean isFullScreen) {
        if (isFullScreen) {
            initFullWindowFlag();
        } else {
            initNormalWindowFlags();
        }
        adjustBackBoardMargin(isFullScreen);
    }

    /**
     * Lays content out behind the status bar while keeping it visible, restores toolbar and tool
     * icons, and for full-screen and ADream styles also lays out behind the navigation bar.
     */
    private void initNormalWindowFlags() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // Those styles extend under the navigation bar, so its minimise state must be watched
            // to keep the back board above it.
            if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                registerNaviBarStatusObserver();
            }
            decorView.setSystemUiVisibility(flags);
            // Undoes the top padding added by initFullWindowFlag on devices without notch support.
            if (!UiUtils.IS_NOTCH_PROP) {
                decorView.setPadding(decorView.getPaddingLeft(), 0,
                        decorView.getPaddingRight(), decorView.getPaddingBottom());
            }
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        setShotEdgesWhenNotchInTop(lp);
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        getWindow().setAttributes(lp);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        showActionBar();
        showToolView();
    }

    /**
     * Only full-screen and ADream clock types get a computed bottom margin; other types keep their
     * layout margin.
     */
    private void adjustBackBoardMargin(boolean isFullScreen) {
        if (!FullScreenUtil.isFullScreenAodType(mClockType) && !ADreamUtils.isADreamType(mClockType)) {
            return;
        }
        View backBoard = findViewById(R.id.back_board);
        if (backBoard == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = backBoard.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin
                    = calculateBackBoarBottomMargin(isFullScreen);
        }
        backBoard.setLayoutParams(layoutParams);
    }

    /**
     * Full screen needs no margin; gesture navigation reserves 36 raw pixels while the indicator
     * is shown; a visible virtual navigation bar reserves its height; a hidden bar reserves
     * nothing.
     */
    private int calculateBackBoarBottomMargin(boolean isFullScreen) {
        if (isFullScreen) {
            return 0;
        }
        if (CommonUtils.isGestureNavigation(this)) {
            return CommonUtils.isGestureIndicatorHide() ? 0 : GESTURE_INDICATOR_MIN_HEIGHT;
        } else if (!CommonUtils.isNavigationBarHide()) {
            return LayoutUtils.getNavigationBarHeight(this);
        }
        return 0;
    }

    /**
     * Fades the toolbar to transparent and hides it when the last toolbar animation ends; types
     * 153 and 173 start from alpha 0, so it disappears at once without a visible fade.
     */
    private void hideActionBar() {
        if (mToolbar == null) {
            return;
        }
        float initAlpha = mToolbar.getAlpha();
        if (mPreviewHolder != null && mPreviewHolder.getHwThemeInfo() != null &&
                (mPreviewHolder.getHwThemeInfo().getType() == 153
                        || mPreviewHolder.getHwThemeInfo().getType() == 173)) {
            initAlpha = 0.0f;
        }
        ObjectAnimator actionBarFadingAnimator
                = ObjectAnimator.ofFloat(mToolbar, PROPERTY_ALPHA,
                initAlpha, 0.0f);
        actionBarFadingAnimator.setDuration(FULLSCREEN_ANIM_DURATION);
        actionBarFadingAnimator.setInterpolator(new FastOutSlowInInterpolator());
        actionBarFadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mToolBarRunningAnimCount++;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mToolBarRunningAnimCount--;
                // A show animation started meanwhile keeps the count above zero, so the toolbar
                // stays visible.
                if (mToolBarRunningAnimCount == 0) {
                    mToolbar.setVisibility(View.INVISIBLE);
                }
            }
        });
        actionBarFadingAnimator.start();
    }

    /**
     * Hides only the icons the current style would show, so icons already hidden are not animated.
     */
    private void hideToolView() {
        if (isShowTipsImageView(mThemeInfo)) {
            hideTipsImageView();
        }
        if (isShowCloudDeleteView(mAdapterItemInfo)) {
            hideCloudDeleteView();
        }
    }

    /**
     * Shows only the icons that apply to the current style and item.
     */
    private void showToolView() {
        if (isShowTipsImageView(mThemeInfo)) {
            showTipsImageView();
        }
        if (isShowCloudDeleteView(mAdapterItemInfo)) {
            showCloudDeleteView();
        }
    }

    /**
     * Makes the icon visible and clickable before fading it in from its current alpha, so an
     * interrupted hide resumes smoothly.
     */
    private void showTipsImageView() {
        if (mTipImageView == null) {
            return;
        }
        mTipImageView.setEnabled(true);
        mTipImageView.setVisibility(View.VISIBLE);
        ObjectAnimator tipsViewFadingAnimator = ObjectAnimator.ofFloat(mTipImageView, PROPERTY_ALPHA,
                mTipImageView.getAlpha(), 1.0f);
        tipsViewFadingAnimator.setDuration(FULLSCREEN_ANIM_DURATION);
        tipsViewFadingAnimator.setInterpolator(new FastOutSlowInInterpolator());
        tipsViewFadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTipsImageViewRunningAnimCount++;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mTipsImageViewRunningAnimCount--;
            }
        });
        tipsViewFadingAnimator.start();
    }

    /**
     * Closes any open tip popup, disables clicks at once and fades the icon out; it becomes gone
     * only when no other tips animation is running.
     */
    private void hideTipsImageView() {
        if (mTipImageView == null) {
            return;
        }
        if (mAodSpecialStyleTipsController.getPopShowing()) {
            mAodSpecialStyleTipsController.dismissPopupWindow();
        }
        mTipImageView.setEnabled(false);
        ObjectAnimator tipsViewFadingAnimator = ObjectAnimator.ofFloat(mTipImageView, PROPERTY_ALPHA,
                mTipImageView.getAlpha(), 0.0f);
        tipsViewFadingAnimator.setDuration(FULLSCREEN_ANIM_DURATION);
        tipsViewFadingAnimator.setInterpolator(new FastOutSlowInInterpolator());
        tipsViewFadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTipsImageViewRunningAnimCount++;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mTipsImageViewRunningAnimCount--;
                if (mTipsImageViewRunningAnimCount == 0) {
                    mTipImageView.setVisibility(View.GONE);
                }
            }
        });
        tipsViewFadingAnimator.start();
    }

    /**
     * Makes the toolbar visible first so the fade-in from its current alpha is seen.
     */
    private void showActionBar() {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setVisibility(View.VISIBLE);
        ObjectAnimator actionBarFadingAnimator
                = ObjectAnimator.ofFloat(mToolbar, PROPERTY_ALPHA,
                mToolbar.getAlpha(), 1.0f);
        actionBarFadingAnimator.setDuration(FULLSCREEN_ANIM_DURATION);
        actionBarFadingAnimator.setInterpolator(new FastOutSlowInInterpolator());
        actionBarFadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mToolBarRunningAnimCount++;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mToolBarRunningAnimCount--;
            }
        });
        actionBarFadingAnimator.start();
    }

    /**
     * Enables the delete icon and fades it in from its current alpha.
     */
    private void showCloudDeleteView() {
        if (mCloudDeleteView == null) {
            return;
        }
        mCloudDeleteView.setEnabled(true);
        mCloudDeleteView.setVisibility(View.VISIBLE);
        ObjectAnimator cloudDeleteViewAnimator = ObjectAnimator.ofFloat(mCloudDeleteView,
                PROPERTY_ALPHA, mCloudDeleteView.getAlpha(), 1.0f);
        cloudDeleteViewAnimator.setDuration(FULLSCREEN_ANIM_DURATION);
        cloudDeleteViewAnimator.setInterpolator(new FastOutSlowInInterpolator());
        cloudDeleteViewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCloudDeleteViewRunningAnimCount++;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mCloudDeleteViewRunningAnimCount--;
            }
        });
        cloudDeleteViewAnimator.start();
    }

    /**
     * Disables the delete icon at once so it cannot be tapped while fading, and makes it gone only
     * after the last of its animations ends.
     */
    private void hideCloudDeleteView() {
        if (mCloudDeleteView == null) {
            return;
        }
        mCloudDeleteView.setEnabled(false);
        ObjectAnimator cloudDeleteViewAnimator = ObjectAnimator.ofFloat(mCloudDeleteView,
                PROPERTY_ALPHA, mCloudDeleteView.getAlpha(), 0.0f);
        cloudDeleteViewAnimator.setDuration(FULLSCREEN_ANIM_DURATION);
        cloudDeleteViewAnimator.setInterpolator(new FastOutSlowInInterpolator());
        cloudDeleteViewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCloudDeleteViewRunningAnimCount++;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mCloudDeleteViewRunningAnimCount--;
                if (mCloudDeleteViewRunningAnimCount == 0) {
                    mCloudDeleteView.setVisibility(View.GONE);
                }
            }
        });
        cloudDeleteViewAnimator.start();
    }

    /**
     * Builds the list data, picks the initial item and builds the first preview; it finishes the
     * activity when the category has no items at all.
     */
    private void setupViews() {
        LocationInfo locationInfo = LocationManager.getInstance(this).getLocationInfo();
        mRecycleViewAdpter = new SwitchTimeStyleAdapter(this);
        initAdapter(locationInfo);
        AdapterItemInfo adapterItemInfo = reDirectAdapterItemInfo();
        // Null only when the list is still empty after the data reload in checkDataValidaty.
        if (adapterItemInfo == null) {
            // no style available, so finish theme settings
            HwLog.info(TAG, "reDirectAdapterItemInfo return maybe is null");
            finish();
            return;
        }
        HwThemeInfo themeInfo = adapterItemInfo.getHwThemeInfo();

        mAdapterItemInfo = adapterItemInfo;
        mThemeInfo = themeInfo;

        // The switches must exist before updateSwitchPreferenceState sets their state below.
        initPreference();
        HwLog.warn(TAG, "setupViews type " + themeInfo.getType());
        // The flags come from UiUtils rather than the theme's last in-memory values, so stale
        // preview toggles are discarded.
        themeInfo.setShowDate(UiUtils.isShowDateAndTime(themeInfo));
        themeInfo.setShowBattery(UiUtils.isShowBatteryAndNotification(themeInfo));
        initRootLayout();
        initContentView();
        initBackgroundMask();
        mIsVerticalBigBold = BigBoldUtil.isVerticalClockStyle(themeInfo);
        mChangeImgContainer = findViewById(R.id.change_img_container);
        mEditAvatarContainer = findViewById(R.id.edit_avatar_container);
        mPreviewContainer = findViewById(R.id.preview_container);
        mStyleTitle = findViewById(R.id.introduction_text);
        // The change-image container starts invisible; the fade-in animation brings its alpha
        // back.
        if (mChangeImgContainer != null) {
            mChangeImgContainer.setVisibility(View.INVISIBLE);
        }
        if (mEditAvatarContainer != null) {
            if (mThemeInfo.getIsAvatar() && !mIsFromThirdAvatar) {
                mEditAvatarContainer.setVisibility(View.VISIBLE);
            } else {
                mEditAvatarContainer.setVisibility(View.GONE);
            }
        }
        if (mPreviewContainer != null) {
            mPreviewContainer.setVisibility(View.GONE);
        }
        // Builds the first preview the same way update does and puts it at index 0 so overlays
        // stay on top.
        mPreview = UiUtils.createThemeView(this, mRootLayout, false, themeInfo, false,
                false, true, false);
        BitmapTransManager.updateViews(this, mPreview, themeInfo, false, true, true);
        mRootLayout.addView(mPreview, 0);

        mPreviewHolder = new SwitchTimeStyleAdapter.ThemePreview(mPreview, themeInfo);
        mRootLayout.setOnClickListener(this);
        // initViews reads mThemeInfo for the full-screen checks, so it runs after the theme is
        // set.
        initViews(adapterItemInfo);
        updateInfoConfirmed();
        updateBackgroundMaskView(themeInfo.getType());
        updateSwitchPreferenceState(themeInfo);
        updateTipsImageView(themeInfo);
        updateCloudDeleteView(adapterItemInfo);
        // Same second-hand scheduling as update, for the first preview.
        updateTimer();
        if (themeInfo.getShowSecond()) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(BITMAP_UPDATE_VIEW);
                }
            }, 0, ANALOG_SECOND_HAND_UPDATE);
        }
        // Needs mStyleTitle and the apply container, both found above.
        setViewSides();
        ((ListView) findViewById(android.R.id.list)).setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Maps a layout to the view that acts as its card: the content view for the art style, art
     * signature and digit clock layouts, the back board otherwise.
     */
    private int getCardViewIdByLayoutRes(int layoutResId) {
        switch (layoutResId) {
            case R.layout.switch_time_style_art_style_layout:
            case R.layout.switch_time_style_art_signature_layout:
            case R.layout.switch_time_style_digit_clock_layout:
                return R.id.content;
            default:
                return R.id.back_board;
        }
    }

    /**
     * Full-screen and ADream styles drop the content panel's below-rule so it is not placed under
     * the preview area.
     */
    private void initContentView() {
        mContentView = findViewById(R.id.content);
        if (mContentView == null) {
            HwLog.warn(TAG, "initContentView, can not find content view");
            return;
        }
        if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.removeRule(RelativeLayout.BELOW);
                mContentView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Full-screen and ADream styles hide the second background mask.
     */
    private void initBackgroundMask() {
        View view = findViewById(R.id.background_mask2);
        if (view == null) {
            return;
        }
        if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The helper draws its overlay on the decor view; if that is not a ViewGroup the helper stays
     * null and info change animations are skipped.
     */
    private void initInfoChangeAnimHelper() {
        if (getWindow().getDecorView() instanceof ViewGroup) {
            mInfoChangeAnimHelper = new InfoChangeAnimationHelper((ViewGroup) getWindow().getDecorView());
            mInfoChangeAnimHelper.setChangeImgPickListener(view -> {
                HwThemeInfo themeInfo = mPreviewHolder.getHwThemeInfo();
                if (themeInfo == null) {
                    return;
                }
                boolean isDiyStyle = DiyUtils.isDiyEntrance(themeInfo.getType());
                boolean isWorking = DiyImageLoaderManager.getLoader(themeInfo.getInfoExtra().getImageType(),
                        isDiyStyle).isWorking();
                // For a third-party launch the image picker is dimmed to 0.3 while the style's
                // image loader is still working.
                if (mIsFromThird && isWorking) {
                    View imgPick = findViewById(R.id.change_img_pick_new);
                    if (imgPick != null) {
                        imgPick.setAlpha(0.3f);
                    }
                    if (view != null) {
                        view.setAlpha(0.3f);
                    }
                }
            });
        }
    }

    /**
     * Without notch support the root fits system windows, so switch_layout's top margin is reduced
     * by the status bar height; for example a top margin of 120 px with an 80 px status bar
     * becomes 40 px.
     */
    private void initRootLayout() {
        if (!UiUtils.IS_NOTCH_PROP) {
            mLayoutRoot = findViewById(R.id.ll_root);

            if (mLayoutRoot != null) {
                mLayoutRoot.setFitsSystemWindows(true);
            }
        }
        mRootLayout = findViewById(R.id.switch_layout);

        if (mLayoutRoot != null && mRootLayout != null) {
            ViewGroup.LayoutParams lp = mRootLayout.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                int statusBarHeight = UiUtils.getStatusBarHeight();
                ((ViewGroup.MarginLayoutParams) lp).setMargins(
                        ((ViewGroup.MarginLayoutParams) lp).leftMargin,
                        ((ViewGroup.MarginLayoutParams) lp).topMargin - statusBarHeight,
                        ((ViewGroup.MarginLayoutParams) lp).rightMargin,
                        ((ViewGroup.MarginLayoutParams) lp).bottomMargin);
                mRootLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Rescales a screen rect from the current density to MultiDpiUtil.NEW_DENSITY; an empty rect
     * or null context is returned unchanged.
     */
    protected Rect fitScreen(Context context, Rect rect) {
        if (rect.isEmpty() || context == null) {
            return rect;
        }

        Rect scaledRect = new Rect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float old = dm.density;
        HwLog.info(TAG, "fitScreen density " + old);
        // For example a left of 300 at density 3.0 becomes 100 times NEW_DENSITY, truncated to an
        // int; the other edges scale the same way.
        scaledRect.left = (int) (rect.left * FLOAT_INDEX / old * MultiDpiUtil.NEW_DENSITY);
        scaledRect.top = (int) (rect.top * FLOAT_INDEX / old * MultiDpiUtil.NEW_DENSITY);
        scaledRect.right = (int) (rect.right * FLOAT_INDEX / old * MultiDpiUtil.NEW_DENSITY);
        scaledRect.bottom = (int) (rect.bottom * FLOAT_INDEX / old * MultiDpiUtil.NEW_DENSITY);
        return scaledRect;
    }

    /**
     * Adds the display's safe side insets to the style title's start margin and to both side
     * margins of the apply container; full-screen styles hide the title instead.
     */
    private void setViewSides() {
        Rect displaySideInsets = DisplayUtil.getDisplaySafeInsets();
        if (mStyleTitle != null) {
            if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
                mStyleTitle.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = mStyleTitle.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(
                            ((RelativeLayout.LayoutParams) layoutParams).getMarginStart() +
                                    MultiDpiUtil.productStandardPxToActualPx(this, displaySideInsets.left));
                    mStyleTitle.setLayoutParams(layoutParams);
                }
            }
        }
        View view = findViewById(R.id.apply_style_container);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(
                        ((RelativeLayout.LayoutParams) layoutParams).getMarginStart() + MultiDpiUtil
                                .productStandardPxToActualPx(this, displaySideInsets.left));
                ((RelativeLayout.LayoutParams) layoutParams).setMarginEnd(
                        ((RelativeLayout.LayoutParams) layoutParams).getMarginEnd() + MultiDpiUtil
                                .productStandardPxToActualPx(this, displaySideInsets.right));
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Finds the list, apply button and click layer and wires them; full-screen and ADream styles
     * hide the list and have no items to pick.
     */
    private void initViews(AdapterItemInfo info) {
        mTipView = findViewById(R.id.tip_tv);
        mPorscheLogo = findViewById(R.id.porsche_logo);
        mRecyclerView = findViewById(R.id.style_list);
        if (FullScreenUtil.isFullScreenAod(info.getHwThemeInfo())
                || ADreamUtils.isADreamStyle(info.getHwThemeInfo())) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);
            mRecycleViewAdpter.setHasStableIds(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // The adapter is attached on the next frame, after layout, and the selected item is
            // scrolled into place right after.
            mRecyclerView.post(() -> {
                mRecyclerView.setAdapter(mRecycleViewAdpter);
                scrollSelectToFirst(info, layoutManager);
            });
        }
        mApplyButton = findViewById(R.id.apply_style);
        if (mApplyButton != null) {
            mApplyButton.setOnClickListener(mConfirmImageOnClickListener);
        }
        mGlobalClickLayer = findViewById(R.id.global_click_layer);
        if (mGlobalClickLayer != null) {
            mGlobalClickLayer.setOnClickListener(this);
        }
        // These read the views and mThemeInfo set up above, so they run last.
        initCustomActionBar();
        initToolArea();
        initTipsImageView();
        initCloudDeleteView();
        initScrollBar();
        initFullScreenBackground();
    }

    /**
     * Applies the previewed style. Nothing happens while the screen is off; otherwise the resource
     * lock is held for the whole apply and released in finally, even on the early returns.
     */
    View.OnClickListener mConfirmImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ScreenUtil.getScreenState() == Display.STATE_OFF) {
                HwLog.warn(TAG, "handleApplyTheme not effect as screen is off");
                return;
            }
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            HwLog.info(TAG, "handle confirm click, theme:" + hwThemeInfo + ", isShowDate:"
                    + hwThemeInfo.isShowDate() + ", isShowBattery:" + hwThemeInfo.isShowBattery());
            AodResLockManager resLockManager = AodResLockManager.getInstance(GlobalContext.getContext());
            resLockManager.lockRes();
            try {
                // On tablets type 101 stores the on-screen bounds of its clock background before
                // serializing.
                if (TabletUtils.isTabletProduct() && hwThemeInfo.getType() == 101) {
                    setVerticalClockBgView(hwThemeInfo);
                }
                // Extras are saved before the selection checks, so a later early return still
                // leaves them serialized.
                serializeExtraInfo(hwThemeInfo, true);

                AdapterItemInfo adapterItemInfo = mRecycleViewAdpter.getSelectedAdapterItemInfo();
                if (adapterItemInfo == null) {
                    return;
                }
                HwThemeInfo selectHwThemeInfo = adapterItemInfo.getHwThemeInfo();
                if (selectHwThemeInfo == null) {
                    return;
                }
                String styleName = selectHwThemeInfo.getStyleName();
                String fullScreenStyleName = styleName;
                // Full-screen online and ADream styles store the name reported by the theme
                // manager instead of the item's own.
                if (FullScreenUtil.isFullScreenOnlineAod(selectHwThemeInfo.getType())
                        || ADreamUtils.isADreamType(selectHwThemeInfo.getType())) {
                    fullScreenStyleName = AodOnlineThemeUtil.getAodNameFromThemeMgr(SwitchTimeStyleActivity.this);
                }
                OsUtils.putSecureString(SwitchTimeStyleActivity.this, "style_name", fullScreenStyleName);
                FullScreenUtil.setAodBatterySwitch(SwitchTimeStyleActivity.this, selectHwThemeInfo);
                doBigDataReport(adapterItemInfo);
                // True only for a selected item that is not yet confirmed; applying a confirmed or
                // unselected item just finishes.
                if (!(adapterItemInfo.getIsConfirmed() || !adapterItemInfo.getIsSelected())) {
                    FullScreenUtil.notifyThemeForOneTake(selectHwThemeInfo);
                    setMainChosenThemeInfo(adapterItemInfo);
                    mRecycleViewAdpter.notifyDataSetChanged();
                    // Styles that need a different display mode show a tip, switch on intelligent
                    // display and close when the tip is confirmed; the rest finish at once.
                    if (isNeedShowOnlySupportIntelligentTip(selectHwThemeInfo)) {
                        showOnlySupportIntelligentTips();
                        mAODPreferenceManager.openIntelligentDisplay();
                        if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                            OsUtils.putSecurityInt(SwitchTimeStyleActivity.this, "user_selected_display_mode", 0);
                        }
                    } else {
                        finish();
                    }
                    return;
                }
                // Reached when the item was already applied or not selected.
                finish();
            } finally {
                resLockManager.releaseRes();
            }
        }
    };

    /**
     * Opens the tip popup, records that it was shown and reports event 218 with the style name.
     */
    View.OnClickListener mTipsImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAodSpecialStyleTipsController.toShowPupupWindow();
            mAodSpecialStyleTipsController.setShowPopRecord(true);
            if (mThemeInfo != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put(STYLE_NAME, mThemeInfo.getStyleName());
                BigDataReporter.report(getApplicationContext(), 218, map);
            }
        }
    };

    /**
     * Makes an accessibility click on the tips icon toggle the popup, unlike a plain tap, which
     * only opens it; other actions go to the default handling.
     */
    View.AccessibilityDelegate mAccessibilityListener = new View.AccessibilityDelegate() {
        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (host == null) {
                return false;
            }
            switch (action) {
                case AccessibilityNodeInfo.ACTION_CLICK:
                    // An open popup is closed and marked as dismissed by click; otherwise it is
                    // opened.
                    if (mAodSpecialStyleTipsController.getPopShowing()) {
                        mAodSpecialStyleTipsController.setClickDismiss(true);
                        mAodSpecialStyleTipsController.setShowPopRecord(false);
                        mAodSpecialStyleTipsController.dismissPopupWindow();
                    } else {
                        mAodSpecialStyleTipsController.setClickDismiss(false);
                        mAodSpecialStyleTipsController.setShowPopRecord(true);
                        mAodSpecialStyleTipsController.toShowPupupWindow();
                    }
                    if (mThemeInfo != null) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put(STYLE_NAME, mThemeInfo.getStyleName());
                        BigDataReporter.report(getApplicationContext(), 218, map);
                    }
                    return true;
                default:
                    break;
            }
            return super.performAccessibilityAction(host, action, args);
        }
    };

    /**
     * Opens the delete confirmation and reports event 225 with the style name; the report is sent
     * even if the dialog refuses to open.
     */
    View.OnClickListener mCloudDeleteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            createCloudDeleteDialog();
            if (mThemeInfo != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put(STYLE_NAME, mThemeInfo.getStyleName());
                BigDataReporter.report(getApplicationContext(), 225, map);
            }
        }
    };

    /**
     * Gives accessibility clicks on the delete icon the same behavior as a tap.
     */
    View.AccessibilityDelegate mCloudDeleteAccessibilityListener = new View.AccessibilityDelegate() {
        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (host == null) {
                return false;
            }
            switch (action) {
                case AccessibilityNodeInfo.ACTION_CLICK:
                    createCloudDeleteDialog();
                    if (mThemeInfo != null) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put(STYLE_NAME, mThemeInfo.getStyleName());
                        BigDataReporter.report(getApplicationContext(), 225, map);
                    }
                    return true;
                default:
                    break;
            }
            return super.performAccessibilityAction(host, action, args);
        }
    };

    /**
     * Hook run inside the preview switch task after the new preview is built; empty here.
     */
    protected void afterAnimation(HwThemeInfo info) {
    }

    protected void beforeAnimation(HwThemeInfo info) {
    }

    /**
     * Refusing every fragment means the activity never loads a fragment named in its intent.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return false;
    }

    /**
     * Sets which preview views screen readers see and focus, and moves the main area to the end of
     * the root's accessibility children.
     */
    private void initScreenReader() {
        initScreenReaderConfig();
        initDateViewScreenReader();
        final View all = findViewById(R.id.ll_root);
        final View mainArea = findViewById(R.id.aod_main_area); // main area display up and down aod

        if (all == null || mainArea == null) {
            return;
        }

        mainArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mainArea.setFocusableInTouchMode(false);
        mainArea.setFocusable(false);
        all.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        all.setFocusableInTouchMode(false);
        all.setFocusable(false);
        // Removing and re-adding the child puts it last in the node's child list, so it is
        // reported after the other children.
        all.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeChild(mainArea);
                info.addChild(mainArea);
            }
        });
    }

    /**
     * Hides the decorative background and click layer from screen readers and leaves the
     * containers readable but not focusable.
     */
    private void initScreenReaderConfig() {
        View backgroundViewContainer = mPreviewHolder.getView().findViewById(R.id.background_container);
        if (backgroundViewContainer != null) {
            backgroundViewContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        final View backgroundZoomImage = findViewById(R.id.background_zoom_image);
        if (backgroundZoomImage != null) {
            backgroundZoomImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            backgroundZoomImage.setFocusableInTouchMode(false);
            backgroundZoomImage.setFocusable(false);
        }
        final View switchLayoutContainer = findViewById(R.id.switch_layout_container);
        if (switchLayoutContainer != null) {
            switchLayoutContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            switchLayoutContainer.setFocusable(false);
        }
        final View switchLayout = findViewById(R.id.switch_layout);
        if (switchLayout != null) {
            switchLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            switchLayout.setFocusable(false);
        }
        final View globalClickLayer = findViewById(R.id.global_click_layer);
        if (globalClickLayer != null) {
            globalClickLayer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        final View customActionBar = findViewById(R.id.aod_custom_actionbar);
        if (customActionBar != null) {
            customActionBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            customActionBar.setFocusableInTouchMode(false);
            customActionBar.setFocusable(false);
        }
        TextView styleTextView = findViewById(R.id.gesture_note);
        if (styleTextView != null) {
            styleTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * For category 5, makes the preview's base area a clickable readable element whose description
     * lists the time and date, the local date and the battery level, each only when its switch is
     * on.
     */
    protected void initDateViewScreenReader() {
        String localText = "";
        String desc = "";
        ViewGroup view = mPreviewHolder.getView();
        View baseViewArea = view.findViewById(R.id.base_view_area_parent);
        if (baseViewArea == null) {
            return;
        }
        // Other categories leave the base area as it is.
        if (mStyleCategory == 5) {
            baseViewArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            baseViewArea.setFocusable(true);
            baseViewArea.setClickable(true);
            baseViewArea.setOnClickListener(this);

            DateView dateView = view.findViewById(R.id.current_date_view);
            if (dateView != null && mIsShowDate) {
                desc += getCurrentTime() + " " + dateView.getDate(mIsDualClock, mThemeInfo);
            }
            TextView textView = view.findViewById(R.id.local_date_view);
            if (mIsShowDate && textView != null && !TextUtils.isEmpty(textView.getText())) {
                localText = textView.getText().toString();
                desc += " " + localText;
            }
            TextView percentView = view.findViewById(R.id.outside_percent);
            if (mIsShowNotification && percentView != null && !TextUtils.isEmpty(percentView.getText())) {
                localText = percentView.getText().toString();
                // Drops the last character and appends "%", so "85%" stays "85%"; an empty string
                // was excluded by the isEmpty check above.
                localText = (localText.length() > 0 ? localText.substring(0, localText.length() - 1) : "") + "%";
                desc += " " + getString(R.string.accessibility_battery_level_no_charging, localText);
            }
            baseViewArea.setContentDescription(desc);
        }
    }

    /**
     * Formats the current time with TimeUtils for the spoken description.
     */
    private String getCurrentTime() {
        return TimeUtils.getCurrentTime(this, TimeUtils.getTime(this, Calendar.getInstance()));
    }

    /**
     * Full-screen and ADream styles stretch the base area to the real screen size and hide the
     * background mask.
     */
    private void initFullScreenBackground() {
        if (!FullScreenUtil.isFullScreenAod(mThemeInfo) && !ADreamUtils.isADreamStyle(mThemeInfo)) {
            return;
        }
        RelativeLayout layout = findViewById(R.id.base_view_area_parent);
        if (layout != null) {
            Point point = UiUtils.getScreenRealSize(this);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = point.x;
            params.height = point.y;
            layout.setLayoutParams(params);
        }
        View backgroundMask = findViewById(R.id.background_mask);
        if (backgroundMask != null) {
            backgroundMask.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen and ADream styles hide the parameter scroll bar.
     */
    private void initScrollBar() {
        View barView = findViewById(R.id.param_scroll_bar);
        if (barView == null) {
            return;
        }

        if (FullScreenUtil.isFullScreenAod(mThemeInfo) || ADreamUtils.isADreamStyle(mThemeInfo)) {
            barView.setVisibility(View.GONE);
        }
    }

    /**
     * Places the custom action bar under the status bar; categories 1 and 2 use frame-layout
     * helpers, the listed categories use relative-layout rules, and others are left alone.
     */
    private void initCustomActionBar() {
        mCustomActionBar = findViewById(R.id.aod_custom_actionbar);
        if (mCustomActionBar == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mCustomActionBar.getLayoutParams();
        int statusBarHeight = UiUtils.getStatusBarHeight(this);
        switch (mStyleCategory) {
            case 1:
                setlayoutActionBarParamsArtStyle(lp, statusBarHeight);
                break;
            case 2:
                setlayoutActionBarParamsArtSignature(lp);
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                if (lp instanceof RelativeLayout.LayoutParams) {
                    // When the root already fits system windows, the status bar gap is already
                    // there, so no top margin is added.
                    if (!UiUtils.IS_NOTCH_PROP && mLayoutRoot != null) {
                        statusBarHeight = 0;
                    }
                    ((RelativeLayout.LayoutParams) lp).setMargins(0, statusBarHeight, 0, 0);
                    if (CommonUtils.isNohProduct()) {
                        ((RelativeLayout.LayoutParams) lp).width = ScreenUtil.getNohActionBarWidth(this);
                        ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    mCustomActionBar.setLayoutParams(lp);
                }
                break;
            default:
                HwLog.debug(TAG, "initCustomActionBar no thing");
                break;
        }
    }

    /**
     * Art signature keeps its top margin and only changes width and centring on products where
     * isNohProduct holds.
     */
    private void setlayoutActionBarParamsArtSignature(ViewGroup.LayoutParams lp) {
        if (lp instanceof FrameLayout.LayoutParams) {
            if (CommonUtils.isNohProduct()) {
                ((FrameLayout.LayoutParams) lp).width = ScreenUtil.getNohActionBarWidth(this);
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
            }
            mCustomActionBar.setLayoutParams(lp);
        }
    }

    /**
     * Like the relative-layout case in initCustomActionBar, but for a FrameLayout parent.
     */
    private void setlayoutActionBarParamsArtStyle(ViewGroup.LayoutParams lp, int statusBarHeight) {
        if (lp instanceof FrameLayout.LayoutParams) {
            if (!UiUtils.IS_NOTCH_PROP && mLayoutRoot != null) {
                statusBarHeight = 0;
            }
            ((FrameLayout.LayoutParams) lp).setMargins(0, statusBarHeight, 0, 0);
            if (CommonUtils.isNohProduct()) {
                ((FrameLayout.LayoutParams) lp).width = ScreenUtil.getNohActionBarWidth(this);
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
            }
            mCustomActionBar.setLayoutParams(lp);
        }
    }

    /**
     * Gives the tool area the action bar's height below the status bar and pushes it in from the
     * end by 4 dp plus the right safe inset.
     */
    private void initToolArea() {
        mToolArea = findViewById(R.id.aod_tool_area);
        if (mToolArea == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mToolArea.getLayoutParams();
        int statusBarHeight = UiUtils.getStatusBarHeight(this);
        int actionBarHeight = UiUtils.getActionBarHeight(this);
        int dstDimen = MultiDpiUtil.dp2Px(OFF_SET_X);
        Rect displaySideInsets = DisplayUtil.getDisplaySafeInsets();
        switch (mStyleCategory) {
            case 1:
                setArtStyleLayoutParams(layoutParams, dstDimen, actionBarHeight, statusBarHeight, displaySideInsets);
                break;
            case 2:
                setArtSignatureLayoutParams(layoutParams, dstDimen, actionBarHeight, displaySideInsets);
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                // Category 7 styles that are neither full-screen online nor ADream, and parents
                // that are not relative layouts, keep the tool area as laid out.
                if ((mStyleCategory == 7
                        && (!FullScreenUtil.isFullScreenOnlineAod(mThemeInfo.getType())
                            && !ADreamUtils.isADreamStyle(mThemeInfo)))
                        || !(layoutParams instanceof RelativeLayout.LayoutParams)) {
                    return;
                }
                if (!UiUtils.IS_NOTCH_PROP && mLayoutRoot != null) {
                    statusBarHeight = 0;
                }
                ((RelativeLayout.LayoutParams) layoutParams).setMarginEnd(
                        ((RelativeLayout.LayoutParams) layoutParams).getMarginEnd() + dstDimen
                                + MultiDpiUtil.productStandardPxToActualPx(this, displaySideInsets.right));
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, statusBarHeight, 0, 0);
                ((RelativeLayout.LayoutParams) layoutParams).height = actionBarHeight;
                mToolArea.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
    }

    /**
     * Wires the tips icon to both a click listener and an accessibility delegate so both paths
     * report and toggle the popup.
     */
    private void initTipsImageView() {
        mTipImageView = findViewById(R.id.aod_special_style_tips);
        if (mTipImageView == null) {
            return;
        }
        mTipImageView.setAccessibilityDelegate(mAccessibilityListener);
        mTipImageView.setOnClickListener(mTipsImageOnClickListener);
    }

    /**
     * Wires the delete icon the same way as the tips icon.
     */
    private void initCloudDeleteView() {
        mCloudDeleteView = findViewById(R.id.aod_cloud_style_delete);
        if (mCloudDeleteView == null) {
            return;
        }
        mCloudDeleteView.setAccessibilityDelegate(mCloudDeleteAccessibilityListener);
        mCloudDeleteView.setOnClickListener(mCloudDeleteOnClickListener);
    }

    /**
     * Frame-layout version of the tool area placement for art styles, with the same status bar
     * rule as initToolArea.
     */
    private void setArtStyleLayoutParams(ViewGroup.LayoutParams layoutParams, int dstDimen,
                                         int actionBarHeight, int statusBarHeight, Rect displaySideInsets) {
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            if (!UiUtils.IS_NOTCH_PROP && mLayoutRoot != null) {
                statusBarHeight = 0;
            }
            ((FrameLayout.LayoutParams) layoutParams).setMarginEnd(
                    ((FrameLayout.LayoutParams) layoutParams).getMarginEnd() + dstDimen
                            + MultiDpiUtil.productStandardPxToActualPx(this, displaySideInsets.right));
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0, statusBarHeight, 0, 0);
            ((FrameLayout.LayoutParams) layoutParams).height = actionBarHeight;
            mToolArea.setLayoutParams(layoutParams);
        }
    }

    /**
     * Art signature placement leaves the top margin unchanged and only sets height and end margin.
     */
    private void setArtSignatureLayoutParams(ViewGroup.LayoutParams layoutParams, int dstDimen,
                                             int actionBarHeight, Rect displaySideInsets) {
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).setMarginEnd(
                    ((FrameLayout.LayoutParams) layoutParams).getMarginEnd() + dstDimen
                            + MultiDpiUtil.productStandardPxToActualPx(this, displaySideInsets.right));
            ((FrameLayout.LayoutParams) layoutParams).height = actionBarHeight;
            mToolArea.setLayoutParams(layoutParams);
        }
    }

    /**
     * Scrolls the list so the selected item sits three item slots from the start; an item not in
     * the list gives -1.
     */
    private void scrollSelectToFirst(AdapterItemInfo info, LinearLayoutManager layoutManager) {
        if (mDatas == null || mRecyclerView == null) {
            return;
        }
        int positon = mDatas.indexOf(info);
        mRecyclerView.scrollToPosition(positon);
        // The offset is three slot widths, for example a 60 px item with an 8 px margin gives (60
        // + 8) * 3 = 204 px.
        layoutManager.scrollToPositionWithOffset(positon, (getResources().getDimensionPixelSize(
                R.dimen.rv_item_width)
                + getResources().getDimensionPixelSize(R.dimen.rv_item_margin)) * VISIBLE_ITEMS);
    }

    /**
     * Shows the digital background tip only on products where isTonyProduct holds and only when
     * CommonUtils says the style needs it.
     */
    private void updateTipView(HwThemeInfo info) {
        if (info == null || mTipView == null || !CommonUtils.isTonyProduct()) {
            return;
        }
        if (!CommonUtils.isTipViewShown(this, info)) {
            mTipView.setVisibility(View.GONE);
            return;
        }
        mTipView.setVisibility(View.VISIBLE);
        int stringId = R.string.digital_bg_style_tip;
        mTipView.setText(stringId);
    }

    /**
     * Confirms the list items matching the applied theme by style name, with extra rules for
     * online and picture styles, and clears all others.
     */
    private void updateInfoConfirmed() {
        HwThemeInfo confirmedThemeInfo = ThemeParserUtils.getChosenThemeInfo(this);
        String chosenStyleName = confirmedThemeInfo.getStyleName();
        for (AdapterItemInfo item : mRecycleViewAdpter.getItemInfoList()) {
            HwThemeInfo itemInfo = item.getHwThemeInfo();
            if (chosenStyleName.equals(itemInfo.getStyleName())) {
                // onlineClock items share a style name, so the stored festival name also has to
                // match.
                if ("onlineClock".equals(chosenStyleName)) {
                    if (AodPreferenceManager.getInstance(this).getThemeSharePreferences(this).getString(
                            "festival_name", "").equals(itemInfo.getFestivalName())) {
                        item.setIsConfirmed(true);
                        mConfirmedStyleName = chosenStyleName;
                    } else {
                        item.setIsConfirmed(false);
                    }
                } else if ("personalityPictureClock".equals(chosenStyleName)) {
                    // For the picture style only non-DIY items are confirmed; the DIY entrance
                    // never shows as applied.
                    item.setIsConfirmed(!DiyUtils.isDiyEntrance(itemInfo.getType()));
                    mConfirmedStyleName = chosenStyleName;
                } else {
                    item.setIsConfirmed(true);
                    mConfirmedStyleName = chosenStyleName;
                }
            } else {
                item.setIsConfirmed(false);
            }
        }
    }

    /**
     * Builds mDatas, reloads once if empty, and hands the list to the adapter; the location
     * argument is not read.
     */
    private void initAdapter(LocationInfo info) {
        setDatas();
        checkDataValidaty();
        mRecycleViewAdpter.setData(mDatas);
    }

    /**
     * Filters the category's items into a new list so the adapter never sees cloud styles that are
     * not downloaded; an empty or null source leaves mDatas empty.
     */
    private void setDatas() {
        List<AdapterItemInfo> datas = DataManager.getInstance(this).getDatasByCategory(mStyleCategory);
        mDatas = new ArrayList<>();
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (AdapterItemInfo adapterItemInfo : datas) {
            HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
            // skip cloud styles that are not downloaded yet
            if (!hwThemeInfo.getIsPreOnCloud() || hwThemeInfo.getIsDownloaded()) {
                mDatas.add(adapterItemInfo);
            }
        }
    }

    /**
     * Rebuilds the list once after a forced data reload when the first pass found nothing; a
     * second empty result is left for setupViews to handle.
     */
    private void checkDataValidaty() {
        if (!mDatas.isEmpty()) {
            return;
        }
        DataManager.getInstance(SwitchTimeStyleActivity.this).initDatas(true);
        setDatas();
    }

    /**
     * Selects the item named by mStyleName whose DIY-ness matches mIsDiyEntrance and deselects all
     * others; with no match the first item is selected, and an empty list gives null.
     */
    private AdapterItemInfo reDirectAdapterItemInfo() {
        AdapterItemInfo adapterItemInfo = null;
        // initial default item0
        if (mDatas == null || mDatas.isEmpty()) {
            return adapterItemInfo;
        }
        for (AdapterItemInfo item : mDatas) {
            HwThemeInfo hwThemeInfo = item.getHwThemeInfo();
            // Items with another style name are deselected and skipped.
            if (!hwThemeInfo.getStyleName().equals(mStyleName)) {
                item.setIsSelected(false);
                continue;
            }
            int type = hwThemeInfo.getType();
            // A DIY entrance is never shown as applied, even when its name matches.
            if (DiyUtils.isDiyEntrance(type)) {
                item.setIsConfirmed(false);
            }
            // For example with personalityPictureClock and mIsDiyEntrance false, the non-DIY entry
            // is selected and the DIY entry is not; with several matches the last one wins because
            // the loop does not stop.
            if (((DiyUtils.isDiyEntrance(type) && mIsDiyEntrance)
                    || (!DiyUtils.isDiyEntrance(type) && !mIsDiyEntrance))) {
                item.setIsSelected(true);
                adapterItemInfo = item;
            } else {
                item.setIsSelected(false);
            }
        }

        // The fallback item is selected even if the loop deselected it.
        if (adapterItemInfo == null) {
            adapterItemInfo = mDatas.get(0);
        }
        adapterItemInfo.setIsSelected(true);
        return adapterItemInfo;
    }

    /**
     * Maps a style type to an adapter item type: 10→15, 11→16, 12 and 13→17, 1000→14, 101→30, 14
     * and 201→32, anything else→1.
     */
    public static int getAdapterItemTypeBySpType(int type) {
        switch (type) {
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
            case 13:
                return 17;
            case 1000:
                return 14;
            case 101:
                return 30;
            case 14:
            case 201:
                return 32;
            default:
                return 1;
        }
    }

    /**
     * Hook for custom background animations, called from updateAnimationBg; empty here.
     */
    protected void runUserCustomBgAnimation(HwThemeInfo hwThemeInfo, boolean isSendCancelBroadCast) {
    }

    /**
     * Sequences a preview swap: the exit set plays, its end runs the task once and starts the
     * enter set, and the end of the enter set marks the switch finished.
     */
    protected static class PreViewSwitchTask extends AnimatorListenerAdapter {
        private Runnable mTask;

        private AnimatorSet mEnterAnimators;

        private AnimatorSet mExitAnimators;

        /**
         * Guards the runnable so it runs at most once, whether reached from the exit animation's
         * end or from skipAnimation.
         */
        private boolean mIsTaskExecuted = false;

        /**
         * Set only by the enter set's end listener and cleared by startTask;
         * executePreViewSwitchTask reads it to see whether a switch is still in flight.
         */
        private boolean mIsAnimFinished = false;

        public PreViewSwitchTask(Runnable runnable, AnimatorSet enterAnimators, AnimatorSet exitAnimators) {
            this.mTask = runnable;
            this.mEnterAnimators = enterAnimators;
            this.mExitAnimators = exitAnimators;

            // The task itself listens for the exit set's end, which triggers the runnable.
            mExitAnimators.addListener(this);

            mEnterAnimators.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIsAnimFinished = true;
                }
            });
        }

        /**
         * Runs the runnable and starts the enter set unless it has already been started.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            executeTask();

            if (!mEnterAnimators.isStarted()) {
                mEnterAnimators.start();
            }
        }

        /**
         * Clears the finished flag before starting so a new switch counts as running at once.
         */
        public void startTask() {
            mIsAnimFinished = false;
            mExitAnimators.start();
        }

        /**
         * Drops the pending runnable and forces both sets to their end state, so a superseded
         * switch never rebuilds the preview and its views end fully faded in.
         */
        public void skipAnimation() {
            // Cleared first so that ending the exit set, which calls onAnimationEnd, does not run
            // the old task.
            mTask = null;

            if (!mExitAnimators.isStarted()) {
                mExitAnimators.start();
            }
            if (mExitAnimators.isRunning()) {
                // end() jumps to the final values and fires the end listeners; the enter set
                // started from onAnimationEnd is ended below.
                mExitAnimators.end();
            }

            executeTask();

            if (!mEnterAnimators.isStarted()) {
                mEnterAnimators.start();
            }
            if (mEnterAnimators.isRunning()) {
                mEnterAnimators.end();
            }
        }

        private void executeTask() {
            if (!mIsTaskExecuted && mTask != null) {
                mTask.run();
            }
            // Marked executed even when the task is null, so a later call cannot run one.
            mIsTaskExecuted = true;
        }

        public boolean isAnimFinished() {
            return mIsAnimFinished;
        }

        /**
         * Dropping the runnable stops a pending rebuild from touching views after the activity is
         * destroyed.
         */
        public void onDestroy() {
            mTask = null;
        }
    }

    /**
     * Starts a preview swap that runs the runnable between fade-out and fade-in; any switch still
     * animating is finished first and list clicks are re-enabled.
     */
    protected void executePreViewSwitchTask(final Runnable runnable) {
        // The previous switch is skipped, not cancelled, so its views end in their final state
        // before the new sets are built from the current view.
        if (mPreviewSwitchTask != null && !mPreviewSwitchTask.isAnimFinished()) {
            HwLog.info(TAG, "executePreViewSwitchTask prev task is running ");
            mPreviewSwitchTask.skipAnimation();
            setAdapterItemClickState(true);
        }
        final AnimatorSet enterAnimators = createInfoViewFadingInAnimation();
        final AnimatorSet leaveAnimators = createInfoViewFadingOutAnimation();
        mPreviewSwitchTask = new PreViewSwitchTask(runnable, enterAnimators, leaveAnimators);
        mPreviewSwitchTask.startTask();
    }

    /**
     * Fish and butterfly clocks, full-screen, hollow-out and ADream styles change without the info
     * change animation.
     */
    private boolean judgeStartInfoChangeAnimation(HwThemeInfo hwThemeInfo) {
        if ("chinaFishClock".equals(hwThemeInfo.getStyleName())) {
            return false;
        }
        if ("chinaButterflyClock".equals(hwThemeInfo.getStyleName())) {
            return false;
        }
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo)) {
            return false;
        }
        if (HollowOutUtils.isHollowOutStyle(hwThemeInfo)) {
            return false;
        }
        if (ADreamUtils.isADreamStyle(hwThemeInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Hook for saving image matrix data into the extra; empty here.
     */
    protected void serializeMatrixInfo(ThemeInfoExtra themeInfoExtra) {
    }

    // serialize theme info extra
    protected void serializeExtraInfo(HwThemeInfo hwThemeInfo, boolean update) {
        // Saves the theme's extra under its style name: load the stored map, fill in
        // style-specific paths, copy the common flags, notify the adapter, then write the map
        // back.
        if (hwThemeInfo == null) {
            HwLog.info(TAG, "serializeExtraInfo hwThemeInfo is null");
            return;
        }
        String styleName = hwThemeInfo.getStyleName();
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        if (themeInfoExtra == null) {
            themeInfoExtra = new ThemeInfoExtra(hwThemeInfo);
            hwThemeInfo.setInfoExtra(themeInfoExtra);
        }
        // Loads the stored map first so adding this style keeps the entries of other styles.
        SerializeUtil.deSerialize(update, true);
        // The picture style points to this app's saved gif, live photo and picture copies; gif and
        // live photo paths change only when one was set.
        if ("personalityPictureClock".equals(styleName)) {
            if (!TextUtils.isEmpty(themeInfoExtra.getGifPath())) {
                themeInfoExtra.setGifPath(SerializeUtil.getGifSavePath(this));
            }
            if (!TextUtils.isEmpty(themeInfoExtra.getLivePhotoPath())) {
                themeInfoExtra.setLivePhotoPath(SerializeUtil.getLivePhotoSavePath(this));
            }
            themeInfoExtra.setNormalPicPath(SerializeUtil.getNormalPicSavePath(this));
            serializeMatrixInfo(themeInfoExtra);
            themeInfoExtra.setChildStyleName(DiyUtils.getDiyChildStyleName(hwThemeInfo));
        }
        // Long-take styles save the user-edited picture path, the child style name and the decor.
        if (isLongTake(hwThemeInfo)) {
            themeInfoExtra.setNormalPicPath(SerializeUtil.getLongTakeUserEditPicPath(this));
            serializeMatrixInfo(themeInfoExtra);
            themeInfoExtra.setChildStyleName(DiyUtils.getDiyChildStyleName(hwThemeInfo));
            themeInfoExtra.setDecor(hwThemeInfo.getDecor());
        }
        // Full-screen and ADream styles use image type 2 with the full-screen background file, and
        // the wallpaper is reprocessed on the wallpaper handler's thread.
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo) || ADreamUtils.isADreamStyle(hwThemeInfo)) {
            themeInfoExtra.setImageType(2);
            themeInfoExtra.setNormalPicPath(SerializeUtil.getFullScreenBgFileName(this));
            GlobalContext.getWallpaperHandler().post(() -> FullScreenUtil.processWallpaperBackground(this, true));
        }
        if (InteractiveStyleUtils.isInteractiveStyle(hwThemeInfo)) {
            themeInfoExtra.setBgRes(hwThemeInfo.getBgRes());
            themeInfoExtra.setBgOffset(hwThemeInfo.getBgOffset());
        }
        themeInfoExtra.setShowDateAndTime(hwThemeInfo.isShowDate());
        themeInfoExtra.setShowBatteryAndNotification(hwThemeInfo.isShowBattery());
        themeInfoExtra.setFontColor(hwThemeInfo.getFontColor());
        // Every saved extra gets shape index 3, whatever the style.
        themeInfoExtra.setShapeIndex(SHAPE_INDEX);
        hwThemeInfo.setInfoExtra(themeInfoExtra);
        // The adapter is told before writing, so its items match what is saved.
        mRecycleViewAdpter.notifyDataRefresh(themeInfoExtra);
        SerializeUtil.addItem(styleName, themeInfoExtra);
        SerializeUtil.serialize();
    }

    /**
     * Updates the switches from the selected list item, falling back to the redirected item;
     * nothing changes when neither exists.
     */
    private void updateSwitchPreferenceState() {
        AdapterItemInfo adapterItemInfo = mRecycleViewAdpter.getSelectedAdapterItemInfo();
        if (adapterItemInfo == null) {
            adapterItemInfo = reDirectAdapterItemInfo();
            if (adapterItemInfo == null) {
                HwLog.warn(TAG, "reDirectAdapterItemInfo return maybe is null");
                return;
            }
        }
        HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
        if (hwThemeInfo == null) {
            return;
        } else {
            updateSwitchPreferenceState(hwThemeInfo);
        }
    }

    /**
     * Sets the date switch title by style type and then syncs both switches with the theme's
     * flags.
     */
    protected void updateSwitchPreferenceState(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "themeInfo is null");
            return;
        }
        int type = hwThemeInfo.getType();
        // The listed types use the short "show date" title; all others use "show date and time".
        if (type == 11 || type == 13 || type == 1000 || type == 102 || type == 1021 || type == 103
                || type == 200 || type == 20 || type == 10 || type == 101
                || type == 152 || type == 153 || type == 172 || type == 173
                || type == 192 || type == 193) {
            mShowDatePreference.setTitle(getResources().getString(R.string.preview_item_tile_show_date));
        } else {
            mShowDatePreference.setTitle(getResources().getString(R.string.preview_item_show_date_and_time));
        }

        setSwitchStatus(hwThemeInfo);
    }

    /**
     * Hook run right after the content panel's fade animation starts; empty here.
     */
    protected void onContentViewFadingAnimationStart(boolean visible) {
    }

    /**
     * Builds the fade-in set: the preview from 0 to 1 alpha together with the change-image and
     * preview containers, and the zoom container held at full alpha.
     */
    private AnimatorSet createInfoViewFadingInAnimation() {
        // The interpolator is loaded by its numeric resource id; the fade-out set loads the same
        // one.
        final Interpolator interpolator = android.view.animation.AnimationUtils.loadInterpolator(this, 34078724);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(FADING_IN_DURATION);

        ObjectAnimator previewFadingAnimator = ObjectAnimator.ofFloat(mPreviewHolder.getView(),
                PROPERTY_ALPHA, 0.0f, 1.0f);

        Optional<ObjectAnimator> changeImgContainerFadingAnimator =
                createButtonFadingAnimation(mChangeImgContainer, true);
        // with() plays each added animator at the same time as the preview fade.
        AnimatorSet.Builder builder = animatorSet.play(previewFadingAnimator);
        if (changeImgContainerFadingAnimator.isPresent()) {
            builder.with(changeImgContainerFadingAnimator.get());
        }

        Optional<ObjectAnimator> previewContainerFadingAnimator =
                createButtonFadingAnimation(mPreviewContainer, true);
        if (previewContainerFadingAnimator.isPresent()) {
            builder.with(previewContainerFadingAnimator.get());
        }

        // The zoom container's fade-in goes from 1 to 1, so it stays fully opaque during the
        // fade-in.
        createZoomViewFadingAnimation(true).ifPresent(
                objectAnimator -> builder.with(objectAnimator));
        return animatorSet;
    }

    /**
     * Fades a container between 0 and full alpha in the requested direction; a null container
     * gives an empty result and is left out of the set.
     */
    private Optional<ObjectAnimator> createButtonFadingAnimation(ViewGroup container, boolean isFadingIn) {
        if (container == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(isFadingIn ? ObjectAnimator.ofFloat(container, PROPERTY_ALPHA,
                0.0f, LAYOUT_ALPHA_ALL)
                : ObjectAnimator.ofFloat(container, PROPERTY_ALPHA, LAYOUT_ALPHA_ALL, 0.0f));
    }

    /**
     * Fades the zoom background container in the requested direction; the fade-in holds it at full
     * alpha, and a missing view gives an empty result.
     */
    private Optional<ObjectAnimator> createZoomViewFadingAnimation(boolean isFadingIn) {
        View bgZoomContainer = findViewById(R.id.background_zoom_image_container);
        if (bgZoomContainer == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(isFadingIn ? ObjectAnimator.ofFloat(bgZoomContainer, PROPERTY_ALPHA,
                LAYOUT_ALPHA_ALL, LAYOUT_ALPHA_ALL)
                : ObjectAnimator.ofFloat(bgZoomContainer, PROPERTY_ALPHA, LAYOUT_ALPHA_ALL, 0.0f));
    }

    protected void onContentViewFadingAnimationEnd(boolean visible) {
    }

    /**
     * Builds the fade-out set: the button containers and zoom container fade to 0 first, and the
     * preview fade to 0 plays after them.
     */
    private AnimatorSet createInfoViewFadingOutAnimation() {
        final Interpolator interpolator = android.view.animation.AnimationUtils.loadInterpolator(this, 34078724);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(FADING_OUT_DURATION);

        ObjectAnimator previewFadingAnimator = ObjectAnimator.ofFloat(mPreviewHolder.getView(),
                PROPERTY_ALPHA, LAYOUT_ALPHA_ALL, 0.0f);

        Optional<ObjectAnimator> changeImgContainerFadingAnimator =
                createButtonFadingAnimation(mChangeImgContainer, false);
        // after() makes the preview fade wait until each added animator has finished.
        AnimatorSet.Builder builder = animatorSet.play(previewFadingAnimator);
        if (changeImgContainerFadingAnimator.isPresent()) {
            builder.after(changeImgContainerFadingAnimator.get());
        }

        Optional<ObjectAnimator> previewContainerFadingAnimator =
                createButtonFadingAnimation(mPreviewContainer, false);
        if (previewContainerFadingAnimator.isPresent()) {
            builder.after(previewContainerFadingAnimator.get());
        }

        createZoomViewFadingAnimation(false).ifPresent(
                objectAnimator -> builder.after(objectAnimator));
        return animatorSet;
    }

    /**
     * Static so other classes can tell this screen that an animation is running; updateAnimationBg
     * reads it.
     */
    public static void setAnimationRunning(boolean isAnimationRunning) {
        sIsAnimationRunning = isAnimationRunning;
    }

    public static boolean isAnimationRunning() {
        return sIsAnimationRunning;
    }

    /**
     * Wraps the index into the animation count, for example with 3 animations setAnimIndex(4)
     * stores 1, and with 2 it stores 0.
     */
    public static void setAnimIndex(int animIndex) {
        sAnimIndex = animIndex % FORREST_ANIM_INDEX;
    }

    public static int getAnimIndex() {
        return sAnimIndex;
    }

    /**
     * Tapping the preview toggles full-screen state; buttons are ignored so they keep their own
     * handling.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof Button) {
            return;
        }
        HwLog.info(TAG, "onClick");
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        // Entering full screen fades the content out, shows the logo, switches window flags and
        // replays the background animation; leaving reverses each step, and screen readers hear
        // expanded or collapsed.
        if (!mIsFullScreenState) {
            contentViewFadingAnim(mContentView, false);
            UiUtils.showOrHidePorscheLogo(this, mPorscheLogo, true, FADING_OUT_DURATION, hwThemeInfo);
            initWindowFlags(true);
            updateAnimationBg(hwThemeInfo);
            if (view != null) {
                view.announceForAccessibility(getString(R.string.accessibility_view_expanded));
            }
        } else {
            UiUtils.showOrHidePorscheLogo(this, mPorscheLogo, false, FADING_OUT_DURATION, hwThemeInfo);
            contentViewFadingAnim(mContentView, true);
            initWindowFlags(false);
            updateAnimationBg(hwThemeInfo);
            if (view != null) {
                view.announceForAccessibility(getString(R.string.accessibility_view_collapsed));
            }
        }
    }

    /**
     * Replays the preview's background animation for animatable styles when reconstruction is
     * supported and no animation is running; hollow-out styles and type 23 never replay.
     */
    public void updateAnimationBg(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null || HollowOutUtils.isHollowOutStyle(hwThemeInfo)
                || hwThemeInfo.getType() == 23) {
            return;
        }
        HwLog.info(TAG, "updateAnimationBg sIsAnimationRunning " + sIsAnimationRunning);
        if (CommonUtils.isSupportReconstruction() && hwThemeInfo.getAnimationable() && !sIsAnimationRunning) {
            if ("personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
                int imageType = hwThemeInfo.getInfoExtra().getImageType();
                // Picture styles replay only for image types 3 and 1, through the custom
                // background hook.
                if (imageType == 3 || imageType == 1) {
                    runUserCustomBgAnimation(hwThemeInfo, true);
                }
            } else if (ApSolutionUtil.isSupportApSolution()) {
                updateApAnimation(hwThemeInfo);
            } else {
                resetPreview(hwThemeInfo);
            }
        }
    }

    /**
     * Replays the animation inside the existing preview, rebuilding the preview instead when there
     * is none; type 1000 animates the analog clock views and other types animate the background
     * image.
     */
    protected void updateApAnimation(HwThemeInfo hwThemeInfo) {
        if (mPreviewHolder.getView() == null) {
            resetPreview(hwThemeInfo);
            return;
        }
        if (mThemeInfo.getType() == 1000) {
            onPlayAnalogClockAnimation(mPreview, hwThemeInfo, mAnimationListener);
        } else {
            AnimationUtils.runAnimation(this, hwThemeInfo, mPreview.findViewById(R.id.background_theme_image),
                    mAnimationListener, true);
        }
    }

    /**
     * Gives each analog clock in mPreview a new ConfigManager tag and the listener, then redraws
     * it with mThemeInfo; clock views that are not custom widgets are skipped.
     */
    private void onPlayAnalogClockAnimation(ViewGroup previewView, HwThemeInfo destInfo,
                                            FrameAnimation.IAnimationListener listener) {
        if (destInfo == null || previewView == null) {
            HwLog.warn(TAG, "onPlayAnalogClockAnimation get null params");
            return;
        }
        // Both the current and the home clock are handled, covering single and dual clock layouts.
        int[] clockViewIds = new int[]{R.id.current_analog_clock, R.id.home_analog_clock};
        for (int clockViewId : clockViewIds) {
            View clockView = mPreview.findViewById(clockViewId);
            if (clockView instanceof ICustomWidget) {
                clockView.setTag(new ConfigManager(this));
                ICustomWidget customWidget = (ICustomWidget) clockView;
                customWidget.setAnimationListener(listener);
                customWidget.updateContent(mThemeInfo, true, false, true, true);
            }
        }
    }

    /**
     * Inflates a fresh preview for the theme, replacing the old one at index 0 without any fade.
     */
    protected void resetPreview(HwThemeInfo hwThemeInfo) {
        mRootLayout.removeView(mPreviewHolder.getView());
        mPreview = UiUtils.createThemeView(this, mRootLayout, false, hwThemeInfo, false, false,
                true, false);
        BitmapTransManager.updateViews(this, mPreview, hwThemeInfo, false, true, true);
        mRootLayout.addView(mPreview, 0);
        mPreviewHolder = new SwitchTimeStyleAdapter.ThemePreview(mPreview, hwThemeInfo);
    }

    /**
     * Shows the preview's background mask except for the default style type, where it is kept
     * invisible but still takes layout space.
     */
    private void updateBackgroundMaskView(int imageType) {
        View view = mPreviewHolder.getView();
        if (view == null) {
            return;
        }
        mBackgroundMask = view.findViewById(R.id.background_mask);
        if (mBackgroundMask == null) {
            return;
        }
        if (imageType == DEFAULT_STYLE) {
            mBackgroundMask.setVisibility(View.INVISIBLE);
        } else {
            mBackgroundMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades and slides the content panel; hiding moves it down by content_view_translationY, and
     * the panel becomes gone only when the last content animation ends while hiding.
     */
    private void contentViewFadingAnim(final View contentView, final boolean isVisible) {
        // Set before the animation runs, so later taps and the tool icon checks already see the
        // new state.
        mIsFullScreenState = !isVisible;
        if (isVisible) {
            contentView.setVisibility(View.VISIBLE);
        }
        // The tag holds true while the panel is hidden or being hidden.
        contentView.setTag(!isVisible);
        float currentAlpha = contentView.getAlpha();
        ObjectAnimator alphaAnimator;
        if (isVisible) {
            alphaAnimator = ObjectAnimator.ofFloat(contentView, PROPERTY_ALPHA,
                    currentAlpha, 1.0f);
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(contentView,
                    PROPERTY_ALPHA, currentAlpha, 0.0f);
        }
        float bottomEdge = getResources().getDimension(R.dimen.content_view_translationY);
        float currentTranslationY = contentView.getTranslationY();
        ObjectAnimator translationAnimator;
        if (isVisible) {
            translationAnimator = ObjectAnimator.ofFloat(contentView,
                    "translationY", currentTranslationY, 0.0f);
        } else {
            translationAnimator = ObjectAnimator.ofFloat(contentView, "translationY",
                    currentTranslationY, bottomEdge);
        }
        alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimator.setInterpolator(new FastOutSlowInInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(FULLSCREEN_ANIM_DURATION);
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mContentRunningAnimCount++;
                animationStart(isVisible);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mContentRunningAnimCount--;
                // A show started during the hide raises the count, so the panel is not hidden
                // under it.
                if (!isVisible && mContentRunningAnimCount == 0) {
                    contentView.setVisibility(View.GONE);
                }
                onContentViewFadingAnimationEnd(isVisible);
            }
        });
        animatorSet.start();
        onContentViewFadingAnimationStart(isVisible);
    }

    protected void animationStart(boolean isVisible) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        HwLog.info(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        HwLog.info(TAG, "onStop");
    }

    /**
     * Redraws the preview in place for time, charge or weather changes and rebinds all list items;
     * nothing happens before the preview and root exist.
     */
    protected void onDataChanged() {
        if (mPreviewHolder == null || mRootLayout == null) {
            return;
        }
        ViewGroup previewView = mPreviewHolder.getView();
        if (previewView != null) {
            // Removes and re-adds the same view at index 0, keeping it behind the other children
            // after the redraw.
            mRootLayout.removeView(previewView);
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            BitmapTransManager.updateViews(this, previewView, hwThemeInfo, false, false, false);
            mRootLayout.addView(previewView, 0);
            mPreviewHolder = new SwitchTimeStyleAdapter.ThemePreview(previewView, hwThemeInfo);
        }
        mRecycleViewAdpter.notifyDataSetChanged();
    }

    /**
     * Refreshes location and state on every resume: a changed dual-clock setting recreates the
     * activity, a changed big-bold state rebuilds the preview, and the data monitor is registered
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsBaseViewSteady = true;
        HwLog.info(TAG, "onResume");
        LocationManager.getInstance(this).refresh();
        // The layouts depend on dual-clock mode, so a change needs a full recreate rather than a
        // redraw.
        if (mIsDualClock != LocationManager.getInstance(this).isDualClock()) {
            recreate();
            return;
        }
        resetPreviewForBigBold();
        // if this activity is lauched from third party, do not change uistate of preference
        if (!mIsFromThird && !mIsFromThirdAvatar) {
            // Reloads the stored date and battery flags into the previewed theme and redraws it
            // without animation, discarding unapplied switch toggles.
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            hwThemeInfo.setShowDate(UiUtils.isShowDateAndTime(hwThemeInfo));
            hwThemeInfo.setShowBattery(UiUtils.isShowBatteryAndNotification(hwThemeInfo));
            updateWithoutAnim(hwThemeInfo);
            updateSwitchPreferenceState();
            updateTipView(hwThemeInfo);
        }
        // A hidden content panel means full-screen state, which must be reapplied because the
        // window flags may have been reset while paused.
        if (mContentView.getVisibility() != View.VISIBLE) {
            initWindowFlags(true);
        }
        // Recorded here so onConfigurationChanged can tell whether rotation or fold mode changed
        // for full-screen styles.
        mLastOrientation = RotationUtils.getCurrentRotation();
        mLastDisplayMode = HwFoldScreenManagerEx.getDisplayMode();
        ThemeDataMonitor.getInstance(this).registerCallback(mCallback);
        ThemeDataMonitor.getInstance(this).onStart();
    }

    /**
     * Rebuilds the preview when the vertical big-bold state differs from the one seen last, then
     * records the new state.
     */
    private void resetPreviewForBigBold() {
        boolean isVerticalBigBold = BigBoldUtil.isVerticalClockStyle(mThemeInfo);
        if (mIsVerticalBigBold != isVerticalBigBold) {
            HwLog.info(TAG, "resetPreviewForBigBold");
            resetPreview(mThemeInfo);
            mIsVerticalBigBold = isVerticalBigBold;
        }
    }

    /**
     * Stops the pending preview rebuild, the callback, the timer and the observers, and restores
     * the items' stored flags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HwLog.info(TAG, "onDestroy");
        if (mPreviewSwitchTask != null) {
            mPreviewSwitchTask.onDestroy();
        }
        ThemeDataMonitor.getInstance(this).unRegisterCallback(mCallback);
        destroyTimer();
        clearHwThemeInfo();
        if (CommonUtils.isSupportFullScreenAod()) {
            FullScreenUtil.unregisterWallpaperChange(this);
        }
        unregisterNaviBarStatusObserver();
    }

    /**
     * Resets each item's date and battery flags to the values UiUtils reads, so switch toggles
     * that were never applied do not stay on the shared theme objects.
     */
    private void clearHwThemeInfo() {
        for (AdapterItemInfo adapterItemInfo : mDatas) {
            HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
            hwThemeInfo.setShowDate(UiUtils.isShowDateAndTime(hwThemeInfo));
            hwThemeInfo.setShowBattery(UiUtils.isShowBatteryAndNotification(hwThemeInfo));
        }
    }

    /**
     * Cancelling stops the tick thread; the field is cleared so updateTimer can make a new one.
     */
    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Replaces the timer; java.util.Timer cannot take new tasks after cancel, so a new one is
     * created each time.
     */
    private void updateTimer() {
        destroyTimer();
        mTimer = new Timer();
    }

    /**
     * Counts as a third-party launch exactly when getUriFromIntent finds an image uri.
     */
    protected boolean isThirdPartyLaunch() {
        Intent intent = getIntent();
        if (intent == null) {
            HwLog.warn(TAG, "isThirdPartyLaunch intent is null");
            return false;
        }

        Uri uri = getUriFromIntent(intent);

        if (uri == null) {
            HwLog.warn(TAG, "respondLaunchFromThird no data");
            return false;
        }

        return true;
    }

    /**
     * Takes the image uri from a launch intent; both a MIME type and extras are required, or null
     * is returned.
     */
    protected Uri getUriFromIntent(Intent intent) {
        if (intent == null) {
            HwLog.warn(TAG, "getUriFromIntent intent is null");
            return null;
        }
        Uri uri = null;
        String action = intent.getAction();
        String type = intent.getType();
        Bundle extras = SafeIntentUtil.getExtras(intent);
        if (type == null || extras == null) {
            HwLog.warn(TAG, "respondLaunchFromThird type or bundle is null");
            return null;
        }
        // Share intents with an image type carry the uri in EXTRA_STREAM.
        if (Intent.ACTION_SEND.equals(action) && type.startsWith("image/")) {
            uri = handleShareImage(extras).orElse(null);
            HwLog.info(TAG, "handleShareIntent --> image send");
        } else if ("com.huawei.aod.action.ENTER_PERSONALITY_AOD".equals(action) && type.startsWith("image/")) {
            String callpkg = UriImage.reflectGetReferrer(this);
            boolean isSupportCamera = UriImage.isDiyStyleWhiteList(callpkg);
            if (isSupportCamera) {
                uri = intent.getData();
                HwLog.info(TAG, "handleBitmojiIntent --> image send");
            }
        } else {
            // Any other action with a type and extras uses the intent data as is.
            uri = intent.getData();
            HwLog.info(TAG, "handleGalleryIntent --> image send");
        }
        return uri;
    }

    /**
     * Returns the EXTRA_STREAM value only when it is a Uri; a missing or other value gives an
     * empty result.
     */
    protected Optional<Uri> handleShareImage(Bundle extras) {
        if (extras == null) {
            return Optional.empty();
        }
        Uri stream = null;
        if (extras.containsKey(Intent.EXTRA_STREAM)) {
            Parcelable tmp = extras.getParcelable(Intent.EXTRA_STREAM);
            if (tmp instanceof Uri) {
                stream = (Uri) tmp;
            }
        }
        return Optional.ofNullable(stream);
    }

    /**
     * Sets both switches from the theme and updates the mirrored flags; setChecked does not call
     * the change listeners, so no animation starts.
     */
    private void setSwitchStatus(HwThemeInfo hwThemeInfo) {
        boolean isShowDate = hwThemeInfo.isShowDate();
        boolean isShowNotification = hwThemeInfo.isShowBattery();

        mShowDatePreference.setChecked(isShowDate);
        mShowNotificationPreference.setChecked(isShowNotification);

        mIsShowDate = isShowDate;
        mIsShowNotification = isShowNotification;
    }

    /**
     * Binds the two switches to their listeners, then rebuilds the screen so the date switch is
     * shown only for styles that have one.
     */
    private void initPreference() {
        ((ListView) findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        mShowDatePreference = (HwSwitchPreference) findPreference(KEY_SHOW_DATE_PREFERENCE);
        mShowNotificationPreference = (HwSwitchPreference) findPreference(KEY_SHOW_NOTIFICATION_PREFERENCE);
        mShowDatePreference.setOnPreferenceChangeListener(mOnDatePreferenceChangeListener);
        mShowNotificationPreference.setOnPreferenceChangeListener(mOnNotificationPreferenceChangeListener);

        // Removing all and re-adding keeps the listeners and decides which switches are shown.
        getPreferenceScreen().removeAll();

        // Full-screen, hollow-out and ADream styles have no date switch; the battery switch is
        // shown for every style.
        if (!FullScreenUtil.isFullScreenAod(mThemeInfo) && !HollowOutUtils.isHollowOutStyle(mThemeInfo)
                && !ADreamUtils.isADreamStyle(mThemeInfo)) {
            getPreferenceScreen().addPreference(mShowDatePreference);
        }
        getPreferenceScreen().addPreference(mShowNotificationPreference);

    }

    /**
     * Picks the layout by category: 1 art style, 2 art signature, 3 analog, 7 and 8 digit clock
     * unless full-screen online or ADream, and the picture layout for everything else.
     */
    private int getLayoutResId() {
        int layoutResId;
        switch (mStyleCategory) {
            case 1:
                layoutResId = R.layout.switch_time_style_art_style_layout;
                break;
            case 2:
                layoutResId = R.layout.switch_time_style_art_signature_layout;
                break;
            case 3:
                layoutResId = R.layout.switch_time_style_analog_clock_layout;
                break;
            case 7:
            case 8:
                // This early return skips the log below.
                if (FullScreenUtil.isFullScreenOnlineAod(mClockType) || ADreamUtils.isADreamType(mClockType)) {
                    return R.layout.switch_time_style_personality_picture_layout;
                } else {
                    layoutResId = R.layout.switch_time_style_digit_clock_layout;
                }
                break;
            default:
                layoutResId = R.layout.switch_time_style_personality_picture_layout;
                break;
        }
        HwLog.info(TAG, "getLayoutResId with " + mStyleCategory);
        return layoutResId;
    }

    /**
     * Resets panel heights after rotation by category: art style and signature use their scroll
     * container heights, 3 the analog back board, 4 and 5 the default; others are left alone.
     */
    private void updatePalauPanelHeight() {
        switch (mStyleCategory) {
            case 1:
                updatePanelHeight(R.id.art_list_scroll_view_container, R.dimen.art_style_scroll_common_height);
                break;
            case 2:
                updatePanelHeight(R.id.art_list_scroll_view_container, R.dimen.art_signature_scroll_common_height);
                break;
            case 3:
                updatePanelHeight(R.id.back_board, R.dimen.back_board_height_analog);
                break;
            case 4:
            case 5:
                updatePanelHeight(R.id.back_board, R.dimen.back_board_height);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the screen bounds of the vertical clock background, rescaled by fitScreen, into the
     * theme's extra.
     */
    private void setVerticalClockBgView(HwThemeInfo hwThemeInfo) {
        boolean isSupportDualClock = MultiDpiUtil.isDual(GlobalContext.getContext());
        ViewGroup previewView = mPreviewHolder.getView();
        View bgView = isSupportDualClock ? previewView.findViewById(R.id.view_china_bird_home_bg) :
                previewView.findViewById(R.id.view_single_clock_bg);
        if (bgView == null) {
            return;
        }
        int[] location = new int[2];
        bgView.getLocationOnScreen(location);
        // Dual clock doubles the width to cover both clocks; for example a 300×150 view at (40,
        // 200) gives the rect 40, 200, 640, 350 before rescaling.
        int viewWidth = isSupportDualClock ? (bgView.getWidth() * 2) : bgView.getWidth();
        Rect rect = new Rect(location[0], location[1], location[0] + viewWidth, location[1] + bgView.getHeight());
        rect = fitScreen(this, rect);
        HwLog.info(TAG, "calcBaseViewPosition bg " + rect);
        hwThemeInfo.getInfoExtra().setBgViewLocation(new int[] {rect.left, rect.top, rect.right, rect.bottom});
    }

    /**
     * Redraws the preview with the given theme and no fade, reusing mPreview when it exists, then
     * refreshes the mask and screen reader setup.
     */
    protected void updateWithoutAnim(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.info(TAG, "updateWithoutAnim themeInfo is null");
            return;
        }
        mRootLayout.removeView(mPreviewHolder.getView());
        // A new view is inflated only after setPreViewToNull; otherwise the current view is
        // redrawn with the new theme.
        if (mPreview == null) {
            mPreview = UiUtils.createThemeView(this, mRootLayout, false, hwThemeInfo, false,
                    false, false, false);
        }
        BitmapTransManager.updateViews(this, mPreview, hwThemeInfo, false, false, false);
        mRootLayout.addView(mPreview, 0);
        mPreviewHolder = new SwitchTimeStyleAdapter.ThemePreview(mPreview, hwThemeInfo);
        HwLog.warn(TAG, "updateWithoutAnim background "
                + mPreview.findViewById(R.id.background_theme_image)
                + ", theme " + hwThemeInfo.getStyleName()
                + ", type " + hwThemeInfo.getType());
        updateBackgroundMaskView(hwThemeInfo.getType());
        initScreenReader();
    }

    /**
     * Identifies long-take styles by style name; null theme info is treated as not long-take.
     */
    protected boolean isLongTake(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "isLongTake hwThemeInfo is null");
            return false;
        }
        return "longTakeClock".equals(hwThemeInfo.getStyleName());
    }

    /**
     * Posts to the UI handler so it can be called from any thread; a tip already showing is not
     * shown twice, and confirming it finishes the activity.
     */
    protected void showOnlySupportIntelligentTips() {
        GlobalContext.getUIHandler().post(() -> {
            if (mOnlySupportIntelligentTipsDialog != null && mOnlySupportIntelligentTipsDialog.isShowing()) {
                HwLog.warn(TAG, "showOnlySupportIntelligentTips, dialog is showing");
                return;
            }
            HwLog.info(TAG, "showOnlySupportIntelligentTips");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getOnlySupportIntelligentTips());
            builder.setPositiveButton(R.string.poup_confirm, (dialog, which) -> finish());
            mOnlySupportIntelligentTipsDialog = builder.create();
            mOnlySupportIntelligentTipsDialog.setCancelable(false);
            mOnlySupportIntelligentTipsDialog.setCanceledOnTouchOutside(false);
            mOnlySupportIntelligentTipsDialog.show();
        });
    }

    /**
     * Picks the tip text by supported gestures: smart text for glance or presence, nudge text for
     * nudge only, tap text otherwise.
     */
    private String getOnlySupportIntelligentTips() {
        if (SwingConfig.isSupportStyle()) {
            if (SwingConfig.isSupportGlance() || SwingConfig.isSupportPresence()) {
                return getString(R.string.aod_modify_mode_smart_text);
            }
            if (CommonUtils.isOnlySupportNudge()) {
                return getString(R.string.aod_modify_mode_nudge_text);
            }
        }
        return getString(R.string.aod_modify_mode_tap_text);
    }

    /**
     * True for full-screen styles not shown all day, hollow-out and ADream styles when the display
     * mode is not 0.
     */
    protected boolean isNeedShowOnlySupportIntelligentTip(HwThemeInfo hwThemeInfo) {
        boolean isFullScreenAod = FullScreenUtil.isFullScreenAod(hwThemeInfo)
                && !AodConfig.isfullScreenAodAllDayShow();
        boolean isHollowAod = HollowOutUtils.isHollowOutStyle(hwThemeInfo);
        boolean isADream = ADreamUtils.isADreamStyle(hwThemeInfo);
        return (isFullScreenAod || isHollowAod || isADream) && mAODPreferenceManager.getDisplayMode() != 0;
    }
}
