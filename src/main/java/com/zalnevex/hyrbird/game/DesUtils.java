/*
 * Offers decrypt for strings. Every call ends in GeneralSecurityException, so callers must catch
 * it.
 */
package com.zalnevex.hyrbird.game;

import java.security.GeneralSecurityException;

public class DesUtils {
    // The key for this hidden string is not part of this build.
    public String decrypt(String hidden) throws Exception {
        throw new GeneralSecurityException("key not available");
    }
}
