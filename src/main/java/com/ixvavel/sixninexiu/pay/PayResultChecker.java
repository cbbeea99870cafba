/*
 * Checks whether a payment result string carries a valid signature. It splits the string into
 * fields, takes the result field, separates the signed text from its sign_type and sign
 * parameters, and verifies them with RsaSigner against a built-in public key. The outcome is
 * RESULT_SUCCESS or RESULT_FAILURE, or RESULT_UNKNOWN when parsing throws.
 */
package com.ixvavel.sixninexiu.pay;

import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import org.json.JSONObject;

public class PayResultChecker {

    String  resultString;
    public static final int RESULT_UNKNOWN = 0;

    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILURE = 2;


    public PayResultChecker(String resultString){
        this.resultString = resultString;
    }


    public int checkResult(){
        int retVal = RESULT_UNKNOWN;

        try {
            JSONObject jsonObject = PayUtils.parseQuery(resultString,";");
            String result = jsonObject.getString("result");
            // Drops the first and last character of the result value before splitting it on '&'.
            result = result.substring(1,result.length()-1);

            int typeIndex = result.indexOf("&sign_type=");

            // The signed text is everything before "&sign_type=". If that marker is absent,
            // indexOf gives -1, substring throws, and the result stays RESULT_UNKNOWN.
            String signContent = result.substring(0,typeIndex);

            JSONObject contentJob = PayUtils.parseQuery(result,"&");
            String signType = contentJob.getString("sign_type").replace("\"","");
            String signatureString = contentJob.getString("sign").replace("\"","");

            if(AppUtils.equalsIgnoreCase2(signType,"RSA")){
                LogUtil2.errorWithTag("result", "ResultChecker:signContent=" + signContent + ";sign=" + signatureString);
                boolean isCorrect = RsaSigner.verify(signContent, signatureString, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB");
                retVal = isCorrect?RESULT_SUCCESS:RESULT_FAILURE;
            }else {
                // Any sign type other than RSA counts as a failed check, not as unknown.
                retVal = RESULT_FAILURE;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        LogUtil2.errorWithTag("result", "ResultChecker:retVal=" + retVal);
        return  retVal;
    }



}
