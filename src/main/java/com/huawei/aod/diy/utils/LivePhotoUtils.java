/*
 * Recognises and decodes live photos, which are files with an embedded video followed by a 40-byte
 * trailer whose last 20 bytes hold a tag such as LIVE_<offset>. A further 20-byte block just
 * before that trailer may hold v<version>_f<frames>. isLivePhoto and getVideoResolution parse the
 * offset from the tag, subtract the trailer length to size the video, and hand that region of the
 * file descriptor to MediaMetadataRetriever. getVersion combines the frame block with the video
 * resolution to classify files for isMtkHdLivePhoto. parseSavedLivePhotoFrames loads stored
 * live_<index> frames, crops or scales them, records any missing file in a shared volatile flag,
 * and stores the result in the DiyImgCacher singleton.
 */
package com.huawei.aod.diy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SerializeUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 动态壁纸工具类
 * LivePhotoUtils
 *
 */
public class LivePhotoUtils {
    private static final String TAG = "LivePhotoUtils";

    /**
     * Returned by getVideoOffset when no offset can be read; the callers here reject any offset <=
     * 0, so this value never reaches a retriever.
     */
    private static final long DEFAULT_OFFSET = -1;

    private static final int INVALID = -1;

    private static final int PLAY_INFO_LEN = 20;

    private static final int LIVE_VERSION_LEN = 20;

    private static final int LIVE_TAG_LEN = 20;

    private static final String LIVE_TAG = "LIVE_";

    /**
     * Serialises only the frame-array write into DiyImgCacher in parseSavedLivePhotoFrames; the
     * first-frame accessors do not take it.
     */
    private static final Object LOCK = new Object();

    private static final String INVALID_TAG = "";

    private static final int STANDARD_VIDEO_RESOLUTION = 720;

    private static final int ENHANCED_VIDEO_RESOLUTION = 1080;

    private static final int ARRAY_LENGTH = 2;

    private static final int HALF_OF_NUM = 2;

    private static final int GROUP_TWO = 2;

    private static final int STANDARD_LIVEPHOTO_VER = 1;

    private static final int HD_LIVEPHOTO_VER = 2;

    private static final int MISSING_TAG_LIVEPHOTO_VER = 3;

    private static final int ENHANCED_LIVEPHOTO_VER = 4;

    /**
     * Written by parseSavedLivePhotoFrames and read by getLivePhotoFileIntegrity, possibly from
     * another thread, hence volatile; true means the last parse stopped at a missing frame file.
     */
    private static volatile boolean sIsLivePhotoFileMissing = false;

    private LivePhotoUtils() {
    }

    /**
     * 将原始图片缩放到指定大小
     * @param oriBitmapArr 原始bitmap数组
     * @param width 宽度
     * @param height 高度
     * @return 缩放后bitmap数组
     */
    public static Bitmap[] getOriginalScaledFrames(Bitmap[] oriBitmapArr, int width, int height) {
        // A null or empty array is handed back as is rather than replaced with a new empty array.
        if (oriBitmapArr == null || oriBitmapArr.length == 0) {
            return oriBitmapArr;
        }
        // Builds a new array of the same length, so the caller's array is left unchanged and the
        // output keeps the input order.
        Bitmap[] dstBitmap = new Bitmap[oriBitmapArr.length];
        for (int i = 0; i < oriBitmapArr.length; i++) {
            dstBitmap[i] = BitmapUtils.getOriginalScaledBitmap(oriBitmapArr[i], width, height, false);
        }
        return dstBitmap;
    }

    /**
     * 从内存中获取LivePhotoFirstFrame
     * @param isLockStyle 是否是息屏
     * @return LivePhotoFirstFrame bitmap
     */
    public static Bitmap getLivePhotoFirstFrame(boolean isLockStyle) {
        return DiyImgCacher.getInstance().getDiyLivePhotoFirstFrame(isLockStyle);
    }

    /**
     * 将bitmap放入内存
     * @param bitmap bitmap
     * @param isLockStyle 是否是息屏
     */
    public static void setLivePhotoFirstFrame(Bitmap bitmap, boolean isLockStyle) {
        DiyImgCacher.getInstance().setDiyLivePhotoFirstFrame(bitmap, isLockStyle);
    }

    /**
     * 判断当前的文件是不是liveWallPaper
     * @param filePath 文件路径
     * @return true 文件是动态壁纸 false 文件不是动态壁纸
     */
    public static boolean isLivePhoto(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // The tag is the trimmed last 20 bytes of the file, or the empty string when the file is
        // too short or cannot be read.
        String endTag = getFileEndTag(filePath);
        HwLog.info(TAG, "isLivePhoto tag: " + endTag);
        if (TextUtils.isEmpty(endTag)) {
            return false;
        }
        // This check is case-insensitive and matches anywhere in the tag, but getVideoOffset
        // requires an exact leading LIVE_, so a tag like live_100 passes here and is then rejected
        // by the offset check.
        if (!endTag.toUpperCase(Locale.ENGLISH).contains(LIVE_TAG)) {
            return false;
        }
        long videoOffset = getVideoOffset(filePath);
        if (videoOffset <= 0) {
            HwLog.info(TAG, "isLivePhoto videoOffset is illegal.");
            return false;
        }
        boolean isLivePhoto = false;
        FileInputStream inputStream = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            // Treats available() as the file size; for example, a 5,000,000-byte file with offset
            // 3,000,000 gives 5,000,000 - 3,000,000 - 40 = 1,999,960 bytes of video.
            long videoLength = inputStream.available() - videoOffset - getExtInfoLength();
            if (videoLength < 0) {
                HwLog.warn(TAG, "isLivePhoto offset is illegal.");
            } else {
                // The file is accepted as live only if the retriever takes this region without
                // throwing; no metadata is actually read.
                retriever.setDataSource(inputStream.getFD(), videoLength, videoOffset);
                isLivePhoto = true;
            }
        } catch (FileNotFoundException e) {
            HwLog.warn(TAG, "isLivePhoto FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "isLivePhoto IOException");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "isLivePhoto IllegalArgumentException");
        } catch (RuntimeException e) {
            HwLog.warn(TAG, "isLivePhoto RuntimeException");
        } finally {
            // Both the stream and the retriever are released on every path, including the early
            // length failure.
            closeSilentlyFinally(inputStream);
            try {
                retriever.release();
            } catch (IOException e) {
                HwLog.error(TAG, "release: IOException");
            }
        }
        return isLivePhoto;
    }

    private static String getFileEndTag(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            HwLog.error(TAG, "getFileEndTag: null filePath");
            return INVALID_TAG;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            long fileLength = inputStream.available();
            // Requires room for the full 40-byte trailer, even though only its last 20 bytes are
            // read here.
            if (fileLength < LIVE_VERSION_LEN + LIVE_TAG_LEN) {
                return INVALID_TAG;
            }
            // The result of skip is only logged; a short skip shows up as a short read, or as
            // reading the wrong bytes.
            long skipLength = inputStream.skip(fileLength - LIVE_TAG_LEN);
            byte[] tmpBytes = new byte[LIVE_TAG_LEN];
            if (inputStream.read(tmpBytes) != LIVE_TAG_LEN) {
                HwLog.warn(TAG, "file length:" + fileLength + "skiped " + skipLength);
                return INVALID_TAG;
            }
            String tmpStr = new String(tmpBytes, "UTF-8").trim();
            // Parsed only for the log line; a LIVE_ tag never matches the v_f pattern, so this
            // normally logs -1.
            int[] versionAndFrame = getInfoFromTag(tmpStr);
            HwLog.info(TAG, "versionAndFrame : " + (versionAndFrame.length < ARRAY_LENGTH ? INVALID : versionAndFrame[1]));
            return tmpStr;
        } catch (IOException e) {
            HwLog.error(TAG, "getFileEndTag: open file error. ");
            return INVALID_TAG;
        } catch (Exception e) {
            HwLog.error(TAG, "getFileEndTag: get offset from file error. ");
            return INVALID_TAG;
        } finally {
            closeSilentlyFinally(inputStream);
        }
    }

    private static int[] getInfoFromTag(String tag) {
        // Accepts only a whole tag such as v2_f60, in either letter case, giving {2, 60}; anything
        // else yields an empty array, which callers detect by its length being below 2.
        String match = "^[vV](\\d+)_[fF](\\d+)$";
        Pattern r = Pattern.compile(match);
        Matcher m = r.matcher(tag.trim());
        if (m.matches()) {
            // A digit run too long for int makes parseIntSafely return -1 even though the pattern
            // matched.
            int version = parseIntSafely(m.group(1), -1);
            int frameNum = parseIntSafely(m.group(2), -1);
            return new int[] { version, frameNum };
        }
        return new int[] {};
    }

    /**
     * Returns defaultVal for null, and for text Integer.parseInt rejects, such as "12a" or values
     * beyond int range.
     */
    public static int parseIntSafely(String numberText, int defaultVal) {
        if (numberText == null) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(numberText);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    private static void closeSilentlyFinally(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            HwLog.warn(TAG, "close fail.");
        }
    }

    /**
     * 获取动态壁纸video 文件在文件中的偏移位置
     * @param filePath 文件路径
     * @return 偏移 offset
     */
    public static long getVideoOffset(String filePath) {
        if (filePath == null) {
            return DEFAULT_OFFSET;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            long fileLength = inputStream.available();
            if (fileLength < LIVE_VERSION_LEN + LIVE_TAG_LEN) {
                return DEFAULT_OFFSET;
            }
            long skipLength = inputStream.skip(fileLength - LIVE_TAG_LEN);
            byte[] tmpBytes = new byte[LIVE_TAG_LEN];
            if (inputStream.read(tmpBytes) != LIVE_TAG_LEN) {
                HwLog.warn(TAG, "file length:" + fileLength + "skiped " + skipLength);
                return DEFAULT_OFFSET;
            }
            String tmpStr = new String(tmpBytes, StandardCharsets.UTF_8).trim();

            // For a tag LIVE_3000000, split gives ["LIVE", "3000000"] and the offset is 3000000. A
            // bare LIVE_ splits to a single element and falls through to DEFAULT_OFFSET. A
            // non-numeric part throws NumberFormatException and is caught below as DEFAULT_OFFSET.
            if (tmpStr.startsWith(LIVE_TAG)) {
                String[] tagParts = tmpStr.split("_");
                if (tagParts.length > 1) {
                    return Long.parseLong(tagParts[1]);
                }
            }
        } catch (IOException e) {
            HwLog.warn(TAG, "open file error. ");
            return DEFAULT_OFFSET;
        } catch (Exception e) {
            HwLog.warn(TAG, "get offset from file error. ");
            return DEFAULT_OFFSET;
        } finally {
            closeSilentlyFinally(inputStream);
        }
        return DEFAULT_OFFSET;
    }

    /**
     * 判断是否缺帧
     * @return 缺帧
     */
    public static boolean getLivePhotoFileIntegrity() {
        // True means a frame file was missing during the most recent parseSavedLivePhotoFrames
        // call, despite the method's name.
        return sIsLivePhotoFileMissing;
    }

    /**
     * 解析帧
     * 根据startPos和animNum解析frameList
     * @param context 上下文
     * @param info 主题信息扩展
     * @param livePhotoSaveDir 文件夹
     * @param startPos 起点位置
     * @param isDiy 是否是Diy 主题
     * @param isLockStyle 是否是息屏
     * @return bitmap 数组
     */
    public static Bitmap[] parseSavedLivePhotoFrames(Context context, ThemeInfoExtra info,
            String livePhotoSaveDir, int startPos, boolean isDiy, boolean isLockStyle) {
        if (context == null || info == null) {
            return new Bitmap[0];
        }
        long startTime = System.currentTimeMillis();
        int animNum = info.getAnimationNum();
        if (animNum <= 0) {
            HwLog.warn(TAG, "parseSavedLivePhotoFrames frames in sp is invalid");
            return new Bitmap[0];
        }
        // Reset before each parse so the flag reflects only this call.
        sIsLivePhotoFileMissing = false;
        ParseParams params = createParseParams(context, livePhotoSaveDir, startPos, animNum);

        // Walks the inclusive range from createParseParams; for example, startPos 10 with 30
        // frames reads live_10 through live_39.
        for (int i = params.mStartIndex; i <= params.mEndIndex; i++) {
            String picName = "live_" + i;
            File file = new File(params.mLivePhotoSaveDir, picName);
            if (!file.exists()) {
                HwLog.warn(TAG, "file not exist index " + i);
                sIsLivePhotoFileMissing = true;
                // Stops at the first gap instead of skipping it, so the frames after a missing
                // file are never loaded and the result is a shorter prefix.
                break;
            }
            try {
                Bitmap bmp = BitmapFactory.decodeFile(file.getCanonicalPath());
                // A file that fails to decode is skipped without setting the missing flag, so the
                // array can be shorter than animNum while the flag stays false.
                if (bmp != null) {
                    if (isDiy) {
                        // Diy 主题裁剪帧，否则按原比例缩放
                        bmp = cutBitmap(context, info, bmp, params.mDstWidth, params.mDstHeight);
                    } else {
                        bmp = BitmapUtils.getOriginalScaledBitmap(bmp, params.mDstWidth, params.mDstHeight, true);
                    }
                    params.mList.add(bmp);
                }
            } catch (IOException e) {
                HwLog.warn(TAG, "parseSavedLivePhotoFrames IOException of index " + i);
            }
        }

        // Nothing is cached when no frame decoded; a partial set is still cached and returned.
        if (params.mList.size() == 0) {
            HwLog.warn(TAG, "parseSavedLivePhotoFrames parse saved frames error with no file");
            return new Bitmap[0];
        }
        Bitmap[] result = new Bitmap[params.mList.size()];
        for (int i = 0; i < params.mList.size(); i++) {
            result[i] = params.mList.get(i);
        }
        synchronized (LOCK) {
            DiyImgCacher.getInstance().setDiyLivePhotoFrames(result, isLockStyle);
        }
        HwLog.info(TAG, "parseSavedLivePhotoFrames total " + result.length + ", time " + (System.currentTimeMillis() - startTime));
        return result;
    }

    private static ParseParams createParseParams(Context context, String livePhotoSaveDir,
            int startPos, int animNum) {
        ParseParams params = new ParseParams();
        if (!TextUtils.isEmpty(livePhotoSaveDir)) {
            params.mLivePhotoSaveDir = livePhotoSaveDir;
        } else {
            params.mLivePhotoSaveDir = SerializeUtil.getLivePhotoFramesSaveDir(context);
        }
        // A negative start position is clamped to 0, so the range then covers live_0 to
        // live_(animNum - 1).
        params.mStartIndex = Math.max(startPos, 0);
        params.mAnimNum = animNum;
        params.mEndIndex = params.mStartIndex + params.mAnimNum - 1;
        params.mList = new ArrayList<>();
        // The target size comes from dimension resources, truncated to whole pixels, and is the
        // same for DIY cropping and plain scaling.
        params.mDstWidth = (int) context.getResources().getDimension(R.dimen.setting_style_personality_bg_width);
        params.mDstHeight = (int) context.getResources().getDimension(R.dimen.setting_style_personality_bg_height);
        HwLog.warn(TAG, "start,end,animNum " + params.mStartIndex + ":" + params.mEndIndex + ":" + params.mAnimNum);
        return params;
    }

    /**
     * Draws a centred square from the frame into a new RGB_565 bitmap of the destination size,
     * stretching it to fill; the input bitmap is not reused.
     */
    private static Bitmap cutBitmap(Context context, ThemeInfoExtra info, Bitmap bitmap, int dstWidth, int dstHeight) {
        Bitmap outBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(outBitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int desWidth = info.getVideoWidth();
        int desHeight = info.getVideoHeight();
        // Equals videoWidth * dstHeight / videoHeight, the video width scaled to the destination
        // height; for example, a 1080x1920 video with dstHeight 960 gives 1080 / 2.0 = 540.
        int desRatio = (int) (desWidth * 1.0f / (desHeight * 1.0f / dstHeight));
        // Centres a square of side desRatio in the frame; a 1080x1920 frame with side 540 gives
        // left 270 and top 690, so the source rect is (270, 690, 810, 1230).
        int left = (width - desRatio) / HALF_OF_NUM;
        int top = (height - desRatio) / HALF_OF_NUM;
        Rect src = new Rect(left, top, left + desRatio, top + desRatio);
        RectF dst = new RectF(0, 0, dstWidth, dstHeight);
        canvas.drawBitmap(bitmap, src, dst, null);
        return outBitmap;
    }

    /**
     * 判断是否是MTK高清帧动画
     * @param filePath 文件路径
     * @return true 是MTK高清帧动画 false 不是MTK高清帧动画
     */
    public static boolean isMtkHdLivePhoto(String filePath) {
        if (!isMtkPlatform()) {
            return false;
        }
        int version = getVersion(filePath);
        // Only versions 2 and 3 count, that is, files with a readable frame block or with both
        // video dimensions above 1080.
        return version == HD_LIVEPHOTO_VER || version == MISSING_TAG_LIVEPHOTO_VER;
    }

    private static boolean isMtkPlatform() {
        // Matches any board platform property value beginning with mt; an unset property reads as
        // empty and returns false.
        return SystemPropertiesEx.get("ro.board.platform", "").startsWith("mt");
    }

    /**
     * Tries the frame block first, then falls back to sizing the video. For example, 1440x2560
     * gives 3, 1920x1080 gives 4 because 1080 is not above 1080, and 720x1280 gives 1.
     */
    private static int getVersion(String path) {
        // Any frame count other than -1 marks the file as HD, including 0.
        if (getFrameNum(path) != -1) {
            HwLog.debug(TAG, "getVersion: HD LivePhoto");
            return HD_LIVEPHOTO_VER;
        }
        int[] resolution = getVideoResolution(path);
        // An unreadable video is classed as standard rather than reported as an error; a dimension
        // read as -1 also lands on standard.
        if (resolution.length < GROUP_TWO) {
            HwLog.warn(TAG, "getVersion: get resolution failed");
            return STANDARD_LIVEPHOTO_VER;
        }
        // Both dimensions must exceed each threshold, so the result is the same whichever way the
        // video is oriented.
        if (resolution[0] > STANDARD_VIDEO_RESOLUTION && resolution[1] > STANDARD_VIDEO_RESOLUTION) {
            if (resolution[0] > ENHANCED_VIDEO_RESOLUTION && resolution[1] > ENHANCED_VIDEO_RESOLUTION) {
                // 仅通过分辨率粗略估计
                return MISSING_TAG_LIVEPHOTO_VER;
            }
            HwLog.debug(TAG, "1080p LivePhoto");
            return ENHANCED_LIVEPHOTO_VER;
        }
        HwLog.debug(TAG, "720p LivePhoto");
        return STANDARD_LIVEPHOTO_VER;
    }

    private static int[] getVideoResolution(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            // Uses the same region arithmetic as isLivePhoto, with the 40-byte trailer excluded
            // from the video length.
            long offset = getVideoOffset(filePath);
            if (offset <= 0) {
                HwLog.debug(TAG, "getVideoResolution: get videoOffset is illegal.");
                return new int[] {};
            }
            long videoLength = inputStream.available() - offset - getExtInfoLength();
            if (videoLength < 0) {
                HwLog.debug(TAG, "getVideoResolution: offset is illegal.");
                return new int[] {};
            }
            retriever.setDataSource(inputStream.getFD(), videoLength, offset);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // A missing metadata value becomes -1, which getVersion then treats as below every
            // threshold.
            int intWidth = parseIntSafely(width, -1);
            int intHeight = parseIntSafely(height, -1);
            HwLog.debug(TAG, "getVideoResolution: width = " + intWidth + " height = " + intHeight);
            return new int[] { intWidth, intHeight };
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "getVideoResolution: FileNotFoundException");
            return new int[] {};
        } catch (IOException e) {
            HwLog.error(TAG, "getVideoResolution: IOException");
            return new int[] {};
        } catch (RuntimeException e) {
            HwLog.error(TAG, "getVideoResolution: RuntimeException");
            return new int[] {};
        } finally {
            closeSilentlyFinally(inputStream);
            try {
                retriever.release();
            } catch (IOException e) {
                HwLog.error(TAG, "release: IOException");
            }
        }
    }

    private static int getFrameNum(String filePath) {
        if (filePath == null) {
            HwLog.error(TAG, "getFrameNum: null filePath");
            return INVALID;
        }
        // Reads the 20-byte block that ends 40 bytes before the end of the file, just ahead of the
        // trailer that getExtInfoLength accounts for.
        final int offset = 60;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            long fileLength = inputStream.available();
            if (fileLength < offset) {
                HwLog.error(TAG, "getFrameNum: fileLength invalid");
                return INVALID;
            }
            long skipLength = inputStream.skip(fileLength - offset);
            // Unlike the tag readers, this one requires an exact skip, so it never parses bytes
            // from the wrong position.
            if (skipLength != fileLength - offset) {
                HwLog.error(TAG, "getFrameNum: skip failed");
                return INVALID;
            }
            byte[] tmpBytes = new byte[LIVE_TAG_LEN];
            if (inputStream.read(tmpBytes) != LIVE_TAG_LEN) {
                HwLog.error(TAG, "getFrameNum: file length:" + fileLength + "skipLength " + skipLength);
                return INVALID;
            }
            int[] versionAndFrame = getInfoFromTag(new String(tmpBytes, StandardCharsets.UTF_8).trim());
            // Returns the f number from a v<version>_f<frames> block; the version number is parsed
            // but discarded.
            return versionAndFrame.length < ARRAY_LENGTH ? INVALID : versionAndFrame[1];
        } catch (IOException e) {
            HwLog.error(TAG, "getFrameNum: open file error. ");
            return INVALID;
        } catch (Exception e) {
            HwLog.error(TAG, "getFrameNum: get offset from file error. ");
            return INVALID;
        } finally {
            closeSilentlyFinally(inputStream);
        }
    }

    /**
     * 获取ext info length
     * @return 40
     */
    public static int getExtInfoLength() {
        // Two 20-byte blocks at the end of the file, 40 bytes in total, which are subtracted when
        // sizing the embedded video.
        return LIVE_VERSION_LEN + LIVE_TAG_LEN;
    }

    /**
     * Carries one parse's directory, inclusive index range, accumulated frames and target size
     * from createParseParams into the loop of parseSavedLivePhotoFrames.
     */
    public static class ParseParams {
        String mLivePhotoSaveDir;

        int mStartIndex;

        int mAnimNum;

        /**
         * Inclusive last index, equal to mStartIndex + mAnimNum - 1.
         */
        int mEndIndex;

        List<Bitmap> mList;

        int mDstWidth;

        int mDstHeight;
    }
}
