/*
 * Deletes a downloaded cloud style in the background. It clears the style's files, records the
 * style as not downloaded in a SharedPreferences flag and through PreOnCloudUtils, and then
 * notifies an optional listener. Callers construct the task, set the listener and then execute it;
 * the listener is read only in onPostExecute.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

public class CloudStyleDeleteTask extends AsyncTask<Void, Integer, Integer> {
    private static final String TAG = "CloudStyleDeleteTask";

    private Context mContext;

    private String mStyleName;

    private DeleteStyleListener mDeleteStyleListener;

    /**
     * constructor
     *
     * @param context context
     * @param styleName styleName
     */
    public CloudStyleDeleteTask(Context context, String styleName) {
        // With a null context the fields stay null, and doInBackground then returns without
        // deleting anything.
        if (context == null) {
            HwLog.error(TAG, "CloudStyleDeleteTask construct, context is null");
            return;
        }
        // Prefers the application context so the task does not hold on to the caller's context,
        // and falls back to the given context if that is null.
        this.mContext = context.getApplicationContext();
        if (this.mContext == null) {
            this.mContext = context;
        }
        this.mStyleName = styleName;
    }

    public void setDeleteStyleListener(DeleteStyleListener listener) {
        this.mDeleteStyleListener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (this.mContext == null || TextUtils.isEmpty(this.mStyleName)) {
            HwLog.warn(TAG, "CloudStyleDeleteTask doInBackground mContext or mStyleName is null");
            return 0;
        }
        // The style name, which is non-empty at this point, keys both the storage path and the
        // preference flag below.
        String filePath = PreOnCloudUtils.getPreOnCloudDstPath(this.mStyleName);
        ZipUtil.clearFile(new File(filePath));
        SharedPreferences sp = this.mContext.getSharedPreferences(
                "com.huawei.aod_cloud_download_state", 0);
        Editor editor = sp.edit();
        editor.putBoolean(this.mStyleName, false);
        // commit writes synchronously, which is acceptable because this runs off the main thread.
        editor.commit();
        PreOnCloudUtils.updateStyleDownloadState(this.mContext, this.mStyleName, false);
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread after every run, including the early return, so the listener
        // fires even when nothing was deleted.
        if (this.mDeleteStyleListener != null) {
            this.mDeleteStyleListener.deleteStyleFinish();
        }
    }

    public interface DeleteStyleListener {
        /**
         * deleteStyleFinish
         */
        void deleteStyleFinish();
    }
}
