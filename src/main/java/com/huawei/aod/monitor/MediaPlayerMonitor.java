/*
 * Tracks active media sessions so that volume and AOD updates follow playback. register does
 * nothing unless VolumeBarHelper supports the volume bar. Otherwise it starts volume monitoring,
 * subscribes to active-session changes, and then wraps each currently active controller in a
 * MediaPlayer; later session changes add players through the same path. Players are keyed by
 * package name, one per app, and only unregister removes them; it also drops the listener and
 * stops volume monitoring. mIsRegisted makes repeated register or unregister calls do nothing.
 */
package com.huawei.aod.monitor;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import com.huawei.android.media.session.MediaSessionManagerEx;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.VolumeBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPlayerMonitor {
    private static final String TAG = "MediaPlayerMonitor";
    private static MediaPlayerMonitor sInstance;
    private MediaSessionManager mMediaSessionManager = null;
    private Context mContext;
    private boolean mIsRegisted = false;

    /**
     * Holds one MediaPlayer per package name; only addMediaPlayer and unregister change it.
     */
    private ArrayList<MediaPlayer> mMediaPlayers = new ArrayList<>();

    private final MediaSessionManager.OnActiveSessionsChangedListener
            mActiveSessionsChangedListener =
            new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(List<MediaController> newControllers) {
                    // A null or empty list is ignored, and players whose sessions ended are not
                    // removed here.
                    if (newControllers == null || newControllers.size() == 0) {
                        HwLog.info(TAG, "onActiveSessionsChanged error:"
                                + " newControllers is null or size is 0");
                        return;
                    }
                    for (MediaController newController : newControllers) {
                        addMediaPlayer(newController);
                    }
                }
            };

    /**
     * getInstance
     *
     * @return MediaPlayerMonitor instance
     */
    public static synchronized MediaPlayerMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerMonitor();
        }
        return sInstance;
    }

    public void unregister() {
        if (!mIsRegisted) {
            return;
        }
        HwLog.info(TAG, "unregister");

        // Removing through the iterator lets the list be emptied during the loop without a
        // ConcurrentModificationException; each player unregisters its controller callback before
        // it is removed.
        Iterator iter = mMediaPlayers.iterator();
        while (iter.hasNext()) {
            MediaPlayer player = (MediaPlayer) iter.next();
            player.unRegisterCallback();
            iter.remove();
        }

        if (mMediaSessionManager != null) {
            mMediaSessionManager.removeOnActiveSessionsChangedListener(
                    mActiveSessionsChangedListener);
            mMediaSessionManager = null;
        }
        VolumeBarHelper.getInstance(mContext).stopMonitorVolumeChange();
        mIsRegisted = false;
    }

    public void register() {
        if (mIsRegisted) {
            return;
        }
        if (!VolumeBarHelper.supportVolumeBarDisplay()) {
            return;
        }
        HwLog.info(TAG, "register");
        // The context must be set first, because VolumeBarHelper and each MediaPlayer created in
        // addMediaPlayer use it.
        mContext = GlobalContext.getContext();

        VolumeBarHelper.getInstance(mContext).startMonitorVolumeChange();

        // If the service is not a MediaSessionManager, no listener is added and
        // findCurrentMediaController logs and returns, but the monitor still counts as registered.
        Object service = mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (service instanceof MediaSessionManager) {
            mMediaSessionManager = (MediaSessionManager) service;
            mMediaSessionManager.addOnActiveSessionsChangedListener(
                    mActiveSessionsChangedListener, null);
        }

        // The listener reports only later changes, so sessions that are already active are picked
        // up here; a session reported by both paths is skipped by the package name check.
        findCurrentMediaController();
        mIsRegisted = true;
    }

    private void addMediaPlayer(MediaController newController) {
        if (newController == null) {
            return;
        }
        HwLog.info(TAG, "addMediaPlayer: controller begin: " + newController.getPackageName());
        boolean isControllerAdded = false;
        // Linear scan by package name: e.g. with players for packages A and B, a new controller
        // from A is skipped, so a second session of the same app gets no player.
        int size = mMediaPlayers.size();
        for (int i = 0; i < size; i++) {
            MediaPlayer player = mMediaPlayers.get(i);
            HwLog.info(TAG, "already added controller: " + player.getPackageName());
            if (player.getPackageName().equals(newController.getPackageName())) {
                isControllerAdded = true;
                break;
            }
        }

        if (!isControllerAdded) {
            HwLog.info(TAG, "add a controller: " + newController.getPackageName());
            // The player is registered before it is added, so it already holds the controller's
            // package name when later scans compare against it.
            MediaPlayer player = new MediaPlayer(mContext);
            player.registerCallback(newController);
            mMediaPlayers.add(player);
        }
    }

    private void findCurrentMediaController() {
        if (mMediaSessionManager == null) {
            HwLog.warn(TAG, "findCurrentMediaPlayPackage mMediaSessionManager is null");
            return;
        }
        List<MediaController> newControllers = MediaSessionManagerEx.getActiveSessionsForUser(
                mMediaSessionManager, null, -1);
        if (newControllers.size() <= 0) {
            return;
        }
        for (MediaController newController : newControllers) {
            addMediaPlayer(newController);
        }
    }
}
