// Stand-in for the on-device NLU SDK response: result code, message and the JSON result.
package com.huawei.hiai.nlu.model;

public class ResponseResult {
    private final int mCode;

    private final String mMessage;

    private final String mJsonRes;

    /**
     * @param code 0 on success
     * @param message what went wrong, or "success"
     * @param jsonRes result JSON, null when there is none
     */
    public ResponseResult(int code, String message, String jsonRes) {
        mCode = code;
        mMessage = message;
        mJsonRes = jsonRes;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getJsonRes() {
        return mJsonRes;
    }
}
