package com.huawei.hiai.nlu.sdk;

import android.util.Log;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

import org.json.JSONException;

/**
 * log utils
 *
 */
public abstract class LogUtil {
    /**
     * NLU_TAG
     */
    public static final String NLU_TAG = "NLUSDK";

    private static final int MAX_LENGTH = 2000;

    private static boolean isLogi;
    private static boolean isLogd;
    private static boolean isLogv;
    private static boolean isLogw;
    private static boolean isLoge;

    static {
        init();
    }

    /**
     * The flags are fixed when the class loads. Only warn and error ever print, so the v, d and i
     * calls and isDebugable see false.
     */
    private static void init() {
        isLogi = false;
        isLogd = false;
        isLogv = false;

        isLogw = true;
        isLoge = true;
    }

    /**
     * isDebugable
     *
     * @return log if is debug
     */
    public static boolean isDebugable() {
        return isLogd;
    }

    /**
     * v
     *
     * @param logTag log tag
     * @param logMsg log message
     */
    public static void v(String logTag, String logMsg) {
        if (isLogv) {
            // Everything is logged under NLU_TAG, with the caller's tag prefixed to the message.
            Log.v(NLU_TAG, encodeLog(logTag + ": " + logMsg));
        }
    }

    /**
     * d
     *
     * @param logTag log tag
     * @param logMsg log message
     */
    public static void d(String logTag, String logMsg) {
        if (isLogd) {
            // Only this overload splits long messages.
            printLongLog(NLU_TAG, logTag + ": " + logMsg);
        }
    }

    /**
     * d
     *
     * @param logTag    log tag
     * @param throwable Throwable
     */
    public static void d(String logTag, Throwable throwable) {
        if (isLogd) {
            Log.d(NLU_TAG, encodeLog(logTag + ": "), throwable);
        }
    }

    /**
     * d
     *
     * @param logTag    log tag
     * @param logMsg    log message
     * @param throwable Throwable
     */
    public static void d(String logTag, String logMsg, Throwable throwable) {
        if (isLogd) {
            Log.d(NLU_TAG, encodeLog(logTag + ": " + logMsg), throwable);
        }
    }

    /**
     * i
     *
     * @param logTag log tag
     * @param logMsg log message
     */
    public static void i(String logTag, String logMsg) {
        if (isLogi) {
            Log.i(NLU_TAG, encodeLog(logTag + ": " + logMsg));
        }
    }

    /**
     * i
     *
     * @param logTag    log tag
     * @param throwable Throwable
     */
    public static void i(String logTag, Throwable throwable) {
        if (isLogi) {
            Log.i(NLU_TAG, encodeLog(logTag + ": "), throwable);
        }
    }

    /**
     * i
     *
     * @param logTag    log tag
     * @param logMsg    log message
     * @param throwable Throwable
     */
    public static void i(String logTag, String logMsg, Throwable throwable) {
        if (isLogi) {
            Log.i(NLU_TAG, encodeLog(logTag + ": " + logMsg), throwable);
        }
    }

    /**
     * w
     *
     * @param logTag log tag
     * @param logMsg log message
     */
    public static void w(String logTag, String logMsg) {
        if (isLogw) {
            Log.w(NLU_TAG, encodeLog(logTag + ": " + logMsg));
        }
    }

    /**
     * w
     *
     * @param logTag    log tag
     * @param throwable Throwable
     */
    public static void w(String logTag, Throwable throwable) {
        if (isLogw) {
            Log.w(NLU_TAG, encodeLog(logTag + ": "), throwable);
        }
    }

    /**
     * w
     *
     * @param logTag    log tag
     * @param logMsg    log message
     * @param throwable Throwable
     */
    public static void w(String logTag, String logMsg, Throwable throwable) {
        if (isLogw) {
            Log.w(NLU_TAG, encodeLog(logTag + ": " + logMsg), throwable);
        }
    }

    /**
     * e log with level error
     *
     * @param logTag log tag
     * @param logMsg log message
     */
    public static void e(String logTag, String logMsg) {
        if (isLoge) {
            Log.e(NLU_TAG, encodeLog(logTag + ": " + logMsg));
        }
    }

    /**
     * e
     *
     * @param logTag    log  TG
     * @param throwable Throwable
     */
    public static void e(String logTag, Throwable throwable) {
        if (isLoge) {
            String msg = logTag + ": ";
            // JSONException and its subclasses log only a marker, never their message or stack.
            if ((throwable != null) && (JSONException.class.isAssignableFrom(throwable.getClass()))) {
                Log.e(NLU_TAG, encodeLog(msg) + " from JSONException!");
            } else {
                // For the types in isSensitiveException, only the class name is printed, as "class
                // x.Y". Other throwables get a full stack, and null appends "null".
                if ((throwable != null) && isSensitiveException(throwable)) {
                    Log.e(NLU_TAG, encodeLog(msg) + throwable.getClass());
                } else {
                    if (throwable != null) {
                        Log.e(NLU_TAG, encodeLog(msg), throwable);
                    } else {
                        Log.e(NLU_TAG, encodeLog(msg) + "null");
                    }
                }
            }
        }
    }

    /**
     * @param logTag    log tag
     * @param logMsg    log message
     * @param throwable Throwable
     */
    public static void e(String logTag, String logMsg, Throwable throwable) {
        if (isLoge) {
            String msg = logTag + ": " + logMsg;
            if ((throwable != null) && (JSONException.class.isAssignableFrom(throwable.getClass()))) {
                Log.e(NLU_TAG, encodeLog(msg) + " from JSONException!");
            } else {
                if ((throwable != null) && isSensitiveException(throwable)) {
                    Log.e(NLU_TAG, encodeLog(msg) + throwable.getClass());
                } else {
                    if (throwable != null) {
                        Log.e(NLU_TAG, encodeLog(msg), throwable);
                    } else {
                        Log.e(NLU_TAG, encodeLog(msg) + "null");
                    }
                }
            }
        }
    }

    private static void printLongLog(String logTag, String logMsg) {
        // The message is split into chunks of MAX_LENGTH chars before encoding, so one escape is
        // never cut in two. A 4500-char message logs 2000, 2000 and 500. An empty message logs
        // nothing.
        for (int i = 0; i < logMsg.length(); i += MAX_LENGTH) {
            if (i + MAX_LENGTH < logMsg.length()) {
                Log.d(logTag, encodeLog(logMsg.substring(i, i + MAX_LENGTH)));
            } else {
                Log.d(logTag, encodeLog(logMsg.substring(i)));
            }
        }
    }

    private static String encodeLog(String str) {
        String sepStr = str;
        // "%" must be escaped first, or the "%24", "%0D" and "%0A" added below would be escaped
        // again. This way a literal "%24" becomes "%2524" and stays distinct from an escaped "$".
        // Escaping CR and LF keeps each message on one line.
        if (sepStr.indexOf('%') >= 0) {
            sepStr = sepStr.replace("%", "%25");
        }
        if (sepStr.indexOf('$') >= 0) {
            sepStr = sepStr.replace("$", "%24");
        }
        if (sepStr.indexOf('\r') >= 0) {
            sepStr = sepStr.replace("\r", "%0D");
        }
        if (sepStr.indexOf('\n') >= 0) {
            sepStr = sepStr.replace("\n", "%0A");
        }
        // Everything from the first "org.json.JSONException" onward is dropped and replaced by a
        // fixed marker.
        if (sepStr.indexOf("org.json.JSONException") != -1) {
            int end = sepStr.indexOf("org.json.JSONException");
            return sepStr.substring(0, end) + " from JSONException!";
        }
        return sepStr;
    }

    /**
     * This matches any throwable whose class is one of these types or extends one of them.
     */
    private static boolean isSensitiveException(Throwable throwable) {
        boolean isFileNot = FileNotFoundException.class.isAssignableFrom(throwable.getClass())
                || JarException.class.isAssignableFrom(throwable.getClass());
        isFileNot = isFileNot || MissingResourceException.class.isAssignableFrom(throwable.getClass());
        // java.security.acl is gone from JDK 17, so NotOwnerException is matched by its name.
        isFileNot = isFileNot || "java.security.acl.NotOwnerException".equals(throwable.getClass().getName());
        isFileNot = isFileNot || ConcurrentModificationException.class.isAssignableFrom(throwable.getClass());
        isFileNot = isFileNot || BindException.class.isAssignableFrom(throwable.getClass());
        isFileNot = isFileNot || OutOfMemoryError.class.isAssignableFrom(throwable.getClass());
        isFileNot = isFileNot || StackOverflowError.class.isAssignableFrom(throwable.getClass());
        return isFileNot;
    }
}
