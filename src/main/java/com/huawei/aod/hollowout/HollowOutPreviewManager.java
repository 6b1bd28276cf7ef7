/*
 * A process-wide singleton holding the hollow-out signature settings and the preview/edit state.
 * The signature text and font size are loaded from a private SharedPreferences file when the
 * instance is built, and they are written back only by saveSignatureParam. Both the read and the
 * save do nothing when the hollow-out style is absent. Each transition state moves to its target
 * in handleTransitionStateChange. When leaving edit, startGenerateBitmap must run while the state
 * is still EDIT_TO_PREVIEW, so that the transition can wait up to two seconds for the background
 * bitmap. A date-change re-entry flag is held in memory only.
 */
package com.huawei.aod.hollowout;

import android.content.SharedPreferences;

import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HollowOutPreviewManager {
    /**
     * Inclusive bounds enforced by setSignatureFontSizeDp; sizes read back from preferences are
     * not checked against them.
     */
    public static final int MAX_FONT_SIZE = 240;
    public static final int MIN_FONT_SIZE = 20;
    private static final int DEFAULT_SIGNATURE_SIZE = 86;
    private static final String DEFAULT_SIGNATURE_TEXT = "JUST LOVE LIFE";
    /**
     * Milliseconds that the EDIT_TO_PREVIEW transition blocks while waiting for the bitmap task.
     */
    private static final int WAIT_FRAME_GENERATE_DONE_TIMEOUT = 2000;
    private static final String HOLLOW_OUT_SIGNATURE_SIZE_KEY = "hollow_out_signature_size";
    private static final String HOLLOW_OUT_SIGNATURE_TEXT_KEY = "hollow_out_signature_text";
    private static final String HOLLOW_OUT_SIGNATURE = "hollow_out_signature";
    private static final String HOLLOW_OUT_FIRST_TIME_PREVIEW = "hollow_out_first_time_preview";
    private static final String TAG = HollowOutPreviewManager.class.getSimpleName();
    /**
     * The defaults hold until readSignatureParam, called from the constructor, overwrites them
     * when the style exists.
     */
    private static volatile int signatureFontSizeDp = DEFAULT_SIGNATURE_SIZE;
    private static volatile String signatureText = DEFAULT_SIGNATURE_TEXT;
    private volatile HollowOutPreviewState mCurrentState;
    /**
     * Replaced by each startGenerateBitmap call, so waitGenerateBitmapDone waits only on the most
     * recent task.
     */
    private CountDownLatch mCountDownLatch;

    // 标识是否是换日期、时区触发的重置进入aod
    private boolean isReEnterAodByDateChange = false;

    private HollowOutPreviewManager() {
        readSignatureParam();
    }

    public static HollowOutPreviewManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getSignatureText() {
        return signatureText;
    }

    public void setSignatureText(String newText) {
        if (newText == null) {
            HwLog.warn(TAG, "not allow set null to signatureText");
            return;
        }
        signatureText = newText;
    }

    public int getSignatureFontSizeDp() {
        return signatureFontSizeDp;
    }

    public void setSignatureFontSizeDp(int newSize) {
        // Example: 20 and 240 are accepted; 19 and 241 are rejected and the old size is kept.
        if (newSize > MAX_FONT_SIZE || newSize < MIN_FONT_SIZE) {
            HwLog.warn(TAG, "not allow set fontSizeDp out of range");
            return;
        }
        signatureFontSizeDp = newSize;
    }

    /**
    * 保存设置
    * */
    public void saveSignatureParam() {
        if (!HollowOutUtils.isHollowOutStyleExist()) {
            return;
        }
        HwLog.info(TAG, "saveSignatureParam [" + signatureText + "] " + signatureFontSizeDp);
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = GlobalContext.getContext().getSharedPreferences(HOLLOW_OUT_SIGNATURE, 0).edit();
        editor.putString(HOLLOW_OUT_SIGNATURE_TEXT_KEY, signatureText);
        editor.putInt(HOLLOW_OUT_SIGNATURE_SIZE_KEY, signatureFontSizeDp);
        editor.commit();
    }

    /**
     * 初次加载读取默认值或者上次保存的值
     * */
    public void readSignatureParam() {
        if (!HollowOutUtils.isHollowOutStyleExist()) {
            return;
        }
        SharedPreferences prefs = GlobalContext.getContext().getSharedPreferences(HOLLOW_OUT_SIGNATURE, 0);
        // Keys that were never saved fall back to the defaults.
        signatureText = prefs.getString(HOLLOW_OUT_SIGNATURE_TEXT_KEY, DEFAULT_SIGNATURE_TEXT);
        signatureFontSizeDp = prefs.getInt(HOLLOW_OUT_SIGNATURE_SIZE_KEY, DEFAULT_SIGNATURE_SIZE);
        HwLog.info(TAG, "readSignatureParam [" + signatureText + "] " + signatureFontSizeDp);
    }

    /**
     * Returns true until recordHasPreviewed commits false. Unlike the signature methods, it does
     * not check whether the style exists.
     */
    public boolean isFirstTimePreview() {
        SharedPreferences hollowOutSharePrivate = GlobalContext.getContext().getSharedPreferences(HOLLOW_OUT_SIGNATURE, 0);
        return hollowOutSharePrivate.getBoolean(HOLLOW_OUT_FIRST_TIME_PREVIEW, true);
    }

    public void recordHasPreviewed() {
        HwLog.info(TAG, "recordHasPreviewed");
        SharedPreferences.Editor editor = GlobalContext.getContext().getSharedPreferences(HOLLOW_OUT_SIGNATURE, 0).edit();
        editor.putBoolean(HOLLOW_OUT_FIRST_TIME_PREVIEW, false);
        editor.commit();
    }

    /**
     * Only the two transition states advance, and steady states are logged unchanged. The
     * EDIT_TO_PREVIEW branch blocks the calling thread for up to 2000 ms on the bitmap latch.
     */
    public void handleTransitionStateChange() {
        if (mCurrentState == HollowOutPreviewState.PREVIEW_TO_EDIT) {
            mCurrentState = HollowOutPreviewState.EDIT;
        } else if (mCurrentState == HollowOutPreviewState.EDIT_TO_PREVIEW) {
            mCurrentState = HollowOutPreviewState.PREVIEW;
            waitGenerateBitmapDone();
        }
        HwLog.info(TAG, "state change to " + mCurrentState);
    }

    /**
     * Does nothing if startGenerateBitmap never ran. The boolean from await is ignored, so a
     * timeout continues the same way as a finished bitmap.
     */
    private void waitGenerateBitmapDone() {
        if (mCountDownLatch != null) {
            try {
                mCountDownLatch.await(WAIT_FRAME_GENERATE_DONE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                HwLog.error(TAG, "generateBitmap timeout");
            }
        }
    }

    public void startGenerateBitmap() {
        // Runs only in EDIT_TO_PREVIEW, so the latch exists before handleTransitionStateChange
        // waits on it.
        if (mCurrentState != HollowOutPreviewState.EDIT_TO_PREVIEW) {
            return;
        }
        // The task captures this local latch, so it counts down its own latch even if a later call
        // replaces mCountDownLatch.
        final CountDownLatch latch = new CountDownLatch(1);
        mCountDownLatch = latch;
        GlobalContext.getExecutorService().submit(() -> {
            BitmapGenerator.generateBitmapNoSave();
            latch.countDown();
        });
    }

    /**
     * HollowOutLayoutManager skips scaling while this returns true.
     */
    public boolean isNeedPlayAnim() {
        return mCurrentState == HollowOutPreviewState.PREVIEW
            || mCurrentState == HollowOutPreviewState.EDIT_TO_PREVIEW;
    }

    public HollowOutPreviewState getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(HollowOutPreviewState currentState) {
        mCurrentState = currentState;
    }

    /**
     * Holder idiom: class loading creates the instance, and runs its preference read, on the first
     * getInstance, once and thread-safely.
     */
    private static class Holder {
        private static final HollowOutPreviewManager INSTANCE = new HollowOutPreviewManager();
    }

    // 标识是否是换日期、时区触发的重置进入aod
    public void setReEnterAodByDateChange(boolean val) {
        isReEnterAodByDateChange = val;
    }

    // 获取标识的同时，设置为传入的新值
    public boolean getIsReEnterByDateChangeAndSet(boolean val) {
        boolean returnVal = isReEnterAodByDateChange;
        isReEnterAodByDateChange = val;
        return returnVal;
    }

}
