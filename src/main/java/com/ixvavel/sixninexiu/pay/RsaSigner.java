/*
 * Signs text and verifies signatures with RSA over SHA-1, keeping keys and signatures as Base64
 * text that Base64Codec converts to and from bytes. Content is always hashed as its UTF-8 bytes,
 * so signer and verifier must use that encoding. Both methods swallow exceptions, so verify
 * reports false and sign reports null on any error.
 */
package com.ixvavel.sixninexiu.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {
    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    /**
     * @param content    content string
     * @param sign       sign string, already base64 encoded
     * @param public_key key string, already base64 encoded
     * @return check result
     */
    public static boolean verify(String content, String sign, String public_key) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // A malformed key makes decode return null, and building the key spec from it then
            // throws; the catch turns that into false.
            byte[] encodedKey = Base64Codec.decode(public_key);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            boolean bvalid;
            // A malformed or mismatched signature yields false, either from verify itself or
            // through the catch below.
            bvalid = signature.verify(Base64Codec.decode(sign));
            return bvalid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String sign(String content, String private_key) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(private_key));
            // Uses the security provider registered under the name BC; if it is not installed,
            // getInstance throws and sign returns null.
            KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
            PrivateKey prikey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signet = Signature.getInstance(SIGNATURE_ALGORITHM);
            signet.initSign(prikey);
            signet.update(content.getBytes("utf-8"));
            byte[] signed = signet.sign();
            // Returns the signature as padded Base64 with no line breaks.
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
