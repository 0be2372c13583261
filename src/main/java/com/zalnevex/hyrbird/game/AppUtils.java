/*
 * Static helpers for the game shell: read the channel line from an asset, decrypt bytes with the
 * shared AES key, and open a link in whatever installed app handles it.
 */
package com.zalnevex.hyrbird.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {
    /**
     * The tests build GameServer with this same key.
     */
    public static final String AES_KEY = "zalnevexH5Game16";

    // {code, channel} from asset pyw_channel.txt ("code,channel"), null when absent
    public static String[] getChannel(Context context) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open("pyw_channel.txt"), "UTF-8"));
            // Only the first line is read, trimmed and split on commas. "a,b,c" yields three parts
            // and a line without a comma yields one, so callers must check the length.
            String line = r.readLine();
            r.close();
            return line == null ? null : line.trim().split(",");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] aesDecrypt(byte[] data) {
        try {
            // NoPadding needs input that is a whole number of 16-byte blocks. Any other length,
            // like any other failure, returns null, and bytes the sender padded with stay in the
            // output.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean joinQQGroup(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app resolves the URL, the method returns false without starting
        // anything, which avoids ActivityNotFoundException. NEW_TASK lets a non-activity context
        // start it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
