package cc.quicklogin.sdk.open;

/** Stand-in for the carrier one-tap login SDK's operator kinds. */
public enum OperatorType {
    CMCC, CUCC, CTCC, UNKNOWN
}
