/*
 * Follows one media session's playback state through a MediaController callback. On each change
 * among playing, paused and stopped, it schedules a volume info refresh and a delayed AOD rebuild.
 * registerCallback must run before unRegisterCallback; it records the controller, the starting
 * state and the package name the monitor uses to avoid duplicates. The callback compares each new
 * state with mPlayState, and a Handler debounces the rebuild requests.
 */
package com.huawei.aod.monitor;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.VolumeBarHelper;

public class MediaPlayer {
    private static final String TAG = "MediaPlayer";
    /**
     * Message code used only for the debounced AOD refresh; the same 200 ms delay is used for both
     * that refresh and the volume update.
     */
    private static final int MSG_START_SENSORHUB_AOD = 1010;
    private static final int UPDATE_VOLUME_DELAY = 200;
    private Context mContext = null;
    private MediaController mMediaController;
    private MediaControllerListener mControllerCallbacks = null;
    private String mPackageName = "";
    /**
     * Last accepted state; changes are detected by comparing against it, and it resets to stopped
     * on unregister.
     */
    private int mPlayState = PlaybackState.STATE_STOPPED;

    public MediaPlayer(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "MediaPlayer construct error: context is null");
            return;
        }
        // Keeps the application context when one is available so the stored context outlives the
        // caller; with a null argument mContext stays null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    public void registerCallback(MediaController controller) {
        if (controller == null) {
            return;
        }
        mPackageName = controller.getPackageName();
        // Records the initial state so a first callback reporting the same state is not treated as
        // a change; if the state is null, the previous value stays.
        PlaybackState playerState = controller.getPlaybackState();
        if (playerState != null) {
            mPlayState = playerState.getState();
            HwLog.info(TAG, "registerCallback Player:" + mPackageName
                    + ", PlayState = " + mPlayState);
        }
        mControllerCallbacks = new MediaControllerListener();
        mMediaController = controller;
        controller.registerCallback(mControllerCallbacks);
    }

    public void unRegisterCallback() {
        mMediaController.unregisterCallback(mControllerCallbacks);
        mControllerCallbacks = null;
        mPackageName = "";
        mPlayState = PlaybackState.STATE_STOPPED;
        mMediaController = null;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * this MediaPlayer; it picks updateAodBase or updateBitmapForSensorHubAsync depending on
     * CommonUtils.isSupportReconstruction.
     */
    private final Handler mHandlerForSensorHub = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_SENSORHUB_AOD:
                    if (CommonUtils.isSupportReconstruction()) {
                        AodStateManager.getInstance(mContext).updateAodBase(true, false);
                    } else {
                        AodStateManager.getInstance(mContext)
                                .updateBitmapForSensorHubAsync(true, false);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    class MediaControllerListener extends MediaController.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            if (state == null) {
                HwLog.warn(TAG, "onPlaybackStateChanged state is null");
                return;
            }
            int playerState = state.getState();
            // Other states such as buffering are ignored; a change is acted on only while a
            // controller is registered and the state differs from mPlayState.
            if (playerState == PlaybackState.STATE_PLAYING
                    || playerState == PlaybackState.STATE_PAUSED
                    || playerState == PlaybackState.STATE_STOPPED) {
                if (mMediaController != null && mPlayState != playerState) {
                    mPlayState = playerState;
                    HwLog.info(TAG, "Player:" + mPackageName + " onPlaybackStateChanged state = "
                            + playerState);
                    VolumeBarHelper.getInstance(mContext)
                            .updateVolumeInfoWithDelay(UPDATE_VOLUME_DELAY);

                    // Removing any pending message first debounces the refresh: e.g. playing then
                    // paused 100 ms apart gives one refresh, 200 ms after the pause.
                    if (mHandlerForSensorHub.hasMessages(MSG_START_SENSORHUB_AOD)) {
                        mHandlerForSensorHub.removeMessages(MSG_START_SENSORHUB_AOD);
                    }
                    mHandlerForSensorHub.sendEmptyMessageDelayed(MSG_START_SENSORHUB_AOD,
                            UPDATE_VOLUME_DELAY);
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            // Stops callbacks for the ended session; the player object itself stays in the
            // monitor's list.
            if (mMediaController != null) {
                mMediaController.unregisterCallback(mControllerCallbacks);
                // The name is cleared so a new session of the same app is tracked again.
                mPackageName = "";
            }
        }
    }
}
