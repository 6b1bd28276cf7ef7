// Stand-in for the vendor framework's MediaSessionManagerEx: active media sessions from android.media.session.MediaSessionManager.
package com.huawei.android.media.session;

import android.content.ComponentName;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

/**
 * Media session queries for a given user.
 */
public class MediaSessionManagerEx {
    /**
     * The active sessions, most important first. The per-user query of the framework needs the
     * session service bound in the system; this process sees the sessions of its own user (which
     * is all users of a single-user host), so the public query is used.
     */
    public static List<MediaController> getActiveSessionsForUser(MediaSessionManager manager,
            ComponentName notificationListener, int userId) {
        return manager.getActiveSessions(notificationListener);
    }
}
