package com.jallelia.spileboard.demo;

import com.valvabex.pluginboard.tools.commons.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class SignUtils {

    public static final String ALGORITHM = "RSA";

    /**
     * Signs with SHA1withRSA. Any failure is printed and swallowed, so the caller receives null
     * instead of an exception.
     */
    private static byte[] signatureBySHA1WithRSA(byte[] data, PrivateKey privateKey) {
        byte[] signatureBytes = null;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey);
            signature.update(data);
            signatureBytes = signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureBytes;
    }

    /**
     * Returns false when verification could not run (bad key, algorithm or signature format) or
     * ran and the signature did not match.
     */
    private static Boolean verifySignature(byte[] data, byte[] signatureBytes,
                                          PublicKey publicKey) {
        Boolean result = false;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            signature.update(data);
            result = signature.verify(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * @param content Require sign content.
     * @param based64PrvKey Base64-encoded private key
     * @return String Signature string
     */
    public static String sign(String content, String based64PrvKey){
        // Stays "" when key decoding or signing fails, so an empty result is the only failure
        // signal; callers must check for it.
        String signStr = "";
        try {
            // The key must be a Base64 PKCS#8 private key; an X.509 or PKCS#1 key makes
            // generatePrivate throw and the method returns "".
            byte[] prvKey = Base64.decodeBase64(based64PrvKey);
            PKCS8EncodedKeySpec prvPkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(prvKey);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey key = keyFactory.generatePrivate(prvPkcs8EncodedKeySpec);
            // Content is signed as UTF-8 bytes, so the verifier must encode sourceData the same
            // way or the signature will not match.
            byte[] signedData = SignUtils.signatureBySHA1WithRSA(content.getBytes(Charset.forName
                            ("UTF-8")),
                    key);
            signStr = Base64.encodeBase64String(signedData);
        } catch (Exception e){
            e.printStackTrace();
        }
        return signStr;
    }

    /**
     * @param signature Sign info after sign
     * @param sourceData Origin data
     * @param based64PubKey Base64-encoded public key
     * @return if verify success return true, or return false.
     */
    public static Boolean verifySign(String signature,String sourceData,String
            based64PubKey){
        // Starts as false so any exception before verification returns false.
        Boolean verifyResult = false;
        try {
            // Expects a Base64 X.509 (SubjectPublicKeyInfo) public key, the counterpart of the
            // PKCS#8 key used in sign.
            byte[] pubKey = Base64.decodeBase64(based64PubKey);
            X509EncodedKeySpec pubX509EncodedKeySpec = new X509EncodedKeySpec
                    (pubKey);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PublicKey publicKey = keyFactory.generatePublic
                    (pubX509EncodedKeySpec);
           verifyResult = SignUtils.verifySignature(
                    sourceData.getBytes(Charset.forName("UTF-8")),
                    Base64.decodeBase64(signature), publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verifyResult;
    }
}
