package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC error: a code and its description (20001-20003 are network errors). */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    /**
     * Codes 20001 to 20003 get one text in this stub and every other code shares a second text,
     * whereas the iFlytek SDK describes its error codes one by one.
     */
    private static String describe(int code) {
        if (code >= 20001 && code <= 20003) {
            return "网络连接异常";
        }
        return "语音识别失败";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "（错误码:" + errorCode + "）" : getMessage();
    }

    public String getHtmlDescription(boolean withCode) {
        return getPlainDescription(withCode);
    }
}
