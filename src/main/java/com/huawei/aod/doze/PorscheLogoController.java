/*
 * Keeps a logo image on the screen clear of the fingerprint view and moves it over time. onCreate
 * finds the logo in the given layout, makes it visible and attaches a vertical move protector
 * aligned to the bottom. onGetProtectorPara passes that protector its parameters, and onTimeTick
 * asks it to move. When the fingerprint view becomes visible and the logo's top edge falls within
 * the fingerprint rectangle, the logo fades out over 200 ms, and when the fingerprint view is
 * hidden again a non-visible logo fades back in.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.doze.fp.FingerPrintController;
import com.huawei.aod.doze.fp.IFingerController;
import com.huawei.aod.doze.protector.ProtectorParas;
import com.huawei.aod.doze.protector.VerticalMoveProtector;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.Arrays;

/**
 * Porsche logo protector controller.
 *
 */
public class PorscheLogoController implements FingerPrintController.IOnViewStatusChange {
    private static final String TAG = PorscheLogoController.class.getSimpleName();

    private static final int INITIAL_INT_SIZE = 2;

    private Context mContext;

    private IFingerController mFingerController;

    private ImageView mPorscheLogo;

    private VerticalMoveProtector mMoveProtector;

    public PorscheLogoController(Context context, IFingerController fingerController) {
        mContext = context;
        mFingerController = fingerController;
    }

    /**
     * Porsche logo controller init.
     *
     */
    public void onCreate(ViewGroup parentView) {
        if (parentView == null) {
            return;
        }

        // findViewById returns null when the layout has no such view, so the methods below check
        // mPorscheLogo before using it.
        mPorscheLogo = parentView.findViewById(R.id.porsche_logo);
        if (mPorscheLogo != null) {
            mPorscheLogo.setVisibility(View.VISIBLE);
        }

        mMoveProtector = new VerticalMoveProtector(mPorscheLogo);
        mMoveProtector.setMoveAlignment(VerticalMoveProtector.VIEW_ALIGNMENT_BOTTOM);
    }

    /**
     * Pass the protector parameters to the move protector.
     *
     */
    public void onGetProtectorPara(ProtectorParas para) {
        if (mMoveProtector != null) {
            mMoveProtector.setPolicyParameter(para);
        }
    }

    /**
     * Receives the fingerprint view's old and new visibility: becoming VISIBLE fades the logo out
     * only if it overlaps, and any other new visibility fades it in unless it is already VISIBLE.
     */
    @Override
    public void onVisibilityChange(int visibility, int newVisibility) {
        HwLog.info(TAG, "onFingerViewVisibilityChanged " + visibility + ", newVisibility: "
                + newVisibility);
        if (mPorscheLogo == null) {
            return;
        }

        // will hide porsche logo within animation show finger
        if (newVisibility == View.VISIBLE) {
            if (isPorscheLogoOverlapFP()) {
                HwThemeInfo bean = ThemeParserUtils.getChosenThemeInfo(mContext);
                // will hide porsche logo from animation show UDFPS icon
                final long alphaAnimationDuration = 200L;
                UiUtils.showOrHidePorscheLogo(mContext, mPorscheLogo, false,
                        alphaAnimationDuration, bean);
            }
        } else {
            if (mPorscheLogo.getVisibility() == View.VISIBLE) {
                return;
            } else {
                // will show porsche logo withnin animation hide finger
                HwThemeInfo bean = ThemeParserUtils.getChosenThemeInfo(mContext);
                final long alphaAnimationDuration = 200L;
                UiUtils.showOrHidePorscheLogo(mContext, mPorscheLogo, true,
                        alphaAnimationDuration, bean);
            }
        }
    }

    /**
     * Compares only the logo's top y on screen with the fingerprint rectangle, inclusive at both
     * ends: with top 2000 and bottom 2200, a logo at y 2100 or 2200 overlaps and one at y 2201
     * does not; horizontal position and logo height are ignored, and a null rectangle counts as no
     * overlap.
     */
    private boolean isPorscheLogoOverlapFP() {
        Rect fpLocation = mFingerController.getFpViewLocation();
        if (fpLocation == null) {
            HwLog.error(TAG, "isPorscheLogoOverlapFP null.");
            return false;
        }

        int[] location = new int[INITIAL_INT_SIZE];
        mPorscheLogo.getLocationOnScreen(location);
        HwLog.info(TAG, "onFingerViewVisibilityChanged location[]: " + Arrays.toString(location)
                + ", fpLocation: " + fpLocation);
        // location[1] is the logo's y coordinate on screen
        if (location[1] >= fpLocation.top
                && location[1] <= fpLocation.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Call it when handler callback in the TimerTick action.
     *
     */
    public void onTimeTick() {
        // onCreate creates mMoveProtector whenever it finds the logo, so the logo check also
        // guards the protector.
        if (mPorscheLogo != null) {
            mMoveProtector.onMove();
        }
    }

    /**
     * Set porsche logo visibility.
     *
     * @param show porsche logo visible/invisible.
     */
    public void setPorscheLogoVisibility(boolean show) {
        if (mPorscheLogo == null) {
            return;
        }
        // An overlapping logo stays INVISIBLE whatever show is; INVISIBLE rather than GONE keeps
        // its layout space.
        if (isPorscheLogoOverlapFP()) {
            mPorscheLogo.setVisibility(View.INVISIBLE);
        } else {
            mPorscheLogo.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
