/*
 * Lets the user choose one of three display modes for the preference keyed
 * "ways_display_awake_mode" through a single-choice dialog, and stores the choice through
 * AODPreferenceManager. The constructor registers this controller as that preference's click
 * listener. A click builds the dialog with the saved mode marked and shows it. Choosing a row
 * writes the mode, resets the timer switch state to -1, updates the hosting
 * AODSwitchConfigActivity, then dismisses the dialog and refreshes the preference summary. The
 * saved display mode also serves as the row index into the title arrays, so it has to stay within
 * 0..2.
 */
package com.huawei.aod.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SwingConfig;

public class AodAwakeController implements Preference.OnPreferenceClickListener {
    private static final int DEFAULT_INDEX = -1;
    /**
     * Row titles for devices with neither glance nor presence support. Position 0 is tap mode, 1
     * is scheduled and 2 is all-day, matching the display mode values the click listener stores.
     */
    private static final int[] MODE_TITLES = new int[]{
            R.string.ways_display_awake_tap, R.string.ways_display_awake_scheduled,
            R.string.aod_all_day_display};
    private static final String AOD_WAYS_DISPLAY_AWAKE = "ways_display_awake_mode";
    private static final String TAG = "AODAwakeController";
    private static final String COLON = ":";
    /**
     * The summary arrays hold a single entry, so only row 0 gets a summary line; the adapter hides
     * the summary for later rows.
     */
    private static final int[] MODE_SUMMARIES = new int[]{R.string.ways_display_awake_tapinfo};
    private static final int[] MODE_SUMMARIES_NONUDGE = new int[]{R.string.ways_display_awake_tapnotice};
    /**
     * Titles used when glance or presence is supported. Only row 0 differs from MODE_TITLES, and
     * positions keep the same meanings.
     */
    private static final int[] SMART_MODE_TITLES = new int[]{
            R.string.aod_ways_display_awake_intelligent, R.string.ways_display_awake_scheduled,
            R.string.aod_all_day_display};
    private static final int[] SMART_MODE_SUMMARIES =
            new int[]{R.string.aod_ways_display_awake_intelligent_info};
    private static final int[] SMART_MODE_SUMMARIES_NONUDGE =
            new int[]{R.string.aod_ways_display_awake_intelligent_notice};

    /**
     * This summary is used whenever presence is supported, whatever the nudge support.
     */
    private static final int[] SMART_MODE_SUMMARIES_PRESENCE =
            new int[]{R.string.aod_ways_display_awake_intelligent_near};

    private final Context mContext;
    private final PreferenceScreen mPreferenceScreen;
    private AODPreferenceManager mAodPreferenceManager;
    private Preference mSelectMethodPreference;
    private AlertDialog mUnlockMethodSelectDialog;
    /**
     * The row position `which` is also the value stored as the display mode. The listener casts
     * mContext to AODSwitchConfigActivity, so with any other context a tap does nothing and the
     * dialog stays open.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog == null) {
                return;
            }
            if (!(mContext instanceof AODSwitchConfigActivity)) {
                return;
            }
            switch (which) {
                // Tap (or intelligent) mode opens the timer switch with true and takes the display
                // type from SwingConfig. The choice is also reported as "TapMode" under event 101.
                case 0:
                    mAodPreferenceManager.setDisplayMode(0);
                    mAodPreferenceManager.setTimerSwitchState(-1);
                    ((AODSwitchConfigActivity) mContext).aodTimerSwitchOpen(true);
                    mAodPreferenceManager.setDisplayType(SwingConfig.getDisplayModeType());
                    HwLog.info(TAG, "user switch to tap mode");

                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("TapMode", "2");
                    BigDataReporter.report(mContext, 101, map);
                    break;
                // Scheduled mode closes the timer switch and sets display type 0.
                case 1:
                    mAodPreferenceManager.setDisplayMode(1);
                    mAodPreferenceManager.setTimerSwitchState(-1);
                    ((AODSwitchConfigActivity) mContext).aodTimerSwitchClose();
                    mAodPreferenceManager.setDisplayType(0);
                    HwLog.info(TAG, "user switch to scheduled mode");
                    break;
                // All-day mode opens the timer switch with false and sets display type 0.
                case 2:
                    mAodPreferenceManager.setDisplayMode(2);
                    mAodPreferenceManager.setTimerSwitchState(-1);
                    ((AODSwitchConfigActivity) mContext).aodTimerSwitchOpen(false);
                    mAodPreferenceManager.setDisplayType(0);
                    HwLog.info(TAG, "user switch to all day mode");
                    break;
                default:
                    break;
            }
            ((AODSwitchConfigActivity) mContext).updateScheduledSwitchState();
            dialog.dismiss();
            refreshSelectedMethodPreference();
        }
    };

    /**
     * Awake controller
     *
     * @param context         context
     * @param preferenceScreen preferenceScreen
     */
    public AodAwakeController(Context context, PreferenceScreen preferenceScreen, AODPreferenceManager aodPreferenceManager) {
        mContext = context;
        mPreferenceScreen = preferenceScreen;
        mAodPreferenceManager = aodPreferenceManager;

        // Hooks up the click listener at construction. If the screen or the preference is missing,
        // only a log line results.
        displayPreference();
    }

    /**
     * Refreshes the selected display mode summary
     */
    public void onResume() {
        // Re-reads the stored mode each time the screen resumes. Through
        // refreshSelectedMethodPreference it also asks the activity to update its scheduled
        // switches.
        refreshSelectedMethodPreference();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        showDialog();
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Rebuilt whenever it is not showing, so the adapter reads the currently saved index.
     */
    private void showDialog() {
        // A dialog already on screen is kept as is, so a second click while it shows does nothing.
        // Otherwise a new dialog replaces the old one.
        if (mUnlockMethodSelectDialog == null || !mUnlockMethodSelectDialog.isShowing()) {
            mUnlockMethodSelectDialog = onCreateDialog();
        }
        if ((mUnlockMethodSelectDialog != null) && !mUnlockMethodSelectDialog.isShowing()) {
            mUnlockMethodSelectDialog.show();
        }
    }

    private AlertDialog onCreateDialog() {
        int[] tempTitles;
        int[] tempSummarys ;

        // Presence support takes priority over glance support. Nudge support only chooses between
        // two summary texts.
        if (SwingConfig.isSupportPresence()) {
            tempTitles = SMART_MODE_TITLES;
            tempSummarys = SMART_MODE_SUMMARIES_PRESENCE;
        } else if (SwingConfig.isSupportGlance()) {
            tempTitles = SMART_MODE_TITLES;
            tempSummarys = SwingConfig.isSupportNudge()
                    ? SMART_MODE_SUMMARIES : SMART_MODE_SUMMARIES_NONUDGE;
        } else {
            tempTitles = MODE_TITLES;
            tempSummarys = SwingConfig.isSupportNudge()
                    ? MODE_SUMMARIES : MODE_SUMMARIES_NONUDGE;
        }

        DisplayModeCheckArrayAdapter adapter = new DisplayModeCheckArrayAdapter(mContext,
                tempTitles, tempSummarys,
                getSelectIndex());
        // No cancel listener is passed, so the cancel button just closes the dialog without
        // changing the mode.
        return createUnlockMethodDialog(mContext, adapter, mOnClickListener, null);
    }

    private AlertDialog createUnlockMethodDialog(Context context,
                                                 DisplayModeCheckArrayAdapter admAdapter,
                                                 DialogInterface.OnClickListener onClickListener,
                                                 DialogInterface.OnClickListener onCancleListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty adapter leaves no row checked (-1). The title arrays here all have three
        // entries, so the saved mode is used.
        int selectedIndex = admAdapter.getCount() == 0 ? -1 : getSelectIndex();
        builder.setTitle(R.string.ways_display_awake_title);
        builder.setNegativeButton(R.string.cancel, onCancleListener);
        // The dialog's checked row and the adapter's radio selection both come from the same saved
        // mode.
        builder.setSingleChoiceItems(admAdapter, selectedIndex, onClickListener);
        return builder.setCancelable(true).create();
    }

    /**
     * Looks the preference up again on each refresh, sets its layouts and shows the saved mode's
     * title as the summary; for example, stored mode 1 shows the scheduled title.
     */
    private void refreshSelectedMethodPreference() {
        if (mPreferenceScreen != null) {
            int index = getSelectIndex();
            mSelectMethodPreference = mPreferenceScreen.findPreference(AOD_WAYS_DISPLAY_AWAKE);
            if (mSelectMethodPreference != null) {
                mSelectMethodPreference.setLayoutResource(R.layout.preference_layout_without_divider);
                mSelectMethodPreference.setWidgetLayoutResource(R.layout.preference_widget_layout);
                // Mirrors the title-set choice in onCreateDialog, so the summary uses the same
                // wording as the dialog rows.
                if (!SwingConfig.isSupportGlance() && !SwingConfig.isSupportPresence()) {
                    // The stored mode must be 0, 1 or 2 to index this array.
                    mSelectMethodPreference.setSummary(MODE_TITLES[index]);
                } else {
                    mSelectMethodPreference.setSummary(SMART_MODE_TITLES[index]);
                }
            } else {
                HwLog.error(TAG, "mSelectMethodPreference is null");
            }
            
            //刷新后面的各种开关
            if (mContext instanceof AODSwitchConfigActivity) {
                ((AODSwitchConfigActivity)mContext).updateScheduledSwitchState();
            }
            
        } else {
            HwLog.warn(TAG, "mPreferenceScreen is null");
        }
    }

    /**
     * The stored display mode is used directly as the row position.
     */
    private int getSelectIndex() {
        return mAodPreferenceManager.getDisplayMode();
    }

    private void displayPreference() {
        if (mPreferenceScreen != null) {
            Preference selectMethodRoot = mPreferenceScreen.findPreference(AOD_WAYS_DISPLAY_AWAKE);
            if (selectMethodRoot != null) {
                selectMethodRoot.setOnPreferenceClickListener(this);
            } else {
                HwLog.error(TAG, "mPreferenceScreen root is null");
            }
        }
    }

    /**
     * receive on destroy method
     */
    public void onDestroy() {
        // Dismisses the dialog so it does not outlive the screen; the field still holds the dialog
        // afterwards.
        if (mUnlockMethodSelectDialog != null) {
            mUnlockMethodSelectDialog.dismiss();
        }
    }

    /**
     * Renders each mode as a title, an optional summary and a radio button. The selected index is
     * fixed when the adapter is built, which is why showDialog rebuilds the dialog before showing
     * it.
     */
    private static class DisplayModeCheckArrayAdapter extends BaseAdapter {
        private Context activity;
        private int[] titles;
        private int[] summaries;
        private int index;

        DisplayModeCheckArrayAdapter(Context activity, int[] titles, int[] summaries,
                                     int index) {
            this.activity = activity;
            this.titles = titles;
            this.summaries = summaries;
            this.index = index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView = convertView;
            if (itemView == null) {
                itemView =
                        LayoutInflater.from(activity).inflate(R.layout.aod_dialog_item, parent,
                                false);

                holder = new ViewHolder();
                holder.title = itemView.findViewById(R.id.title);
                holder.summary = itemView.findViewById(R.id.summary);
                holder.radioStatus = itemView.findViewById(R.id.radioButton);
                itemView.setTag(holder);
            } else {
                // A recycled view without a ViewHolder tag is returned unchanged and keeps its old
                // contents.
                Object tag = convertView.getTag();
                if (!(tag instanceof ViewHolder)) {
                    HwLog.warn(TAG, "itemView getTag not ViewHolder");
                    return itemView;
                }

                holder = (ViewHolder) itemView.getTag();
            }

            holder.title.setText(titles[position]);

            // Summary arrays are shorter than the title arrays. With one summary, position 0 shows
            // it, while positions 1 and 2 hide the summary view and clear its text so a reused row
            // keeps no stale text.
            if (position < summaries.length) {
                holder.summary.setVisibility(View.VISIBLE);
                holder.summary.setText(summaries[position]);
            } else {
                holder.summary.setVisibility(View.GONE);
                holder.summary.setText(null);
            }
            // Only the row whose position equals the saved mode has its radio button selected.
            holder.radioStatus.setSelected(position == index);
            return itemView;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            // Rows are identified by position through getItemId, not by an item object.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private static class ViewHolder {
            TextView title;
            TextView summary;
            RadioButton radioStatus;
        }
    }
}
