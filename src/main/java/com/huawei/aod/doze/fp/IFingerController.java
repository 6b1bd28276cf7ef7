/*
 * Contract for the fingerprint-icon controller that the doze UI drives: setup with a container,
 * touch filtering, show and hide, location queries and visibility listeners, with teardown coming
 * from DozeUi.
 */
package com.huawei.aod.doze.fp;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.aod.doze.DozeUi;

public interface IFingerController extends DozeUi {
    void onCreate(ViewGroup container);

    boolean isInterestingEvent(MotionEvent event);

    void showFingerView(boolean show);

    void hideFpForAuth();

    boolean isFpEnabled();

    Rect getFpViewLocation();

    boolean isVisible();

    ImageView getFingerIconView();

    /**
     * The listener type is nested in FingerPrintController, so implementations of this interface
     * depend on that class.
     */
    void addViewStatusListener(FingerPrintController.IOnViewStatusChange listener);
}
