/*
 * An immutable record: the constructor fixes all seven fields and the getters only read them back.
 */
package cc.quicklogin.sdk.open;

/** Stand-in for the carrier one-tap login result: code 0 is success, anything else a failure. */
public class LoginInfo {
    private final int resultCode;
    private final String resultMsg;
    private final String operatorType;
    private final String mobile;
    private final String accessCode;
    private final String authCode;
    private final String traceId;

    public LoginInfo(int resultCode, String resultMsg, String operatorType, String mobile, String accessCode,
                     String authCode, String traceId) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.operatorType = operatorType;
        this.mobile = mobile;
        this.accessCode = accessCode;
        this.authCode = authCode;
        this.traceId = traceId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getTraceId() {
        return traceId;
    }
}
