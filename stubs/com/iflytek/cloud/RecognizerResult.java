package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC recognition result: the result text (JSON). */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
