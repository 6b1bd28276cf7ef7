/*
 * Reads an image behind a content or file URI, records its display name, MIME type and pixel
 * bounds, and produces scaled, compressed and optionally rotated bytes capped at 10 MiB. The
 * constructor queries the provider row for metadata and then decodes only the bounds.
 * getResizeImageBytes turns those bounds into width and height limits and hands them to
 * getResizedImageData. That method decodes the bitmap through getBitmapFromUri, scales and
 * compresses it in up to three passes, and lets getRotateBitmap rotate it and make the final size
 * check. Static helpers also convert HEIF/HEIC files to JPEG with negative error codes, write
 * bytes into the app's private images directory, build file names and read the launching package.
 * Instance fields are written only during construction, and the static fields are constants.
 */
package com.huawei.aod.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.HwLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

/**
 * Each instance describes one URI and is fixed once the constructor returns; getResizeImageBytes
 * takes an instance because it reads the URI, width and height from it.
 */
public class UriImage {
    /**
     * Appended to generated names, compared after upper-casing in the HEIF checks, but matched
     * case-sensitively against the URI string in getOriginPath.
     */
    private static final String FILE_EXTENSION_JPG = ".JPG";
    private static final String FILE_EXTENSION_HEIF = ".HEIF";
    private static final String FILE_EXTENSION_HEIC = ".HEIC";
    /**
     * The bounds decode must report exactly this MIME type for convertHeifToJgp to go on; any
     * other value, null included, yields ERROR_PARAM_HEIF_FORMAT_WRONG.
     */
    private static final String HEIF_MIME_TYPE = "image/heif";
    private static final int ANDROID_VERSION_OREO = 27;

    /**
     * HEIF conversion checks these caps against the bounds-only decode, before any pixel memory is
     * allocated.
     */
    private static final int JPG_MAX_WIDTH = 65535;
    private static final int JPG_MAX_HEIGHT = 65535;

    /**
     * Return codes of convertHeifToJgp: zero means a JPEG was written, and each failure has its
     * own negative value.
     */
    public static final int ERROR_OK = 0;

    private static final int ERROR_PARAM_HEIF_PATH_NULL = -1;
    private static final int ERROR_PARAM_JPG_PATH_NULL = -2;
    private static final int ERROR_PARAM_HEIF_FORMAT_WRONG = -3;
    private static final int ERROR_PARAM_JPG_FORMAT_WORNG = -4;

    private static final int ERROR_HEIF_FILE_NOT_FOUND = -5;
    private static final int ERROR_JPG_FILE_EXISTED = -6;
    private static final int ERROR_EXCEED_JPG_MAX_SIZE = -7;
    private static final int ERROR_DECODE = -8;
    private static final int ERROR_JPG_FILE_CANNOT_CREATE = -9;

    private static final int DEFAULT_JPG_QUALITY = 90;

    private static final String TAG = "UriImage";

    private static final int INVALID_INDEX = -1;
    /**
     * Used three ways: as the sample-size multiplier after an out-of-memory decode, as the
     * aspect-ratio threshold in getResizeImageBytes, and as the minimum length of the array filled
     * by decodeByteArray.
     */
    private static final int DOUBLE = 2;

    private static final String IMAGE_FILE_SUBDIR = "/images/";
    private static final String IMAGE_NAME_SEPARATOR = "_";
    // maximum width of a source image that can be resized
    private static final int MAX_WIDTH = 10 * 1024;

    // base width and height limits when resizing an image
    private static final int MAX_IMAGE_WIDTH = 1024;
    /**
     * Starting values only: getResizeImageBytes multiplies the height by an aspect scale from 1 to
     * 10 and may swap the two limits.
     */
    private static final int MAX_IMAGE_HEIGHT = 1920;
    // The max height limit scale to the screen height is 10 / 1
    private static final int MAX_HEIGHTLIMITSCALE = 10;
    private static final int MIN_AVAILABLE_STORAGE = 10 * 1024 * 1024;

    private static final String THUMB_IMAGE_FILE_DIR = "/thumbs/";

    /**
     * Both retry loops start their counter at 1 and stop once it reaches this value, so each makes
     * at most three passes.
     */
    private static final int NUMBER_OF_RESIZE_ATTEMPTS = 4;
    // we scale the image by this factor so that the image doesn't occupy too much space
    private static final float SMALL_SCALE_RATE = 0.95F;
    /**
     * Floor that getQuality applies to a recomputed quality.
     */
    private static final int MINIMUM_IMAGE_COMPRESSION_QUALITY = 50;
    private static final int IMAGE_COMPRESSION_QUALITY = 95;
    // this is the base value for angle determination.
    private static final int ORIENTATION_BASE_VALUE = 90;
    private final Context mContext;
    private final Uri mUri;

    /**
     * Provider MIME type; stays null for non-content URIs or when the query fails.
     */
    private String mContentType;
    /**
     * Display name with spaces turned into underscores, or the last path segment when the provider
     * gives no name.
     */
    private String mSrc;
    /**
     * The URI's path component, which is not necessarily a filesystem path.
     */
    private String mPath;
    /**
     * Bounds after the orientation swap: 0 when the stream could not be opened, -1 when
     * BitmapFactory could not read the header.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Rotation in degrees; decodeBoundsInfo swaps width and height when this is an odd multiple of
     * 90.
     */
    private int mOrientation = 0;
    /**
     * Code URL_MATCHER returns for URIs with authority mms and path part/<digits>.
     */
    private static final int MMS_PART_ID = 12;
    public static final String AOD_PERSONALITY_ENTER_ACTION = "com.huawei.aod.action.ENTER_PERSONALITY_AOD";
    /**
     * Copied into generated file names whenever the source URI string contains it.
     */
    private static final String IDCARD_SCAN = "_card";
    public static final String SHARE_IMAGE_TYPE = "image/";
    public static final int RESULT_DEFAULT = -1;
    private static final String COM_EXAMPLE_EMOJI_PKGNAME = "com.bitstrips.imoji";
    /**
     * Single-entry list checked by isDiyStyleWhiteList with exact string equality.
     */
    private static final String[] DIY_WHITELIST_PKGNAME = {COM_EXAMPLE_EMOJI_PKGNAME};
    private static final List<String> DIY_WHITE_LIST = Arrays.asList(DIY_WHITELIST_PKGNAME);
    /**
     * Shared zero-length array that the resize helpers return to signal failure; callers test its
     * length rather than null.
     */
    private static final byte[] BYTE_ZERO = new byte[0];
    private static final UriMatcher URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // getOrientation uses this match to send MMS part URIs to the stream branch instead of the
        // MediaStore query.
        URL_MATCHER.addURI("mms", "part/#", MMS_PART_ID);
    }

    /**
     * Order matters. The provider query runs before the final fields are set and so takes context
     * as an argument, while decodeBoundsInfo reads mContext and mUri and must follow the
     * assignments. Only content URIs get metadata; for others mSrc, mPath and mContentType stay
     * null. Failures inside either step are logged and swallowed, so construction only throws for
     * a null context or uri.
     */
    public UriImage(Context context, Uri uri) {
        if (context == null || uri == null) {
            throw new IllegalArgumentException();
        }
        if ("content".equals(uri.getScheme())) {
            initFromContentUri(context, uri);
        }
        mContext = context;
        mUri = uri;
        decodeBoundsInfo();
    }

    /**
     * Needs exactly one row. The IllegalArgumentExceptions thrown for a null cursor or a wrong row
     * count are caught by this same method and only logged, leaving the fields null. mSrc is
     * cleared first so every failure path leaves it null.
     */
    private void initFromContentUri(Context context, Uri uri) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        mSrc = null;

        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                throw new IllegalArgumentException(
                        "Query on " + uri + " returns null result.");
            }

            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                throw new IllegalArgumentException(
                        "Query on " + uri + " returns 0 or multiple rows.");
            }

            String path = null;
            if (uri != null) {
                path = uri.getPath();
                try {
                    // MIME fallback chain: the MediaStore MIME column, then a column named
                    // "mimetype", then ContentResolver.getType; each getColumnIndexOrThrow failure
                    // moves on to the next source.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                    mContentType = cursor.getString(columnIndex);
                } catch (IllegalArgumentException e) {
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow("mimetype");
                        mContentType = cursor.getString(columnIndex);
                    } catch (IllegalArgumentException ex) {
                        mContentType = resolver.getType(uri);
                        HwLog.verbose(TAG, "initFromContentUri, getType => " + mContentType);
                    }
                }
                // Runs while the cursor still sits on the single row, because the display-name
                // read depends on that position.
                getSrcFormUri(context, cursor, uri, path);
            }
        } catch (SQLiteException e) {
            HwLog.error(TAG, "initFromContentUri couldn't load image uri: ");
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "initFromContentUri couldn't load image uri: illegail argus");
        } catch (SecurityException e) {
            HwLog.error(TAG, "Permission Denial: opening provider");
        } finally {
            // Closed in finally so every exit, the caught exceptions included, releases the
            // cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An empty display name counts as absent and falls through to buildSrcFromPath, as does a
     * missing column. For example, "my photo.jpg" becomes "my_photo.jpg". URIs from this app's
     * package, or containing the other hard-coded package string, force the rotation to 0.
     */
    private void getSrcFormUri(Context context, Cursor cursor, Uri uri, String path) {
        int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        if (nameIndex != INVALID_INDEX) {
            mSrc = cursor.getString(nameIndex);
            if (!TextUtils.isEmpty(mSrc)) {
                mSrc = mSrc.replace(' ', '_');
            } else {
                mSrc = null;
            }
        }
        if (uri.toString().contains("com.huawi.aod") || uri.toString().contains(context.getPackageName())) {
            mOrientation = 0;
        }
        mPath = path;
        if (mSrc == null) {
            buildSrcFromPath();
        }
    }

    /**
     * Keeps the last path segment, drops one leading dot and replaces spaces. For example, "/x/.my
     * pic.png" gives ".my pic.png", then "my pic.png", then "my_pic.png". A path without '/' is
     * used whole, because lastIndexOf returns -1 and the substring starts at 0. A lone "." is
     * kept.
     */
    private void buildSrcFromPath() {
        if (mPath == null) {
            return;
        }
        mSrc = mPath.substring(mPath.lastIndexOf('/') + 1);
        if (mSrc.startsWith(".") && mSrc.length() > 1) {
            mSrc = mSrc.substring(1);
        }
        mSrc = mSrc.replace(' ', '_');
    }

    /**
     * inJustDecodeBounds fills outWidth and outHeight without allocating pixels. The swap test
     * divides by 90: 90 gives 1 (odd, swap), 180 gives 2 (even, no swap), and 270 gives 3 (swap).
     * The stream is closed in finally whether or not the open or decode failed.
     */
    private void decodeBoundsInfo(){
        InputStream input = null;
        try {
            input = mContext.getContentResolver().openInputStream(mUri);
            BitmapFactory.Options opt = new BitmapFactory.Options();

            opt.inJustDecodeBounds = true;
            decodeStream(input, null, opt);
            if (mOrientation / ORIENTATION_BASE_VALUE % 2 != 0) {
                mWidth = opt.outHeight;
                mHeight = opt.outWidth;
            } else {
                mWidth = opt.outWidth;
                mHeight = opt.outHeight;
            }
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "IOException caught while opening stream");
        }catch (SecurityException e) {// get images need read SDCard permission, maybe be refused
            HwLog.warn(TAG, "decodeBoundsInfo openInputStream Permission Denial");
        }catch (IllegalStateException e) {
            HwLog.error(TAG, "IllegalStateException caught when open stream");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    HwLog.error(TAG, "IOException caught while closing stream");
                }
            }
        }
    }

    /**
     * The scale factor is fixed once from the recorded bounds, then shrunk by 0.75 on each extra
     * pass. An image already within the limits is only compressed, without scaling. The empty
     * array comes back when decoding fails, scaling returns null, memory runs out outside a pass,
     * or the output is still over the cap.
     */
    private static byte[] getResizedImageData(Context context, UriImage image, int widthLimit, int heightLimit, Uri uri){
        float scaleFactor = getScaleFactor(context, image, widthLimit, heightLimit, uri);
        ByteArrayOutputStream os = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int compression = IMAGE_COMPRESSION_QUALITY;
            int attempts = 1;
            // The full decode happens once, before the loop; every pass rescales this bitmap
            // rather than decoding again.
            Optional<Bitmap> optBitmap = getBitmapFromUri(context, uri);
            if (!optBitmap.isPresent()) {
                return BYTE_ZERO;
            }
            Bitmap bitmap = optBitmap.get();

            do {
                try {
                    // Rescaling is triggered when the image's recorded width or height exceeds
                    // the limits, or when the previous pass produced more than
                    // IMAGE_FILE_MAX_LEN bytes.
                    if (image.getWidth() > widthLimit || image.getHeight() > heightLimit
                            || (os != null && os.size() > IMAGE_FILE_MAX_LEN)) {

                        // Scaling starts from the image's recorded width and height, not from the
                        // current bitmap. The factor is multiplied by 0.75 after each pass, e.g.
                        // 2000x3000 with an initial factor of 0.4877 gives 975x1463 on the first
                        // pass and 731x1097 on the second.
                        bitmap = getBitmap(image.getWidth(), image.getHeight(), scaleFactor, bitmap);
                        if (bitmap == null) {
                            HwLog.verbose(TAG, "Bitmap.createScaledBitmap returned NULL!");
                            return BYTE_ZERO;
                        }
                    }

                    // Drops the previous pass's stream so os always holds the latest output, which
                    // the loop condition and getRotateBitmap measure.
                    closeStream(os);

                    os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, compression, os);
                    int size = os.size();
                    // If the compressed image is still too large.
                    if (size > IMAGE_FILE_MAX_LEN) {
                        // Try to compress it again.
                        compression = compression * IMAGE_FILE_MAX_LEN / size;
                        // Example: 20,971,520 bytes at quality 95 gives 95 * 10,485,760 /
                        // 20,971,520 = 47, and getQuality raises that to 50. The call also closes
                        // the oversized stream before it is replaced.
                        compression = getQuality(compression, os);

                        os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, compression, os);
                    }
                } catch (OutOfMemoryError e) {
                    // An out-of-memory error abandons only this pass; the factor still shrinks and
                    // the loop retries while attempts remain.
                    printLogs(scaleFactor);
                }

                // each further attempt scales the bitmap down more strongly
                scaleFactor *= 0.75F;

                ++attempts;
            } while ((os == null || os.size() > IMAGE_FILE_MAX_LEN) &&
                    attempts < NUMBER_OF_RESIZE_ATTEMPTS);

            // rotate picture if needed.
            boolean tooBig = (os == null) || (os.size() > IMAGE_FILE_MAX_LEN);

            // Orientation is looked up only after the size loop. tooBig tells getRotateBitmap to
            // skip rotation and return the empty array.
            return getRotateBitmap(os, tooBig, compression, getOrientation(context, uri), bitmap);

        } catch (OutOfMemoryError e) {
            return getErrorBytes();
        } finally {
            // os may already have been closed inside getRotateBitmap; closing a
            // ByteArrayOutputStream has no effect, so the second close does no harm.
            closeQuietly(os);
        }
    }

    /**
     * Rotates only when the output fits and the orientation is non-zero. The rotated bitmap is
     * recompressed at the final quality and tooBig is recomputed, so a rotation that pushes the
     * size over the cap still yields the empty array. getResultBytes recycles the bitmap, so the
     * caller must not use it afterwards.
     */
    private static byte[] getRotateBitmap(ByteArrayOutputStream inputOs, boolean tooBig, int quality, int orientation, Bitmap bitmap) {
        ByteArrayOutputStream os = inputOs;
        try {
            HwLog.info(TAG, "orientation = " + orientation);
            if (!tooBig && orientation != 0) {
                // need to close the old os
                closeQuietly(os);

                try {
                    bitmap = rotateBitmap(bitmap, orientation);
                    os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
                    tooBig = os.size() > IMAGE_FILE_MAX_LEN;
                } catch (OutOfMemoryError e) {
                    if (os == null) {
                        return getErrorBytes();
                    }
                }
            }
            return getResultBytes(bitmap, tooBig, IMAGE_FILE_MAX_LEN, os);

        } catch (OutOfMemoryError e) {
            return getErrorBytes();
        }finally{
            closeQuietly(os);
        }
    }

    /**
     * Decodes the full image and doubles inSampleSize after each out-of-memory error, giving
     * sample sizes 1, 2 and 4 over at most three passes. The first decode that does not run out of
     * memory returns, even when BitmapFactory yields null, which becomes an empty Optional. A
     * missing file also gives an empty Optional.
     */
    public static Optional<Bitmap> getBitmapFromUri(Context context, Uri uri){
        InputStream input = null;
        Bitmap bitmap = null;
        int sampleSize = 1;
        int times = 1;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            do {
                try {
                    // Each pass opens a fresh stream because a failed decode has consumed the
                    // previous one; the inner finally closes it before the next pass.
                    input = context.getContentResolver().openInputStream(uri);
                    options.inSampleSize = sampleSize;
                    bitmap = decodeStream(input, null, options);
                    return Optional.ofNullable(bitmap);
                } catch (OutOfMemoryError ex) {
                    sampleSize = getSampleSize(sampleSize);
                    ++times;
                } catch (IllegalStateException e) {
                    HwLog.error(TAG, "IllegalStateException caught when open stream");
                } finally {
                    closeQuietly(input);
                }
            } while (bitmap == null && times < NUMBER_OF_RESIZE_ATTEMPTS);

            if (bitmap == null) {
                // Logs only when the counter reached the attempt limit.
                gavenUpLog(times);
                return Optional.empty();
            }

            return Optional.empty();
        } catch (FileNotFoundException | OutOfMemoryError e) {
            HwLog.error(TAG, "file not found or out of memory error");
            return Optional.empty();
        } finally {
            closeQuietly(input);
        }
    }

    private static void closeAll(InputStream input, ByteArrayOutputStream os) {
        if (input != null) {
            closeQuietly(input);
        }
        if (os != null) {
            closeQuietly(os);
        }
    }

    /**
     * Logs and returns the shared empty array used as the failure result.
     */
    private static byte[] getErrorBytes() {
        HwLog.error(TAG, "file not found or out of memory error");
        return BYTE_ZERO;
    }

    private static void gavenUpLog(int times) {
        if (times >= NUMBER_OF_RESIZE_ATTEMPTS) {
            // we gave up fall through and return null
            HwLog.verbose(TAG, "getResizedImageData: gave up after too many attempts to resize");
        }
    }

    /**
     * The target size is the recorded width and height times the factor, truncated: 2000 * 0.4877
     * = 975.4 gives 975. The source is recycled only when createScaledBitmap returns a different
     * instance, so the caller must keep the returned bitmap.
     */
    private static Bitmap getBitmap(int width, int height, float scaleFactor, Bitmap bitmap) {
        int w = (int) (width * scaleFactor);
        int h = (int) (height * scaleFactor);
        HwLog.verbose(TAG, "getResizedImageData: retry scaling using " +
                "Bitmap.createScaledBitmap: width=" + w + ", height=" + h);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        if (bitmap != newBitmap) {
            bitmap.recycle();
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * Doubling gives 1, 2, 4; BitmapFactory then decodes at 1/sampleSize of each dimension, a
     * quarter of the pixels per step.
     */
    private static int getSampleSize(int sampleSize) {
        HwLog.warn(TAG, "getResizedBitmap: img too large to decode " +
                "(OutOfMemoryError), may try with larger sampleSize. Current sampleSize=" + sampleSize);
        return sampleSize * DOUBLE;
    }

    /**
     * Always recycles the bitmap, success included, since only the encoded bytes leave this class.
     * Returns the empty array when tooBig is set or os is null, and otherwise a copy of the
     * stream's bytes.
     */
    private static byte[] getResultBytes(Bitmap bitmap, boolean tooBig, int fileMaxLength, ByteArrayOutputStream os) {
        bitmap.recycle();

        if (tooBig) {
            HwLog.verbose(TAG, "getResizedImageData returning NULL because the result is too big: "
                    + " requested max: " + fileMaxLength
                    + " actual: " + (os == null ? 0 : os.size()));
        }

        byte[] array = os == null ? BYTE_ZERO : os.toByteArray();
        return tooBig ? BYTE_ZERO : array;
    }

    private static void closeStream(ByteArrayOutputStream inputOs) {
        if (inputOs != null) {
            try {
                inputOs.close();
            } catch (IOException e) {
               HwLog.error(TAG, "io error");
            }
        }
    }

    private static void printLogs(float scaleFactor) {
        HwLog.warn(TAG, "getResizedImageData - image too big (OutOfMemoryError), will " +
                "try  with smaller scale factor, " +
                "current scale factor: " + scaleFactor);
    }

    /**
     * Clamps quality from below, so 47 becomes 50 and 70 stays 70. It also closes the given
     * stream, so the caller must start a new one before compressing again.
     */
    private static int getQuality(int quality, ByteArrayOutputStream inputOs) {
        if (quality < MINIMUM_IMAGE_COMPRESSION_QUALITY) {
            quality = MINIMUM_IMAGE_COMPRESSION_QUALITY;
        }
        HwLog.verbose(TAG, "getResizedImageData: compress(2) w/ quality=" + quality);

        try {
            inputOs.close();
        } catch (IOException e) {
            HwLog.error(TAG, "io is error");
        }
        return quality;
    }

    /**
     * Multiplies by 0.95 until both scaled dimensions fit. Example: 2000x3000 with limits
     * 1024x1920 needs a factor of at most 0.512 for the width; 0.95^13 = 0.5133 still fails, so
     * 0.95^14 = 0.4877 is returned. Bounds already within the limits keep 1.0.
     */
    private static float getScaleFactor(Context context, UriImage image, int widthLimit, int heightLimit, Uri uri) {
        int width;
        int height;
        width = image.getWidth();
        height = image.getHeight();

        float initialScaleFactor = 1.0f;
        while (width * initialScaleFactor > widthLimit || height * initialScaleFactor > heightLimit) {
            initialScaleFactor *= SMALL_SCALE_RATE;
        }
        int maxsize = IMAGE_FILE_MAX_LEN;

        HwLog.info(TAG, "getResizedBitmap: wlimit=" + widthLimit + ", hlimit=" + heightLimit +
                ", sizeLimit=" + maxsize + ", width=" + width + ", height=" + height +
                ", initialScaleFactor=" + initialScaleFactor);
        return initialScaleFactor;
    }

    /**
     * Returns degrees, 0 by default. File URIs and MMS parts only open and close a stream, so they
     * keep 0. Other URIs query the ORIENTATION column and read index 0, since the projection has a
     * single column. A missing row or any caught query failure also gives 0.
     */
    private static int getOrientation(Context context, Uri uri) {
        int degree = 0;
        if (uri == null || context == null) {
            return degree;
        }

        Cursor cursor = null;
        long start = System.currentTimeMillis();
        if ("file".equals(uri.getScheme()) || URL_MATCHER.match(uri) == MMS_PART_ID) {
            InputStream inputStream = null;
            try {
                ContentResolver cr = context.getContentResolver();
                // the EXIF orientation is not read here, the rotation stays 0.
                inputStream = cr.openInputStream(uri);
            } catch (IOException exifException) {
                HwLog.error(TAG, "Can't open uri error or failed to read EXIF orientation");
            } finally {
                closeQuietly(inputStream);
                HwLog.verbose(TAG, "UriImage.getOrientation (exif path) took: " + (System.currentTimeMillis() - start) + " ms");
            }
        } else {
            try {
                // Assume the image is in media store and just return the right value from the DB
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.ORIENTATION}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    int index = 0;
                    degree = cursor.getInt(index);
                }
            } catch (SQLiteException e) {
                HwLog.warn(TAG, "getOrientation -> there was an error with SQL parsing or execution");
            } catch (IllegalArgumentException e) {
                HwLog.warn(TAG, "getOrientation -> illegal uri");
            } catch (IllegalStateException e) {
                HwLog.warn(TAG, "getOrientation -> illegal state");
            } catch (SecurityException e) {
                HwLog.error(TAG, "getOrientation -> security state");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                HwLog.verbose(TAG, "UriImage.getOrientation (db column path) took: " + (System.currentTimeMillis() - start) + " ms");
            }
        }
        return degree;
    }

    /**
     * Rotates about the centre with filtering. The source is recycled only when a distinct new
     * bitmap comes back. After an out-of-memory error the original is returned unchanged, so the
     * result is never null for non-null input.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (orientation != 0 && bitmap != null) {
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            m.setRotate(orientation, width / 2.0f, height / 2.0f);
            Bitmap bmpNew = null;

            try {
                bmpNew = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                if (bitmap != bmpNew && bmpNew != null) {
                    bitmap.recycle();
                    bitmap = bmpNew;
                }
            } catch (OutOfMemoryError ex) {
                HwLog.error(TAG, "OOM in rotateBitmap");
            }
        }
        return bitmap;
    }

    /**
     * uri is only checked for null. The result is the canonical external cache dir, "/", the
     * current time in the given pattern and ".JPG". It is null when there is no external cache dir
     * or canonicalization fails. Locale.US keeps the digits ASCII.
     */
    public static String getNewAttachmentNameByUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        File file = context.getExternalCacheDir();
        if (file == null) {
            return null;
        }
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyyMMdd_hhmmssSSS", Locale.US);
            String fileName = simpleDateFormat.format(new Date());
            canonicalPath = canonicalPath + "/" + fileName + FILE_EXTENSION_JPG;
        } catch (IOException e) {
            canonicalPath = null;
            HwLog.error(TAG, "getNewAttachmentNameByUri, getCanonicalPath IOException.");
        }
        return canonicalPath;
    }

    /**
     * Returns null when the URI string ends with ".JPG" in that exact case, when the query fails
     * or when the DATA column is absent. Otherwise it reads the first row. On an empty cursor
     * moveToFirst fails and getString throws CursorIndexOutOfBoundsException, which is caught, so
     * the result stays null.
     */
    public static String getOriginPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        String origin = null;
        if (uri.toString().endsWith(FILE_EXTENSION_JPG)) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] arr = new String[]{MediaStore.Images.Media.DATA};
            cursor = resolver.query(uri, arr, null, null, null);
        } catch (SQLException e) {
            HwLog.error(TAG, "SQLException in getOriginPath");
        } catch (SecurityException e) {
            HwLog.error(TAG, "getOriginPath access error.");
        }
        if (cursor == null) {
            return null;
        }
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        try {
            if (dataColumn > -1) {
                cursor.moveToFirst();
                origin = cursor.getString(dataColumn);
            }
        } catch (CursorIndexOutOfBoundsException e) {
            HwLog.debug(TAG, "CursorIndexOutOfBoundsException");
        }finally {
            cursor.close();
        }
        return origin;
    }

    /**
     * Runs its steps in order: path checks, existence, a bounds decode, the dimension and MIME
     * checks, a full decode, then JPEG output at quality 90. Each failure returns its negative
     * code before the next step. An IOException is logged and rethrown, and the finally block
     * closes both streams on every exit, the early returns included.
     */
    public static int convertHeifToJgp(String heifFilePath, String jpgFilePath) throws IOException {
        int decodeErrorResult = convertHeifToJgpError(heifFilePath, jpgFilePath);
        if (decodeErrorResult != ERROR_OK) {
            return decodeErrorResult;
        }
        FileInputStream heifStream = null;
        OutputStream jpgStream = null;
        File heifFile = new File(heifFilePath);
        if (!heifFile.isFile() || !heifFile.exists()) {
            closeStream(heifStream, jpgStream);
            return ERROR_HEIF_FILE_NOT_FOUND;
        }
        try {
            heifStream = new FileInputStream(heifFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            // Bounds only: this fills outWidth, outHeight and outMimeType, which
            // convertHeifToJgpDimenError checks before any pixels are allocated.
            decodeStream(heifStream, null, options);
            int decodeDimensionErrorResult = convertHeifToJgpDimenError(options);
            if (decodeDimensionErrorResult != ERROR_OK) {
                return decodeDimensionErrorResult;
            }
            options.inJustDecodeBounds = false;
            // The bounds decode consumed the stream, so it is closed and reopened before the pixel
            // decode.
            heifStream.close();
            heifStream = new FileInputStream(heifFile);
            Bitmap bitmap = decodeStream(heifStream, null, options);
            if (bitmap == null) {
                return ERROR_DECODE;
            }
            File jpgFile = new File(jpgFilePath);// create jpg file
            // An existing target is never overwritten; the code returns before creating or opening
            // it.
            if (jpgFile.exists()) {
                HwLog.error(TAG, "IOException : jpg file existed.");
                return ERROR_JPG_FILE_EXISTED;
            }
            if (!jpgFile.createNewFile()) {
                return ERROR_JPG_FILE_CANNOT_CREATE;
            }
            jpgStream = new FileOutputStream(jpgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_JPG_QUALITY, jpgStream);
            jpgStream.flush();
            return ERROR_OK;
        } catch (IOException exception) {
            HwLog.error(TAG, "io error");
            throw exception;
        } finally {
            closeStream(heifStream, jpgStream);
        }
    }

    /**
     * Checks run in this order and stop at the first failure. Extensions are compared after
     * upper-casing, so "a.heic" with "b.jpg" passes, while "b.jpeg" returns -4.
     */
    private static int convertHeifToJgpError(String heifFilePath, String jpgFilePath) {
        if (heifFilePath == null) {
            HwLog.error(TAG, "Parameter error, heif file path is null.");
            return ERROR_PARAM_HEIF_PATH_NULL;
        }
        if (jpgFilePath == null) {
            HwLog.error(TAG, "Parameter error, jpg file path is null.");
            return ERROR_PARAM_JPG_PATH_NULL;
        }
        if (!(heifFilePath.toUpperCase(Locale.ENGLISH).endsWith(FILE_EXTENSION_HEIC) ||
                heifFilePath.toUpperCase(Locale.ENGLISH).endsWith(FILE_EXTENSION_HEIF))) {
            HwLog.error(TAG, "Parameter error, heif format is wrong.");
            return ERROR_PARAM_HEIF_FORMAT_WRONG;
        }
        if (!jpgFilePath.toUpperCase(Locale.ENGLISH).endsWith(FILE_EXTENSION_JPG)) {
            HwLog.error(TAG, "Parameter error, jpg format is wrong.");
            return ERROR_PARAM_JPG_FORMAT_WORNG;
        }
        return ERROR_OK;
    }

    /**
     * Dimensions are checked before the MIME type, so a 70000-pixel-wide image returns -7 whatever
     * its type. The MIME type must equal "image/heif" exactly.
     */
    private static int convertHeifToJgpDimenError(BitmapFactory.Options options) {
        if (options.outHeight > JPG_MAX_HEIGHT || options.outWidth > JPG_MAX_WIDTH) {
            HwLog.error(TAG, "Heif file size exceeds the max size of jpg file.");
            return ERROR_EXCEED_JPG_MAX_SIZE;
        }
        if (options.outMimeType == null || !options.outMimeType.equals(HEIF_MIME_TYPE)) {
            HwLog.error(TAG, "Parameter error : heif format is wrong.option.outMimeType = "
                    + options.outMimeType);
            return ERROR_PARAM_HEIF_FORMAT_WRONG;
        }
        return ERROR_OK;
    }

    /**
     * Supplies default options when none are passed, so BitmapFactory always receives an options
     * object.
     */
    private static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        return BitmapFactory.decodeStream(is, outPadding, opts);
    }

    /**
     * Each stream is closed separately, so a failure on the first still lets the second close.
     */
    private static void closeStream(InputStream heifStream, OutputStream jpgStream) {
        if (heifStream != null) {
            try {
                heifStream.close();
            } catch (IOException e) {
                HwLog.warn(TAG, "heifStream colse fail");
            }
        }
        if (jpgStream != null) {
            try {
                jpgStream.close();
            } catch (IOException e) {
                HwLog.warn(TAG, "jpgStream colse fail");
            }
        }
    }

    /**
     * Image bounds decide the limits. Empty input, a missing URI or a width over 10,240 returns
     * the empty array. The long side over the short side gives the ratio: 2 or less becomes 1, 10
     * or more becomes 10, and anything in between is kept.
     */
    public static byte[] getResizeImageBytes(Context context, UriImage image) {
        boolean isParamInvaild = context == null || image == null;
        if (isParamInvaild) {
            return BYTE_ZERO;
        }
        Uri uri = image.getUri();
        if (uri == null) {
            return BYTE_ZERO;
        }
        int width = image.getWidth();
        int height = image.getHeight();

        if (width > MAX_WIDTH) {
            return BYTE_ZERO;
        }
        int widthLimit;
        int heightLimit;
        float realHeightLimitScale;
        float scaleHeight;
        float scaleWidth;
        if (height == 0 || width == 0) {
            realHeightLimitScale = 1;
        } else {
            scaleHeight = (height > width) ? height : width;
            scaleWidth = (height > width) ? width : height;
            realHeightLimitScale = scaleHeight / scaleWidth;
            // Example: 1000x3000 gives a ratio of 3.0, so the height limit is 1920 * 3 = 5760; a
            // ratio of 1.5 gives 1 and a limit of 1920.
            if (Float.compare(realHeightLimitScale, DOUBLE) > 0) {
                if (realHeightLimitScale >= MAX_HEIGHTLIMITSCALE) {
                    realHeightLimitScale = MAX_HEIGHTLIMITSCALE;
                } else {
                    HwLog.error(TAG, "getResizeImageBytes set height Scale default 1.");
                }
            } else {
                realHeightLimitScale = 1;
            }
        }
        heightLimit = (int) (MAX_IMAGE_HEIGHT * realHeightLimitScale);
        widthLimit = MAX_IMAGE_WIDTH;
        // With a scale of at least 1, heightLimit (at least 1920) always exceeds widthLimit
        // (1024), so the limits swap exactly when height is not greater than width. Example:
        // 3000x1000 gives widthLimit 5760 and heightLimit 1024, while 1000x3000 keeps 1024 and
        // 5760.
        if (heightLimit != widthLimit && ((height > width) == !(heightLimit > widthLimit))) {
            // exchange the widthLimit and the heightLimit;
            int temp;
            temp = widthLimit;
            widthLimit = heightLimit;
            heightLimit = temp;
        }
        return getResizedImageData(context, image, widthLimit, heightLimit, uri);
    }

    /**
     * Returns null when context is null, storage is full or bytes is null. An empty name falls
     * back to Date.toString(). The file goes into the images directory under the app data dir,
     * owner-only readable and writable, and an existing file of the same name is truncated. The
     * duration log below runs only after a failed write.
     */
    public static String copyBytesToCache(Context context, byte[] bytes, String fileName) {
        long start = System.currentTimeMillis();
        HwLog.info(TAG, "Copy image bytes to file, start time: " + start);
        if (context == null) {
            return null;
        }
        if (FileUtils.isStorageFull()) {
            return null;
        }
        if (bytes == null) {
            return null;
        }

        FileOutputStream fileOutputStream = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                // create a file name with current date
                fileName = new Date().toString();
            }
            File file = new File(getImageFileDir(context), fileName);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes, 0, bytes.length);
            file.setReadable(true, true);
            if (!file.setWritable(true, true)) {
                HwLog.info(TAG, "set image file permission failed");
            }
            return file.getCanonicalPath();
        } catch (FileNotFoundException e) {
            HwLog.warn(TAG, "copyBytesToCache, FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "copyBytesToCache, IOException");
        } finally {
            closeQuietly(fileOutputStream);
        }
        long end = System.currentTimeMillis();
        HwLog.info(TAG, "Copy image bytes to file, usage: " + (end - start));
        return null;
    }

    /**
     * Swallows and logs the close failure so it never hides the result or exception of the caller.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
               HwLog.error(TAG, "closing occur io exception");
            }
        }
    }

    /**
     * Example: date "d", width 640 and height 480 give "d_640_480_<current millis>.JPG", with
     * "_card" before the extension when the URI string contains it.
     */
    public static String constructImageFileName(CharSequence date, int width, int height, Uri uri) {
        StringBuilder builder = new StringBuilder();
        builder.append(date)
                .append(IMAGE_NAME_SEPARATOR)
                .append(width).append(IMAGE_NAME_SEPARATOR)
                .append(height).append(IMAGE_NAME_SEPARATOR)
                .append(System.currentTimeMillis());
        if (uri != null && uri.toString().contains(IDCARD_SCAN)) {
            builder.append(IDCARD_SCAN);
        }
        builder.append(FILE_EXTENSION_JPG);
        return builder.toString();
    }

    /**
     * Creates the directories first, so writers can open files in the returned directory directly.
     */
    private static File getImageFileDir(Context context) {
        ensureImageFileDirExists(context);
        String storagePath = getCurrentStoragePath(context);
        return new File(storagePath, IMAGE_FILE_SUBDIR);
    }

    /**
     * Returns the app data dir only once the user is unlocked, otherwise "". new File("", child)
     * then resolves the child against the system default directory, not the app data dir.
     */
    private static String getCurrentStoragePath(Context context) {
        if (context == null) {
            return "";
        }
        String path = "";
        if (userUnLockStatus(context)) {
            path = context.getApplicationInfo().dataDir;
        }
        return path;
    }

    private static boolean userUnLockStatus(Context context) {
        if (context == null) {
            return false;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager.isUserUnlocked();
    }

    /**
     * The thumbs directory always uses the app data dir, whatever the lock state; mkdirs failures
     * are only logged.
     */
    private static void ensureImageFileDirExists(Context context) {
        if (context == null) {
            return;
        }
        String storagePath = getCurrentStoragePath(context);
        File imageFileDir = new File(storagePath, IMAGE_FILE_SUBDIR);
        if (!imageFileDir.exists() && !imageFileDir.mkdirs()) {
            HwLog.info(TAG, "mk image dir failed");
        }
        File thumbsFileDir = new File(context.getApplicationInfo().dataDir, UriImage.THUMB_IMAGE_FILE_DIR);
        if (!thumbsFileDir.exists() && !thumbsFileDir.mkdirs()) {
            HwLog.info(TAG, "make THUMB_IMAGE_FILE_DIR failed");
        }
    }

    /**
     * Bounds only. Undecodable data leaves -1 in the outputs, and location is untouched when
     * thumbData is null or the array holds fewer than two slots.
     */
    public static void decodeByteArray(byte[] thumbData, int[] location) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (thumbData != null) {
            BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, options);
            if (location != null && location.length >= DOUBLE) {
                location[0] = options.outWidth;
                location[1] = options.outHeight;
            }
        }
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. As a compile-time constant it can be used by the
     * methods declared above it.
     */
    private static final int IMAGE_FILE_MAX_LEN = 10 * 1024 * 1024;
    // Unique prefix string: a random UUID with '-' replaced by '$'.
    public static String getUniqueAttachmentPrefix() {
        return UUID.randomUUID().toString().replace("-", "$");
    }

    /**
     * The canonical path resolves symbolic links, so the target's extension decides. Only the name
     * is checked, not the content, and the test ignores case. An empty path or a missing file
     * gives false.
     */
    public static boolean isHeifFormatImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return false;
        }
        try {
            String canonicalPath = imageFile.getCanonicalPath();
            return canonicalPath.toUpperCase(Locale.ENGLISH).endsWith(FILE_EXTENSION_HEIC)
                    || canonicalPath.toUpperCase(Locale.ENGLISH).endsWith(FILE_EXTENSION_HEIF);
        } catch (IOException e) {
            HwLog.warn(TAG, "isHeifFormatImage IOException");
        }
        return false;
    }

    /**
     * True on API level 27 and above.
     */
    public static boolean supportHeif() {
        return  Build.VERSION.SDK_INT >= ANDROID_VERSION_OREO;
    }

    /**
     * Exact, case-sensitive match; null returns false because the list holds no null.
     */
    public static boolean isDiyStyleWhiteList(String pkgName) {
        return DIY_WHITE_LIST.contains(pkgName);
    }

    /**
     * Reads the private mReferrer field of Activity, so context must be an Activity instance for
     * field.get to succeed. A missing field or an access failure leaves the result as "".
     */
    public static String reflectGetReferrer(Context context) {
        String pkgName = "";
        try {
            Field field = Activity.class.getDeclaredField("mReferrer");
            field.setAccessible(true);
            pkgName = field.get(context).toString();
            HwLog.info(TAG, "call aod personality action pkgName:" + pkgName);
        } catch (NoSuchFieldException e) {
            HwLog.error(TAG, "startPreviewPersonalityPictureActivity error: NoSuchFieldException");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "startPreviewPersonalityPictureActivity error: IllegalAccessException");
        }
        return pkgName;
    }

    /**
     * Orientation-adjusted width from the bounds decode: 0 when the stream could not be opened, -1
     * when decoding failed.
     */
    public int getWidth(){
        return mWidth;
    }
    public int getHeight(){
        return mHeight;
    }

    public Uri getUri(){
        return mUri;
    }
}
