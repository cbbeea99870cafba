/*
 * Holds push and SDK keys as static strings and numeric channel ids as static longs, with five
 * getters that each return one channel id.
 */
package com.ixvavel.sixninexiu.pushmessage;

/**
 * 所有的key
 */

public class AppKeys {

    /**
     * Unlike the final constants further down, these first three fields are not final, so any code
     * can reassign them at runtime.
     */
    public static String PUSH_APP_KEY_P = "YOUR_APP_KEY_P";
    public static String SMS_SDK_ORG_FLAG_KEY = "smsdkshumeiorganizationflag";
    /**
     * Kept as one long string on a single line; nothing in this class parses it.
     */
    public static String SIGNING_CERTIFICATE = "MIIDOzCCAiOgAwIBAgIBMDANBgkqhkiG9w0BAQUFADA4MQswCQYDVQQGEwJDTjENMAsGA1UECwwEQ05DQjEaMBgGA1UEAwwRZS5iYW5rLmVjaXRpYy5jb20wHhcNMTgwMjExMDg0NTIyWhcNMzgwMjA2MDg0NTIyWjA4MQswCQYDVQQGEwJDTjENMAsGA1UECwwEQ05DQjEaMBgGA1UEAwwRZS5iYW5rLmVjaXRpYy5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCkF+2AicVKj7SaHw3dbJt3i6fkL1WfLw1WRqe8r8Cc7qJOshaqNvCzW1qRX6E5H/umtl1Uj99V07uewUFk96xY/+s/GuBnbGoSrcu3OAHDgEGuY5atZo+umIk7LufAif2VUcNGY3nWxGcig20ExO/6nAf/G3Xxo4QL8fBdPG/prOXxSvtJiPls1Qg9zzSgAH+HMCAINMsuJmzDQiTt6Me8k7YHts+jWQF7KF25plITcW1Qmy3Aw8qYjVhbHn8KTAEeuQhmM5RS6KP1Hu71q4DYOWcx44QThSbiAYwG1JQBBwM8XnBfVYMpr6Qi0owibNYoZ/S6xwfRFGB0W1HeG9WfAgMBAAGjUDBOMB0GA1UdDgQWBBT0iLEXY9HIKNy5DG4d72l+R7Nf1zAfBgNVHSMEGDAWgBT0iLEXY9HIKNy5DG4d72l+R7Nf1zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQB5MWz1RGFG537rJCtHp+LqxR9iJSFsHiW3ZoLIAeyD0oJ69RcL2gE/TNWmE9zYUkd9TdNtXqxlNPpj1P1/+x781neWnGou/n/XFS82T5S339X3DIjHc/IqOzwnxEOKH2V0NmK9iKgx6H05Q9MMvUXFsL3QK2hDMAVY28roRiC4S1yfJJaA08DfvXZf6cVx1xfWl+ks57+3knkoWap1rjwh1RdGk5ChPbzD0AnAcWTMWRCbjuJnttlmWZnI1I6mhcQUKUEMoj8sR8m11YJ5woscYPsIle/rJOOosuMghczD1vRcg3eLUaWn1A5rsBa82RyxhiuYocEQVX59Hy6v3npT";

    public static final String PUSH_APP_KEY_N = "YOUR_APP_KEY_N";
    public static final String PUSH_APP_SECRET_O = "YOUR_APP_SECRET_O";

    public static final String PUSH_EMPTY_M = "";

    public static final long CHANNEL_ID_A = 10034;
    public static final long CHANNEL_ID_C = 10033;
    public static final long CHANNEL_ID_T = 17322;

    public static final long CHANNEL_ID_F = 10032;
    public static final String PUSH_APP_ID_G = "YOUR_APP_ID_G";
    public static final String PUSH_APP_SECRET_H = "YOUR_APP_SECRET_H";


    public static final long CHANNEL_ID_I = 10031;
    public static final String PUSH_APP_ID_J = "YOUR_APP_ID_J";
    public static final String PUSH_UUID_K = "YOUR_APP_UUID_K";


    public static final long CHANNEL_ID_L = 10030;
    public static final String PUSH_APP_ID_B = "YOUR_APP_ID_B";

    public static final long CHANNEL_ID_S = 10706;
    public static final long CHANNEL_ID_U = 10705;
    public static final long CHANNEL_ID_V = 10704;
    public static final long CHANNEL_ID_W = 10703;

    public static final String PUSH_APP_ID_D = "YOUR_APP_ID_D";
    public static final String PUSH_APP_KEY_E = "YOUR_APP_KEY_E";

    /**
     * Getter letters do not match field letters: A returns CHANNEL_ID_A (10034), B returns
     * CHANNEL_ID_F (10032), C returns CHANNEL_ID_L (10030), D returns CHANNEL_ID_I (10031) and E
     * returns CHANNEL_ID_C (10033), so check the returned constant before changing one.
     */
    public static long getChannelIdA() {
        return CHANNEL_ID_A;
    }

    public static long getChannelIdB() {
        return CHANNEL_ID_F;
    }

    public static long getChannelIdC() {
        return CHANNEL_ID_L;
    }

    public static long getChannelIdD() {
        return CHANNEL_ID_I;
    }

    public static long getChannelIdE() {
        return CHANNEL_ID_C;
    }


}
