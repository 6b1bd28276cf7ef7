/*
 * Renders the animated hollow-out clock frames from a square cut of the lock wallpaper and either
 * writes them as numbered PNGs or keeps them in memory for preview. Each entry point (preview,
 * inside and outside generation) takes LOCK, sets sIsSavePic, then calls generateFramePics, which
 * starts a SequenceGenerator render and waits on a latch that the shared callback opens once
 * ANIM_NUM frames arrive or the run is superseded. Saved runs then move the temporary directory
 * into place with renameBitmapRes and persist the background, date and hash through setSavedInfo.
 * sCurTmpIndex is compared with the highest temporary index to drop runs that a newer one has
 * overtaken.
 */
package com.huawei.aod.hollowout.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;

import com.huawei.aod.AODService;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.R;
import com.huawei.aod.algorithm.hollowcube.generator.MaskGenerator;
import com.huawei.aod.algorithm.hollowcube.generator.SequenceGenerator;
import com.huawei.aod.hollowout.HollowOutListener;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.hollowout.HollowOutWallpaperMgr;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.StyleBaseAdapter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.StringUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Utility for generating hollow out animation wallpaper
 */
public class BitmapGenerator {
    private static final String TAG = BitmapGenerator.class.getSimpleName();
    private static final String JPG_PREFIX = "hollow";
    private static final int DEFAULT_FONT_SIZE_DP = 66;
    /**
     * Upper bound in milliseconds that generateFramePics waits for all frames before treating the
     * run as failed.
     */
    private static final long GENERATION_TIMEOUT = 60000L;
    /**
     * Serialises every generation path, since they all share the static fields below and a single
     * latch.
     */
    private static final Object LOCK = new Object();

    /**
     * Holds preview frames while sIsSavePic is false; saveTmpBmpInList later writes them with
     * their list index as the frame number.
     */
    private static final List<Bitmap> TMP_BMP_LIST = new CopyOnWriteArrayList<>();
    private static final List<HollowOutListener> HOLLOW_OUT_LISTENERS = new CopyOnWriteArrayList<>();
    private static final MaskGenerator MASK_GENERATOR = new MaskGenerator(GlobalContext.getContext());
    private static final HollowOutWallpaperMgr WALLPAPER_MGR = new HollowOutWallpaperMgr();

    private static final int BITMAP_WIDTH;
    private static final int HIGH_DPI_BITMAP_WIDTH;
    private static final int HIGH_DPI_BG_TOP_PX;
    private static final int ANIM_NUM;

    /**
     * Last-modified time of the lock wallpaper file, recorded at the start of a run.
     */
    private static long sUsingBgTimeStamp;
    /**
     * Number of frames saved in the current run; reset by initParams and compared with ANIM_NUM in
     * the callback.
     */
    private static int sNameIndex;
    /**
     * Index of the temporary directory this run writes into; the run counts as superseded once a
     * larger index exists.
     */
    private static int sCurTmpIndex;
    /**
     * File-name prefix for frames, built by updatePicPath as the result directory plus "hollow_".
     */
    private static String sBitmapPath;
    /**
     * Replaced with a fresh latch by initParams for each run because a CountDownLatch cannot be
     * reset.
     */
    private static CountDownLatch sSaveCd = new CountDownLatch(1);
    private static String sUsingBgSha256;
    /**
     * Wallpaper kept from the last preview render so saveTmpBmpInList can persist it with the
     * frames.
     */
    private static Bitmap tmpBg;
    /**
     * Signature text and font size of the last render; isNoNeedToRegenerate compares them with the
     * current settings.
     */
    private static volatile String sPreSignatureText = "";
    private static volatile int sPreFontSizeDp = DEFAULT_FONT_SIZE_DP;
    /**
     * When true savePic writes frames to disk and recycles them, when false it keeps them in
     * TMP_BMP_LIST.
     */
    private static boolean sIsSavePic = true;

    static {
        // Computes the frame sizes and background offset once per process; everything later reads
        // these constants.
        Context context = GlobalContext.getContext();
        // Cube length in actual pixels
        int width = MultiDpiUtil.dp2ActualPx(context, MASK_GENERATOR.getDpCubeLength());

        // Cube length in real-density pixels for high DPI
        final int hightDpiWidth = MultiDpiUtil.dp2RealDensityPx(context,
                MASK_GENERATOR.getDpCubeLength(), false);

        // Vertical offset of the cube background: top margin, two digit rows, the gap between them
        // and the gap below, so the crop starts under the time text.
        float backGroundHeightTop = context.getResources().getDimension(R.dimen.hollow_out_time_margin_to_top)
                + context.getResources().getDimension(R.dimen.single_numble_height_hollow_out)
                + context.getResources().getDimension(R.dimen.hollow_out_time_up_down_space)
                + context.getResources().getDimension(R.dimen.single_numble_height_hollow_out)
                + context.getResources().getDimension(R.dimen.hollow_out_time_background_space);

        // Both widths go through getAlignWidth4Pixel so the square bitmaps have an aligned edge
        // length.
        BITMAP_WIDTH = MultiDpiUtil.getAlignWidth4Pixel(width);
        HIGH_DPI_BITMAP_WIDTH = MultiDpiUtil.getAlignWidth4Pixel(hightDpiWidth);

        // Gets the top height of the background image from the high density background
        HIGH_DPI_BG_TOP_PX = MultiDpiUtil.productActualPxToStandardPx(context, backGroundHeightTop);
        // Frame count from the theme info; with no theme info it is 0, and the callback then opens
        // the latch on the first frame.
        ANIM_NUM = ThemeParserUtils.getThemeInfo(context, 3000)
                .map(HwThemeInfo::getAnimationNum)
                .map(num -> LangUtils.parseInt(num, 0))
                .orElse(0);
        // The date texture drawn by the mask generator uses this bundled font.
        MASK_GENERATOR.setDateTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlfaSlabOne-Regular.ttf"));
        HwLog.info(TAG, "BITMAP_WIDTH = " + BITMAP_WIDTH + ", HIGH_DPI_BITMAP_WIDTH = " + HIGH_DPI_BITMAP_WIDTH
                + ", HIGH_DPI_BG_TOP_PX = " + HIGH_DPI_BG_TOP_PX + " ANIM_NUM = " + ANIM_NUM);
    }

    /**
     * A run is interrupted when a newer temporary directory exists, checked before each frame and
     * after generation.
     */
    private static boolean isInterrupt() {
        if (!isCurTmpDirValid()) {
            HwLog.info(TAG, "generator interrupt");
            return true;
        }
        return false;
    }

    /**
     * Writes frame index to a "_tmp" file handed to BitmapUtils.saveBitmap with the final name,
     * e.g. prefix "…/hollow_" and index 3 gives "…/hollow_3.png".
     */
    private static void savePic(Bitmap bitmap, int index) {
        if (bitmap == null) {
            HwLog.error(TAG, "savePic, bitmap is null");
            return;
        }
        if (sIsSavePic) {
            String normalName = sBitmapPath + index + ".png";
            String tmpName = normalName + "_tmp";
            File tmpFile = new File(tmpName);
            BitmapUtils.saveBitmap(bitmap, tmpFile, normalName);
            // The frame is recycled after writing, so the caller must not use it afterwards.
            bitmap.recycle();
        } else {
            // In preview mode frames are kept unrecycled, in arrival order, so their list index
            // matches the frame number.
            TMP_BMP_LIST.add(bitmap);
        }
    }

    /**
     * Recycles and drops every kept preview frame; runs before each new render and on failure so
     * stale frames never mix with new ones.
     */
    private static void clearModifyingBmpList() {
        HwLog.info(TAG, "clearModifyingBmpList " + TMP_BMP_LIST.size());
        for (Bitmap bitmap : TMP_BMP_LIST) {
            bitmap.recycle();
        }
        TMP_BMP_LIST.clear();
    }

    /**
     * Resets the remembered signature and size too, so the next inside generation cannot reuse the
     * cleared preview frames.
     */
    public static void clearPreviewInfo() {
        HwLog.info(TAG, "clearPreviewInfo");
        clearModifyingBmpList();
        sPreFontSizeDp = DEFAULT_FONT_SIZE_DP;
        sPreSignatureText = "";
    }

    /**
     * Returns null for negative or out-of-range indexes instead of throwing.
     */
    public static Bitmap getBmpByIndexInList(int index) {
        if (TMP_BMP_LIST.size() <= index || index < 0) {
            return null;
        }
        return TMP_BMP_LIST.get(index);
    }

    /**
     * Persists the preview frames when the settings did not change, avoiding a second render.
     */
    private static void saveTmpBmpInList() {
        HwLog.info(TAG, "saveTmpBmpInList");
        if (TMP_BMP_LIST.isEmpty()) {
            HwLog.warn(TAG, "saveTmpBmpInList empty");
            return;
        }
        try {
            // Records the current date, background time and hash before writing, as a normal saved
            // run does.
            initHollowOutRunning();
            sIsSavePic = true;
            final File resultDir = HollowOutFileUtils.initBitmapRes();
            // savePic recycles each bitmap it writes, so the list holds only recycled bitmaps
            // until it is cleared below.
            for (int i = 0; i < TMP_BMP_LIST.size(); i++) {
                savePic(TMP_BMP_LIST.get(i), i);
            }
            // tmpBg is the wallpaper kept by the last generateBitmapNoSave call.
            if (renameBitmapRes(resultDir)) {
                setSavedInfo(tmpBg);
            } else {
                HwLog.warn(TAG, "saveTmpBmpInList rename failed");
            }
            clearModifyingBmpList();
        } finally {
            // Runs even when the list write fails so the running flag never stays set.
            HollowOutLocalUtils.setHollowOutRunning(false);
        }
    }

    /**
     * Renders preview frames for the current signature settings without touching disk.
     */
    public static void generateBitmapNoSave() {
        generateBitmapNoSave(HollowOutPreviewManager.getInstance().getSignatureText(),
                HollowOutPreviewManager.getInstance().getSignatureFontSizeDp());
    }

    private static void generateBitmapNoSave(String text, int fontSize) {
        HwLog.info(TAG, "generateBitmapNoSave [" + text + "] " + fontSize);
        synchronized (LOCK) {
            // Frames from this render go to TMP_BMP_LIST; the text and size are remembered so a
            // later inside generation can reuse them.
            sIsSavePic = false;
            clearModifyingBmpList();
            sPreSignatureText = text;
            sPreFontSizeDp = fontSize;
            // tmpBg is null if the wallpaper is missing, too small or rendering times out.
            tmpBg = generateFramePics();
        }
        HwLog.info(TAG, "generateBitmapNoSave end");
    }

    /**
     * Synchronised on both the class and LOCK; the running flag is cleared in finally on every
     * exit, including early returns.
     */
    public static synchronized void generateBitmapInside() {
        synchronized (LOCK) {
            try {
                if (isNoNeedToRegenerate()) {
                    return;
                }
                // Refreshes the date before initHollowOutRunning records it.
                MASK_GENERATOR.updateDate();
                initHollowOutRunning();
                sIsSavePic = true;
                clearModifyingBmpList();
                sPreSignatureText = HollowOutPreviewManager.getInstance().getSignatureText();
                sPreFontSizeDp = HollowOutPreviewManager.getInstance().getSignatureFontSizeDp();

                HwLog.info(TAG, "generateBitmapInside personalSignature = "
                        + sPreSignatureText + " fontSizeDp = " + sPreFontSizeDp);
                // Frames are written into the directory returned here; renameBitmapRes moves it
                // into place only if no newer run began.
                File resultDir = HollowOutFileUtils.initBitmapRes();
                Bitmap bg = generateFramePics();
                if (bg == null) {
                    return;
                }
                if (renameBitmapRes(resultDir)) {
                    setSavedInfo(bg);
                } else {
                    HwLog.warn(TAG, "generateBitmapInside rename failed");
                }
            } finally {
                HollowOutLocalUtils.setHollowOutRunning(false);
            }
        }
    }

    /**
     * Returns true when the signature text and size equal the last render's and either the preview
     * frames can be flushed to disk (done here as a side effect) or resources on disk are ready.
     */
    private static boolean isNoNeedToRegenerate() {
        final String newText = HollowOutPreviewManager.getInstance().getSignatureText();
        int newSize = HollowOutPreviewManager.getInstance().getSignatureFontSizeDp();
        if (newText.equals(sPreSignatureText) && newSize == sPreFontSizeDp) {
            if (!TMP_BMP_LIST.isEmpty()) {
                saveTmpBmpInList();
                return true;
            }
            if (HollowOutUtils.resourceIsReady()) {
                HwLog.info(TAG, "new signature is same to old, needn't to regenerate");
                return true;
            }
        }
        return false;
    }

    /**
     * Records the date, wallpaper timestamp and background hash that this run uses, and marks
     * generation as running; setSavedInfo later stores the same hash.
     */
    private static void initHollowOutRunning() {
        MaskGenerator maskGenerator = getMaskGenerator();
        maskGenerator.updateDate();
        HollowOutLocalUtils.setUsingDate(maskGenerator.getDateString());
        File lockWallpaper = new File(FullScreenUtil.LOCK_WALLPAPER_PATH);
        sUsingBgTimeStamp = lockWallpaper.lastModified();
        HollowOutLocalUtils.setHollowOutUsingBgTime(sUsingBgTimeStamp);
        HollowOutLocalUtils.setHollowOutRunning(true);
        Context context = GlobalContext.getContext();
        String bgFile = SerializeUtil.getFullScreenBgFileName(context);
        // Hash of the full-screen background file, used later to tell whether the background
        // changed since the frames were made.
        sUsingBgSha256 = FileUtils.getFileHashSum(bgFile);
        HollowOutLocalUtils.setHollowOutUsingBgSha256(sUsingBgSha256);
    }

    /**
     * Saved render used by the outside path; returns the full wallpaper only when all frames were
     * written and the directory was moved into place.
     */
    private static Bitmap generateBitmapAndDrawable() {
        synchronized (LOCK) {
            HwLog.info(TAG, "generateBitmapAndDrawable");
            sIsSavePic = true;
            clearModifyingBmpList();
            File resultDir = HollowOutFileUtils.initBitmapRes();
            Bitmap bg = generateFramePics();
            if (bg == null) {
                HwLog.info(TAG, "generateBitmapAndDrawable wall paper is null");
                return null;
            }
            if (!renameBitmapRes(resultDir)) {
                HwLog.info(TAG, "generateBitmapAndDrawable isRenameTo false");
                return null;
            }
            return bg;
        }
    }

    /**
     * Moves the finished directory to RES_DIR_PATH, unless a newer temporary index appeared, in
     * which case this run's output is deleted and false is returned.
     */
    private static boolean renameBitmapRes(final File resultDir) {
        int newIndex = HollowOutFileUtils.getMaxTmpIndex();
        if (sCurTmpIndex < newIndex) {
            FileUtils.deleteDir(resultDir, true);
            HwLog.warn(TAG, "renameBitmapRes interrupt delete dir for index small");
            return false;
        } else {
            // After the move every leftover temporary directory is removed, whether or not the
            // rename succeeded.
            boolean isRenameTo = FileUtils.renameDir(resultDir, HollowOutUtils.RES_DIR_PATH.toFile());
            HollowOutFileUtils.deleteAllTmpDir();
            return isRenameTo;
        }
    }

    /**
     * True while no temporary directory newer than this run's exists; equal indexes count as
     * valid.
     */
    private static boolean isCurTmpDirValid() {
        return sCurTmpIndex >= HollowOutFileUtils.getMaxTmpIndex();
    }

    /**
     * Crops a centred square from the cached wallpaper, renders the animation through the callback
     * and returns the full wallpaper, or null on missing wallpaper, bad size, timeout or
     * interrupt.
     */
    private static Bitmap generateFramePics() {
        HwLog.info(TAG, "generatePicsAndSave start");
        // Must run before the render starts so the callback counts from 0 and counts down a latch
        // this call waits on.
        initParams();
        Bitmap realWallPaper = WALLPAPER_MGR.getCacheWallPaper(GlobalContext.getContext());
        if (realWallPaper == null) {
            HwLog.warn(TAG, "generatePicsAndSave error bitmap is null");
            return null;
        }
        int realScreenWidth = ScreenParaUtils.getRealScreenWidth();
        // Rejects wallpapers the crop would overrun. Example: screen width 1080 and bitmap width
        // 600 need wallpaper width above 840 and height at least the top offset plus 600, and the
        // screen must be at least 600 wide.
        if (realWallPaper.getWidth() <= (realScreenWidth + HIGH_DPI_BITMAP_WIDTH) / 2
                || realWallPaper.getHeight() < HIGH_DPI_BG_TOP_PX + HIGH_DPI_BITMAP_WIDTH
                || realScreenWidth < HIGH_DPI_BITMAP_WIDTH) {
            HwLog.error(TAG, "wallpaperSizeError, realWallPaper size = " + realWallPaper.getWidth()
                    + ", " + realWallPaper.getHeight() + ", realScreenWidth = "
                    + ScreenParaUtils.getRealScreenWidth() + ", HIGH_DPI_BITMAP_WIDTH = "
                    + HIGH_DPI_BITMAP_WIDTH);
            return null;
        }

        SequenceGenerator drawer = new SequenceGenerator(GlobalContext.getContext());
        drawer.setCallback(callback);
        // Centres the crop: (1080 - 600) / 2 = 240 gives a square from x 240 to 840.
        int leftX = (realScreenWidth - HIGH_DPI_BITMAP_WIDTH) / 2;
        Bitmap bg = Bitmap.createBitmap(realWallPaper, leftX, HIGH_DPI_BG_TOP_PX,
                HIGH_DPI_BITMAP_WIDTH, HIGH_DPI_BITMAP_WIDTH);
        Bitmap dateTexture = getMaskGenerator().generateDateTexture();
        // Texture for the signature text at the remembered font size.
        Bitmap sideTextures = getMaskGenerator().generateSignTexture(sPreSignatureText, sPreFontSizeDp);
        HwLog.info(TAG, "side text = " + sPreSignatureText + "fontSizeDp = " + sPreFontSizeDp
                + "size = " + sideTextures.getWidth() + ", " + sideTextures.getHeight());
        // Frames are delivered through the callback set above, which saves or keeps them according
        // to sIsSavePic.
        drawer.offScreenRender(dateTexture, sideTextures, bg, HIGH_DPI_BITMAP_WIDTH);
        boolean isComplete = false;
        try {
            // The render delivers frames through the callback, and the latch opens once ANIM_NUM
            // frames are saved or the run is superseded. After 60 s or an interrupt the method
            // returns null so callers do not treat a partial run as a complete one.
            isComplete = sSaveCd.await(GENERATION_TIMEOUT, TimeUnit.MILLISECONDS);
            if (!isComplete) {
                HwLog.warn(TAG, "generatePicsAndSave timeout");
            }
        } catch (InterruptedException e) {
            HwLog.info(TAG, "generatePicsAndSave interrupt");
            Thread.currentThread().interrupt();
        } finally {
            if (!dateTexture.isRecycled()) {
                dateTexture.recycle();
            }
            if (!sideTextures.isRecycled()) {
                sideTextures.recycle();
            }
        }
        // Detaches the callback so late frames from this render are no longer saved.
        drawer.setCallback(null);
        // A partial run discards kept frames so later calls never see an incomplete sequence.
        if (!isComplete) {
            clearModifyingBmpList();
            return null;
        }
        HwLog.info(TAG, "generatePicsAndSave end, TMP_BMP_LIST size = " + TMP_BMP_LIST.size());
        // Returns the uncropped wallpaper, which setSavedInfo stores as the hollow-out background.
        return realWallPaper;
    }

    /**
     * Shared frame sink: saves each frame under the next index until ANIM_NUM frames exist, and
     * opens the latch early once the run is superseded.
     */
    private static SequenceGenerator.Callback callback = new SequenceGenerator.Callback() {
        @Override
        public void onGenerate(Bitmap bitmap) {
            boolean isInterrupt = isInterrupt();
            // Null frames are skipped without advancing the index, so they do not count towards
            // ANIM_NUM.
            if (!isInterrupt && bitmap != null) {
                savePic(bitmap, sNameIndex);
                sNameIndex++;
            }

            // Counting down more than once is harmless because the latch starts at 1.
            if (sNameIndex >= ANIM_NUM || isInterrupt) {
                sSaveCd.countDown();
                HwLog.info(TAG, "save onGenerate countDown");
            }
        }
    };

    private static void initParams() {
        HwLog.info(TAG, "initParams");
        sNameIndex = 0;
        // A new latch per run means a countDown left over from an earlier run cannot release this
        // wait.
        sSaveCd = new CountDownLatch(1);
    }

    /**
     * Edge length in actual pixels of the cube bitmap.
     */
    public static int getBitmapWidth() {
        return BITMAP_WIDTH;
    }

    /**
     * Edge length in real-density pixels used for the crop and render.
     */
    public static int getHighDpiBitmapWidth() {
        return HIGH_DPI_BITMAP_WIDTH;
    }

    /**
     * Generate a new lock screen wallpaper with hollowout clock style.
     *
     * @param isForceRunProcess
     *            if true, always runs the generate process; otherwise it is skipped
     *            in the main process while the settings process is running
     */
    public static void generateBitmapOutside(boolean isForceRunProcess) {
        HwLog.info(TAG, "generateBitmapAndDrawableOutside isForceRunProcess : "
                + isForceRunProcess);
        // Without the force flag the main process yields to a running settings process.
        if (!isForceRunProcess && ProcessUtils.isMainProcess()
                && ProcessUtils.isSettingsProcessRunning()) {
            HwLog.info(TAG, "generateBitmapAndDrawableOutside"
                    + " interrupt Main process return when Settings process running");
            return;
        }

        Context context = GlobalContext.getContext();
        // Skips generation when no hollow-out theme info is available.
        if (!ThemeParserUtils.getThemeInfo(context, 3000)
                .isPresent()) {
            HwLog.info(TAG, "generateBitmapAndDrawableOutside return for no hollow out");
            return;
        }

        // Generation runs off the caller's thread, serialised with all other renders by LOCK.
        GlobalContext.getExecutorService().submit(() -> {
            synchronized (LOCK) {
                doBitmapGenerateOutside();
            }
        });
    }

    /**
     * Full outside generation: decide whether to start, clear temp directories, record run info,
     * render and save, then possibly quit AOD, persist the background and notify listeners.
     */
    private static void doBitmapGenerateOutside() {
        try {
            // Returns false when the stored or in-progress run already matches the current date
            // and background.
            if (!checkInterruptAndWait()) {
                HwLog.info(TAG, "updateBitmapAndDrawableOutside no start");
                return;
            }
            HwLog.info(TAG, "updateBitmapAndDrawableOutside start");
            // Clears leftover temporary directories before a new one is created.
            HollowOutFileUtils.deleteAllTmpDir();
            MASK_GENERATOR.updateDate();
            initHollowOutRunning();
            readSignatureParam();

            Bitmap newWallPaper = generateBitmapAndDrawable();

            // Checked again after rendering because a newer run may have started during the wait.
            if (isInterrupt()) {
                HwLog.info(TAG, "updateBitmapAndDrawableOutside interrupt");
                return;
            }
            if (newWallPaper == null) {
                HwLog.info(TAG, "updateBitmapAndDrawableOutside newWallPaper null");
                return;
            }
            // Animation is turned off in preferences after fresh frames are saved in hollow-out
            // style.
            if (HollowOutUtils.isHollowOutStyle()) {
                HollowOutLocalUtils.setAnimationablePref(false);
            }

            // Called before setSavedInfo so the date check in reEnterAod still compares against
            // the previously saved date.
            reEnterAod(GlobalContext.getContext());
            setSavedInfo(newWallPaper);
            HwLog.info(TAG, "doBitmapGenerateOutside end, usingSha256:"
                    + StringUtils.formatSha256(sUsingBgSha256));
            HOLLOW_OUT_LISTENERS.forEach(HollowOutListener::onBgChangedOutside);
        } finally {
            HollowOutLocalUtils.setHollowOutRunning(false);
        }
    }

    /**
     * Quits aod so that it re-enters with refreshed frames when the date has changed.
     *
     * @param context
     *            context
     */
    private static void reEnterAod(Context context) {
        // Only acts in hollow-out style and when the saved date differs from the current one.
        if (context == null || !HollowOutUtils.isHollowOutStyle()) {
            HwLog.info(TAG, "reEnterAod, context is null or isn't hollowout style");
            return;
        }
        if (HollowOutLocalUtils.checkLocalDateSame()) {
            HwLog.info(TAG, "date not change, don't reEnter aod");
            return;
        }

        Object systemService = context.getSystemService(Context.POWER_SERVICE);
        if (!(systemService instanceof PowerManager)) {
            return;
        }
        // AOD is restarted only while the screen is off or cast screen-off, so an interactive user
        // is not interrupted.
        boolean isNotInteractive =
                !((PowerManager) systemService).isInteractive()
                        || AodStateManager.getInstance(context).isCastScreenOff();
        if (isNotInteractive) {
            // Only the main process quits AOD, flagging the restart as date-driven so the preview
            // manager can tell it apart.
            if (ProcessUtils.isMainProcess()) {
                HwLog.info(TAG, "reEnter aod, refresh frames");
                HollowOutPreviewManager.getInstance().setReEnterAodByDateChange(true);
                Bundle info = new Bundle();
                final int screenState = 1;
                info.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", screenState);
                AODService.quitAodService(context, info);
            }
        }
    }

    /**
     * Returns whether a new generation is needed. With no run active it skips when the saved date
     * and background hash match and resources are ready; with a run active it skips when that
     * run's date and background match.
     */
    private static boolean checkInterruptAndWait() {
        boolean isNeedStart = true;
        if (!HollowOutLocalUtils.isHollowOutRunning()) {
            HwLog.info(TAG, "checkInterruptAndWait no running");
            if (HollowOutLocalUtils.checkLocalDateSame()
                    && HollowOutLocalUtils.checkLocalBgSha256Same(GlobalContext.getContext())
                    && HollowOutUtils.resourceIsReady()) {
                isNeedStart = false;
            }
        } else {
            if (HollowOutLocalUtils.checkUsingDateAndBgSame()) {
                HwLog.info(TAG, "checkInterruptAndWait data and bg same");
                isNeedStart = false;
            }
        }
        return isNeedStart;
    }

    /**
     * The date and background hash are persisted only when the background bitmap was written,
     * keeping them consistent with the stored file.
     */
    private static void setSavedInfo(Bitmap newWallPaper) {
        HwLog.info(TAG, "setWallPaperBitmap " + (newWallPaper != null));
        if (newWallPaper != null) {
            Context context = GlobalContext.getContext();
            if (BitmapUtils.saveHollowOutBgBitmap(context, newWallPaper)) {
                HollowOutLocalUtils.setDate(getMaskGenerator().getDateString());
                HollowOutLocalUtils.setHollowOutBgSha256(sUsingBgSha256);
            }
        }
    }

    /**
     * Ignores positions outside the adapter's item range; otherwise regenerates on the executor
     * and refreshes that item when done.
     */
    public static void updateAdapterPreview(StyleBaseAdapter adapter, int value) {
        if (value >= 0 && value < adapter.getItemCount()) {
            GlobalContext.getExecutorService().submit(() -> {
                synchronized (LOCK) {
                    // readSignatureParam overwrites this when a run starts; when the run is
                    // skipped the text stays empty, so isNoNeedToRegenerate matches only an empty
                    // signature afterwards.
                    setPreSignatureText("");
                    doBitmapGenerateOutside();
                }
                HwLog.info(TAG, "updateAdapterPreview notify change");
                // Runs after LOCK is released, on the executor thread.
                adapter.notifyItemChanged(value);
            });
        }
    }

    /**
     * Copies the current signature settings into the fields that generateFramePics reads.
     */
    private static void readSignatureParam() {
        sPreSignatureText = HollowOutPreviewManager.getInstance().getSignatureText();
        sPreFontSizeDp = HollowOutPreviewManager.getInstance().getSignatureFontSizeDp();
        HwLog.info(TAG, "readSignatureParam [" + sPreSignatureText + "] " + sPreFontSizeDp);
    }

    public static void setPreSignatureText(String text) {
        sPreSignatureText = text;
    }

    public static void setPreFontSizeDp(final int fontSize) {
        sPreFontSizeDp = fontSize;
    }

    public static MaskGenerator getMaskGenerator() {
        return MASK_GENERATOR;
    }

    /**
     * Null listeners are ignored; the listeners are told through onBgChangedOutside after an
     * outside run finishes.
     */
    public static void registerListener(HollowOutListener listener) {
        if (listener != null) {
            HOLLOW_OUT_LISTENERS.add(listener);
        }
    }

    public static void unregisterListener(HollowOutListener listener) {
        HOLLOW_OUT_LISTENERS.remove(listener);
    }

    /**
     * Sets the frame file prefix and this run's temporary index used by savePic, renameBitmapRes
     * and isCurTmpDirValid.
     */
    public static void updatePicPath(String resultPath, final int curIndex) {
        sBitmapPath = resultPath + File.separator + JPG_PREFIX + "_";
        sCurTmpIndex = curIndex;
    }

    /**
     * Top offset of the cropped square within the wallpaper, in the same pixel units as the crop.
     */
    public static int getHighDpiBgTopPx() {
        return HIGH_DPI_BG_TOP_PX;
    }

    public static HollowOutWallpaperMgr getWallpaperMgr() {
        return WALLPAPER_MGR;
    }
}
