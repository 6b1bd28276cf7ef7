// Stand-in for the on-device NLU service: segments text locally by character class.
package com.huawei.hiai.nlu.sdk;

import android.content.Context;

import com.huawei.hiai.nlu.model.ResponseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Word segmentation without a remote engine: a run of letters and digits of an alphabetic
 * script is one word, each Han, kana or Hangul character is a word of its own, and so is every
 * other character (space, punctuation, symbol). Joining the words gives back the text.
 */
public final class NLUAPIService {
    private static final int CODE_SUCCESS = 0;

    private static final int CODE_FAILED = -1;

    private static final NLUAPIService INSTANCE = new NLUAPIService();

    private NLUAPIService() {
    }

    public static NLUAPIService getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the service ready; the local segmenter needs nothing, so the listener hears at once.
     *
     * @param context context
     * @param listener told 0 when ready, -1 without a context
     * @param isAutoConnect kept for the interface, the segmenter is always ready
     */
    public void init(Context context, OnResultListener<Integer> listener, boolean isAutoConnect) {
        if (listener != null) {
            listener.onResult(context == null ? CODE_FAILED : CODE_SUCCESS);
        }
    }

    /**
     * Segments the "text" of a request such as {text:'...',type:1}.
     *
     * @param requestJson request JSON (lenient: single quotes and bare keys are accepted)
     * @param flag kept for the interface
     * @return code 0 with {"words":[...]}, or code -1 with a message for a bad request
     */
    public ResponseResult getWordSegment(String requestJson, int flag) {
        String text;
        try {
            text = new JSONObject(requestJson == null ? "" : requestJson).getString("text");
        } catch (JSONException e) {
            return new ResponseResult(CODE_FAILED, "bad request: " + e.getMessage(), null);
        }
        JSONArray words = new JSONArray();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (Character.isLetterOrDigit(codePoint) && !isSingleCharScript(codePoint)) {
                run.appendCodePoint(codePoint);
                continue;
            }
            if (run.length() > 0) {
                words.put(run.toString());
                run.setLength(0);
            }
            words.put(new String(Character.toChars(codePoint)));
        }
        if (run.length() > 0) {
            words.put(run.toString());
        }
        try {
            return new ResponseResult(CODE_SUCCESS, "success", new JSONObject().put("words", words).toString());
        } catch (JSONException e) {
            return new ResponseResult(CODE_FAILED, e.getMessage(), null);
        }
    }

    /**
     * Nothing is bound, so nothing is released.
     */
    public void onDestroy() {
    }

    private static boolean isSingleCharScript(int codePoint) {
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }

    /**
     * Result of an asynchronous call.
     *
     * @param <T> result type
     */
    public interface OnResultListener<T> {
        void onResult(T result);
    }
}
