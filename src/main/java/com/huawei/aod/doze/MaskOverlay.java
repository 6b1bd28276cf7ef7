/*
 * Creates a hidden system surface layer through reflection on android.view SurfaceControl, its
 * Transaction and Builder, Surface and SurfaceSession, and places it at a fixed high layer over
 * the rectangle given by two corner points. It then toggles, redraws and finally tears that layer
 * down. The constructor resolves the Transaction methods first, then builds the SurfaceControl,
 * then attaches a Surface to it, draws a transparent frame and shows it, and each step depends on
 * fields set by the earlier ones. One Transaction object is shared by every call and is applied
 * right after each change. A reflective failure during construction only logs and leaves later
 * fields null, and show, hide and draw test for those nulls before use.
 */
package com.huawei.aod.doze;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Trace;

import com.huawei.aod.utils.HwLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Mask overlay is used to show the mask between the application and aod view.
 *
 */
final class MaskOverlay {
    private static final String TAG = MaskOverlay.class.getSimpleName();

    // This value is used to show above all situation mask view
    private static final int MASK_LAYER = 2147479553;

    // These variable is from SurfaceControl.java
    private Class<?> mSurfaceControlTransactionClazz;

    private Class<?> mSurfaceControlClazz;

    /**
     * Single Transaction reused by every operation; each caller queues its change on it and then
     * invokes mApplyMethod so the change takes effect.
     */
    private Object mTransaction;

    /**
     * Layer built in prepareSurfaceControl; it stays null if construction failed before or during
     * that step, which show, hide and destroy test for.
     */
    private Object mSurfaceControl;

    private Method mRemoveMethod;

    private Method mShowMethod;

    private Method mHideMethod;

    private Method mApplyMethod;

    private Method mSetOpaqueMethod;

    /**
     * Surface bound to mSurfaceControl in prepareSurface; draw locks its canvas and returns early
     * while it is null.
     */
    private Object mSurface;

    private Object mSurfaceSession;

    /**
     * Mask overlay constructor. New the class if you want to draw the mask.
     *
     * @param topLeft surface'top left
     * @param bottomRight surface's bottom right
     */
    MaskOverlay(Point topLeft, Point bottomRight) {
        try {
            mSurfaceControlClazz = Class.forName("android.view.SurfaceControl");
            mSurfaceControlTransactionClazz = Class.forName("android.view.SurfaceControl$Transaction");
            // Created through the public no-argument constructor; it must exist before
            // prepareSurfaceControl, which queues position and layer on it.
            mTransaction = mSurfaceControlTransactionClazz.newInstance();
            mShowMethod = mSurfaceControlTransactionClazz.getMethod("show", mSurfaceControlClazz);
            mHideMethod = mSurfaceControlTransactionClazz.getMethod("hide", mSurfaceControlClazz);
            mRemoveMethod = mSurfaceControlTransactionClazz.getMethod("remove", mSurfaceControlClazz);
            mSetOpaqueMethod = mSurfaceControlTransactionClazz.getMethod("setOpaque",
                    mSurfaceControlClazz, boolean.class);
            mApplyMethod = mSurfaceControlTransactionClazz.getMethod("apply");
            // Order matters: prepareSurfaceControl needs mTransaction and mApplyMethod,
            // prepareSurface needs mSurfaceControl, and draw needs mSurface; the control is built
            // HIDDEN, so show() is what makes it visible once the first transparent frame is
            // posted.
            prepareSurfaceControl(topLeft, bottomRight);
            prepareSurface();
            draw(Color.TRANSPARENT);
            show();
        } catch (ReflectiveOperationException e) {
            // A failing step stops all the remaining ones, so every field assigned after the
            // failure stays null.
            HwLog.error(TAG, "Get SurfaceControl failed ReflectiveOperationException.");
        }
    }

    /**
     * Get surface instance for ops.
     *
     */
    private void prepareSurface() throws ReflectiveOperationException {
        Class<?> surfaceClazz = Class.forName("android.view.Surface");
        mSurface = surfaceClazz.newInstance();
        // copyFrom is looked up with the runtime class of the built control and makes the new
        // Surface refer to that control's buffers, which lockCanvas in draw needs.
        Method copyFromMethod = surfaceClazz.getMethod("copyFrom", mSurfaceControl.getClass());
        copyFromMethod.invoke(mSurface, mSurfaceControl);
        HwLog.debug(TAG, "Create Surface success");
    }

    /**
     * Get surface control instance.
     *
     * @param topLeft surface top left
     * @param bottomRight surface bottom right.
     */
    private void prepareSurfaceControl(Point topLeft, Point bottomRight) throws ReflectiveOperationException {
        Class<?> surfaceSessionClazz = Class.forName("android.view.SurfaceSession");
        Class<?> surfaceControlBuilderClazz = Class.forName("android.view.SurfaceControl$Builder");
        Constructor<?> controlBuilderRefConstructor  = surfaceControlBuilderClazz
                .getConstructor(surfaceSessionClazz);
        // The session is kept in a field so destroy can kill it after the control is released.
        mSurfaceSession = surfaceSessionClazz.newInstance();
        Object surfaceControlBuilderInstance = controlBuilderRefConstructor.newInstance(mSurfaceSession);

        Method setNameMethod = surfaceControlBuilderClazz.getMethod("setName", String.class);
        setNameMethod.invoke(surfaceControlBuilderInstance, "AOD Mask Overlay");

        Method setBufferSizeMethod = surfaceControlBuilderClazz.getMethod("setBufferSize", int.class, int.class);
        // Buffer size is the rectangle's extent: for topLeft (0, 100) and bottomRight (1080, 400)
        // it is 1080 by 300 pixels.
        setBufferSizeMethod.invoke(surfaceControlBuilderInstance, bottomRight.x - topLeft.x,
                bottomRight.y - topLeft.y);

        Method setFlagsMethod = surfaceControlBuilderClazz.getMethod("setFlags", int.class);
        // HIDDEN is read as a static field of SurfaceControl, so the layer starts invisible until
        // show() queues a show on the transaction.
        Object surfaceControlFlags = mSurfaceControlClazz.getField("HIDDEN").get(null);
        setFlagsMethod.invoke(surfaceControlBuilderInstance, surfaceControlFlags);

        Method setFormatMethod = surfaceControlBuilderClazz.getMethod("setFormat", int.class);
        // RGBA_8888 gives the buffer an alpha channel, so transparent pixels let the content below
        // show through.
        setFormatMethod.invoke(surfaceControlBuilderInstance, PixelFormat.RGBA_8888);

        final Method buildMethod = surfaceControlBuilderClazz.getMethod("build");
        mSurfaceControl = buildMethod.invoke(surfaceControlBuilderInstance);

        // Position and layer act on the built control, so they are queued after build; the
        // position is the top-left corner converted to float.
        Method setPositionMethod = mTransaction.getClass().getMethod("setPosition", mSurfaceControlClazz,
                float.class, float.class);
        setPositionMethod.invoke(mTransaction, mSurfaceControl, (float) topLeft.x, (float) topLeft.y);
        Method setLayerMethod = mTransaction.getClass().getMethod("setLayer", mSurfaceControlClazz, int.class);
        setLayerMethod.invoke(mTransaction, mSurfaceControl, MASK_LAYER);
        // Applying here commits the position and layer before anything is drawn.
        mApplyMethod.invoke(mTransaction);
        HwLog.debug(TAG, "Create SurfaceControl success from " + topLeft + " to " + bottomRight);
    }

    /**
     * Draw mask in canvas by color.
     *
     * @param color be drawn on canvas
     */
    private void draw(int color) {
        if (mSurface == null) {
            HwLog.error(TAG, "Surface not created");
            return;
        }
        String sectionDrawOverlayName = "drawAODMaskOverlay_" + color;
        Trace.beginSection(sectionDrawOverlayName);
        try {
            // Only exact Color.BLACK marks the layer opaque; any other value, including
            // TRANSPARENT, marks it non-opaque, and the change is applied before the canvas is
            // locked.
            if (color == Color.BLACK) {
                mSetOpaqueMethod.invoke(mTransaction, mSurfaceControl, true);
            } else {
                mSetOpaqueMethod.invoke(mTransaction, mSurfaceControl, false);
            }
            mApplyMethod.invoke(mTransaction);
            Method lockCanvasMethod = mSurface.getClass().getMethod("lockCanvas", Rect.class);
            // A null dirty rect locks the whole surface; if the result is not a Canvas, nothing is
            // drawn and nothing is posted.
            Object canvasObj = lockCanvasMethod.invoke(mSurface, (Rect) null);
            if (canvasObj instanceof Canvas) {
                Canvas canvas = (Canvas) canvasObj;
                Paint paint = new Paint(color);
                // The paint uses the PorterDuff CLEAR transfer mode, and the path spans the full
                // canvas from (0, 0) to its width and height.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                Path path = new Path();
                path.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
                canvas.drawPath(path, paint);
                // unlockCanvasAndPost releases the lock and queues the frame; it is only reached
                // after a successful lock.
                Method unlockCanvasAndPostMethod = mSurface.getClass().getMethod("unlockCanvasAndPost", Canvas.class);
                unlockCanvasAndPostMethod.invoke(mSurface, canvas);
                HwLog.info(TAG, "Draw Mask overlay success and color is " + color);
            }
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "Draw Mask overlay failed ReflectiveOperationException.");
        }
        // Ending the section after the catch closes it even when a reflective call failed.
        Trace.endSection();
    }

    /**
     * This method plays the following sequence.
     * 1. Show the mask surface.
     */
    public void show() {
        // Returns with a log if construction never reached the point where these were set.
        if (mSurfaceControl == null || mShowMethod == null || mTransaction == null || mApplyMethod == null) {
            HwLog.error(TAG, "Show mask overlay failed");
            return;
        }
        HwLog.info(TAG, "Show mask overlay");
        // The timestamp gives each trace section a distinct name.
        String sectionShowOverlayName = "showAODMaskOverlay_" + System.currentTimeMillis();
        Trace.beginSection(sectionShowOverlayName);
        try {
            mShowMethod.invoke(mTransaction, mSurfaceControl);
            mApplyMethod.invoke(mTransaction);
            HwLog.info(TAG, "Show mask success");
        } catch (ReflectiveOperationException | RuntimeException e) {
            HwLog.error(TAG, "Show ReflectiveOperationException | RuntimeException.");
        }
        Trace.endSection();
    }

    /**
     * Set mask visible or invisible.
     *
     * @param visible mask visible or invisible.
     */
    public void setVisible(boolean visible) {
        // BLACK makes draw mark the layer opaque, while false redraws with TRANSPARENT and clears
        // the opaque flag; a null method or transaction in the apply below raises a runtime
        // exception, which is caught and logged.
        if (visible) {
            draw(Color.BLACK);
        } else {
            draw(Color.TRANSPARENT);
        }
        try {
            mApplyMethod.invoke(mTransaction);
        } catch (ReflectiveOperationException | RuntimeException e) {
            HwLog.error(TAG, "set visible failed.");
        }
    }

    /**
     * This method plays the following sequence.
     * 1. Hide the mask surface.
     */
    public void hide() {
        // Same null checks as show, but no trace section is recorded here.
        if (mSurfaceControl == null || mHideMethod == null || mTransaction == null || mApplyMethod == null) {
            HwLog.error(TAG, "Hide mask overlay failed");
            return;
        }
        HwLog.info(TAG, "Hide mask overlay");
        try {
            mHideMethod.invoke(mTransaction, mSurfaceControl);
            mApplyMethod.invoke(mTransaction);
            HwLog.info(TAG, "Hide mask success");
        } catch (ReflectiveOperationException | RuntimeException e) {
            HwLog.error(TAG, "Hide RuntimeException | ReflectiveOperationException.");
        }
    }

    /**
     * This method plays the following sequence.
     * 1. Remove the surface control
     * 2. Close the transaction
     */
    public void destroy() {
        try {
            // Two removal paths: when ApSolutionUtil.isVersionBiggerThanQ() is true, removal is
            // queued on the shared transaction and applied; otherwise SurfaceControl's own
            // no-argument remove() is called directly and the transaction, if present, is applied.
            if (ApSolutionUtil.isVersionBiggerThanQ()) {
                if (mSurfaceControl == null || mRemoveMethod == null || mTransaction == null || mApplyMethod == null) {
                    HwLog.error(TAG, "overlay mask overlay failed");
                } else {
                    HwLog.info(TAG, "Destroy mask overlay");
                    String desTroyOverlayName = "desTroyAODMaskOverlay_" + System.currentTimeMillis();
                    Trace.beginSection(desTroyOverlayName);
                    try {
                        mRemoveMethod.invoke(mTransaction, mSurfaceControl);
                        mApplyMethod.invoke(mTransaction);
                        HwLog.info(TAG, "Destroy mask overlay success");
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        HwLog.error(TAG, "Destroy ReflectiveOperationException | RuntimeException.");
                    }
                    Trace.endSection();
                }
            } else {
                if (mSurfaceControl != null) {
                    HwLog.info(TAG, "Destroy SurfaceControl");
                    Method removeMethod = mSurfaceControl.getClass().getMethod("remove");
                    removeMethod.invoke(mSurfaceControl);
                    if (mTransaction != null) {
                        mApplyMethod.invoke(mTransaction);
                    }
                }
            }
            // The transaction is closed after removal in both paths, so show, hide and setVisible
            // should not be called after destroy.
            if (mTransaction != null) {
                Method closeMethod = mTransaction.getClass().getMethod("close");
                closeMethod.invoke(mTransaction);
            }
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "Destroy surface failed ReflectiveOperationException.");
        }
        // These releases run outside the try, so they still happen if a reflective step above
        // threw; the Surface is released before its control, and the session is killed last.
        releaseQuietly(mSurface, "release");
        releaseQuietly(mSurfaceControl, "release");
        releaseQuietly(mSurfaceSession, "kill");
    }

    /**
     * Calls a public no-argument method by name; it does nothing for a null target and logs
     * instead of throwing on failure, so one failed release does not stop the next.
     */
    private void releaseQuietly(Object target, String methodName) {
        if (target == null) {
            return;
        }
        try {
            target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            HwLog.error(TAG, "Release " + methodName + " failed.");
        }
    }
}
