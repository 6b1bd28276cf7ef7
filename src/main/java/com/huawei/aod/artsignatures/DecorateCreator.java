package com.huawei.aod.artsignatures;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.List;

/**
 * DecorateCreator is to creating the bitmap for decorate that can directly shade on the screen.
 *
 */
public class DecorateCreator {
    private static final String TAG = "DecorateCreator";

    /**
     * Evaluated at class load, so GlobalContext must be ready. This is 8dp in pixels.
     */
    private static final float RADIUS = MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);

    // half is the multiplier.
    private static final float HALF = 0.5f;

    // re-calculate the rotation from radian to degree.
    private static final float RADIAN_TO_DEGREE = (float) (180.0f / Math.PI);

    private static final float STROKE_WIDTH = 5.0f;

    /**
     * Shared paints are reconfigured on every draw. getDecorateBitmap is synchronized so only one
     * thread uses them at a time.
     */
    private static Paint sImagePaint = new Paint();

    private static Paint sLinePaint = new Paint();

    /**
     * True only while the holder list is being drawn.
     */
    private static boolean sIsSortingDecorateHolderList = false;

    private DecorateCreator() {
    }

    /**
     * Decorate the image based on the type of decoration.
     *
     * @param decorateType   type of the decoration
     * @param needLessDetail true to skip the frame and the control icons
     * @return a decorated bitmap
     */
    public static synchronized Bitmap getDecorateBitmap(int decorateType, boolean needLessDetail) {
        Bitmap ret = Bitmap.createBitmap(ArtSignatureConstValues.getWidth(null),
            ArtSignatureConstValues.getHeight(null), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        List<DecorateHolder> list = ArtSignatureManager.getInstance().getDecorate(decorateType);

        // Draw all the images which user has been chosen to the bitmap.
        sIsSortingDecorateHolderList = true;
        list.forEach(holder -> drawDecorateDetail(canvas, holder, needLessDetail));
        sIsSortingDecorateHolderList = false;

        return ArtSignatureImageUtils.toRoundRect(ret);
    }

    public static boolean isIsSortingDecorateHolderList() {
        return sIsSortingDecorateHolderList;
    }

    private static void drawDecorateDetail(Canvas canvas, DecorateHolder holder, boolean needLessDetail) {
        if (canvas == null || holder == null) {
            HwLog.warn(TAG, "canvas is null" + (canvas == null) + "map is null" + (holder == null));
            return;
        }

        canvas.save();

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Centers are fractions of the canvas. (0.5, 0.5) on 400x200 translates to (200, 100).
        canvas.translate(holder.getCurrentCenter().x * width, holder.getCurrentCenter().y * height);
        // The angle is in radians and negated, because Canvas.rotate turns clockwise for positive
        // degrees. An angle of π/2 becomes -90°.
        canvas.rotate(-holder.getCurrentAngle() * RADIAN_TO_DEGREE);

        float scale = ArtSignatureConstValues.getScale(null);
        float drawScale = holder.getScale() * scale;

        int decorateWidth = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.decorate_width);
        // Square bitmap sized by the item scale times the output scale. The draw offset below uses
        // the holder's width and height, not the bitmap size.
        Bitmap decorateBitmap = getBitmap(holder.getResourceId(), (int) (drawScale * decorateWidth));
        sImagePaint.setAntiAlias(true);

        if (decorateBitmap != null) {
            // Draw it centered on the item's center.
            canvas.drawBitmap(
                    decorateBitmap,
                    -holder.getWidth() * HALF * scale,
                    -holder.getHeight() * HALF * scale,
                    sImagePaint);
        }

        // Restore before returning so the next holder starts from an untransformed canvas.
        if (needLessDetail) {
            canvas.restore();
            return;
        }

        // Draw the line of rectangle.
        sLinePaint.setAntiAlias(true);
        sLinePaint.setColor(Color.GRAY);
        sLinePaint.setStyle(Paint.Style.STROKE);
        sLinePaint.setStrokeWidth(STROKE_WIDTH);

        float left = -holder.getWidth() * HALF * scale;
        float top = -holder.getHeight() * HALF * scale;
        // The frame is symmetric around the item center, so right and bottom mirror left and top.
        float right = -left;
        float bottom = -top;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), RADIUS, RADIUS, sLinePaint);

        // Icons use only the output scale, not the item scale, so they keep their size as an item
        // is resized.
        int iconWidth = (int) (decorateWidth * scale);

        // Draw the deleting icon on upper left, the rotating icon on bottom right.
        onDecorateDraw(canvas, getBitmap(R.drawable.ic_aod_signature_pattern_close, iconWidth), left, top);
        onDecorateDraw(canvas, getBitmap(R.drawable.ic_aod_signature_pattern_rotate_scale, iconWidth), right, bottom);
        canvas.restore();
    }

    private static void onDecorateDraw(Canvas canvas, Bitmap deleteBitmap, float centerX, float centerY) {
        if (deleteBitmap == null) {
            return;
        }
        canvas.drawBitmap(deleteBitmap, centerX - deleteBitmap.getWidth() * HALF, centerY - deleteBitmap.getHeight()
                * HALF, sImagePaint);
    }

    /**
     * Render drawable to bitmap.
     *
     * @param drawableId drawable need be render on the bitmap
     * @param pxWidth    width of the bitmap in pixel
     * @return render result to the bitmap, if the drawable is not found, no operation and return null.
     */
    private static Bitmap getBitmap(int drawableId, int pxWidth) {
        Drawable drawable = GlobalContext.getContext().getDrawable(drawableId);

        if (drawable == null) {
            return null;
        }

        // pxWidth must be positive, because Bitmap.createBitmap throws on zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(pxWidth, pxWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, pxWidth, pxWidth);
        drawable.draw(canvas);

        return bitmap;
    }
}
