package com.ixvavel.sixninexiu.common;

/**
 * The report page url for a user (or a dynamic, or a comment), as ScreenCaptureHelper builds it.
 */
public class ApiUrlParams {

    public static String build(String tag, String reportUid, String sceneType, String dynamicId, String commentId) {
        return ScreenCaptureHelper.INSTANCE.buildReportUrl(tag, reportUid, sceneType, dynamicId, commentId);
    }
}
