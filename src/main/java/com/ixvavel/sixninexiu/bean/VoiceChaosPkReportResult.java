/*
 * Holds the server's answer to a voice chaos PK report: requestType, uid, requestStatus and a
 * toast text. Gson builds it through the empty constructor, and code can build it with all four
 * values at once.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VoiceChaosPkReportResult implements Serializable {
    /**
     * Primitive ints read as 0 when the JSON leaves them out, so a missing requestType or
     * requestStatus can't be told from a sent 0.
     */
    private int requestType;
    private String uid;
    private int requestStatus;
    private String toast;

    public int getRequestType() { return requestType; }
    public void setRequestType(int requestType) { this.requestType = requestType; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getRequestStatus() { return requestStatus; }
    public void setRequestStatus(int requestStatus) { this.requestStatus = requestStatus; }
    public String getToast() { return toast; }
    public void setToast(String toast) { this.toast = toast; }
    public VoiceChaosPkReportResult() {}
    
    public VoiceChaosPkReportResult(int requestType, String uid, int requestStatus, String toast) {
        this.requestType = requestType; this.uid = uid; this.requestStatus = requestStatus; this.toast = toast;
    }
}
