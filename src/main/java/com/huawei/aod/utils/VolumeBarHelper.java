/*
 * Keeps an external display controller, reached through HwAodManagerEx, informed about the phone's
 * active volume stream. On startMonitorVolumeChange it records a baseline of stream type, icon
 * type, volume and Bluetooth routing, then listens for volume and stream-device broadcasts. Each
 * broadcast is compared against that baseline and, when something differs, an AodVolumeInfo
 * snapshot is pushed, either at once or through a Handler with a delay. The snapshot is always
 * rebuilt from the AudioManager's current state rather than from the cached fields. Static helpers
 * compute fixed pixel rectangles for a volume bar and icon on the left and right screen edges.
 */
package com.huawei.aod.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.aod.HwAodManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;

import huawei.android.aod.AodVolumeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 音量条辅助类，监听音量变化并将音量信息同步到 SensorHub
 */
public class VolumeBarHelper {
    /**
     * Marks "no active stream"; every getter below returns 0 or ICON_DEFAULT for it instead of
     * querying AudioManager.
     */
    public static final int STREAM_DEFAULT = -1;

    private static final int VOLUME_BAR_TO_TOP_DP = 135;

    private static final int VOLUME_BAR_IMAGE_WIDTH_DP = 2;

    private static final int VOLUME_BAR_IMAGE_HEIGHT_DP = 160;

    private static final int VOLUME_ICON_IMAGE_WIDTH_DP = 24;

    private static final int VOLUME_ICON_IMAGE_HEIGHT_DP = 24;

    private static final int VOLUME_ICON_TOP_TO_BAR_BOTTOM_DP = 20;

    private static final int VOLUME_ICON_TO_LEFT_DP = 28;

    private static final int VOLUME_ICON_TO_RIGHT_DP = 28;

    /**
     * Each dp constant is scaled to pixels by the integer MultiDpiUtil.REAL_DENSITY once, at class
     * load.
     */
    private static final int VOLUME_BAR_IMAGE_WIDTH_PX =
            VOLUME_BAR_IMAGE_WIDTH_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int IMAGE_PX_ALIGN = 8;

    /**
     * Rounds the bar width up to a multiple of 8 pixels, e.g. if REAL_DENSITY were 3: 2*3=6,
     * 6%8≠0, so 6/8*8+8 = 8.
     */
    private static final int VOLUME_BAR_IMAGE_WIDTH_PX_ALIGN =
            (VOLUME_BAR_IMAGE_WIDTH_PX % IMAGE_PX_ALIGN == 0) ? VOLUME_BAR_IMAGE_WIDTH_PX
            : VOLUME_BAR_IMAGE_WIDTH_PX / IMAGE_PX_ALIGN * IMAGE_PX_ALIGN + IMAGE_PX_ALIGN;

    private static final int VOLUME_BAR_IMAGE_HEIGHT_PX =
            VOLUME_BAR_IMAGE_HEIGHT_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int VOLUME_ICON_IMAGE_WIDTH_PX =
            VOLUME_ICON_IMAGE_WIDTH_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int VOLUME_ICON_IMAGE_HEIGHT_PX =
            VOLUME_ICON_IMAGE_HEIGHT_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int VOLUME_BAR_TO_TOP_PX = VOLUME_BAR_TO_TOP_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int VOLUME_ICON_TOP_TO_BAR_BOTTOM_PX =
            VOLUME_ICON_TOP_TO_BAR_BOTTOM_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int VOLUME_ICON_TO_LEFT_PX = VOLUME_ICON_TO_LEFT_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int VOLUME_ICON_TO_RIGHT_PX = VOLUME_ICON_TO_RIGHT_DP * MultiDpiUtil.REAL_DENSITY;

    private static final int STREAM_BLUETOOTH_SCO = 6;
    /**
     * Only these three streams are acted on by the broadcast handlers; any other stream type,
     * including STREAM_DEFAULT, is ignored.
     */
    private static int[] sEffectiveStreamTypes = {AudioManager.STREAM_VOICE_CALL,
            AudioManager.STREAM_MUSIC, STREAM_BLUETOOTH_SCO};
    /**
     * The safe-volume index is divided by this to get a volume step, e.g. index 105 gives 10 by
     * integer division.
     */
    private static final int VOLUME_INDEX_DIVISOR = 10;
    /**
     * A burst of volume-step changes is collapsed into one push this many milliseconds after the
     * last change.
     */
    private static final int MIN_UPDATE_DELAY = 500;
    private static final int MIN_UPDATE_ICON_DELAY = 100;
    private static final int MSG_UPDATE_VOLUME = 1008;
    private static final int MSG_UPDATE_VOLUME_BAR = 1009;
    /**
     * Icon codes sent as AodVolumeInfo.volumeType; the music codes combine mute state and
     * Bluetooth routing.
     */
    private static final int ICON_DEFAULT = 0;
    private static final int ICON_CALL = 1;
    private static final int ICON_CALL_BLUETOOTH = 2;
    private static final int ICON_MUSIC = 3;
    private static final int ICON_MUSIC_MUTE = 4;
    private static final int ICON_MUSIC_BLUETOOTH = 5;
    private static final int ICON_MUSIC_BLUETOOTH_MUTE = 6;
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final String TAG = "VolumeBarHelper";
    private static final String STREAM_DEVICES_CHANGED_ACTION
            = "android.media.STREAM_DEVICES_CHANGED_ACTION";
    private static final String VOLUME_CHANGED_ACTION
            = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * Read once at class load: the feature is on only when this system property is non-empty, and
     * every public entry point checks it.
     */
    private static final boolean SUPPORT_VOLUME_BAR = !TextUtils.isEmpty(
            SystemPropertiesEx.get("ro.config.hw_curved_side_disp", ""));
    private static final int NUMBER_TWO = 2;

    /**
     * Captured once at class load and used to mirror the right-edge rectangles.
     */
    private static final int SCREEN_WIDTH = ScreenParaUtils.getTheDefaultWidth();

    /**
     * Registered without a Handler, so onReceive runs on the main thread; immediate refreshes it
     * triggers run there, not on mHandlerForSensorHub's looper.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HwLog.warn(TAG, "mBroadcastReceiver onReceive, the intent is null!");
                return;
            }
            String action = intent.getAction();
            if (STREAM_DEVICES_CHANGED_ACTION.equals(action)) {
                streamDeviceChangeAction(intent);
            } else if (VOLUME_CHANGED_ACTION.equals(action)) {
                volumeChangeAction();
            } else {
                HwLog.info(TAG, "received unknown broadcast.");
            }
        }
    };

    private Context mContext;

    private IntentFilter mFilter;

    private AudioManager mAudio;

    /**
     * Last value read by getMaxVolume; getProtectVolume falls back to it, so it must be refreshed
     * for the same stream first.
     */
    private int mMaxVolume = 0;

    /**
     * Baseline that volumeChangeAction and streamDeviceChangeAction compare against; set by
     * startMonitorVolumeChange and reset by stopMonitorVolumeChange.
     */
    private int mStreamType = STREAM_DEFAULT;

    private int mVolumeType = ICON_DEFAULT;

    private int mCurrentVolume = 0;

    private boolean mIsRoutedToBluetooth = false;

    /**
     * Runs delayed refreshes; its looper is the main looper or a dedicated HandlerThread,
     * depending on the creating thread.
     */
    private Handler mHandlerForSensorHub;

    private static VolumeBarHelper sInstance = null;

    private VolumeBarHelper(Context context) {
        // The application context is kept so the singleton does not hold an Activity; the passed
        // context is used only if that is null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        mFilter = new IntentFilter();
        mFilter.addAction(STREAM_DEVICES_CHANGED_ACTION);
        mFilter.addAction(VOLUME_CHANGED_ACTION);

        // If the service is missing, mAudio stays null and the volume getters return 0 or false
        // instead of failing.
        Object objService = mContext.getSystemService(Context.AUDIO_SERVICE);
        if (objService instanceof AudioManager) {
            mAudio = (AudioManager) objService;
        }

        // 非主线程创建时，使用独立的 HandlerThread 处理消息
        Looper curLooper = Looper.myLooper();
        if (curLooper != Looper.getMainLooper()) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            initHandler(looper);
        } else {
            initHandler(Looper.getMainLooper());
        }
    }

    private void initHandler(Looper looper) {
        // Both message codes trigger the same full refresh; they differ only in how they are
        // scheduled, and only the bar message is removed before re-posting.
        mHandlerForSensorHub = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_VOLUME:
                    case MSG_UPDATE_VOLUME_BAR:
                        updateVolumeInfoToSensorHub();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 获取当前实例
     *
     * @param context 上下文
     * @return 当前实例
     */
    public static synchronized VolumeBarHelper getInstance(Context context) {
        // The context of the first call builds the instance; contexts passed later are ignored.
        if (null == sInstance) {
            sInstance = new VolumeBarHelper(context);
        }
        return sInstance;
    }

    /**
     * 開始監視音量變化
     */
    public void startMonitorVolumeChange() {
        if (!supportVolumeBarDisplay()) {
            return;
        }
        if (!CommonUtils.isSupportReconstruction()) {
            return;
        }
        // The baseline is taken before registering, so the first broadcast is compared against the
        // state at start time rather than against defaults.
        mStreamType = getCurrentStreamType();
        mVolumeType = getVolumeTypeByStreamType(mStreamType);
        mCurrentVolume = getCurrentVolume(mStreamType);
        mIsRoutedToBluetooth = isRoutedToBluetooth(mStreamType);

        mContext.registerReceiver(mBroadcastReceiver, mFilter);
    }

    /**
     * 停止監視音量變化
     */
    public void stopMonitorVolumeChange() {
        if (!supportVolumeBarDisplay()) {
            return;
        }
        if (!CommonUtils.isSupportReconstruction()) {
            return;
        }
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must follow a start that passed the same two checks.
        mStreamType = STREAM_DEFAULT;
        mVolumeType = ICON_DEFAULT;
        mCurrentVolume = 0;
        mIsRoutedToBluetooth = false;

        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    private void streamDeviceChangeAction(Intent intent) {
        // A missing extra yields STREAM_DEFAULT, which is not an effective type, so the method
        // returns.
        int streamType = SafeIntentUtil.getIntExtra(intent, EXTRA_VOLUME_STREAM_TYPE, STREAM_DEFAULT);
        boolean stateChanged = false;
        if (!isEffectiveStreamType(streamType)) {
            return;
        }

        // 只有在当前流更新时才生效
        if (streamType == mStreamType) {
            // 非音乐流发生设备切换时，延迟刷新
            if (AudioManager.STREAM_MUSIC != streamType) {
                mHandlerForSensorHub.sendEmptyMessageDelayed(MSG_UPDATE_VOLUME, MIN_UPDATE_ICON_DELAY);
                return;
            }

            // 当音乐发生蓝牙切换时，刷新
            boolean isRoutedToBluetooth = isRoutedToBluetooth(streamType);
            if (isRoutedToBluetooth != mIsRoutedToBluetooth) {
                HwLog.info(TAG, "Music stream isRoutedToBlueTooth=" + isRoutedToBluetooth);
                mIsRoutedToBluetooth = isRoutedToBluetooth;
                stateChanged = true;
            }
        }
        // Reached as true only through the music branch above; a change on a stream that is not
        // the current one never schedules anything.
        if (stateChanged) {
            mHandlerForSensorHub.sendEmptyMessageDelayed(MSG_UPDATE_VOLUME, MIN_UPDATE_ICON_DELAY);
        }
    }

    private void volumeChangeAction() {
        // The type is derived from the audio mode and music activity, not from the broadcast's
        // extras.
        int streamType = getCurrentStreamType();

        if (!isEffectiveStreamType(streamType)) {
            return;
        }

        // 如果音量类型切换了，就要切换图标
        if (mStreamType != streamType) {
            HwLog.info(
                TAG, "volumeChangeAction StreamType changed." + " mStreamType="
                + mStreamType + " newStreamType=" + streamType);
            mStreamType = streamType;
            // A stream switch is pushed synchronously; mVolumeType and mCurrentVolume are left
            // unchanged here.
            updateVolumeInfoToSensorHub();
            return;
        }
        // 图标类型变化时立即更新
        int volumeType = getVolumeTypeByStreamType(mStreamType);
        if (volumeType != mVolumeType) {
            mVolumeType = volumeType;
            updateVolumeInfoToSensorHub();
            return;
        }

        // Reached only when both stream and icon type are unchanged, i.e. a plain volume step.
        int currentVolume = getCurrentVolume(mStreamType);
        // 如果音量发生改变了，延迟更新音量条
        if (currentVolume != mCurrentVolume) {
            mCurrentVolume = currentVolume;
            // Removing the pending message restarts the 500 ms wait, e.g. presses at 0, 200 and
            // 400 ms give one push at about 900 ms.
            if (mHandlerForSensorHub.hasMessages(MSG_UPDATE_VOLUME_BAR)) {
                mHandlerForSensorHub.removeMessages(MSG_UPDATE_VOLUME_BAR);
            }
            mHandlerForSensorHub.sendEmptyMessageDelayed(
                    MSG_UPDATE_VOLUME_BAR, MIN_UPDATE_DELAY);
        }
    }

    private void updateVolumeInfoToSensorHub() {
        AodVolumeInfo aodVolumeInfo = new AodVolumeInfo();
        // Uses a fresh stream type, so a push fired by a delayed message reflects the state when
        // it runs, not when it was posted.
        int streamType = getCurrentStreamType();
        aodVolumeInfo.volumeType = getVolumeTypeByStreamType(streamType);
        // getMaxVolume must run before getProtectVolume, which may fall back to the mMaxVolume it
        // stores.
        aodVolumeInfo.maxVolume = getMaxVolume(streamType);
        aodVolumeInfo.minVolume = getMinVolume(streamType);
        aodVolumeInfo.currentVolume = getCurrentVolume(streamType);
        aodVolumeInfo.protectVolume = getProtectVolume(streamType);

        HwLog.info(TAG, "updateVolumeInfoToSensorHub success! mVolumeType: "
               + aodVolumeInfo.volumeType + " mMaxVolume: "
               + aodVolumeInfo.maxVolume + " mMinVolume: "
               + aodVolumeInfo.minVolume + " mCurrentVolume: "
               + aodVolumeInfo.currentVolume + " mProtectVolume: "
               + aodVolumeInfo.protectVolume);

        // The snapshot is sent unconditionally, even when every field is 0 for STREAM_DEFAULT.
        HwAodManagerEx.updateAodVolumeInfo(aodVolumeInfo);
    }

    /**
     * 延迟更新音量信息
     *
     * @param delay 延迟时间
     */
    public void updateVolumeInfoWithDelay(int delay) {
        if (!supportVolumeBarDisplay()) {
            return;
        }
        if (!CommonUtils.isSupportReconstruction()) {
            return;
        }
        // The delay is in milliseconds; repeated calls each queue their own message, and each one
        // leads to a refresh.
        mHandlerForSensorHub.sendEmptyMessageDelayed(MSG_UPDATE_VOLUME, delay);
    }

    private static boolean isEffectiveStreamType(int streamType) {
        for (int sStream : sEffectiveStreamTypes) {
            if (streamType == sStream) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过流类型获取音量类型
     *
     * @param streamType 流类型
     * @return 音量类型
     */
    public int getVolumeTypeByStreamType(int streamType) {
        // Voice call and SCO have fixed icons; every other stream type is treated as music.
        if (STREAM_DEFAULT == streamType) {
            return ICON_DEFAULT;
        }

        if (AudioManager.STREAM_VOICE_CALL == streamType) {
            return ICON_CALL;
        }

        if (STREAM_BLUETOOTH_SCO == streamType) {
            return ICON_CALL_BLUETOOTH;
        }

        HwLog.debug(TAG, "no thing");
        int volumeType = ICON_DEFAULT;
        boolean isRoutedToBluetooth = isRoutedToBluetooth(streamType);
        int currentVolume = getCurrentVolume(streamType);

        // The music icon depends on two tests, e.g. volume 0 while routed to A2DP gives
        // ICON_MUSIC_BLUETOOTH_MUTE.
        if ((0 != currentVolume) && !isRoutedToBluetooth) {
            volumeType = ICON_MUSIC;
        } else if ((0 == currentVolume) && !isRoutedToBluetooth) {
            volumeType = ICON_MUSIC_MUTE;
        } else if (0 != currentVolume) {
            volumeType = ICON_MUSIC_BLUETOOTH;
        } else {
            volumeType = ICON_MUSIC_BLUETOOTH_MUTE;
        }

        return volumeType;
    }

    /**
     * 获取最大音量值
     *
     * @param streamType 流类型
     * @return 最大音量值
     */
    public int getMaxVolume(int streamType) {
        if (STREAM_DEFAULT == streamType) {
            return 0;
        }

        // With no AudioManager the previously cached value is returned, which is 0 until a
        // successful read.
        if (mAudio != null) {
            mMaxVolume = mAudio.getStreamMaxVolume(streamType);
        }

        return mMaxVolume;
    }

    /**
     * 获取最小音量值
     *
     * @param streamType 流类型
     * @return 最小音量值
     */
    public int getMinVolume(int streamType) {
        if (STREAM_DEFAULT == streamType || mAudio == null)
            return 0;

        // Streams other than voice call and SCO get AudioManager's minimum; those two always
        // report 1.
        if (isSlientStream(streamType)) {
            return mAudio.getStreamMinVolume(streamType);
        }
        return 1;
    }

    /**
     * 获取当前音量
     *
     * @param streamType 流类型
     * @return 当前音量
     */
    public int getCurrentVolume(int streamType) {
        if (STREAM_DEFAULT == streamType || mAudio == null) {
            return 0; // empty is needed when the mAudio is not ready
        } else {
            // The value is AudioManager's step index for the stream, in the same units as
            // getStreamMaxVolume.
            return mAudio.getStreamVolume(streamType);
        }
    }

    /**
     * 音量是否路由到蓝牙输出
     *
     * @param streamType 流类型
     * @return true：路由到蓝牙输出，false：没有路由到蓝牙输出
     */
    public boolean isRoutedToBluetooth(int streamType) {
        // Call streams are decided by type alone: voice call is never counted as Bluetooth and SCO
        // always is.
        if (AudioManager.STREAM_VOICE_CALL == streamType) {
            return false;
        }

        if (STREAM_BLUETOOTH_SCO == streamType) {
            return true;
        }

        HwLog.debug(TAG, "no thing");
        try {
            final Class<?> audioServiceExClass = Class.forName("android.media.AudioManager");
            if (audioServiceExClass == null) {
                HwLog.error(TAG, "init : getSafeMediaVolumeIndex audioServiceExClass is null.");
                return false;
            }

            // The three A2DP device constants are looked up by name; a missing one ends in the
            // NoSuchFieldException branch and returns false.
            Field deviveOutBluetoothA2dp = audioServiceExClass
                    .getDeclaredField("DEVICE_OUT_BLUETOOTH_A2DP");
            Field deviveOutBluetoothA2dpHeadphones = audioServiceExClass
                    .getDeclaredField("DEVICE_OUT_BLUETOOTH_A2DP_HEADPHONES");
            Field deviveOutBluetoothA2dpSpeaker = audioServiceExClass
                    .getDeclaredField("DEVICE_OUT_BLUETOOTH_A2DP_SPEAKER");

            Method getDeveiceforStream = audioServiceExClass.getMethod("getDevicesForStream",
                    Integer.TYPE);
            if (mAudio == null) {
                HwLog.error(TAG, "isRoutedToBluetooth : mAudio is null.");
                return false;
            }

            // These are static fields, so the instance argument to getInt is ignored by
            // reflection.
            int deviceFlagA2dp = deviveOutBluetoothA2dp.getInt(mAudio);
            int deviceFlagA2dpHp = deviveOutBluetoothA2dpHeadphones.getInt(mAudio);
            int deviceFlagA2dpSpeaker = deviveOutBluetoothA2dpSpeaker.getInt(mAudio);

            int outDevice = (int) getDeveiceforStream.invoke(mAudio, streamType);

            // The three A2DP bits are OR-ed into one mask, and any overlap with the stream's
            // output device bits counts as Bluetooth.
            int btDevice = deviceFlagA2dp | deviceFlagA2dpHp | deviceFlagA2dpSpeaker;

            return (outDevice & btDevice) == 0 ? false : true;
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "init : ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "init : NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "init : IllegalAccessException.");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "init : InvocationTargetException.");
        } catch (NoSuchFieldException e) {
            HwLog.error(TAG, "init : NoSuchFieldException.");
        }

        return false;
    }

    /**
     * Calls getSafeMediaVolumeIndex on the AudioServiceEx singleton by reflection; every caught
     * failure returns 0, which getProtectVolume reads as "unknown".
     */
    private int getSafeMediaVolumeIndex(int streamType) {
        try {
            final Class<?> audioServiceExClass = Class.forName("com.huawei.android.media.AudioServiceEx");
            if (audioServiceExClass == null) {
                HwLog.error(TAG, "init : getSafeMediaVolumeIndex audioServiceExClass is null.");
                return 0;
            }
            Method getInstance = audioServiceExClass.getDeclaredMethod("getInstance");
            // getInstance is static, so invoke is given a null receiver.
            Object audioServiceEx = getInstance.invoke(null);

            Method getSafeMediaVolumeIndex = audioServiceExClass.getMethod("getSafeMediaVolumeIndex",
                Integer.TYPE);

            return (int) getSafeMediaVolumeIndex.invoke(audioServiceEx, streamType);
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "init : ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "init : NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "init : IllegalAccessException.");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "init : InvocationTargetException.");
        }
        return 0;
    }

    /**
     * 获取保护音量
     *
     * @param streamType 流类型
     * @return 保护音量
     */
    public int getProtectVolume(int streamType) {
        if (STREAM_DEFAULT == streamType) {
            return 0;
        }

        int protectVolume = 0;
        int protectIndex = getSafeMediaVolumeIndex(streamType);
        // A non-zero index is scaled to volume steps, e.g. 100 gives 10; otherwise the protect
        // volume equals the cached maximum, so it never limits the bar.
        if (protectIndex != 0) {
            protectVolume = protectIndex / VOLUME_INDEX_DIVISOR;
        } else {
            protectVolume = mMaxVolume;
        }

        return protectVolume;
    }

    /**
     * 获取当前流类型
     *
     * @return 当前流类型
     */
    public int getCurrentStreamType() {
        if (!supportVolumeBarDisplay()) {
            return STREAM_DEFAULT;
        }

        // The checks are ordered so later ones win: music if playing, then the call stream in mode
        // 2 or MODE_IN_COMMUNICATION, then SCO if Bluetooth SCO is on. For example, music playing
        // during a call with SCO on yields STREAM_BLUETOOTH_SCO.
        int streamType = STREAM_DEFAULT;
        if (mAudio != null && mAudio.isMusicActive()) {
            streamType = AudioManager.STREAM_MUSIC;
        }
        int mode = AudioManager.MODE_NORMAL;
        if (mAudio != null) {
            mode = mAudio.getMode();
        }
        if ((mode == NUMBER_TWO) || (mode == AudioManager.MODE_IN_COMMUNICATION)) {
            streamType = AudioManager.STREAM_VOICE_CALL;
            if (mAudio != null && mAudio.isBluetoothScoOn()) {
                streamType = STREAM_BLUETOOTH_SCO;
            }
        }

        return streamType;
    }

    public static boolean supportVolumeBarDisplay() {
        return SUPPORT_VOLUME_BAR;
    }

    /**
     * 音量条左边矩形区域
     *
     * @param context 上下文
     * @return 左边矩形区域
     */
    public static Rect getVolumeBarLeftRect(Context context) {
        if (context == null || !supportVolumeBarDisplay()) {
            //调节音量条矩形区域为空
            return new Rect();
        }
        Resources resources = context.getResources();
        // The drawable serves only as a presence check; its size is not used, since the geometry
        // comes from the dp constants.
        Drawable bgIcon = resources.getDrawableForDensity(R.drawable.ic_bg_volume_bar,
            SensorHubAodControl.DESIRED_DPI, null);
        if (bgIcon == null) {
            return new Rect();
        }
        // Centers the bar on the icon's vertical center line, e.g. at density 3: 84 + 36 - 4 =
        // 116, so the rectangle is (116, 405, 124, 885).
        int left = VOLUME_ICON_TO_LEFT_PX + VOLUME_ICON_IMAGE_WIDTH_PX / NUMBER_TWO
                - VOLUME_BAR_IMAGE_WIDTH_PX_ALIGN / NUMBER_TWO;
        int top = VOLUME_BAR_TO_TOP_PX;
        int right = left + VOLUME_BAR_IMAGE_WIDTH_PX_ALIGN;
        int bottom = top + VOLUME_BAR_IMAGE_HEIGHT_PX;
        return new Rect(left, top, right, bottom);
    }

    /**
     * 音量图标左边矩形区域
     * @param context 上下文
     * @return 左边矩形区域
     */
    public static Rect getVolumeIconLeftRect(Context context) {
        if (context == null || !supportVolumeBarDisplay()) {
            // 音量图标矩形区域为空
            return new Rect();
        }
        Resources resources = context.getResources();
        Drawable bgIcon = resources.getDrawableForDensity(R.drawable.ic_volume, SensorHubAodControl.DESIRED_DPI,
            null);
        if (bgIcon == null) {
            return new Rect();
        }
        int left = VOLUME_ICON_TO_LEFT_PX;
        // The icon sits below the bar with a gap, e.g. at density 3: 405 + 480 + 60 = 945, giving
        // (84, 945, 156, 1017).
        int top = VOLUME_BAR_TO_TOP_PX + VOLUME_BAR_IMAGE_HEIGHT_PX + VOLUME_ICON_TOP_TO_BAR_BOTTOM_PX;
        int right = left + VOLUME_ICON_IMAGE_WIDTH_PX;
        int bottom = top + VOLUME_ICON_IMAGE_HEIGHT_PX;
        return new Rect(left, top, right, bottom);
    }

    /**
     * 音量条右边矩形区域
     *
     * @param context 上下文
     * @return 右边矩形区域
     */
    public static Rect getVolumeBarRightRect(Context context) {
        if (context == null || !supportVolumeBarDisplay()) {
            // 调节音量条矩形区域为空
            return new Rect();
        }
        Resources resources = context.getResources();
        Drawable bgIcon = resources.getDrawableForDensity(R.drawable.ic_bg_volume_bar,
            SensorHubAodControl.DESIRED_DPI, null);
        if (bgIcon == null) {
            return new Rect();
        }
        // Mirrors the left bar: it is centered on the right icon's center line, SCREEN_WIDTH -
        // 28dp - 12dp, minus half the aligned bar width.
        int left = SCREEN_WIDTH - VOLUME_ICON_TO_RIGHT_PX - VOLUME_BAR_IMAGE_WIDTH_PX_ALIGN / NUMBER_TWO
                - VOLUME_ICON_IMAGE_WIDTH_PX / NUMBER_TWO;
        int top = VOLUME_BAR_TO_TOP_PX;
        int right = left + VOLUME_BAR_IMAGE_WIDTH_PX_ALIGN;
        int bottom = top + VOLUME_BAR_IMAGE_HEIGHT_PX;

        return new Rect(left, top, right, bottom);
    }

    /**
     * 音量图标右边矩形区域
     * @param context 上下文
     * @return 右边矩形区域
     */
    public static Rect getVolumeIconRightRect(Context context) {
        if (context == null || !supportVolumeBarDisplay()) {
            // 音量图标矩形区域为空
            return new Rect();
        }
        Resources resources = context.getResources();
        Drawable bgIcon = resources.getDrawableForDensity(R.drawable.ic_volume, SensorHubAodControl.DESIRED_DPI,
            null);
        if (bgIcon == null) {
            return new Rect();
        }
        int top = VOLUME_BAR_TO_TOP_PX + VOLUME_BAR_IMAGE_HEIGHT_PX + VOLUME_ICON_TOP_TO_BAR_BOTTOM_PX;
        // Mirrors the left icon, keeping a 28dp inset from the right screen edge.
        int left = SCREEN_WIDTH - VOLUME_ICON_TO_RIGHT_PX - VOLUME_ICON_IMAGE_WIDTH_PX;
        int right = left + VOLUME_ICON_IMAGE_WIDTH_PX;
        int bottom = top + VOLUME_ICON_IMAGE_HEIGHT_PX;
        return new Rect(left, top, right, bottom);
    }

    private static boolean isSlientStream(int streamType) {
        // True for every stream except voice call and SCO, which decides whether getMinVolume asks
        // AudioManager.
        return (streamType != AudioManager.STREAM_VOICE_CALL && streamType != STREAM_BLUETOOTH_SCO);
    }
}
