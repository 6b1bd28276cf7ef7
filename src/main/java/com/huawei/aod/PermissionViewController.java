/*
 * Builds the message view for a permission-grant prompt and, once the view is laid out in a
 * window, caps its height so it fits above the dialog's button panel.
 * createUserPermissionGrantView inflates the layout and fills in the message with the app name. It
 * also attaches a one-shot layout listener that calls adjustLayout.
 */
package com.huawei.aod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.aod.utils.HwLog;

public class PermissionViewController {
	private static final String TAG = "PermissionViewController";
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public PermissionViewController(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public View createUserPermissionGrantView(int requestCode) {
		final View view = mLayoutInflater.inflate(R.layout.grant_permission_user, null);
		TextView msg = (TextView) view.findViewById(R.id.permission_msg_user);
		// Request code 1 selects the camera message. Every other code, including 0 or a negative
		// value, selects the storage message.
		int messageId = requestCode == 1 ? R.string.permgrouprequest_camera_msg_detail :
				R.string.permgrouprequest_storage_msg_detail;
		String appName = mContext.getResources().getString(R.string.aod_name);

		msg.setText(mContext.getResources().getString(messageId, appName));
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the resize runs only on the first layout
				// pass and the new layout params do not trigger it again.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				adjustLayout(view);
			}
		});
		return view;
	}

	private void adjustLayout(View contentView) {
		View root = contentView.getRootView();
		// android.R.id.button1 is the standard positive dialog button, and its parent is treated
		// as the panel that must stay visible.
		View button = root.findViewById(android.R.id.button1);
		if (button == null) {
			HwLog.warn(TAG, "adjustLayout root is null");
			return;
		}
		final ViewGroup buttonPanel = button.getParent() instanceof ViewGroup ?
				(ViewGroup) button.getParent() : null;
		View content = contentView.findViewById(R.id.content_container);
		if (content == null || buttonPanel == null) {
			HwLog.warn(TAG, "adjustLayout content is null");
		} else {
			int rootHeight = root.getHeight();
			int buttonPanelHeight = buttonPanel.getHeight();
			int contentViewHeight = content.getHeight();
			HwLog.info(TAG, "adjustLayout rootHeight " + rootHeight + ", btnLayoutHeight " + buttonPanelHeight
					+ ", contentViewHeight " + contentViewHeight);
			// Example: a 2000 px root and a 200 px button panel give a limit of 1800. A 2100 px
			// content container exceeds it, so the outer view is fixed at 1800 px with overscroll
			// on. At 1500 px, overscroll is turned off and the size is left alone.
			int idealMaxHeight = rootHeight - buttonPanelHeight;
			if (idealMaxHeight < contentViewHeight) {
				contentView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
				ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
				layoutParams.height = idealMaxHeight;
				contentView.setLayoutParams(layoutParams);
			} else {
				contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}
}
