/*
 * Finds the charging-unfold tips text view in the AOD root, sets its visibility from UiUtils and
 * its text color from the chosen theme and location info, and moves it on each time tick with a
 * bottom-aligned VerticalMoveProtector. onCreate must run before onGetProtectorPara or onTimeTick
 * has any effect. Fingerprint visibility changes are only logged here.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.doze.fp.FingerPrintController;
import com.huawei.aod.doze.protector.ProtectorParas;
import com.huawei.aod.doze.protector.VerticalMoveProtector;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

/**
 * ChargingUnfoldTipsController
 */
public class ChargingUnfoldTipsController implements FingerPrintController.IOnViewStatusChange {
    private static final String TAG = "ChargingUnfoldTipsController";

    private TextView mChargingUnfoldTips;

    private Context mContext;

    private VerticalMoveProtector mMoveProtector;

    public ChargingUnfoldTipsController(Context context) {
        mContext = context;
    }

    /**
     * Bind the charging unfold tips view from the root view
     *
     * @param rootView rootView
     */
    public void onCreate(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        mChargingUnfoldTips = rootView.findViewById(R.id.aod_charging_unfold_tips);
        if (mChargingUnfoldTips != null) {
            // Visibility is decided once at creation; later changes must go through
            // setChargingUnfoldTipsVisibility.
            setChargingUnfoldTipsVisibility(UiUtils.isShowChargingUnfoldTips(mContext));
        }

        // Created whether or not the tips view was found; onTimeTick checks the view, not the
        // protector, before moving.
        mMoveProtector = new VerticalMoveProtector(mChargingUnfoldTips);
        // Bottom alignment, so the protector keeps the view's lower edge as its reference point.
        mMoveProtector.setMoveAlignment(VerticalMoveProtector.VIEW_ALIGNMENT_BOTTOM);
    }

    public void onGetProtectorPara(ProtectorParas protectorParas) {
        if (mMoveProtector != null) {
            mMoveProtector.setPolicyParameter(protectorParas);
        }
    }

    @Override
    public void onVisibilityChange(int oldVisibility, int newVisibility) {
        HwLog.info(TAG, "onChargingUnfoldTipsVisibilityChanged " + oldVisibility + ", newVisibility: " + newVisibility);
    }

    public void onTimeTick() {
        if (mChargingUnfoldTips != null) {
            // A non-null view means onCreate ran past its early return, so the protector exists
            // here.
            mMoveProtector.onMove();
        }
    }

    /**
     * Set charging Unfold tips visibility
     *
     * @param show view visibility
     */
    public void setChargingUnfoldTipsVisibility(boolean show) {
        if (mChargingUnfoldTips != null) {
            // INVISIBLE keeps the view's layout space, so neighbouring views do not shift when the
            // tips appear or disappear.
            mChargingUnfoldTips.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            // The color is recomputed on every call, so it follows the theme and location info
            // current at that moment.
            mChargingUnfoldTips.setTextColor(getChargingUnfoldTipsColor());
        }
    }

    private int getChargingUnfoldTipsColor() {
        HwThemeInfo curThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        return UiUtils.getCurrentColorValue(LocationManager.getInstance(mContext).getLocationInfo(), curThemeInfo);
    }
}
