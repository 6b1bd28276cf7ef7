/*
 * Provides an image editor view for cropping a picture into a fixed oval or rounded preview frame.
 * The user can drag, pinch-zoom and, for image type 2, rotate the picture with one Matrix
 * (mScaleMatrix). Every change is stored in DataManager, so a later onGlobalLayout can restore it.
 * After each gesture, checkBoarder works out the shift that keeps the frame covered, applies it
 * with or without a short animation, and can follow it with a scale-up animation when the picture
 * became smaller than the frame. Snapshots of the drawn view are posted to a background
 * HandlerThread, which crops them, caches the result in DiyImgCacher or LongTakeImgCacher, and
 * calls the weakly held OnScaleListener. A parallel set of crop-top and crop-size fields is chosen
 * by mIsLongTakeTheme, so that flag must be set before layout and touch handling read them.
 */
package com.huawei.aod.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.FoldDisplayModeManager;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.RotationUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.ShapeUtils;
import com.huawei.aod.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Optional;

import pl.droidsonroids.gif.GifImageView;

/**
 * support for pinch/zoom, drag and rotate images. Caches the cropped bitmap after the user finishes adjusting the
 * image.
 *
 */
public class ZoomImageView extends GifImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Duration in milliseconds shared by the translation animator and the scale animator.
     */
    private static final int ANIMATOR_TIME_DURATION = 20;

    /**
     * Starting alpha of the translucent mask; translationWithAnim raises mMaskAlpha from this
     * value up to 254 as the fraction reaches 1.
     */
    private static final int BASE_MASK_ALPHA = 127;

    private static final boolean DEBUG = true;

    /**
     * A release counts as a click when both axis distances from the down point are below this many
     * pixels.
     */
    private static final float DISTANCE_THRESHOLD = 1.0f;

    private static final int DIVISOR_INDEX_TWO = 2;

    private static final int INDEX_0 = 0;

    private static final int INDEX_1 = 1;

    private static final int INDEX_2 = 1;

    /**
     * Click time limit used for image type 2; an up within this many milliseconds of the down
     * counts as a click whatever the distance.
     */
    private static final int INTERVAL_TIME_STATIC = 150;

    private static final int INTERVAL_TIME_DYNAMICS = 200;

    private static final int INT_INDEX_ZERO = 0;

    private static final int INT_INDEX_FOUR = 4;

    /**
     * Multiplier from mInitScale to mMaxScale for image types other than 2.
     */
    private static final int MAGNIFICATION_DYNAMICS = 3;

    /**
     * Multiplier from mInitScale to mMaxScale for image type 2; for example, an initial scale of
     * 0.8 allows up to 4.0.
     */
    private static final int MAGNIFICATION_STATIC = 5;

    private static final int MATRIX_ARRAY_LENGTH = 9;

    /**
     * Converts mMaskAlpha (0..255) to the 0..1 range that View.setAlpha expects.
     */
    private static final float MAX_ALPHA = 255.0f;

    // 防抖操作
    private static final int MSG_BOARDER_CHECK = 2;

    // 防抖操作结束
    private static final int MSG_BOARDER_CHECK_FINISH = 3;

    /**
     * Sent after each gesture step that changed the matrix; the handler only calls onScale and
     * saves no bitmap.
     */
    private static final int MSG_MOTION_EVENT_MOVE = 1;

    /**
     * Sent on finger up after a drag or pinch; the handler saves the crop, then calls onScale and
     * onScaleEnd.
     */
    private static final int MSG_MOTION_EVENT_UP = 4;

    /**
     * The translation animation switches back to the opaque mask once its fraction is within this
     * distance of 1.
     */
    private static final float APPROACH_ZERO = 0.01f;

    /**
     * Border corrections smaller than this on both axes count as no movement.
     */
    private static final float APPROACH_ZERO_HIGH = 0.0001f;

    /**
     * Used as pixels for drag distance, pinch distance and midpoint capture, and as degrees for
     * the rotation switch in handleMove.
     */
    private static final float TOUCH_THRESHOLD = 15.0f;

    private static final String TAG = "ZoomImageView";

    private static final int ROTATED_DEGREE_180 = 180;

    private static final int ROTATED_DEGREE_270 = 270;

    /**
     * While true, the next onGlobalLayout builds or restores the matrix. setImageBitmap,
     * setImageDrawable and setIsOneLoad set it, and onGlobalLayout clears it. It also stops
     * checkBoarder from cancelling a running translation and suppresses uncorrected border moves.
     */
    private boolean mIsOneLoad = true;

    /**
     * scale listener, held weakly
     */
    private WeakReference<OnScaleListener> mOnScaleListenerWeakReference;

    /**
     * Reloaded from ShapeUtils on every drawFeathering call.
     */
    private Bitmap mBoarderShader;

    /**
     * Outside view whose alpha follows the mask mode in long-take drawing, only while it has a
     * background.
     */
    private View mDecorationMaskView;

    /**
     * Horizontal offset of the image's left edge from the crop frame's left edge. It is recorded
     * after border checks on tablets and foldables and replayed when the screen rotates or changes
     * display mode.
     */
    private float mDeltaX;

    /**
     * Vertical offset of the image's top edge from the current crop top, kept alongside mDeltaX.
     */
    private float mDeltaY;

    /**
     * Set on attach when the persisted fold display mode differs from the current one;
     * isCorrectTranslationForFoldScreen consumes it once.
     */
    private boolean mIsDisplayModeDiffFromApply = false;

    /**
     * Set from outside through setConfigurationChanged; isCorrectTransForPalau consumes it once to
     * replay the saved offsets.
     */
    private boolean mIsConfigurationChanged = false;

    /**
     * True once a non-long-take offset has been recorded. Until then, border corrections on
     * tablets and half-fold or big-fold devices run without animation.
     */
    private boolean mIsSaveDeltaValue = false;

    /**
     * Long-take counterpart of mIsSaveDeltaValue.
     */
    private boolean mIsSaveLongTakeDeltaValue = false;

    /**
     * Last non-zero horizontal correction found by isCorrectTransForPalau, reported by
     * getLanPortDis; it starts at 85.
     */
    private float mLandPortDis = 85.0f;

    private boolean mIsDiyEntrance = false;

    private boolean mIsLongTakeTheme = false;

    /**
     * Set when a move changed the matrix, so the following up is not taken as a click; doActionUp
     * clears it.
     */
    private boolean mIsActionMove = false;

    private long mDownStartTime;

    /**
     * Margin by which the feather shader is drawn beyond the crop rectangle on every side.
     */
    private float mFeatureSafeInset;

    /**
     * Background thread that runs the crop-and-cache work. A quit HandlerThread cannot be started
     * again, so onAttachedToWindow replaces it after a detach.
     */
    private HandlerThread mHandlerThread = new HandlerThread("aodHandlerThread",
            Process.THREAD_PRIORITY_BACKGROUND);

    private boolean mIsHandlerThreadQuit = false;

    /**
     * Fit scale from calcScale; it is the base for mMaxScale.
     */
    private float mInitScale;

    /**
     * When false, touches only produce clicks and border checks, with no drag or zoom.
     */
    private boolean mIsTouchEnable = true;

    /**
     * Decided on ACTION_DOWN; when false, dispatchTouchEvent drops the rest of the gesture.
     */
    private boolean mIsTouchInterest = true;

    /**
     * Becomes true once a pinch actually scales the matrix; reset whenever a new image is set.
     */
    private boolean mIsUseScale;

    /**
     * Previous non-long-take crop top, written by updateCropTop before the new value is set.
     */
    private int mLastCropTop;

    private int mLongTakeLastCropTop;

    /**
     * Pinch centre used for zoom, rotation and the follow-up scale animation. It is updated only
     * when the two fingers are more than TOUCH_THRESHOLD apart, and it stays from earlier gestures
     * otherwise.
     */
    private PointF mMidPoint;

    /**
     * Alpha of the translucent mask, applied to mDefaultPaint or to the long-take mask views.
     */
    private int mMaskAlpha = BASE_MASK_ALPHA;

    /**
     * Upper limit for the matrix scale entries while zooming in, derived in calcScale.
     */
    private float mMaxScale;

    /**
     * Diameter or mapped side length, in pixels, below which pinching in is refused.
     */
    private int mMinScaleSize;

    /**
     * Selects the image kind; type 2 enables rotation and uses the _STATIC click interval and
     * magnification.
     */
    private int mImageType = 2;

    /**
     * Finger angle in degrees at the last rotation reference point.
     */
    private float mOldRotation = 0f;

    /**
     * Total pinch ratio already applied in the current pinch; it starts at 1 on pointer down, so
     * each move applies only the increment.
     */
    private float mOldScale = 0f;

    private float mRotation = 0f;

    private Paint mOpaquePaint;

    private Paint mDefaultPaint;

    /**
     * Current gesture state, driven by down, pointer down, pointer up and the rotation threshold.
     */
    private MODE mMODE = MODE.NONE;

    /**
     * OPAQUE draws the feather and a fully opaque mask. TRANSLUCENT, entered once a drag passes
     * TOUCH_THRESHOLD, draws the mask with mMaskAlpha.
     */
    private MASKMODE mMaskMode = MASKMODE.OPAQUE;

    /**
     * Finger distance when the second pointer went down; the pinch ratio is measured against it.
     */
    private float mStartDis;

    /**
     * Position of the previous move event; drag increments are measured from here.
     */
    private PointF mStartPoint = new PointF();

    /**
     * Position of the gesture's down event; click detection and the drag threshold use it.
     */
    private PointF mOriginStartPoint = new PointF();

    private int mCropWidth;

    private int mCropHeight;

    /**
     * The single transform for the image; gestures, animations and border corrections all post
     * onto it.
     */
    private Matrix mScaleMatrix;

    private ValueAnimator mScaleAnimator;

    /**
     * transalation animator, used for boarder check glitch, when drag image.
     */
    private ValueAnimator mTransAnimator;

    /**
     * Raw screen y below which a touch is refused; 0 or less disables the check.
     */
    private int mThresholdY;

    private ZoomMaskView mZoomMaskView;

    /**
     * Compared with fixed theme numbers in checkCalculateTranslation to suppress vertical border
     * correction.
     */
    private int mThemeType;

    /**
     * Stays 0 until setImageType is called, and until then only the distance test in
     * isPerformClick can report a click.
     */
    private int mIntervalTime;

    /**
     * Top of the non-long-take crop frame in view coordinates.
     */
    private int mCropTop;

    /**
     * Top of the long-take crop frame; getCropTop and setCropTop use it while mIsLongTakeTheme is
     * true.
     */
    private int mLongTakeCropTop;

    /**
     * Minimum diameter and lower border extent used in long-take mode.
     */
    private int mLongTakeCropwidth;

    /**
     * Corner radius of the rounded rectangle used to cut the cached crop.
     */
    private int mAngleRadius;

    /**
     * Last diameter measured by checkSideLength; pointer up compares it with the frame width.
     */
    private int mDiameter;

    /**
     * Crop top as computed in the constructor; checkCalculateTranslation compares the current top
     * against it.
     */
    private int mCropTopDefault;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null context the constructor returns before reading attributes, creating the
        // matrix, paints or background handler.
        if (context == null) {
            HwLog.info(TAG, "ZoomImageView context is null");
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZoomImageView);
        // Styleable entries are read by position: 0 corner radius, 1 crop height, 2 crop top
        // offset, 3 crop width.
        mAngleRadius = (int) typedArray.getDimension(0, 0);

        // The status bar height is initialised lazily, so the sum below does not add a zero
        // height.
        if (UiUtils.getStatusBarHeight() <= 0) {
            UiUtils.initStatusBarHeight(context);
        }
        // The crop top is measured from the view top, so the status bar and action bar heights are
        // added to the attribute offset.
        mCropTop = (int) typedArray.getDimension(2, 0) + UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
        // On tablets, the attribute-based top is replaced with a fixed value that depends on
        // orientation. The extra-distance dimension is then subtracted, as updateCropTop also
        // does, and a further offset is added when TabletUtils.isMRO is true.
        if (TabletUtils.isTabletProduct()) {
            mCropTop = TabletUtils.isCurrentPortrait() ? 256
                    + TabletUtils.PORTRAIT_EXTRA_OFFSET
                    : 256;
            mCropTop -= (int) getResources().getDimension(R.dimen.style_personality_image_extra_distance);
            if (TabletUtils.isMRO()) {
                mCropTop += 35;
            }
        }
        mCropTopDefault = mCropTop;
        mCropWidth = (int) typedArray.getDimension(3, 0);
        mCropHeight = (int) typedArray.getDimension(1, 0);
        mLongTakeCropwidth = (int) getResources().getDimension(R.dimen.long_take_crop_width);
        // Long-take crop top starts equal to the normal one; updateCropTop later moves them
        // separately.
        mLongTakeCropTop = mCropTop;
        mLongTakeLastCropTop = mLongTakeCropTop;

        typedArray.recycle();
        mLastCropTop = mCropTop;
        HwLog.warn(TAG, "ZoomImageView instance. mCropTop = " + mCropTop + " , mLongTakeCropTop=" + mLongTakeCropTop);

        mFeatureSafeInset = getResources().getDimension(R.dimen.feather_safe_inset);

        // MATRIX scale type is needed for setImageMatrix to control placement; any other type
        // would ignore mScaleMatrix.
        setScaleType(ImageView.ScaleType.MATRIX);

        mScaleMatrix = new Matrix();
        mMinScaleSize = (int) getResources().getDimension(R.dimen.scale_size_threshold);

        startHandlerthread();
        createPaint();
    }


    /**
     * 创建画笔
     */
    private void createPaint() {
        // Both paints are opaque black fills. mDefaultPaint gets mMaskAlpha before each
        // translucent draw, and mOpaquePaint is never given an alpha.
        mOpaquePaint = new Paint();
        mOpaquePaint.setAntiAlias(true);
        mOpaquePaint.setColor(Color.BLACK);
        mOpaquePaint.setStyle(Paint.Style.FILL);

        mDefaultPaint = new Paint();
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setColor(Color.BLACK);
        mDefaultPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 开启handlerThread
     */
    private void startHandlerthread() {
        // The thread is started here, quit on detach and started again on the next attach.
        mHandlerThread.start();
        if (mBackGroundHandler == null) {
            // Messages are handled on the background looper, so saveCropBitmap and the listener
            // callbacks run off the UI thread.
            mBackGroundHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Intermediate updates only notify the listener; the attached snapshot is
                        // not cropped.
                        case MSG_MOTION_EVENT_MOVE:
                        case MSG_BOARDER_CHECK:
                            if (mOnScaleListenerWeakReference != null) {
                                final OnScaleListener listener = mOnScaleListenerWeakReference.get();
                                if (listener != null) {
                                    listener.onScale();
                                }
                            }
                            break;
                        // After a border correction finishes, the snapshot is cropped and cached
                        // before onScaleEnd, so the listener sees the new cache.
                        case MSG_BOARDER_CHECK_FINISH:
                            saveCropBitmap((Bitmap) msg.obj);
                            if (mOnScaleListenerWeakReference != null) {
                                final OnScaleListener listener = mOnScaleListenerWeakReference.get();
                                if (listener != null) {
                                    listener.onScaleEnd();
                                }
                            }
                            break;
                        // Finger-up saves the snapshot and reports both a change and the end of
                        // scaling.
                        case MSG_MOTION_EVENT_UP:
                            saveCropBitmap((Bitmap) msg.obj);
                            if (mOnScaleListenerWeakReference != null) {
                                final OnScaleListener listener = mOnScaleListenerWeakReference.get();
                                if (listener != null) {
                                    listener.onScale();
                                    listener.onScaleEnd();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * 关闭handlerThread
     */
    private void stopHandlerThreadSafely() {
        // quitSafely lets messages already due run and then stops the looper. The flag tells
        // onAttachedToWindow to build a fresh thread and handler.
        mHandlerThread.quitSafely();
        mIsHandlerThreadQuit = true;
    }

    /**
     * set the touch able of ZoomImageView
     *
     * @param isEable flag for enbale touch event
     */
    public void setTouchEnable(boolean isEable) {
        mIsTouchEnable = isEable;
    }

    /**
     * set the image type, gif / static image / live photo
     *
     * @param imageType input the zoom image type
     */
    public void setImageType(int imageType) {
        mImageType = imageType;
        // Type 2 gets the shorter click window (150 ms); every other type gets 200 ms.
        if (mImageType == 2) {
            mIntervalTime = INTERVAL_TIME_STATIC;
        } else {
            mIntervalTime = INTERVAL_TIME_DYNAMICS;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        HwLog.info(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // A detach quit the old thread, so a new thread and handler are created; reusing the quit
        // looper would leave messages unhandled.
        if (mIsHandlerThreadQuit) {
            mIsHandlerThreadQuit = false;
            mHandlerThread = new HandlerThread("aodHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            mBackGroundHandler = null;
            startHandlerthread();
        }
        // The listener is registered on every attach and removed on detach, so the matrix setup in
        // onGlobalLayout can run after each layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Compares the display mode persisted when the preview was applied with the current one. A
        // mismatch triggers one horizontal correction in the next fold-screen border check.
        int oldDisplayMode = HwAodResProviderClient.getInstance(getContext())
                .getInt("fold_screen_display_mode", 0);
        int newDisplayMode = FoldDisplayModeManager.getInstance(getContext()).getFoldDisplayMode();
        if (newDisplayMode != oldDisplayMode) {
            mIsDisplayModeDiffFromApply = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        HwLog.info(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Removing the listener and quitting the thread here pairs with the attach steps;
        // sendMotionMsg after this point posts to a quitting looper.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        stopHandlerThreadSafely();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws the image through the matrix first; the feather and mask are then
        // drawn over it.
        super.onDraw(canvas);
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The feather ring is only drawn while no drag is in progress.
        if (mMaskMode == MASKMODE.OPAQUE) {
            drawFeathering(canvas);
        }
        // Long-take mode draws no oval mask here and instead sets the alpha of the external
        // decoration and zoom mask views.
        if (mIsLongTakeTheme) {
            doLongTakeDraw();
        } else {
            final float right = getWidth();
            final float bottom = getHeight();
            if (mMaskMode == MASKMODE.OPAQUE) {
                drawOvalMask(canvas, mOpaquePaint, right, bottom);
            } else {
                mDefaultPaint.setAlpha(mMaskAlpha);
                drawOvalMask(canvas, mDefaultPaint, right, bottom);
            }
        }
    }

    /**
     * Opaque mode sets the decoration view to alpha 1 and the zoom mask to 255. Translucent mode
     * maps mMaskAlpha to a view alpha, for example 127 / 255 ≈ 0.498. Nothing happens unless the
     * decoration view has a background.
     */
    private void doLongTakeDraw() {
        if (mMaskMode == MASKMODE.OPAQUE) {
            if (mDecorationMaskView != null && mDecorationMaskView.getBackground() != null) {
                mDecorationMaskView.setAlpha(1.0f);
                if (mZoomMaskView != null) {
                    mZoomMaskView.setBaseMaskAlpha(255);
                }
            }
        } else {
            if (mDecorationMaskView != null && mDecorationMaskView.getBackground() != null) {
                mDecorationMaskView.setAlpha(mMaskAlpha / MAX_ALPHA);
                if (mZoomMaskView != null) {
                    mZoomMaskView.setBaseMaskAlpha(mMaskAlpha);
                } else {
                    HwLog.info(TAG, "zoomMaskView is null");
                }
            }
        }
    }

    private void drawOvalMask(Canvas canvas, Paint paint, float right, float bottom) {
        // leftOval is the frame's left edge and rightOval the frame's centre line. With width 1080
        // and crop 800, leftOval = 140 and rightOval = 540. With odd width 1081 the centre 540.5
        // is rounded up to 541, so the two halves meet on a whole pixel.
        final float leftOval = (getWidth() - mCropWidth) * 1.0f / 2.0f;
        float rightOval = leftOval + mCropWidth * 1.0f / 2.0f;
        if (getWidth() % DIVISOR_INDEX_TWO != 0) {
            rightOval = (int) Math.ceil(rightOval);
        }
        final float topOval = getCropTop();
        final float bottomOval = getCropTop() + mCropHeight;

        // 绘制左边半圆的蒙层
        final Path leftPath = new Path();
        leftPath.moveTo(0, 0);
        leftPath.lineTo(rightOval, 0);
        leftPath.lineTo(rightOval, topOval);
        // Android arc angles start at 3 o'clock and grow clockwise. Starting at 270 (top) and
        // sweeping -180 traces the left half of the ellipse down to its bottom, so the path fills
        // everything left of centre outside the oval.
        leftPath.arcTo(leftOval, topOval, leftOval + mCropWidth, bottomOval, 270, -180, false);
        leftPath.lineTo(rightOval, bottomOval);
        leftPath.lineTo(rightOval, bottom);
        leftPath.lineTo(0, bottom);
        leftPath.close();
        canvas.drawPath(leftPath, paint);

        // 绘制右边半圆的蒙层
        final Path rightPath = new Path();
        rightPath.moveTo(right, 0);
        rightPath.lineTo(rightOval, 0);
        rightPath.lineTo(rightOval, topOval);
        // A +180 sweep from 270 traces the right half, so this path covers the area right of
        // centre outside the oval.
        rightPath.arcTo(leftOval, topOval, leftOval + mCropWidth, bottomOval, 270, 180, false);
        rightPath.lineTo(rightOval, bottomOval);
        rightPath.lineTo(rightOval, bottom);
        rightPath.lineTo(right, bottom);
        rightPath.close();
        canvas.drawPath(rightPath, paint);
    }

    /**
     * 绘制羽化圆形
     *
     * @param canvas 画笔
     */
    private void drawFeathering(Canvas canvas) {
        // Long-take mode shows its frame through the external mask views, so no feather is drawn
        // here.
        if (mIsLongTakeTheme) {
            return;
        }
        mBoarderShader = ShapeUtils.getBoarderShader(getContext());
        final float left = (getWidth() - mCropWidth) * 1.0f / 2.0f;
        final float top = getCropTop();
        final float bottom = top + mCropHeight;
        final Rect src = new Rect(INT_INDEX_ZERO, INT_INDEX_ZERO, mBoarderShader.getWidth(),
                mBoarderShader.getHeight());
        // The shader bitmap is stretched into the crop rectangle enlarged by mFeatureSafeInset on
        // all four sides.
        final Rect dst = new Rect((int) (left - mFeatureSafeInset), (int) (top - mFeatureSafeInset),
                (int) (left + mCropWidth + mFeatureSafeInset), (int) (bottom + mFeatureSafeInset));
        canvas.drawBitmap(mBoarderShader, src, dst, null);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        HwLog.info(TAG, "setImageBitmap");
        // A new image forces the next onGlobalLayout to rebuild the matrix and clears the pinch
        // flag. A null bitmap also resets the matrix to identity.
        mIsOneLoad = true;
        mIsUseScale = false;
        if (bitmap == null) {
            mScaleMatrix = new Matrix();
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        HwLog.info(TAG, "setImageDrawable");
        // Same reset as setImageBitmap, since drawables can be set directly.
        mIsOneLoad = true;
        mIsUseScale = false;
        if (drawable == null) {
            mScaleMatrix = new Matrix();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void onGlobalLayout() {
        HwLog.info(TAG, "onGlobalLayout " + mIsOneLoad + ", this " + this + ", mImageType " + mImageType);
        // Runs the setup once per new image. The fit is computed against the crop frame, not the
        // whole view.
        if (mIsOneLoad) {
            final int width = mCropWidth;
            final int height = mCropHeight;
            final Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();

            // mInitScale and mMaxScale come from here; the return value says whether the height
            // overflows the frame and must be centred vertically.
            boolean isScaleApply = calcScale(width, height, drawableWidth, drawableHeight);

            // 计算移动偏移量,移动到容器中心
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();

            // left centres the unscaled drawable horizontally, and the later postScale about (px,
            // top) keeps that centre. With view width 1080, crop 800x800, drawable 1000x2000 and
            // scale 0.8: left = 40, scaled left = 540 + (40 - 540) x 0.8 = 140, and top = (800 -
            // 1600) / 2 = -400 above the crop top, so the picture is centred on the frame.
            final float px = viewWidth * 1.0f / 2.0f;
            final float left = px - drawableWidth * 1.0f / 2.0f;
            float top = isScaleApply ? (height * 1.0f - drawableHeight * mInitScale) / 2.0f : 0;
            top += getCropTop();
            DataManager instance = DataManager.getInstance(getContext());
            // A matrix saved earlier for the same entrance and theme kind is restored, so the
            // user's last framing survives re-layout.
            Matrix matrix = instance.getMatrix(mIsDiyEntrance, mIsLongTakeTheme);
            HwLog.info(TAG, "onGlobalLayout matrix " + matrix + ", drawableWidth " + drawableWidth
                    + ", drawableHeight " + drawableHeight + ", viewWidth" + viewWidth + ", viewHeight "
                    + viewHeight + ", getCropTop " + getCropTop() + ", mCropWidth " + mCropWidth + ", mCropHeight "
                    + mCropHeight + ", mInitScale " + mInitScale + ", mIsDiyEntrance " + mIsDiyEntrance
                    + ", mIsLongTakeTheme=" + mIsLongTakeTheme);

            boolean isNewGenerateMatrix = false;
            // A saved matrix is reused only if it maps the drawable to more than 1 px on each
            // axis; otherwise the fitted default is built.
            if (matrix == null || !isMatrixValid(matrix)) {
                mScaleMatrix = new Matrix();
                mScaleMatrix.postTranslate(left, top);
                mScaleMatrix.postScale(mInitScale, mInitScale, px, top);
                isNewGenerateMatrix = true;
            } else {
                preHandleMatrix(drawable, viewWidth, matrix);
            }
            setImageMatrix(mScaleMatrix);
            HwLog.info(TAG,
                    "set mScaleMatrix " + mScaleMatrix + ", mIsDiyEntrance " + mIsDiyEntrance + " ,isNewGenerateMatrix="
                            + isNewGenerateMatrix);
            // Storing the result keeps DataManager in step even when a default matrix was just
            // built.
            instance.setMatrix(mScaleMatrix, mIsDiyEntrance, mIsLongTakeTheme);
            // Runs while mIsOneLoad is still true. For a new default matrix the correction is
            // forced through; for a restored one, isForceCorrect is false and translationToBoarder
            // skips moves that no display correction asked for.
            checkBoarder(true, isNewGenerateMatrix);
            mIsOneLoad = false;
        }
    }

    /**
     * A matrix counts as usable when the drawable's minimum size, after mapping, is more than 1 px
     * wide and more than 1 px tall; with no drawable it is always invalid.
     */
    private boolean isMatrixValid(Matrix matrix) {
        boolean isValid = false;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return isValid;
        }
        float minimumWidth = drawable.getMinimumWidth();
        float minimumHeight = drawable.getMinimumHeight();
        RectF rectF = new RectF(0, 0, minimumWidth, minimumHeight);
        matrix.mapRect(rectF);
        HwLog.info(TAG, "isMatrixValid rectF " + rectF);
        if (rectF.right - rectF.left > 1
                && rectF.bottom - rectF.top > 1) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * If the restored framing gives a diameter below the frame width, the image is scaled up by
     * minWidth / diameter, for example 800 / 700 ≈ 1.143. The pivot is the view's horizontal
     * centre at height minWidth + cropHeight / 2, using integer division.
     */
    private void preHandleMatrix(Drawable drawable, int viewWidth, Matrix matrix) {
        mScaleMatrix = matrix;
        double diameter = getDiameter(drawable, mScaleMatrix);
        int minWidth = getOverThresholdMaxWidth();
        if (diameter < minWidth) {
            float viewHeight = minWidth + mCropHeight / DIVISOR_INDEX_TWO;
            float px = viewWidth * 1.0f / 2.0f;
            mScaleMatrix.postScale((float) (minWidth / diameter), (float) (minWidth / diameter), px, viewHeight);
        }
    }

    /**
     * Estimates the diameter the image offers from the matrix. deltaX is the scaled width; deltaY
     * is the extra mapped height beyond the scaled height, which is 0 without rotation. Both sides
     * are divided by cos(atan(deltaY / deltaX)) and the smaller is rounded. Unrotated 1000x2000 at
     * scale 0.8 gives min(800, 1600) = 800. With no drawable or matrix the frame width is
     * returned, so callers see no shortfall.
     */
    private double getDiameter(Drawable drawable, Matrix matrix) {
        if (drawable == null || matrix == null) {
            return mIsLongTakeTheme ? mLongTakeCropwidth : mCropWidth;
        }
        float[] matrixValues = new float[MATRIX_ARRAY_LENGTH];
        matrix.getValues(matrixValues);
        Rect drawableBounds = drawable.getBounds();
        float deltaX = drawableBounds.width() * Math.abs(matrixValues[INDEX_0]);

        float minimumWidth = drawable.getMinimumWidth();
        float minimumHeight = drawable.getMinimumHeight();
        RectF rectF = new RectF(0, 0, minimumWidth, minimumHeight);

        matrix.mapRect(rectF);
        float deltaY = rectF.height() - drawableBounds.height() * Math.abs(matrixValues[INT_INDEX_FOUR]);
        double tan = deltaY / deltaX;
        double diameterX = deltaX / Math.cos(Math.atan(tan));
        double diameterY = (drawableBounds.height() * Math.abs(matrixValues[INT_INDEX_FOUR])) / Math
                .cos(Math.atan(tan));
        double diameter = diameterX < diameterY ? diameterX : diameterY;
        HwLog.info(TAG, "getDiameter deltaX " + deltaX + ", deltaY " + deltaY + ", drawableBounds " + drawableBounds
                + ",matrixRectF" + rectF + ", diameter " + diameter + ", mCropWidth " + mCropWidth);
        return Math.round(diameter);
    }

    /**
     * Picks the scale that covers the frame. A wider-only image fits the height and returns false.
     * A taller-only image fits the width and returns true. When both sides are larger or both
     * smaller, the larger ratio wins and the result is true only when the width ratio won. For
     * example, 1600x600 into 800x800 gives 800/600 ≈ 1.333 and false.
     */
    private boolean calcScale(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight) {
        boolean isScaled = false;
        if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
            mInitScale = viewHeight * 1.0f / drawableHeight;
        }
        if (drawableWidth <= viewWidth && drawableHeight > viewHeight) {
            mInitScale = viewWidth * 1.0f / drawableWidth;
            isScaled = true;
        }
        // 两者都大于或两者都小于，取缩放比例最大的
        if ((drawableWidth <= viewWidth && drawableHeight <= viewHeight)
                || (drawableWidth >= viewWidth && drawableHeight >= viewHeight)) {
            float scale = viewWidth * 1.0f / drawableWidth;
            float scaleY = viewHeight * 1.0f / drawableHeight;
            mInitScale = scale > scaleY ? scale : scaleY;
            isScaled = scale > scaleY;
        }
        // Type 2 may be magnified up to five times the fit scale; other types up to three times.
        if (mImageType == 2) {
            mMaxScale = mInitScale * MAGNIFICATION_STATIC;
        } else {
            mMaxScale = mInitScale * MAGNIFICATION_DYNAMICS;
        }
        return isScaled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // Whether the whole gesture is accepted is decided at down. A running translation or scale
        // animation rejects it, and the flag persists until the next down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if ((mTransAnimator != null && mTransAnimator.isRunning()) || (mScaleAnimator != null
                    && mScaleAnimator.isRunning())) {
                mIsTouchInterest = false;
            } else {
                mIsTouchInterest = true;
            }
        }
        // Returning false for the down means this view receives no more events of that gesture,
        // and later events are refused here as well.
        if (!mIsTouchInterest) {
            HwLog.info(TAG, "dispatchTouchEvent touch is not interested");
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || event == null) {
            return false;
        }
        final int action = event.getAction();
        // Masking drops the pointer index, so a second finger's down and up arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        final int actionMask = action & MotionEvent.ACTION_MASK;
        HwLog.info(TAG, "onTouchEvent actionMasked " + actionMask + ", mIsTouchEnable " + mIsTouchEnable);
        if (mIsTouchEnable) {
            // A finger over the bottom panel ends the gesture for this view. A border check still
            // runs, so an image left out of bounds by an interrupted drag is pulled back.
            if (mThresholdY > 0 && event.getRawY() > mThresholdY) {
                HwLog.info(TAG, "onTouchEvent touch in bottom panel");
                BitmapTransManager.clearSkipLayoutTime();
                // 手指落在底部布局处，强制松开时执行一次防抖检测
                mIsTouchInterest = false;
                checkBoarder(true, false);
                return false;
            }
            // Only a move that changed the matrix is applied, stored and posted. Down, up and
            // pointer events manage their own follow-up.
            if (handleTouchEvent(event, actionMask)) {
                mIsActionMove = true;
                setImageMatrix(mScaleMatrix);
                DataManager.getInstance(getContext()).setMatrix(mScaleMatrix, mIsDiyEntrance, mIsLongTakeTheme);
                sendMotionMsg(MSG_MOTION_EVENT_MOVE);
            }
            return true;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownStartTime = System.currentTimeMillis();
                    mOriginStartPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (isPerformClick(event)) {
                        performClick();
                    } else {
                        checkBoarder(true, false);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private void sendMotionMsg(int value) {
        // Dropping pending messages of the same kind means the background thread only processes
        // the newest snapshot.
        mBackGroundHandler.removeMessages(value);
        final int width = getWidth();
        final int height = getHeight();
        Bitmap bitmap = null;
        // The snapshot is drawn on the calling thread, so it holds the current frame including
        // masks. For a zero-sized view obj stays null, and getCropBitmap, seeing the same zero
        // size, returns null and nothing is cached.
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
        }
        Message msg = new Message();
        msg.what = value;
        msg.obj = bitmap;
        mBackGroundHandler.sendMessage(msg);
    }

    /**
     * Returns true only for an ACTION_MOVE that changed the matrix; every other action returns
     * false.
     */
    private boolean handleTouchEvent(MotionEvent event, int action) {
        boolean isActionMove = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                BitmapTransManager.addmSkipLayoutTime();
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                isActionMove = handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doActionUp(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() < 1) {
                    HwLog.info(TAG, "Action pointer down pointer counts error.");
                    return false;
                }
                // A second finger switches to zoom. The rotation reference is only taken for type
                // 2, and the pinch ratio restarts at 1.
                mMODE = MODE.ZOOM;
                if (mImageType == 2) {
                    mOldRotation = rotation(event);
                }
                mOldScale = 1f;
                mStartDis = distance(event);
                // Fingers closer than TOUCH_THRESHOLD keep the previous midpoint. If none was ever
                // recorded, handleMove refuses to zoom.
                if (mStartDis > TOUCH_THRESHOLD) {
                    // 两指距离大于TOUCH_THRESHOLD时记录中点
                    mMidPoint = mid(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the mask turns opaque again. If the diameter last measured
                // by checkSideLength is below the frame width, a scale animation enlarges the
                // image by the shortfall; for example, 800 / 600 ≈ 1.333.
                mMaskMode = MASKMODE.OPAQUE;
                HwLog.info(TAG, "scale to fit oval when pointer up mDiameter " + mDiameter
                        + ", mMidPoint " + mMidPoint);
                int minDiameter = getOverThresholdMaxWidth();
                if (mDiameter < minDiameter && mDiameter != 0 && mMidPoint != null) {
                    onScaleOverThreshold((float) (minDiameter * 1.0f) / mDiameter);
                }
                // Returning to NONE means the remaining finger's moves are ignored until a new
                // down.
                mMODE = MODE.NONE;
                break;
            default:
                // Any other action, such as cancel, clears the skip-layout time set on down.
                BitmapTransManager.clearSkipLayoutTime();
                break;
        }
        return isActionMove;
    }

    private void doActionUp(MotionEvent event) {
        BitmapTransManager.clearSkipLayoutTime();
        // A tap counts as a click only if no move changed the matrix in this gesture. Otherwise
        // the border is checked and an UP snapshot is posted, and an animated correction posts its
        // own finish message later.
        if (isPerformClick(event) && !mIsActionMove) {
            performClick();
        } else {
            checkBoarder(true, false);
            invalidate();
            sendMotionMsg(MSG_MOTION_EVENT_UP);
            mIsActionMove = false;
        }
    }

    /**
     * Minimum diameter the image must keep: the long-take crop width or the normal crop width.
     */
    private int getOverThresholdMaxWidth() {
        final int minWidthRange = mCropWidth;
        return mIsLongTakeTheme ? mLongTakeCropwidth : minWidthRange;
    }

    /**
     * In long-take mode the upper limit sits where a long-take-width circle centred in the
     * container would start. With container 600 and width 400 that is crop top + 300 - 200 = crop
     * top + 100.
     */
    private float getOverThresholdTop() {
        // 长截屏主题，图片的Top边被限制在长截屏预览框的中心
        final float overThresholdTop = getCropTop();
        return mIsLongTakeTheme
                ? (getCropTop() + getResources().getDimension(R.dimen.long_take_container_size) / 2.0f
                - (mLongTakeCropwidth / 2)) : overThresholdTop;
    }

    /**
     * The crop-top accessors below read or write the long-take field or the normal field depending
     * on mIsLongTakeTheme, so changing that flag changes which stored value is in use.
     */
    private int getCropTop() {
        final int cropTop = mCropTop;
        return mIsLongTakeTheme ? mLongTakeCropTop : cropTop;
    }

    private int getLastCropTop() {
        final int lastCropTop = mLastCropTop;
        return mIsLongTakeTheme ? mLongTakeLastCropTop : lastCropTop;
    }

    private void setCropTop(int value) {
        if (mIsLongTakeTheme) {
            mLongTakeCropTop = value;
        } else {
            mCropTop = value;
        }
    }

    private void setLastCropTop(int value) {
        if (mIsLongTakeTheme) {
            mLongTakeLastCropTop = value;
        } else {
            mLastCropTop = value;
        }
    }

    private void handleActionDown(MotionEvent event) {
        mDownStartTime = System.currentTimeMillis();
        // A single finger always starts a drag; pointer down switches to zoom later.
        mMODE = MODE.DRAG;
        mStartPoint.set(event.getX(), event.getY());
        mOriginStartPoint.set(mStartPoint);
    }

    /**
     * Either test alone is enough. A release within the interval counts as a click even after a
     * long movement; for example, 50 px in 120 ms is a click for type 2.
     */
    private boolean isPerformClick(MotionEvent event) {
        final long endTime = System.currentTimeMillis();
        final float endX = event.getX();
        final float endY = event.getY();
        final float dx = Math.abs(endX - mOriginStartPoint.x);
        final float dy = Math.abs(endY - mOriginStartPoint.y);
        HwLog.info(TAG, "perform click ? time " + (endTime - mDownStartTime) + ", distance dx " + dx
                + ", dy " + dy + ", mIntervalTime " + mIntervalTime);
        if (dx < DISTANCE_THRESHOLD && dy < DISTANCE_THRESHOLD) {
            return true;
        }
        if ((endTime - mDownStartTime) < mIntervalTime) {
            return true;
        }
        return false;
    }

    /**
     * isWithAnim chooses an animated or immediate move. isForceCorrect skips the tablet and
     * half-fold correction step so the plain border shift is used.
     */
    private void checkBoarder(boolean isWithAnim, boolean isForceCorrect) {
        // During a scale animation nothing is checked; that animator's end listener calls
        // checkBoarder itself.
        if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
            HwLog.info(TAG, "checkBoarder return as scale now");
            return;
        }
        // A running translation is cancelled so the new correction starts from the current matrix.
        // During first load the running one is left alone. Cancelling also fires its end listener,
        // which posts a finish message.
        if (mTransAnimator != null && mTransAnimator.isRunning()) {
            HwLog.info(TAG, "checkBoarder cancel previous animation, mIsOneLoad " + mIsOneLoad);
            if (mIsOneLoad) {
                return;
            }
            mTransAnimator.cancel();
        }
        final RectF matrixRectF = getMatrixRectF();
        HwLog.info(TAG, "checkBoarder matrixRectF " + matrixRectF + ", isWithAnim " + isWithAnim);
        if (matrixRectF == null) {
            return;
        }
        // The base correction; the branches below may replace it with a restore or display-change
        // shift.
        float[] deltaXY = checkCalculateTranslation(matrixRectF);
        boolean isCorrectTrans = false;
        // 平板旋转屏幕后，按保存的偏移量恢复图片位置
        if (TabletUtils.isTabletProduct() && TabletUtils.getRotationStatus()) {
            deltaXY[INDEX_0] = (mDeltaX + (getWidth() - mCropWidth) * 1.0f / 2.0f) - matrixRectF.left;
            deltaXY[INDEX_1] = (mDeltaY + getCropTop()) - matrixRectF.top;
            TabletUtils.setRotationStatus(false);
        }
        // On half-fold, big-fold and tablet devices, animation is switched off until an offset has
        // been saved for the current theme kind, so the first correction jumps directly.
        if (CommonUtils.isApHalfFoldProduct() || CommonUtils.isSensorHubBigFoldProduct()
                || TabletUtils.isTabletProduct()) {
            if (!isForceCorrect) {
                isCorrectTrans = isCorrectTransForPalau(matrixRectF, deltaXY);
            }
            if (mIsLongTakeTheme) {
                if (!mIsSaveLongTakeDeltaValue) {
                    isWithAnim = false;
                }
            } else {
                if (!mIsSaveDeltaValue) {
                    isWithAnim = false;
                }
            }
        } else {
            isCorrectTrans = isCorrectTranslationForFoldScreen(matrixRectF, deltaXY);
        }
        translationToBoarder(deltaXY[INDEX_0], deltaXY[INDEX_1], isWithAnim, isCorrectTrans);
        // Records the image's offset after this correction. With width 1080 and crop 800 the
        // frame's left edge is 140, so left 100 plus deltaX 40 saves mDeltaX = 0.
        if (TabletUtils.isTabletProduct() || ScreenParaUtils.isFoldableScreen()) {
            mDeltaX = matrixRectF.left + deltaXY[INDEX_0] - (getWidth() - mCropWidth) * 1.0f / 2.0f;
            mDeltaY = matrixRectF.top + deltaXY[INDEX_1] - getCropTop();
            updateDeltaValue();
        }
    }

    /**
     * Marks that offsets now exist for the current theme kind, which enables animated corrections
     * and offset replay.
     */
    private void updateDeltaValue() {
        if (mIsLongTakeTheme) {
            mIsSaveLongTakeDeltaValue = true;
        } else {
            mIsSaveDeltaValue = true;
        }
    }

    /**
     * 折叠屏显示模式变化后的平移校正
     *
     * @param matrixRectF the mapped image rect
     * @param deltaXY     the value should translationed
     * @return true if the translation was corrected
     */
    private boolean isCorrectTranslationForFoldScreen(RectF matrixRectF, float[] deltaXY) {
        boolean isCorrectTrans = false;
        // When CommonUtils reports a display change for the DIY page, the saved offsets are
        // replayed and the flag is cleared so this happens once.
        if (ScreenParaUtils.isFoldableScreen() && CommonUtils.getFoldDisplayChangeForDiy()) {
            deltaXY[INDEX_0] = (mDeltaX + (getWidth() - mCropWidth) * 1.0f / 2.0f) - matrixRectF.left;
            deltaXY[INDEX_1] = (mDeltaY + getCropTop()) - matrixRectF.top;
            isCorrectTrans = true;
            CommonUtils.setFoldDisplayChangeForDiy(false);
        }
        // Both mode-change branches can apply after the first block and alter its horizontal
        // value. moveDistance is half the width difference between the full and main screens.
        // Modes are compared as stored: from 1 to 2 the shift is reduced by (moveDistance - left)
        // plus the frame's left edge; from 2 to 1 it becomes moveDistance.
        if (mIsDisplayModeDiffFromApply) {
            int moveDistance = (ScreenParaUtils.getFoldFullScreenWidth() - ScreenParaUtils.getFoldMainScreenWidth()) / 2;
            int oldDisplayMode = HwAodResProviderClient.getInstance(getContext())
                    .getInt("fold_screen_display_mode", 0);
            int newDisplayMode = FoldDisplayModeManager.getInstance(getContext()).getFoldDisplayMode();
            if (oldDisplayMode == 1 && newDisplayMode == 2) {
                deltaXY[INDEX_0] -= (moveDistance - matrixRectF.left)
                        + (getWidth() - mCropWidth) * 1.0f / 2.0f;
            }
            if (oldDisplayMode == 2 && newDisplayMode == 1) {
                deltaXY[INDEX_0] = moveDistance;
            }
            isCorrectTrans = true;
            mIsDisplayModeDiffFromApply = false;
        }
        return isCorrectTrans;
    }

    /**
     * 帕劳旋转朝向后居中处理
     *
     * @param matrixRectF matrixRectF
     * @param deltaXY     deltaXY
     * @return isCorrectTrans
     */
    private boolean isCorrectTransForPalau(RectF matrixRectF, float[] deltaXY) {
        // If an offset is saved for the current theme kind, the saved offsets are replayed only
        // after a configuration change, which consumes the flag; without one, the base correction
        // is kept and false is returned. With no saved offset, a display-type shift is applied and
        // true is always returned.
        boolean isCorrectTrans = false;
        if ((!mIsLongTakeTheme && mIsSaveDeltaValue) || (mIsLongTakeTheme && mIsSaveLongTakeDeltaValue)) {
            if (mIsConfigurationChanged) {
                float deltaX = (mDeltaX + (getWidth() - mCropWidth) * 1.0f / 2.0f) - matrixRectF.left;
                deltaXY[INDEX_0] = deltaX;
                // A non-zero horizontal replay is kept for getLanPortDis; zero leaves the previous
                // value.
                if (deltaXY[INDEX_0] != 0) {
                    mLandPortDis = deltaXY[INDEX_0];
                }
                HwLog.info(TAG, "isCorrectTransForPalau: " + deltaXY[INDEX_0]);
                deltaXY[INDEX_1] =
                        (mDeltaY + getCropTop()) - matrixRectF.top;
                isCorrectTrans = true;
                mIsConfigurationChanged = false;
            }
        } else {
            correctTransByDisplayType(deltaXY);
            isCorrectTrans = true;
        }
        return isCorrectTrans;
    }

    /**
     * 获取长截屏旋转后的偏移量
     *
     * @return 偏移量
     */
    public float getLanPortDis() {
        // The stored landscape/portrait shift is reported only for long-take mode on a foldable
        // device; otherwise 0.
        return (mIsLongTakeTheme && HwFoldScreenManagerEx.isFoldable()) ? mLandPortDis : 0.0f;
    }

    /**
     * Compares the display type persisted when the theme was applied with the current one, and
     * shifts the image horizontally by half the width difference. Landscape width is the
     * full-screen height minus the status bar. With main width 1000 and full width 2000, main
     * portrait to full portrait gives 500. Matching or unknown types leave deltaXY unchanged,
     * including its vertical part.
     */
    private void correctTransByDisplayType(float[] deltaXY) {
        // 获取持久化的上一次横竖屏，折叠状态
        String displayModeName = mIsLongTakeTheme ? "long_take_current_display_mode"
                : "aod_current_display_mode";
        int displayModeApply = OsUtils.getSecurityInt(
                getContext(), displayModeName, 0);
        boolean isPortraitApply = OsUtils.getSecurityInt(
                getContext(), "aod_current_orientation",
                1) == 1;
        // 获取当前折叠状态，横竖屏
        int displayModeCurrent = FoldDisplayModeManager.getInstance(getContext())
                .getFoldDisplayMode();
        boolean isPortraitCurrent = RotationUtils.isCurrentPortrait();

        // 分类匹配当前的显示类型和设置生效的显示类型
        DisplayType displayTypeWhenApply = getDisplayType(displayModeApply, isPortraitApply);
        DisplayType displayTypeCurrent = getDisplayType(displayModeCurrent, isPortraitCurrent);
        HwLog.info(TAG, "displayTypeWhenApply " + displayTypeWhenApply + "," + "displayTypeCurrent "
                + displayTypeCurrent);
        // 已知都是帕劳旋转朝向后居中处理
        int palauMainScreenWidth = ScreenParaUtils.getPalauMainScreenWidth();
        int palauFullScreenWidth = ScreenParaUtils.getPalauFullScreenWidth();
        int palauFullScreenHeight = ScreenParaUtils.getPalauFullScreenHeight();
        int statusBarHeight = UiUtils.getStatusBarHeight(getContext());
        if (displayTypeWhenApply == DisplayType.TYPE_MAIN_PORTRAIT) {
            if (displayTypeCurrent == DisplayType.TYPE_FULL_PORTRAIT) {
                deltaXY[INDEX_0] = (palauFullScreenWidth - palauMainScreenWidth) * 1.0f / 2.0f;
            } else if (displayTypeCurrent == DisplayType.TYPE_FULL_LAND) {
                deltaXY[INDEX_0] = (palauFullScreenHeight - statusBarHeight - palauMainScreenWidth) * 1.0f / 2.0f;
            } else {
                HwLog.debug(TAG, "no need deal with");
            }
        } else if (displayTypeWhenApply == DisplayType.TYPE_FULL_PORTRAIT) {
            if (displayTypeCurrent == DisplayType.TYPE_MAIN_PORTRAIT) {
                deltaXY[INDEX_0] = (palauMainScreenWidth - palauFullScreenWidth) * 1.0f / 2.0f;
            } else if (displayTypeCurrent == DisplayType.TYPE_FULL_LAND) {
                deltaXY[INDEX_0] = (palauFullScreenHeight - statusBarHeight - palauFullScreenWidth) * 1.0f / 2.0f;
            } else {
                HwLog.debug(TAG, "no need deal with");
            }
        } else if (displayTypeWhenApply == DisplayType.TYPE_FULL_LAND) {
            if (displayTypeCurrent == DisplayType.TYPE_MAIN_PORTRAIT) {
                deltaXY[INDEX_0] = (palauMainScreenWidth - (palauFullScreenHeight - statusBarHeight)) * 1.0f / 2.0f;
            } else if (displayTypeCurrent == DisplayType.TYPE_FULL_PORTRAIT) {
                deltaXY[INDEX_0] = (palauFullScreenWidth - (palauFullScreenHeight - statusBarHeight)) * 1.0f / 2.0f;
            } else {
                HwLog.debug(TAG, "no need deal with");
            }
        } else {
            HwLog.debug(TAG, "no need deal with");
        }
    }

    /**
     * 折叠屏显示类型判断
     */
    enum DisplayType {
        TYPE_MAIN_PORTRAIT, TYPE_FULL_PORTRAIT, TYPE_FULL_LAND, TYPE_UNKNOWN
    }

    /**
     * Mode 2 maps to main portrait whatever the orientation. Mode 1 is split by orientation, and
     * any other mode is unknown.
     */
    private DisplayType getDisplayType(int displayMode, boolean isPortrait) {
        if (displayMode == 2) {
            return DisplayType.TYPE_MAIN_PORTRAIT;
        } else if (displayMode == 1) {
            return isPortrait ? DisplayType.TYPE_FULL_PORTRAIT : DisplayType.TYPE_FULL_LAND;
        }
        return DisplayType.TYPE_UNKNOWN;
    }

    /**
     * Computes the shift that makes the mapped image cover the frame. Horizontal limits are
     * centred in the view; vertical limits come from getOverThresholdTop and the crop height or
     * long-take width. Later blocks override earlier ones. When the image is narrower than the
     * frame, the left-edge rule wins: a rect spanning 200..900 in a 140..940 frame gets dx 40 and
     * then -60, which aligns its left edge.
     */
    private float[] calculateTranslation(RectF matrixRectF) {
        float deltaX = 0;
        float deltaY = 0;
        float boarderMinWidth = getOverThresholdMaxWidth();
        final float left = (getWidth() - boarderMinWidth) * 1.0f / 2.0f;
        final float right = left + boarderMinWidth;
        float boarderMinTop = getOverThresholdTop();
        float boarderBottom = boarderMinTop + mCropHeight; // 下边框限制不变
        if (mIsLongTakeTheme) {
            boarderBottom = boarderMinTop + mLongTakeCropwidth; // 长截屏下边框约束圆的直径
        }

        // 如果左滑动出了，右边边界还画不填充，则右移,先考虑较差情况
        if (matrixRectF.right < right) {
            deltaX = right - matrixRectF.right;
            if (matrixRectF.bottom < boarderBottom) {
                deltaY = boarderBottom - matrixRectF.bottom;
            }
            if (matrixRectF.top > boarderMinTop) {
                deltaY = -(matrixRectF.top - boarderMinTop);
            }
        }
        // 如果右滑动出边界，左边画不填充，则左移
        if (matrixRectF.left > left) {
            deltaX = -(matrixRectF.left - left);
            if (matrixRectF.bottom < boarderBottom) {
                deltaY = boarderBottom - matrixRectF.bottom;
            }
            if (matrixRectF.top > boarderMinTop) {
                deltaY = -(matrixRectF.top - boarderMinTop);
            }
        }
        // 如果上滑动出了，下边画不填充，则下移
        if (matrixRectF.bottom < boarderBottom) {
            deltaY = boarderBottom - matrixRectF.bottom;
            if (matrixRectF.right < right) {
                deltaX = right - matrixRectF.right;
            }
            if (matrixRectF.left > left) {
                deltaX = -(matrixRectF.left - left);
            }
        }
        // 如果下滑动出边界，上边画不填充，则上移
        if (matrixRectF.top > boarderMinTop) {
            deltaY = -(matrixRectF.top - boarderMinTop);
            if (matrixRectF.right < right) {
                deltaX = right - matrixRectF.right;
            }
            if (matrixRectF.left > left) {
                deltaX = -(matrixRectF.left - left);
            }
        }
        return new float[]{deltaX, deltaY};
    }

    private float[] checkCalculateTranslation(RectF matrixRectF) {
        // Vertical correction is cancelled for theme type 153 outside long-take and 193 inside it,
        // but only while the crop top is still the constructor default.
        float[] deltaXY = calculateTranslation(matrixRectF);
        if (deltaXY[INDEX_1] != 0 && !mIsLongTakeTheme && getCropTop() == mCropTopDefault
                && mThemeType == 153) {
            deltaXY[INDEX_1] = 0;
        }
        if (deltaXY[INDEX_1] != 0 && mIsLongTakeTheme && getCropTop() == mCropTopDefault
                && mThemeType == 193) {
            deltaXY[INDEX_1] = 0;
        }
        return deltaXY;
    }

    private void translationToBoarder(float deltaX, float deltaY, boolean isWithAnim,
                                      boolean isCorrectTrans) {
        // With nothing to move, the mask is restored and only an onScale notification is posted;
        // no crop is saved.
        if (Math.abs(deltaX) < APPROACH_ZERO_HIGH && Math.abs(deltaY) < APPROACH_ZERO_HIGH) {
            mMaskMode = MASKMODE.OPAQUE;
            HwLog.info(TAG, "translationToBoarder no change in x or y");
            sendMotionMsg(MSG_BOARDER_CHECK);
            return;
        }
        // During first load a plain border shift is skipped, so a restored framing is shown as
        // saved; only display-driven corrections go through.
        if (mIsOneLoad && !isCorrectTrans) {
            HwLog.info(TAG, "translationToBoarder isOneLoad and not isCorrectTrans, do not run animation.");
            sendMotionMsg(MSG_BOARDER_CHECK);
            return;
        }
        if (isWithAnim) {
            translationWithAnim(deltaX, deltaY);
        } else {
            translationWithoutAnim(deltaX, deltaY);
        }
    }

    /**
     * Applies the shift at once and stores it. A scale-up animation then starts if the diameter
     * fell below the frame width, and a finish message saves the crop from the current snapshot.
     */
    private void translationWithoutAnim(float dx, float dy) {
        mMaskMode = MASKMODE.OPAQUE;
        mScaleMatrix.postTranslate(dx, dy);
        setImageMatrix(mScaleMatrix);
        DataManager.getInstance(getContext()).setMatrix(mScaleMatrix, mIsDiyEntrance, mIsLongTakeTheme);
        invalidate();

        // 图片平移结束后，再次检测用户放大后的图片是否需要按长短边中心进行第二次放大
        final Drawable drawable = getDrawable();
        final double diameter = getDiameter(drawable, mScaleMatrix);
        int minWidth = getOverThresholdMaxWidth();
        if (diameter < minWidth) {
            HwLog.info(TAG, "check again without anim when trans finish " + diameter + "->" + mCropWidth);
            onScaleOverThreshold((float) (minWidth * 1.0f / diameter));
        }
        sendMotionMsg(MSG_BOARDER_CHECK_FINISH);
    }

    private void translationWithAnim(final float dx, final float dy) {
        // The animator's fraction goes from 0 to 1 in ANIMATOR_TIME_DURATION ms; each update posts
        // only the step since the previous frame.
        mTransAnimator = ValueAnimator.ofFloat(0, 1);
        mTransAnimator.setDuration(ANIMATOR_TIME_DURATION);
        mTransAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float mLastX = 0.0f;

            float mLastY = 0.0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                // Cumulative offsets are truncated to whole pixels before the step is taken. The
                // total move is the integer part of dx and dy; a dx of 45.7 moves 45 px.
                int currentX = (int) (dx * fraction);
                int currentY = (int) (dy * fraction);
                mScaleMatrix.postTranslate(currentX - mLastX, currentY - mLastY);
                mLastX = currentX;
                mLastY = currentY;
                // Mask alpha rises with the fraction, from 127 at the start to 254 at the end.
                mMaskAlpha = (int) (fraction * BASE_MASK_ALPHA + BASE_MASK_ALPHA);
                setImageMatrix(mScaleMatrix);
                DataManager.getInstance(getContext())
                        .setMatrix(mScaleMatrix, mIsDiyEntrance, mIsLongTakeTheme);
                // 在结束前一点，则切换状态
                if (Math.abs(1.0f - fraction) < APPROACH_ZERO) {
                    mMaskMode = MASKMODE.OPAQUE;
                    invalidate();
                    sendMotionMsg(MSG_BOARDER_CHECK);
                }
            }
        });
        mTransAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyListenerAnimRunning(false);
                // 图片平移结束后，再次检测用户放大后的图片是否需要按长短边中心进行第二次放大
                final Drawable drawable = getDrawable();
                final double diameter = getDiameter(drawable, mScaleMatrix);
                HwLog.info(TAG, "onAnimationEnd notifyListenerAnimRunning=" + mCropWidth
                        + "mMaskAlpha=" + mMaskAlpha);
                int minWidth = getOverThresholdMaxWidth();
                if (diameter < minWidth) {
                    HwLog.info(TAG, "check again when trans finish " + diameter + "->" + minWidth);
                    onScaleOverThreshold((float) (minWidth * 1.0f / diameter));
                }
                sendMotionMsg(MSG_BOARDER_CHECK_FINISH);
            }
        });
        mTransAnimator.start();
        // Listeners are told the animation is running after start; the end callback reports false.
        notifyListenerAnimRunning(true);
    }

    private void notifyListenerAnimRunning(boolean isValue) {
        if (mOnScaleListenerWeakReference != null) {
            final OnScaleListener listener = mOnScaleListenerWeakReference.get();
            if (listener != null) {
                listener.notifyTransAnimRunning(isValue);
            }
        }
    }

    /**
     * ROTATE is entered only from ZOOM for image type 2, and leaves only when a pointer lifts.
     */
    private enum MODE {
        // 初始化
        NONE,
        // 拖动
        DRAG,
        // 缩放
        ZOOM,
        // 旋转
        ROTATE,
    }

    /**
     * dx and dy are steps since the previous move; xDis and yDis are totals since the down.
     */
    private boolean handleMove(MotionEvent event) {
        final float dx = event.getX() - mStartPoint.x; // x轴的移动距离
        final float dy = event.getY() - mStartPoint.y; // y轴的移动距离
        final float xDis = event.getX() - mOriginStartPoint.x;
        final float yDis = event.getY() - mOriginStartPoint.y;
        HwLog.warn(TAG, "onTouchEvent dx " + dx + ", dy " + dy + ", fullDx " + xDis + ", fullDy " + yDis);
        // 累计移动距离超过TOUCH_THRESHOLD时切换为半透明蒙层
        if (Math.abs(xDis) > TOUCH_THRESHOLD || Math.abs(yDis) > TOUCH_THRESHOLD) {
            mMaskMode = MASKMODE.TRANSLUCENT;
            mMaskAlpha = BASE_MASK_ALPHA;
        }
        if (mMODE == MODE.DRAG) {
            // The start point advances even when onTranslationImage refuses a move below
            // TOUCH_THRESHOLD. Movement before the threshold is dropped, and the first accepted
            // move applies only its own step.
            boolean isMoveFlag = onTranslationImage(dx, dy, xDis, yDis);
            mStartPoint.x = event.getX();
            mStartPoint.y = event.getY();
            return isMoveFlag;
        } else if (mMODE == MODE.ZOOM) {
            if (mMidPoint == null) {
                HwLog.warn(TAG, "mMidPoint is null do not zoom");
                return false;
            }
            // In type 2, a finger angle change over 15 degrees moves the gesture to rotation for
            // good. The event that switches applies nothing.
            if (mImageType == 2) {
                mRotation = rotation(event) - mOldRotation;
                if (Math.abs(mRotation) > TOUCH_THRESHOLD) {
                    mMODE = MODE.ROTATE;
                    mOldRotation = rotation(event);
                    return false;
                }
            }
            float endDis = distance(event);
            // scale is relative to the pinch start and each move applies only the ratio to the
            // last accepted value. For example, a start of 200 px and now 300 px gives 1.5; after
            // 1.2 was applied, 1.25 is posted.
            if (endDis > TOUCH_THRESHOLD) {
                float scale = endDis / mStartDis;
                // A refused step leaves mOldScale unchanged, so the next accepted move applies the
                // full ratio from the last accepted value.
                if (isScaleOverThreshold(scale)) {
                    return false;
                }
                mIsUseScale = true;
                mScaleMatrix.postScale(scale / mOldScale, scale / mOldScale, mMidPoint.x, mMidPoint.y);
                mOldScale = scale;
                return true;
            } else {
                return false;
            }
        } else if (mMODE == MODE.ROTATE) {
            if (mMidPoint == null) {
                HwLog.warn(TAG, "mMidPoint is null do not rotate");
                return false;
            }
            // Rotation is applied as the angle change since the previous event, about the pinch
            // midpoint.
            mRotation = rotation(event) - mOldRotation;
            mOldRotation = rotation(event);
            mScaleMatrix.postRotate(mRotation, mMidPoint.x, mMidPoint.y);
            return true;
        } else {
            HwLog.warn(TAG, "no mode match");
            return false;
        }
    }

    /**
     * When pinching in, the step is refused once the diameter from checkSideLength, or either
     * mapped side, is at or below mMinScaleSize. When pinching out, it is refused once a matrix
     * scale entry exceeds mMaxScale, and checkSideLength still refreshes mDiameter. An unchanged
     * ratio is allowed.
     */
    private boolean isScaleOverThreshold(float scale) {
        HwLog.info(TAG, "isScaleOverThreshold scale " + scale + ", mOldScale " + mOldScale);
        if (scale - mOldScale < 0) {
            RectF rectF = getMatrixRectF();
            if (rectF == null) {
                return false;
            }
            return checkSideLength()
                    || (int) rectF.width() <= mMinScaleSize || (int) rectF.height() <= mMinScaleSize;
        } else if (scale - mOldScale > 0) {
            checkSideLength();
            float[] matrixValues = new float[MATRIX_ARRAY_LENGTH];
            mScaleMatrix.getValues(matrixValues);
            float matrixScaleX = matrixValues[INT_INDEX_ZERO];
            float matrixScaleY = matrixValues[INT_INDEX_FOUR];
            return matrixScaleX > mMaxScale || matrixScaleY > mMaxScale;
        }
        return false;
    }

    /**
     * 检测边长尺寸，记录当前直径
     *
     * @return true 直径不大于最小缩放尺寸
     */
    private boolean checkSideLength() {
        // Uses the same diameter geometry as getDiameter, truncated to int and taken from the
        // view's current matrix. It records the result in mDiameter for pointer up. With no
        // drawable or matrix, or a scale x near 0, it returns false and leaves mDiameter as it
        // was.
        boolean isChecked = false;
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return isChecked;
        }
        if (mScaleMatrix == null) {
            return isChecked;
        }
        float[] matrixValues = new float[MATRIX_ARRAY_LENGTH];
        mScaleMatrix.getValues(matrixValues);
        if (Math.abs(matrixValues[INT_INDEX_ZERO]) < APPROACH_ZERO_HIGH) {
            return isChecked;
        }
        Rect drawableBounds = drawable.getBounds();
        float deltaX = drawableBounds.width() * Math.abs(matrixValues[INT_INDEX_ZERO]);

        RectF rectF = getMatrixRectF();
        if (rectF == null) {
            return isChecked;
        }
        float deltaY = rectF.height() - drawableBounds.height() * Math.abs(matrixValues[INT_INDEX_FOUR]);
        double tan = deltaY / deltaX;
        int diameterX = (int) (deltaX / Math.cos(Math.atan(tan)));
        int diameterY = (int) ((drawableBounds.height() * Math.abs(matrixValues[INT_INDEX_FOUR]))
                / Math.cos(Math.atan(tan)));
        HwLog.info(TAG, "checkSideLength deltaX " + deltaX + ", deltaY " + deltaY + ", drawableBounds "
                + drawableBounds + ", matrixRectF" + rectF + ", diameterX " + diameterX
                + ", diameterY " + diameterY + ", mMinScaleSize " + mMinScaleSize + ", scale " + matrixValues[0]);
        int diameter = diameterX < diameterY ? diameterX : diameterY;
        mDiameter = diameter;
        isChecked = diameter <= mMinScaleSize;
        return isChecked;
    }


    /**
     * onScale and onScaleEnd are called from the background handler thread; notifyTransAnimRunning
     * is called from the translation animator's start and end.
     */
    public interface OnScaleListener {
        void onScale();

        void onScaleEnd();

        /**
         * 通知平移动画是否在进行
         *
         * @param isTransAnimRunning 平移动画是否在进行
         */
        void notifyTransAnimRunning(boolean isTransAnimRunning);
    }

    /**
     * Built in startHandlerthread on the current HandlerThread's looper and replaced on each
     * reattach after a detach.
     */
    private Handler mBackGroundHandler;

    /**
     * crop the image bitmap and cache it.
     *
     * @param bm the input drawbale bitmap
     */
    private void saveCropBitmap(Bitmap bm) {
        // Runs on the background thread with the posted snapshot, or with null, in which case
        // getCropBitmap draws its own. Long-take crops are cached unchanged; others pass through
        // fillBlackAround and are cached for the current entrance.
        HwLog.warn(TAG, "saveCropBitmap");
        if (getDrawable() == null) {
            HwLog.warn(TAG, "saveCropBitmap getDrawable is null, do not save!");
            return;
        }
        Bitmap realBitmap = getCropBitmap(bm);
        if (realBitmap != null) {
            HwLog.warn(TAG, "go to fillBlackAround");
            if (mIsLongTakeTheme) {
                LongTakeImgCacher.getInstance().setLongTakeNormalBmp(realBitmap);
            } else {
                realBitmap = BitmapUtils.fillBlackAround(realBitmap);
                if (realBitmap != null) {
                    DiyImgCacher.getInstance().setDiyNormalBmp(realBitmap, mIsDiyEntrance);
                }
            }
        }
    }

    /**
     * Gets is use scale.
     *
     * @return true if is use scale
     */
    public boolean getIsUseScale() {
        return mIsUseScale;
    }

    /**
     * get crop image bitmap, the crop area use CROP_WIDTH/CROP_HEIGHT/CROP_TOP
     *
     * @param bitmap bitmap gif
     * @return crop bitmap get crop bitmap
     */
    public Bitmap getCropBitmap(Bitmap bitmap) {
        // Cuts the frame area from a full-view bitmap. With null input it copies the drawing
        // cache, or a fresh draw, first. DST_IN with the opaque paint keeps pixels only inside the
        // rounded rectangle, or the whole rectangle in long-take mode. It returns null if either
        // size is zero or no source bitmap is available.
        final int width = getWidth();
        final int height = getHeight();
        Bitmap croppedImage = null;
        if (width > 0 && height > 0 && mCropWidth > 0 && mCropHeight > 0) {
            if (bitmap == null) {
                setDrawingCacheEnabled(true);
                Bitmap srcBitmap = getCachedBitmap();
                if (srcBitmap != null) {
                    bitmap = Bitmap.createBitmap(srcBitmap);
                }
                setDrawingCacheEnabled(false);
            }

            if (bitmap == null) {
                return null;
            }
            croppedImage = Bitmap.createBitmap(mCropWidth, mCropHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(croppedImage);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final int src = (int) ((width - mCropWidth) * 1.0f / 2.0f);
            int top = getCropTop();
            final int bottom = getCropTop() + mCropHeight;
            canvas.drawBitmap(bitmap, new Rect(src, top, src + mCropWidth, bottom),
                    new Rect(0, 0, mCropWidth, mCropHeight), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (mIsLongTakeTheme) {
                canvas.drawRect(0, 0, mCropWidth, mCropHeight, paint);
            } else {
                canvas.drawRoundRect(0, 0, mCropWidth, mCropHeight, mAngleRadius, mAngleRadius, paint);
            }
        }
        return croppedImage;
    }

    /**
     * When the drawing cache is unavailable, the view is drawn into a new bitmap of its own size
     * instead.
     */
    private Bitmap getCachedBitmap() {
        Bitmap cachedBitmap = getDrawingCache();
        if (cachedBitmap == null) {
            HwLog.info(TAG, "getCachedBitmap: null cachedBitmap");
            cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(cachedBitmap);
            draw(canvas);
        }
        return cachedBitmap;
    }

    /**
     * get the crop image bitmap, Support animation drawable image type
     *
     * @return the bitmap[] of crop animation drawable
     */
    public Bitmap[] getCropBitmaps() {
        // Crops each cached animation frame the way the view shows it. A non-animation drawable
        // gives an empty array, and a zero size gives null. The count is the smaller of the
        // drawable's and the cache's frame counts, and null cached frames leave null entries.
        final Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            final int size = ((AnimationDrawable) drawable).getNumberOfFrames();
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final int width = getWidth();
            final int height = getHeight();
            if (width <= 0 || height <= 0 || mCropWidth <= 0 || mCropHeight <= 0) {
                return null;
            }
            Bitmap[] srcBitmaps = getBitmapFromImageType(size);

            HwLog.info(TAG, "srcBitmaps will size = " + size + " srcBitmaps.length = "
                    + srcBitmaps.length + ", mIsDiyEntrance =" + mIsDiyEntrance);

            if (srcBitmaps.length == 0) {
                return null;
            }
            int srcSize = size;
            if (srcBitmaps.length < size) {
                HwLog.info(TAG, "srcBitmaps srcBitmaps.length < size");
                srcSize = srcBitmaps.length;
            }
            Bitmap[] croppedImages = new Bitmap[srcSize];
            HwLog.info(TAG, "srcBitmaps size is: " + srcSize);

            final int src = (int) ((width - mCropWidth) * 1.0f / 2.0f);
            final int right = src + mCropWidth;
            final int top = getCropTop();
            final int bottom = getCropTop() + mCropHeight;
            for (int index = 0; index < croppedImages.length; index++) {
                final Bitmap src2Bitmap = srcBitmaps[index];
                if (src2Bitmap != null) {
                    // 根据缩放矩阵，用原图生成第一次裁剪后的图片
                    final Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    final Canvas screenCanvas = new Canvas(screenBitmap);
                    // Each frame is stretched into the current mapped image rectangle on a
                    // view-sized canvas, then the frame area is cut out of it.
                    screenCanvas.drawBitmap(src2Bitmap, null, getMatrixRectF(), paint);

                    // 裁剪出预览区域并叠加边框
                    final Bitmap cropBitmap = Bitmap.createBitmap(mCropWidth, mCropHeight, Bitmap.Config.RGB_565);
                    final Canvas canvas = new Canvas(cropBitmap);
                    canvas.drawBitmap(screenBitmap, new Rect(src, top, right, bottom),
                            new Rect(0, 0, mCropWidth, mCropHeight), paint);
                    // The border shader, after fillBlackAround, is stretched over the whole crop
                    // to frame every output frame.
                    Bitmap boarderBitmap = BitmapUtils
                            .fillBlackAround(ShapeUtils.getBoarderShader(GlobalContext.getContext()));
                    canvas.drawBitmap(boarderBitmap,
                            new Rect(0, 0, boarderBitmap.getWidth(), boarderBitmap.getHeight()),
                            new Rect(0, 0, mCropWidth, mCropHeight), paint);
                    croppedImages[index] = cropBitmap;
                }
            }
            return croppedImages;
        } else {
            return new Bitmap[0];
        }
    }

    /**
     * Types 1 and 3 read GIF or live-photo frames from DiyImgCacher. Any other type returns an
     * array of size nulls.
     */
    private Bitmap[] getBitmapFromImageType(int size) {
        Bitmap[] imageType = new Bitmap[size];

        HwLog.info(TAG, "getBitmapFromImageType mIsDiyEntrance = " + mIsDiyEntrance);
        if (mImageType == 1) {
            imageType = DiyImgCacher.getInstance().getDiyGifFrames(mIsDiyEntrance);
        } else if (mImageType == 3) {
            imageType = DiyImgCacher.getInstance().getDiyLivePhotoFrames(mIsDiyEntrance);
        } else {
            HwLog.info(TAG, "no thing");
        }
        return imageType;
    }

    /**
     * get crop bitmap for color pick, for animation drawables the last frame is used
     *
     * @return crop bitmap for color pick
     */
    public Optional<Bitmap> getCropBitmapForColorPick() {
        // For animations, the frame at index size - INDEX_2 is drawn through the current
        // placement. When the cache holds fewer frames than the drawable, type 3 uses its first
        // frame and other types give empty. Static drawables use getCropBitmap.
        final Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            final int width = getWidth();
            final int height = getHeight();
            if (width <= 0 || height <= 0 || mCropWidth <= 0 || mCropHeight <= 0) {
                return Optional.empty();
            }

            HwLog.info(TAG, "diy color pic frame of type " + mImageType);
            Bitmap[] srcBitmaps = null;
            if (mImageType == 1) {
                srcBitmaps = DiyImgCacher.getInstance().getDiyGifFrames(mIsDiyEntrance);
            } else if (mImageType == 3) {
                srcBitmaps = DiyImgCacher.getInstance().getDiyLivePhotoFrames(mIsDiyEntrance);
            } else {
                HwLog.info(TAG, "diy color pic frame no thing");
            }
            if (srcBitmaps == null) {
                HwLog.info(TAG, "diy color pic no frame");
                return Optional.empty();
            }
            final int size = ((AnimationDrawable) drawable).getNumberOfFrames();
            Bitmap srcBitmap;
            if (srcBitmaps != null && srcBitmaps.length < size) {
                if (mImageType != 3) {
                    return Optional.empty();
                }
                srcBitmap = DiyImgCacher.getInstance().getDiyLivePhotoFirstFrame(mIsDiyEntrance);
            } else {
                srcBitmap = srcBitmaps[size - INDEX_2];
            }
            if (srcBitmap == null) {
                return Optional.empty();
            }
            Bitmap resultBitmap = drawColorPickBitmap(width, height, srcBitmap);
            return Optional.ofNullable(resultBitmap);
        } else {
            return Optional.ofNullable(getCropBitmap(null));
        }
    }

    /**
     * Draws the chosen frame into the mapped image rectangle and cuts the frame area out, with no
     * mask or border, so colours come from the picture alone.
     */
    private Bitmap drawColorPickBitmap(int width, int height, Bitmap srcBitmap) {
        // 根据缩放矩阵，用原图生成裁剪后的图片
        final Bitmap screenbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        final Canvas screenCanvas = new Canvas(screenbitmap);
        RectF matrixRectF = getMatrixRectF();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenCanvas.drawBitmap(srcBitmap, null, matrixRectF, paint);
        Bitmap cropbitmap = Bitmap.createBitmap(mCropWidth, mCropHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(cropbitmap);
        final int src = (int) ((width - mCropWidth) * 1.0f / 2.0f);
        final int top = getCropTop();
        final int bottom = getCropTop() + mCropHeight;
        canvas.drawBitmap(screenbitmap, new Rect(src, top, src + mCropWidth, bottom),
                new Rect(0, 0, mCropWidth, mCropHeight), paint);
        return cropbitmap;
    }

    /**
     * set the boarder check threshold value for gesture action
     *
     * @param y the threshold value y
     */
    public void setThresholdY(int y) {
        mThresholdY = y;
    }

    /**
     * The target scale is the current scale x times the factor, so 0.6 with factor 1.333 animates
     * to 0.8. Without a recorded midpoint nothing happens.
     */
    private void onScaleOverThreshold(float scale) {
        if (mMidPoint == null) {
            return;
        }
        float[] matrixValues = new float[MATRIX_ARRAY_LENGTH];
        mScaleMatrix.getValues(matrixValues);
        final float sourceScale = matrixValues[0];
        final float animationScale = matrixValues[0] * scale;
        scaleAnimation(sourceScale, animationScale, mMidPoint.x, mMidPoint.y);
    }

    /**
     * A drag only starts moving the image once its total movement passes TOUCH_THRESHOLD on either
     * axis.
     */
    private boolean onTranslationImage(float dx, float dy, float xDis, float yDis) {
        if (getDrawable() == null) {
            return false;
        }
        if (Math.abs(xDis) < TOUCH_THRESHOLD && Math.abs(yDis) < TOUCH_THRESHOLD) {
            return false;
        }
        mScaleMatrix.postTranslate(dx, dy);
        setImageMatrix(mScaleMatrix);
        DataManager.getInstance(getContext()).setMatrix(mScaleMatrix, mIsDiyEntrance, mIsLongTakeTheme);
        return true;
    }

    /**
     * A request is dropped while a scale animation runs, so the first requested target wins.
     */
    private void scaleAnimation(final float startScale, final float endScale, float centerX, float centerY) {
        if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
            return;
        }
        mScaleAnimator = ObjectAnimator.ofFloat(startScale, endScale);
        mScaleAnimator.setDuration(ANIMATOR_TIME_DURATION);
        mScaleAnimator.setInterpolator(new AccelerateInterpolator());
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    HwLog.info(TAG, "onAnimationUpdate: animation is null!!!");
                    return;
                }
                final Object value = animation.getAnimatedValue();
                if (value == null) {
                    return;
                }
                // Each update scales by the animated target over the current scale x, which lands
                // scale x on that value. For example, 0.7 / 0.6 ≈ 1.167.
                final float scale = (float) value / getScale();
                mScaleMatrix.postScale(scale, scale, centerX, centerY);
                setImageMatrix(mScaleMatrix);
                DataManager.getInstance(getContext())
                        .setMatrix(mScaleMatrix, mIsDiyEntrance, mIsLongTakeTheme);
            }
        });
        mScaleAnimator.addListener(new AnimatorListenerAdapter() {
            // The scale may leave the frame uncovered, so a border check follows at once without
            // animation.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 缩放结束后不带动画地进行边界检测
                checkBoarder(false, false);
            }
        });
        mScaleAnimator.start();
    }

    /**
     * Maps the drawable's minimum size through the view's image matrix; returns null when there is
     * no drawable.
     */
    private RectF getMatrixRectF() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        float minW = drawable.getMinimumWidth();
        float minH = drawable.getMinimumHeight();
        RectF rectF = new RectF(0, 0, minW, minH);
        Matrix matrix = getImageMatrix();
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * values[0] is the x scale only when there is no rotation; a rotated matrix gives scale times
     * the cosine of the angle.
     */
    private float getScale() {
        float[] values = new float[MATRIX_ARRAY_LENGTH];
        mScaleMatrix.getValues(values);
        return values[INT_INDEX_ZERO];
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports scrollable content only when the mapped image extends more than 1 px past the
        // view edge in the given direction, so a parent can take over horizontal swipes otherwise.
        final RectF rect = getMatrixRectF();
        if (rect == null || rect.isEmpty()) {
            return false;
        }
        if (direction > 0) {
            return rect.right >= getWidth() + 1;
        } else {
            return rect.left <= -1;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        final RectF rect = getMatrixRectF();
        if (rect == null || rect.isEmpty()) {
            return false;
        }
        if (direction > 0) {
            return rect.bottom >= getHeight() + 1;
        } else {
            return rect.top <= -1;
        }
    }

    /**
     * set the oncaleListener
     *
     * @param onScaleListenerWeakReference zoom image bitmap has update listener
     */
    public void setOnScaleListener(WeakReference<OnScaleListener> onScaleListenerWeakReference) {
        mOnScaleListenerWeakReference = onScaleListenerWeakReference;
    }

    // 计算两指之间的距离
    private float distance(MotionEvent event) {
        // One pointer gives 0, which is below TOUCH_THRESHOLD, so no midpoint is taken and no
        // scale applied. Only pointers 0 and 1 are measured.
        if (isSinglePointerCount(event)) {
            return 0.0f;
        }
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两指之间的中点
    private PointF mid(MotionEvent event) {
        // Reads pointer 1 without checking the count; it is only called after distance exceeded
        // TOUCH_THRESHOLD, which requires two pointers.
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    // 计算两指之间的偏移角度
    private float rotation(MotionEvent event) {
        // Returns the finger line angle in degrees, from -180 to 180. Long-take mode always gives
        // 0, so rotation is never entered there.
        if (isSinglePointerCount(event)) {
            return 0.0f;
        }
        if (mIsLongTakeTheme) {
            return 0.0f;
        }
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radian = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radian);
    }

    private boolean isSinglePointerCount(MotionEvent event) {
        return event.getPointerCount() <= 1;
    }

    /**
     * Update crop top.
     *
     * @param cropTop             the crop top
     * @param isSwitchThemeForDiy whether the entrance changed
     * @param longTakeFlag        the long take flag
     */
    public void updateCropTop(int cropTop, boolean isSwitchThemeForDiy, boolean longTakeFlag) {
        // Non-positive values are ignored. The current top becomes the last top before anything
        // else, even when the call then returns early.
        if (cropTop <= 0) {
            return;
        }
        int getLastCropTop = getCropTop();
        setLastCropTop(getLastCropTop);
        // An entrance switch on a non-tablet only records the last top and keeps the current frame
        // position.
        if (isSwitchThemeForDiy && !TabletUtils.isTabletProduct()) {
            HwLog.warn(TAG, "updateCropTop change entrance or not. ");
            return;
        }
        if (TabletUtils.isTabletProduct()) {
            cropTop -= (int) getResources().getDimension(R.dimen.style_personality_image_extra_distance);
        }
        setCropTop(cropTop);
        if (mZoomMaskView != null) {
            mZoomMaskView.setCropTop(cropTop);
        }
        HwLog.warn(TAG, "updateCropTop getLastCropTop " + getLastCropTop + ", cropTop "
                + cropTop + ", mScaleMatrix " + mScaleMatrix + " longTakeFlag=" + longTakeFlag);
        // Moving the image by the change in top keeps it in the same place relative to the frame;
        // a top going from 300 to 350 moves the image down 50.
        if (mScaleMatrix != null && getLastCropTop != getCropTop() && (!mIsLongTakeTheme || longTakeFlag)) {
            mScaleMatrix.postTranslate(0, getCropTop() - getLastCropTop);
            HwLog.warn(TAG, "updateCropTop move the crop top value. ");
            setImageMatrix(mScaleMatrix);
        }
        if (!mIsLongTakeTheme || longTakeFlag) {
            // 强制执行底部防抖操作
            checkBoarder(true, false);
            invalidate();
        }
    }

    /**
     * 更新预览图裁剪区域顶部位置并保存裁剪图
     *
     * @param context Context
     * @param cropTop 目标位置
     */
    public void updateCropTopForTheme(Context context, int cropTop) {
        // Unlike updateCropTop, the image is not moved and the last top is not updated. The crop
        // is saved synchronously on the calling thread from a fresh snapshot.
        if (TabletUtils.isTabletProduct()) {
            cropTop -= (int) getResources().getDimension(R.dimen.style_personality_image_extra_distance);
        }
        setCropTop(cropTop);
        Bitmap cropbitmap = null;
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            cropbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            draw(new Canvas(cropbitmap));
        }
        saveCropBitmap(cropbitmap);

        setImageMatrix(mScaleMatrix);
        HwLog.warn(TAG, "updateCropTop end getLastCropTop " + getLastCropTop()
                + ", getCropTop " + cropTop + ", mScaleMatrix " + mScaleMatrix);

        invalidate();
    }

    /**
     * 获取按裁剪尺寸缩放后的第一帧图片
     *
     * @param bitmap first frame of gif
     * @return scaled bitmap
     */
    public Bitmap getFirstFrameOfGif(Bitmap bitmap) {
        // Scales to the crop size with false for the long-take argument, whatever the current
        // theme.
        if (bitmap == null) {
            HwLog.warn(TAG, "getFirstFrameOfGif no bitmap");
            return null;
        }
        return BitmapUtils.getScaleBitmap(bitmap, mCropWidth, mCropHeight, false);
    }

    /**
     * 获取按裁剪尺寸缩放后的图片
     *
     * @param bitmap bitmap
     * @return scaled bitmap
     */
    public Bitmap getScaledBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            HwLog.warn(TAG, "getScaledBitmap src invalid");
        }
        // Scales to the crop size, passing the long-take flag to BitmapUtils.
        return BitmapUtils.getScaleBitmap(bitmap, mCropWidth, mCropHeight, mIsLongTakeTheme);
    }

    /**
     * 设置是否在下一次布局时重新初始化图片矩阵
     *
     * @param isOneLoad - 设置一次布局绘制图片
     */
    public void setIsOneLoad(boolean isOneLoad) {
        mIsOneLoad = isOneLoad;
    }

    /**
     * 设置屏幕配置是否发生变化
     *
     * @param isChanged 配置是否变化
     */
    public void setConfigurationChanged(boolean isChanged) {
        // Consumed by isCorrectTransForPalau, which replays the saved offsets once and clears it.
        mIsConfigurationChanged = isChanged;
    }

    /**
     * 设置是否是DIY入口
     *
     * @param isDiyEntrance true diy主题，false 默认主题
     * @param isDiyStyle3   设置DIY主题是否是Style3
     */
    public void setIsDiyEntrance(boolean isDiyEntrance, boolean isDiyStyle3) {
        // The crop size is replaced here. Whichever of this and setIsLongTakeTheme(true) runs last
        // decides mCropWidth and mCropHeight.
        mIsDiyEntrance = isDiyEntrance;
        mCropWidth = isDiyStyle3
                ? getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width_diy3)
                : getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width);
        mCropHeight = isDiyStyle3
                ? getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height_diy3)
                : getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height);
    }

    /**
     * get the bool value, the preview image is for diy pictures.
     *
     * @return return the mIsDiyEntrance
     */
    public boolean getIsDiyEntrance() {
        return mIsDiyEntrance;
    }

    /**
     * 设置是否是长截屏主题
     *
     * @param isLongTakeTheme true  是
     */
    public void setIsLongTakeTheme(boolean isLongTakeTheme) {
        // Only switching to long-take changes the crop size to the square container; switching
        // back leaves the long-take size until setIsDiyEntrance runs.
        mIsLongTakeTheme = isLongTakeTheme;
        if (mIsLongTakeTheme) {
            mCropWidth = getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
            mCropHeight = getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        }
    }

    /**
     * get the bool value, the preview image is for long take img.
     *
     * @return return the mIsLongTakeTheme
     */
    public boolean getIsLongTakeTheme() {
        return mIsLongTakeTheme;
    }

    /**
     * set mDecorationMaskView, used for start drag the img.
     *
     * @param decorationMaskView the decoration mask ImageView
     */
    public void setDecorationMaskView(View decorationMaskView) {
        mDecorationMaskView = decorationMaskView;
    }

    /**
     * set ZoomMaskView for long theme
     *
     * @param zoomMaskView the zoomMaskView
     */
    public void setZoomMaskView(ZoomMaskView zoomMaskView) {
        // The zoom mask receives crop-top updates from updateCropTop and alpha from
        // doLongTakeDraw.
        mZoomMaskView = zoomMaskView;
    }

    /**
     * set the theme type for resource
     *
     * @param themeType the theme type int value
     */
    public void setThemeType(int themeType) {
        mThemeType = themeType;
    }

    /**
     * Returns the non-long-take crop top even while long-take mode is active.
     */
    public int getmCropTop() {
        return mCropTop;
    }

    public int getmCropWidth() {
        return mCropWidth;
    }

    public int getmCropHeight() {
        return mCropHeight;
    }

    private enum MASKMODE {
        OPAQUE,
        TRANSLUCENT
    }
}
