/*
 * Verifies purchase signatures. doCheck rebuilds an RSA public key from Base64 X.509 data and
 * checks the signature over the content. getPublicKey takes that key from the config PYWSDKManager
 * loaded.
 */
package com.zalnevex.plugin.qk;

import android.util.Base64;
import android.util.Log;

import com.zalnevex.manager.PYWSDKManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the billing service.
 */
public class CipherUtil {

    /**
     * SHA256withRSA over the UTF-8 content; the key and the signature are Base64. False when the
     * signature does not match or cannot be read.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes, so a key in any other
            // form fails here and the method returns false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("CipherUtil", "doCheck: " + e.getMessage());
            // Every failure, a null argument included, ends as false, so callers cannot tell a bad
            // signature from a bad key.
            return false;
        }
    }

    /**
     * The app's IAP public key, shipped with the SDK data.
     */
    public static String getPublicKey() {
        return PYWSDKManager.getInstance().getDataInfo().optString("iap_public_key");
    }
}
