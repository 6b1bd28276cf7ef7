// Stand-in for the GIF library's GifDrawable: walks the GIF blocks itself, decodes each frame with Android's BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Animated GIF as a drawable. The file is read once and split into frames; a frame is decoded by
 * handing BitmapFactory a one-frame GIF made of the frame's own blocks, then composed onto the
 * canvas of the whole picture following the frame disposal methods.
 */
public class GifDrawable extends Drawable {
    private static final int DISPOSE_BACKGROUND = 2;

    private static final int DISPOSE_PREVIOUS = 3;

    /**
     * Delays under 20 ms are shown as 100 ms, as browsers do.
     */
    private static final int MIN_DELAY_MS = 20;

    private static final int DEFAULT_DELAY_MS = 100;

    private final List<Frame> mFrames = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private byte[] mData;

    private int mWidth;

    private int mHeight;

    private int mGlobalTableEnd;

    private Bitmap mCanvasBitmap;

    private Canvas mCanvas;

    private Bitmap mBeforeFrame;

    private int mCurrentIndex = -1;

    /**
     * Reads a GIF file.
     *
     * @param filePath path of the file
     * @throws IOException if the file cannot be read or is not a GIF
     */
    public GifDrawable(String filePath) throws IOException {
        if (filePath == null) {
            throw new IOException("no path");
        }
        mData = Files.readAllBytes(new File(filePath).toPath());
        parse();
    }

    public int getNumberOfFrames() {
        return mFrames.size();
    }

    /**
     * Duration of one loop in milliseconds.
     *
     * @return sum of the frame delays
     */
    public int getDuration() {
        int duration = 0;
        for (Frame frame : mFrames) {
            duration += frame.mDelay;
        }
        return duration;
    }

    /**
     * Makes the given frame the shown one.
     *
     * @param frameIndex index of the frame, clamped to the existing ones
     */
    public void seekToFrame(int frameIndex) {
        if (mData == null || mFrames.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(frameIndex, mFrames.size() - 1));
        if (mCanvasBitmap == null || target < mCurrentIndex) {
            mCanvasBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mCanvasBitmap);
            mCurrentIndex = -1;
        }
        while (mCurrentIndex < target) {
            if (mCurrentIndex >= 0) {
                dispose(mFrames.get(mCurrentIndex));
            }
            mCurrentIndex++;
            drawFrame(mFrames.get(mCurrentIndex));
        }
        invalidateSelf();
    }

    /**
     * Seeks to the given frame and returns a copy of the whole picture at that frame.
     *
     * @param frameIndex index of the frame
     * @return the picture, or null once recycled or without frames
     */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        seekToFrame(frameIndex);
        return mCanvasBitmap == null || mData == null ? null : mCanvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Frees the pixels and the file data; the drawable shows nothing afterwards.
     */
    public void recycle() {
        mData = null;
        if (mCanvasBitmap != null) {
            mCanvasBitmap.recycle();
            mCanvasBitmap = null;
        }
        if (mBeforeFrame != null) {
            mBeforeFrame.recycle();
            mBeforeFrame = null;
        }
        mCanvas = null;
        mCurrentIndex = -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCanvasBitmap == null) {
            seekToFrame(0);
        }
        if (mCanvasBitmap != null && !mCanvasBitmap.isRecycled()) {
            canvas.drawBitmap(mCanvasBitmap, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void drawFrame(Frame frame) {
        if (frame.mDisposal == DISPOSE_PREVIOUS) {
            mBeforeFrame = mCanvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        Bitmap image = decodeFrame(frame);
        if (image != null) {
            mCanvas.drawBitmap(image, frame.mLeft, frame.mTop, null);
            image.recycle();
        }
    }

    private void dispose(Frame frame) {
        if (frame.mDisposal == DISPOSE_BACKGROUND) {
            mCanvas.save();
            mCanvas.clipRect(new Rect(frame.mLeft, frame.mTop, frame.mLeft + frame.mWidth, frame.mTop + frame.mHeight));
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.restore();
        } else if (frame.mDisposal == DISPOSE_PREVIOUS && mBeforeFrame != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawBitmap(mBeforeFrame, 0, 0, null);
            mBeforeFrame.recycle();
            mBeforeFrame = null;
        }
    }

    /**
     * One-frame GIF: the file's header and global colour table with the frame's size as screen
     * size, the frame's control block without disposal, and its image placed at 0,0.
     */
    private Bitmap decodeFrame(Frame frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mData, 0, 6);
        out.write(frame.mWidth & 0xff);
        out.write(frame.mWidth >> 8);
        out.write(frame.mHeight & 0xff);
        out.write(frame.mHeight >> 8);
        out.write(mData, 10, 1);
        out.write(0);
        out.write(0);
        out.write(mData, 13, mGlobalTableEnd - 13);
        if (frame.mControlStart >= 0) {
            byte[] control = new byte[8];
            System.arraycopy(mData, frame.mControlStart, control, 0, control.length);
            control[3] = (byte) (control[3] & ~0x1c);
            out.write(control, 0, control.length);
        }
        byte[] image = new byte[frame.mImageEnd - frame.mImageStart];
        System.arraycopy(mData, frame.mImageStart, image, 0, image.length);
        for (int i = 1; i <= 4; i++) {
            image[i] = 0;
        }
        out.write(image, 0, image.length);
        out.write(0x3b);
        byte[] gif = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(gif, 0, gif.length, options);
    }

    private void parse() throws IOException {
        byte[] d = mData;
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            throw new IOException("not a GIF file");
        }
        mWidth = readShort(6);
        mHeight = readShort(8);
        int pos = 13;
        if ((d[10] & 0x80) != 0) {
            pos += 3 * (1 << ((d[10] & 0x07) + 1));
        }
        mGlobalTableEnd = pos;
        int controlStart = -1;
        while (pos < d.length) {
            int block = d[pos] & 0xff;
            if (block == 0x21 && pos + 1 < d.length) {
                if ((d[pos + 1] & 0xff) == 0xf9 && pos + 8 <= d.length) {
                    controlStart = pos;
                }
                pos = skipSubBlocks(pos + 2);
            } else if (block == 0x2c && pos + 10 <= d.length) {
                Frame frame = new Frame();
                frame.mImageStart = pos;
                frame.mLeft = readShort(pos + 1);
                frame.mTop = readShort(pos + 3);
                frame.mWidth = readShort(pos + 5);
                frame.mHeight = readShort(pos + 7);
                int packed = d[pos + 9] & 0xff;
                pos += 10;
                if ((packed & 0x80) != 0) {
                    pos += 3 * (1 << ((packed & 0x07) + 1));
                }
                pos = skipSubBlocks(pos + 1);
                if (pos > d.length) {
                    break;
                }
                frame.mImageEnd = pos;
                frame.mControlStart = controlStart;
                if (controlStart >= 0) {
                    frame.mDisposal = (d[controlStart + 3] >> 2) & 0x07;
                    int delay = readShort(controlStart + 4) * 10;
                    frame.mDelay = delay < MIN_DELAY_MS ? DEFAULT_DELAY_MS : delay;
                } else {
                    frame.mDelay = DEFAULT_DELAY_MS;
                }
                controlStart = -1;
                mWidth = Math.max(mWidth, frame.mLeft + frame.mWidth);
                mHeight = Math.max(mHeight, frame.mTop + frame.mHeight);
                mFrames.add(frame);
            } else {
                break;
            }
        }
        if (mFrames.isEmpty() || mWidth <= 0 || mHeight <= 0) {
            throw new IOException("GIF without frames");
        }
    }

    /**
     * @return position after the data sub-blocks starting at pos and their terminator
     */
    private int skipSubBlocks(int pos) {
        int p = pos;
        while (p < mData.length) {
            int size = mData[p] & 0xff;
            p += size + 1;
            if (size == 0) {
                return p;
            }
        }
        return mData.length + 1;
    }

    private int readShort(int pos) {
        return (mData[pos] & 0xff) | ((mData[pos + 1] & 0xff) << 8);
    }

    private static class Frame {
        int mImageStart;

        int mImageEnd;

        int mControlStart;

        int mLeft;

        int mTop;

        int mWidth;

        int mHeight;

        int mDisposal;

        int mDelay;
    }
}
