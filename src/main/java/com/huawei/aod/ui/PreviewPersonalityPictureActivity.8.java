package com.huawei.aod.ui;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.AodResLockManager;
import com.huawei.aod.PermissionViewController;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.loader.DiyImageLoader;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {

    private AlertDialog mApplyTipDialog;

    private AlertDialog mChangeImgDialog;

    private ZoomImageView mZoomImageView;

    private boolean mIsApplying = false;

    private boolean mIsDisableAllClick = false;

    private DiyImgCacher mDiyImgCacher;

    private AlertDialog mPermissionGrantDialog = null;

    /**
     * Returns early while the tip is already showing, so repeated taps never stack dialogs.
     */
    private void buildApplyTipDialog() {
        if (mApplyTipDialog != null && mApplyTipDialog.isShowing()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "buildApplyTipDialog dialog is showing");
            return;
        }
        View applyTipPopContent = LayoutInflater.from(this).inflate(R.layout.apply_tips_dialog_layout, null);
        applyTipPopContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before adjustLayout runs, because adjustLayout may change layout params
                // and trigger another layout pass; keeping the listener would re-enter it.
                applyTipPopContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustLayout(applyTipPopContent);
            }
        });

        final CheckBox checkBox = applyTipPopContent.findViewById(R.id.checkbox_no_prompt);
        // Only the first time the tip is built is the box pre-checked; the flag is recorded at
        // once, so later dialogs start unchecked.
        if (LongTakeUtils.isFirstApplyTips(this)) {
            checkBox.setChecked(true);
            LongTakeUtils.setFirstApplyTips(this);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.poup_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be cancelled, so confirming is the only exit; no-prompt is
                // stored only when the box is still checked then.
                if (checkBox.isChecked()) {
                    LongTakeUtils.setNoPromptAfterApplyInLongTake(PreviewPersonalityPictureActivity.this);
                }
                handleApplyThemeForLongTake();
            }
        });
        builder.setView(applyTipPopContent);
        mApplyTipDialog = builder.create();
        mApplyTipDialog.setCancelable(false);
        mApplyTipDialog.setCanceledOnTouchOutside(false);
        mApplyTipDialog.show();
    }

    /**
     * Offers two choices: pick a new image, or reuse the given bitmap as the desktop origin
     * picture. The dialog cannot be cancelled except through its button.
     */
    private void buildChangeImgDialog(final Bitmap bitmap) {
        if (mChangeImgDialog != null && mChangeImgDialog.isShowing()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "buildChangeImgDialog dialog is showing");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preview_change_img_replace);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel
            }
        });
        View changImgPopContent = LayoutInflater.from(this).inflate(R.layout.change_img_pop_dialog, null);
        changImgPopContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                changImgPopContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustLayout(changImgPopContent);
            }
        });
        builder.setView(changImgPopContent);

        mChangeImgDialog = builder.create();
        mChangeImgDialog.setCancelable(false);
        mChangeImgDialog.setCanceledOnTouchOutside(false);
        setChangeImgPopSelection(changImgPopContent);
        LinearLayout selection1 = changImgPopContent.findViewById(R.id.selection1);
        selection1.setOnClickListener(view -> {
            mChangeImgDialog.dismiss();
            handlePicNewImg();
        });

        LinearLayout selection2 = changImgPopContent.findViewById(R.id.selection2);
        selection2.setOnClickListener(view -> {
            mChangeImgDialog.dismiss();
            beforeSetPicture();
            SerializeUtil.getDeskOriginPicForLongTake(true);
            // The density is set before the bitmap is handed on, so it is scaled as a SRC_DENSITY
            // image rather than the bitmap's own density.
            bitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
            // A direct call, so the completion step runs on this click thread with the bitmap
            // already held and nothing is decoded in the background.
            new DecodeBitmapTask().onPostExecute(bitmap);
            setPreviewBtnEnable(true);
        });
        mChangeImgDialog.show();
    }

    private void setChangeImgPopSelection(View view) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setPackage(CommonUtils.getGalleryPackageName(this));
        photoPickerIntent.setType("image/*");
        PackageManager packageManager = getPackageManager();
        // The icon comes from the first activity that resolves the picker intent for the gallery
        // package.
        Drawable icon = packageManager.getApplicationIcon(packageManager.queryIntentActivities(photoPickerIntent, 0).get(0).activityInfo.applicationInfo);
        ImageView imageView1 = view.findViewById(R.id.selection_icon1);
        imageView1.setBackground(icon);

        // The second option shows the edited desktop picture with rounded corners.
        Bitmap deskEditedPic = SerializeUtil.getDeskEditedPicForLongTake();
        RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), deskEditedPic);
        roundedBitmap.setAntiAlias(true);
        roundedBitmap.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.icon_corner));
        ImageView imageView2 = view.findViewById(R.id.selection_icon2);
        imageView2.setBackground(roundedBitmap);
    }

    /**
     * Caps the dialog content to the space above the button bar. Example: root 1000, button bar
     * 200, content 900; 900 > 800, so the height becomes 800 and overscroll is always on. Content
     * of 800 or less keeps its height with overscroll off.
     */
    private void adjustLayout(View contentView) {
        View rootView = contentView.getRootView();
        View btnLayout = rootView.findViewById(android.R.id.button1);
        // button1 is the dialog's positive button; without one there is no bar to measure, so the
        // layout is left unchanged.
        if (btnLayout == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "previewPersonalityPictureActivity adjustLayout root is null");
            return;
        }
        ViewGroup btnParent = null;
        if (btnLayout.getParent() instanceof ViewGroup) {
            btnParent = (ViewGroup) btnLayout.getParent();
        }
        View content = contentView.findViewById(R.id.content_container);
        if (content == null || btnParent == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "adjustLayout content is null");
            return;
        }
        int rootHeight = rootView.getHeight();
        int btnLayoutHeight = btnParent.getHeight();
        int contentViewHeight = content.getHeight();
        HwLog.info("PreviewPersonalityPictureActivity", "adjustLayout rootHeight " + rootHeight + ", btnLayoutHeight " + btnLayoutHeight + ", contentViewHeight " + contentViewHeight);
        if (rootHeight - btnLayoutHeight < contentViewHeight) {
            contentView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = rootHeight - btnLayoutHeight;
            contentView.setLayoutParams(params);
        } else {
            contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Only the settings button and cancel close this dialog; touches outside and back are ignored.
     */
    private void buildFinalPermissionGrantDialog(PermissionViewController permissionViewController) {
        if (mPermissionGrantDialog != null && mPermissionGrantDialog.isShowing()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "buildFinalPermissionGrantDialog dialog is showing");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.grant_dialog_button_goto_settings, (dialog, which) -> {
            goIntentSetting();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // cancel
        });
        builder.setCustomTitle(permissionViewController.createUserPermissionGrantView(2));
        mPermissionGrantDialog = builder.create();
        mPermissionGrantDialog.setCanceledOnTouchOutside(false);
        mPermissionGrantDialog.setCancelable(false);
        mPermissionGrantDialog.show();
    }

    /**
     * Opens this package's app details page; a failure to start it is only logged.
     */
    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        try {
            startActivity(intent);
        } catch (Exception e) {
            HwLog.info("PreviewPersonalityPictureActivity", "go to permission settings error");
        }
    }

    /**
     * Checks run in order: screen state 1 (logged as screen off), base view layout ready, DIY
     * picture set, live photo loaded. Any failure returns without touching the lock or saved
     * state.
     */
    private void handleApplyTheme() {
        HwLog.info("PreviewPersonalityPictureActivity", "enter handleApplyTheme");
        if (ScreenUtil.getScreenState() == 1) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyTheme not effect as screen is off");
            return;
        }

        if (!mIsBaseViewSteady) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyTheme not effect as base view layout not ready");
            return;
        }

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        // 自定义入口没有设置图片，禁止进行套用。
        if (isDiyEntranceUnset(hwThemeInfo)) {
            return;
        }
        if (isLivePhotoReadyWaiting(hwThemeInfo)) {
            return;
        }

        // The weather animation is re-queried before saving so the stored theme uses the current
        // resource; the secure setting is written only without AP solution support.
        if (hwThemeInfo.isWeatherAod()) {
            String weatherAnimId = hwThemeInfo.getAnimationRes();
            String newWeatherAnimId = com.huawei.aod.utils.AnimationUtils.getAnimResByWeather(
                    hwThemeInfo, PreviewPersonalityPictureActivity.this, true, null);
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyTheme animRes=" + weatherAnimId + ",queryRes=" + newWeatherAnimId);
            if (!weatherAnimId.equals(newWeatherAnimId)) {
                hwThemeInfo.setAnimationRes(newWeatherAnimId);
            }
            if (!ApSolutionUtil.isSupportApSolution()) {
                Settings.Secure.putString(getContentResolver(), "weather_anim", newWeatherAnimId);
            }
        }
        // Set only after every precondition passes, so a refused apply leaves clicks enabled.
        mIsApplying = true;
        mIsDisableAllClick = true;
        String styleName = hwThemeInfo.getStyleName();
        HwLog.info("PreviewPersonalityPictureActivity", "handleApplyTheme getStyleName:" + styleName + ", isShowDate:" + hwThemeInfo.isShowDate()
                + ", isShowBattery:" + hwThemeInfo.isShowBattery() + ", color " + Integer.toHexString(hwThemeInfo.getFontColor())
                + ", type " + hwThemeInfo.getType());

        AodResLockManager aodResLockManager = AodResLockManager.getInstance(this);
        handleApplyTheme2(hwThemeInfo, styleName, aodResLockManager);
    }

    /**
     * Holds the resource lock for the whole save; the finally block releases it on every exit,
     * including an exception or the early return after the intelligent-display tip.
     */
    private void handleApplyTheme2(HwThemeInfo hwThemeInfo, String styleName, AodResLockManager aodResLockManager) {
        aodResLockManager.lockRes();
        if (mIsFromThirdAvatar) {
            HwLog.info("PreviewPersonalityPictureActivity", "enter handleApplyTheme UriImage");
            toastImageNotAvailableText(R.string.aod_toast_applied_succeeded);
        }

        if (mIsFromThird) {
            toastImageNotAvailableText(R.string.aod_toast_picture_applied_succeeded);
        }
        try {
            // 非长镜头主题时计算底图位置
            if (!LongTakeUtils.isLongTakeTheme(hwThemeInfo)) {
                calclateBaseViewPosition(hwThemeInfo);
            }

            String gifPath = hwThemeInfo.getInfoExtra().getGifPath();
            String livePhotoPath = hwThemeInfo.getInfoExtra().getLivePhotoPath();
            // ------------------ 保存当前的动态图片
            saveCurrentDynamicPic(hwThemeInfo);
            savePicIfNeed(hwThemeInfo, gifPath, livePhotoPath);
            HwLog.info("PreviewPersonalityPictureActivity", "handleApplyTheme infoextra " + hwThemeInfo.getInfoExtra().getChildStyleName()
                    + ", color "+ Integer.toHexString(hwThemeInfo.getInfoExtra().getFontColor()));
            // 非长镜头主题时序列化扩展信息
            if (!LongTakeUtils.isLongTakeTheme(hwThemeInfo)) {
                serializeExtraInfo(hwThemeInfo, true);
            }

            // Moves the flag from 0 to 1 only; any other existing value is kept.
            if (OsUtils.getSecurityInt(this, "shape_ota_state", 0) == 0) {
                OsUtils.putSecurityInt(this, "shape_ota_state", 1);
            }
            // -------------长镜头主题保存当前屏幕显示模式-----------------
            if (isLongTake(hwThemeInfo)) {
                OsUtils.putSecurityInt(this, "long_take_current_display_mode",
                        HwFoldScreenManagerEx.getDisplayMode());
            }
            // The confirmed theme is written before the data refresh and adapter notify, so the
            // list redraws with the new selection.
            setMainChosenThemeInfo(styleName, hwThemeInfo);
            HwLog.info("PreviewPersonalityPictureActivity", "handleApplyTheme before clean.");
            refreshDataManagerFunctions(styleName);
            mRecycleViewAdpter.notifyDataSetChanged();
            // Cache files are cleared only after all pictures and extra info have been saved.
            BitmapUtils.clearCacheFile(this);
            isNeedResetClipStartIndex();
            // 保存完后，重置DataManager DiyEntrance。
            resetDiyEntranceCache(hwThemeInfo);
            // On this path the activity stays open; the lock is still released by the finally
            // block.
            if (isNeedShowOnlySupportIntelligentTip(hwThemeInfo)) {
                showOnlySupportIntelligentTips();
                mAODPreferenceManager.openIntelligentDisplay();
                // 常显配置切换到智能显示后，重置用户选择的显示模式
                if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                    OsUtils.putSecurityInt(this, "user_selected_display_mode", 0);
                }
                // 套用成功之后提示智能显示后，不需要直接finish界面
                return;
            }
            finish();
        } finally {
            HwLog.info("PreviewPersonalityPictureActivity", "setMainChosenThemeInfo res lock released");
            aodResLockManager.releaseRes();
        }
    }

    /**
     * Every style except personalityPictureClock resets the cached DIY entrance.
     */
    private void resetDiyEntranceCache(HwThemeInfo hwThemeInfo) {
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            DataManager dataManager = DataManager.getInstance(this);
            dataManager.resetDiyEntrance();
        }
    }

    /**
     * Only a DIY entrance can be blocked here; missing extra info counts as no picture set.
     */
    private boolean isDiyEntranceUnset(HwThemeInfo hwThemeInfo) {
        // 自定义入口没有设置图片，禁止进行套用。
        if (DiyUtils.isDiyEntrance(hwThemeInfo.getType())) {
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            if (themeInfoExtra == null || !themeInfoExtra.isUserSetPicture()) {
                HwLog.warn("PreviewPersonalityPictureActivity", "the diy entrance do not set bg, do not save now.");
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks saving when a DIY style has no extra info, or when its type 3 (live photo) loader is
     * still working.
     */
    private boolean isLivePhotoReadyWaiting(HwThemeInfo hwThemeInfo) {
        // 如果是自定义壁纸图片类型是livePhoto，并且当前转换没有完成。
        if (DiyUtils.isDiyStyle(hwThemeInfo.getType())) {
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            if (themeInfoExtra == null) {
                HwLog.warn("PreviewPersonalityPictureActivity", "the diy infoExtra is null, do not save now.");
                return true;
            }
            int imageType = themeInfoExtra.getImageType();
            boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
            DiyImageLoader diyImageLoader = DiyImageLoaderManager.getLoader(imageType, isDiyEntrance);
            if (imageType == 3 && diyImageLoader.isWorking()) {
                HwLog.warn("PreviewPersonalityPictureActivity", "the diy entrance load livephoto not ready, do not save now.");
                return true;
            }
        }
        return false;
    }

    private void refreshDataManagerFunctions(String styleName) {
        DataManager dataManager = DataManager.getInstance(this);
        dataManager.updatePictureWhenHandleApply(false);
        dataManager.getDiyTypeDatas();
        if ("longTakeClock".equals(styleName)) {
            dataManager.setIsApplyInLongTake(true);
        }
        if ("watchYouInteractClock".equals(styleName)
                || "sausageMouthSadWatchYouInteractClock".equals(styleName)) {
            dataManager.setIsApplyInInteractiveStyle(true);
        }
        // The first DIY apply re-initialises the data so the DIY entrance is added to the list.
        if (dataManager.getFisrtSetDiyFlag() && "personalityPictureClock".equals(styleName)) {
            HwLog.info("PreviewPersonalityPictureActivity", "if first set diy, we need refresh datamanager initdata, add the diy entrance.");
            dataManager.initDatas(true);
            dataManager.refreshDiyOnce(true);
        }
    }

    /**
     * Marks every item whose style name matches as confirmed and clears the rest; each match
     * writes style_name, reports and persists.
     */
    private void setMainChosenThemeInfo(String styleName, HwThemeInfo hwThemeInfo) {
        if (CommonUtils.isAltaProduct()) {
            AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(this);
            aodPreferenceManager.setDisplayType(2);
        }
        for (AdapterItemInfo adapterItemInfo : mRecycleViewAdpter.getItemInfoList()) {
            if (adapterItemInfo.getHwThemeInfo().getStyleName().equals(styleName)) {
                adapterItemInfo.setIsConfirmed(true);
                if (adapterItemInfo.getHwThemeInfo() != null) {
                    // Save the chosen style name to the secure settings
                    String chosenStyle = adapterItemInfo.getHwThemeInfo().getStyleName();
                    OsUtils.putSecureString(this, "style_name", chosenStyle);
                    ArrayMap<String, String> map = new ArrayMap<>();
                    putArrayMap(adapterItemInfo.getHwThemeInfo(), map);
                    BigDataReporter.report(getApplicationContext(), 210, map);
                    HwLog.info("PreviewPersonalityPictureActivity", "setMainChosenThemeInfo getHwThemeInfo = " + adapterItemInfo.getHwThemeInfo());
                    setChosenThemeInfo(chosenStyle, adapterItemInfo, hwThemeInfo.getType());
                }
            } else {
                adapterItemInfo.setIsConfirmed(false);
            }
        }
    }

    /**
     * Stored only on Alta products, under a preferences file and key of the same name.
     */
    private void saveCurrentActionbarHeight() {
        if (CommonUtils.isAltaProduct()) {
            SharedPreferences sp = getSharedPreferences("actionBar_height",
                    Context.MODE_PRIVATE);
            int actionBarHeight = UiUtils.getActionBarHeight();
            sp.edit().putInt("actionBar_height", actionBarHeight).apply();
        }
    }

    /**
     * Runs only for personalityPictureClock with extra info. Type 1 crop frames go to the GIF
     * cache, type 3 to the live photo cache, other types cache nothing.
     */
    private void saveCurrentDynamicPic(HwThemeInfo hwThemeInfo) {
        // ------------------ 保存当前的动态图片
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            return;
        }
        ThemeInfoExtra anExtra = hwThemeInfo.getInfoExtra();
        if (anExtra == null) {
            return;
        }
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());

        if (anExtra.getImageType() == 1) {
            DiyImgCacher.getInstance().setDiyGifFrames(mZoomImageView.getCropBitmaps(), isDiyEntrance);
        } else if (anExtra.getImageType() == 3) {
            DiyImgCacher.getInstance().setDiyLivePhotoFrames(mZoomImageView.getCropBitmaps(), isDiyEntrance);
        } else {
            HwLog.debug("PreviewPersonalityPictureActivity", "no thing");
        }
        // Recorded for every image type; setChosenThemeInfo reads it to choose between the
        // entrance and the second DIY item.
        mDiyImgCacher.setSaveDiyEntrance(isDiyEntrance);

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("ImageType", String.valueOf(hwThemeInfo.getInfoExtra().getImageType()));
        map.put("IsScale", String.valueOf(mZoomImageView.getIsUseScale()));
        BigDataReporter.report(getApplicationContext(), 217, map);
    }

    private void setChosenThemeInfo(String styleName, AdapterItemInfo adapterItemInfo, int type) {
        // Save the selected clock theme information
        if (adapterItemInfo == null) {
            return;
        }
        boolean isSpecialStyle = "personalityPictureClock".equals(styleName)
                || "avatar0".equals(styleName) || "weather".equals(styleName)
                || "longTakeClock".equals(styleName);
        // Persists when the style differs from sItemStyleName, is one of the listed special
        // styles, or is interactive; re-applying an ordinary unchanged style writes nothing.
        if ((sItemStyleName != null && !sItemStyleName.equals(styleName)) || isSpecialStyle
                || isInteractiveTheme(styleName)) {
            FestivalUtils.recordApplyOtherStyle(this);
            HwLog.info("PreviewPersonalityPictureActivity", "setChosenThemeInfo outside type = " + adapterItemInfo.getHwThemeInfo().getType());
            // For personalityPictureClock only the item matching the saved slot (entrance or
            // second) is persisted; any other style is always persisted.
            if ((mDiyImgCacher.getSaveDiyEntrance() && DiyUtils.isDiyEntrance(adapterItemInfo.getHwThemeInfo().getType()))
                            || (!mDiyImgCacher.getSaveDiyEntrance() && DiyUtils.isDiySecond(adapterItemInfo.getHwThemeInfo().getType()))
                            || !"personalityPictureClock".equals(styleName)) {
                HwLog.info("PreviewPersonalityPictureActivity", "setChosenThemeInfo type = " + type);
                checkAnimationEnable(adapterItemInfo.getHwThemeInfo());
                ThemeParserUtils.setChosenThemeInfo(adapterItemInfo.getHwThemeInfo());
                ThemeParserUtils.updateInfoExtra(adapterItemInfo.getHwThemeInfo());
                DiyUtils.setDiySizeUpdated(this);
                AodPreferenceManager.getInstance(this).setSharePreferences(adapterItemInfo.getHwThemeInfo(), this, false);
                BitmapUtils.setSettingsEntryImage(this, adapterItemInfo.getHwThemeInfo(), true);
            }
        }
    }

    /**
     * Null or empty names are never interactive.
     */
    private boolean isInteractiveTheme(String styleName) {
        if (styleName == null || styleName.length() == 0) {
            return false;
        }
        return "hollowOutClock".equals(styleName)
                || "watchYouInteractClock".equals(styleName)
                || "sausageMouthSadWatchYouInteractClock".equals(styleName);
    }

    /**
     * Applies only to personalityPictureClock with extra info; any other theme is left unchanged.
     */
    private void checkAnimationEnable(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null || !"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            return;
        }
        ThemeInfoExtra anExtra = hwThemeInfo.getInfoExtra();
        if (anExtra == null) {
            return;
        }
        // 非类型2的图片（gif或livePhoto）强制开启动画
        if (!hwThemeInfo.getAnimationable() && anExtra.getImageType() != 2) {
            HwLog.info("PreviewPersonalityPictureActivity", "checkAnimationEnable enforce setAnimationable true for gif or live_photo.");
            hwThemeInfo.setAnimationable(true);
        }
        // The type is recomputed from the child style name even when animation was already
        // enabled.
        hwThemeInfo.setType(DiyUtils.getDiyType(anExtra.getChildStyleName()));
    }
}
